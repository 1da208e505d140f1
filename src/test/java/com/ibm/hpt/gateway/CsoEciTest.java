/*
 * Runs CsoEci.callServer against the in-process JavaGateway, where addProgram installs a Consumer
 * of the commarea under a program name and flow runs that consumer on the request's commarea. Each
 * test builds a buffer with GatewayExample.request and passes it as the commarea, together with a
 * per-instance ApplicationLinkage and TraceLog session. It then checks the changed buffer, the
 * CSOException message or the captured trace lines. STAMP writes 'Z' at offset 128, the first data
 * byte after the 128-byte header that these tests assume.
 */
package com.ibm.hpt.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.ibm.vgj.cso.CSOException;
import example.GatewayExample;
import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CsoEciTest {

  private final ApplicationLinkage link = new ApplicationLinkage();
  private final TraceLog session = new TraceLog();
  /**
   * Aliases the session's list, so lines that the call traces are readable here without going
   * through session.
   */
  private final List<String> trace = session.lines;

  @BeforeAll
  static void installProgram() {
    // Installs once into JavaGateway's static map, which outlives each test instance and is shared
    // by every test in the JVM.
    JavaGateway.addProgram("STAMP", commarea -> commarea[128] = 'Z');
  }

  private byte[] call(CsoEci eci, String program, String transaction) throws CSOException {
    byte[] buffer = GatewayExample.request("abc".getBytes(), new byte[0]);
    // The buffer's own length is the commarea length, and the call changes the array in place, so
    // returning it shows the program's effect.
    eci.callServer(program, "SRV1", transaction, "USER1", "pw", buffer.length, buffer, link, session);
    return buffer;
  }

  @Test
  void programChangesTheBufferForPlainAndTpnTransactions() throws Exception {
    CsoEci eci = new CsoEci();
    // request puts "abc" at offset 128, and STAMP overwrites the 'a', so bytes 128-130 read "Zbc";
    // the same holds for a transaction id with the tpn_ prefix.
    assertEquals("Zbc", new String(call(eci, "STAMP", "TRN1"), 128, 3));
    assertEquals("Zbc", new String(call(eci, "STAMP", "tpn_ABCD"), 128, 3));

    JavaGateway gateway = eci.ctgConnect();
    eci.ctgDisconnect(gateway);
    // ctgDisconnect must close the gateway: JavaGateway.flow throws IOException once close has
    // cleared its open flag.
    assertThrows(IOException.class, () -> gateway.flow(
        new ECIRequest(1, "SRV1", "U", "P", "STAMP", "TRN1", new byte[200], 200, 0, 0)));
  }

  @Test
  void unknownProgramGivesCso7658EWithProgramServerAndReturnCode() {
    CSOException e = assertThrows(CSOException.class, () -> call(new CsoEci(), "NOPGM", "TRN1"));
    // For a name with no installed program, flow sets a return code and abend code instead of
    // throwing, and CsoEci reports CSO7658E naming program, server and user; only that prefix is
    // checked.
    assertTrue(e.getMessage().startsWith("CSO7658E: NOPGM, SRV1, USER1,  -"), e.getMessage());
  }

  @Test
  void traceFlagOnDumpsTheBufferBeforeAndAfterTheCall() throws Exception {
    link.setTraceFlag("1");
    link.setCodePage("037");
    call(new CsoEci(), "STAMP", "TRN1");
    assertEquals("==> CsoEci", trace.get(0));
    assertEquals("<== CsoEci", trace.get(trace.size() - 1));
    // 128 header bytes and 3 data bytes: 9 lines a dump
    assertEquals(18, trace.stream().filter(l -> l.startsWith("buffer[")).count());
    List<String> dataLines = trace.stream().filter(l -> l.startsWith("buffer[128 - 143]")).toList();
    // The before-call dump of bytes 128-143 shows "abc".getBytes() as 61,62,63, even with code
    // page 037 set.
    assertTrue(dataLines.get(0).contains("61,62,63"), dataLines.get(0));
    // The after-call line differs because STAMP changed byte 128.
    assertNotEquals(dataLines.get(0), dataLines.get(1));
  }
}
