/*
 * Drives CsoJavaDirect.callServer, which runs a Java program from the package set by
 * setJavaPackage, named at offset 38 of the request. It then checks what the program leaves in the
 * ServerRequest, the ApplicationLinkage and the output array. One ServerRequest per test instance
 * carries the conversation across calls, so a call with an empty name continues the program
 * already started. The timeout field is passed through as the wait limit: it stays 0 until the
 * Sleeper case sets 200.
 */
package com.ibm.hpt.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vgj.cso.CSOException;
import example.GatewayExample;
import java.time.Duration;
import org.junit.jupiter.api.Test;

class CsoJavaDirectTest {

  private final ApplicationLinkage link = new ApplicationLinkage();
  private final ServerRequest sr = new ServerRequest("session-1");
  private int timeout = 0;

  private byte[] call(String program, String text) throws CSOException {
    link.setJavaPackage("example");
    byte[] in = GatewayExample.request(text.getBytes(), new byte[0]);
    // Copies the name into the header at byte 38; an empty name copies zero bytes and leaves that
    // part of the header as request built it.
    System.arraycopy(program.getBytes(), 0, in, 38, program.length());
    // Same size as the request; callServer is expected to put the reply into this array.
    byte[] out = new byte[in.length];
    new CsoJavaDirect().callServer(sr, in, link, out, timeout, new GatewaySessionData());
    return out;
  }

  private String reply() {
    // The reply text starts after the 128-byte header and runs for getDataLength bytes.
    return new String(sr.getBeanData(), 128, sr.getDataLength());
  }

  @Test
  void firstCallFillsTheRequestAndLinkageFromTheProgramsOutput() throws Exception {
    byte[] out = call("Counter", "first");
    assertEquals("turn 1: FIRST", reply());
    assertEquals("CounterBean", sr.getBeanName());
    assertEquals(1, sr.getSsm());
    assertEquals("COUNTER", link.getAppName());
    assertEquals("SRV1", link.getServerid());
    // The interface hash is that of the fully qualified class name, package included.
    assertEquals("example.Counter".hashCode(), sr.getInterfaceHashcode());
    // The bean data is the out array itself, not a copy of it.
    assertSame(out, sr.getBeanData());
    assertEquals(1000, sr.getSecurityKey());
  }

  @Test
  void laterCallsContinueTheProgramUntilItEndsThenANewOneStarts() throws Exception {
    call("Counter", "first");
    call("", "second");
    assertEquals("turn 2: SECOND", reply());
    // An ssm of 0 after turn 2 marks the program as ended; the security key went from 1000 to 2000
    // over the two turns.
    assertEquals(0, sr.getSsm());
    assertEquals(2000, sr.getSecurityKey());
    call("Counter", "third");
    // With the old program ended, naming Counter again starts a fresh one back at turn 1.
    assertEquals("turn 1: THIRD", reply());
    assertEquals(1, sr.getSsm());
  }

  @Test
  void unknownProgramOrNoReplyWithinTheTimeoutGivesCso7819E() {
    CSOException e = assertThrows(CSOException.class, () -> call("Nothing", "x"));
    assertTrue(e.getMessage().startsWith("CSO7819E: "), e.getMessage());
    // The message names the program by its package-qualified class name.
    assertTrue(e.getMessage().contains("example.Nothing"), e.getMessage());

    timeout = 200;
    e = assertTimeoutPreemptively(Duration.ofSeconds(5),
        () -> assertThrows(CSOException.class, () -> call("Sleeper", "x")));
    assertTrue(e.getMessage().startsWith("CSO7819E: no reply within 200 ms"), e.getMessage());
  }
}
