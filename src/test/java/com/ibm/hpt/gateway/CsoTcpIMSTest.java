/*
 * Calls CsoTcpIMS.callServerIMS against an IrmServer on a loopback port, which reads one framed
 * request per connection and answers with Cp037 headers. The static server starts once before all
 * tests and is closed after them. Each call sets code page 037 and builds its buffer with
 * GatewayExample.request, with the server id as the second argument. The tests cover the echo
 * reply layout and the mapping of a DFS message, a *REQSTS* status and a refused connection onto
 * CSO message numbers. They also check the hang-up after a bad reply and the trace dumps.
 */
package com.ibm.hpt.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vgj.cso.CSOException;
import example.GatewayExample;
import irm.IrmServer;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CsoTcpIMSTest {

  private static IrmServer irm;
  private final ApplicationLinkage link = new ApplicationLinkage();
  private final TraceLog session = new TraceLog();
  private final List<String> trace = session.lines;

  @BeforeAll
  static void startIrm() throws Exception {
    // Port 0 lets the system choose a free port, which getPort reads back for each call.
    irm = new IrmServer(0, "SRV1");
  }

  @AfterAll
  static void stopIrm() throws Exception {
    irm.close();
  }

  private byte[] call(int port, String transaction, String serverId) throws Exception {
    link.setCodePage("037");
    // Data and server id are encoded in Cp037 to match IrmServer, which decodes names in that
    // charset.
    byte[] buffer = GatewayExample.request("PING".getBytes("Cp037"), serverId.getBytes("Cp037"));
    new CsoTcpIMS().callServerIMS("127.0.0.1", String.valueOf(port), "CLIENT1", transaction,
        "LTERM1", "MOD1", buffer, link, session);
    return buffer;
  }

  @Test
  void echoPutsTheHeaderFirstAndTheEchoedDataAfterIt() throws Exception {
    byte[] buffer = call(irm.getPort(), "ECHO", "SRV1    ");
    // The reply header is the 8-byte transaction name as IrmServer read it from the IO-PCB, blanks
    // included.
    assertEquals("ECHO    ", new String(buffer, 0, 8, "Cp037"));
    assertEquals((byte) 128, buffer[8 + 3]);
    // The echoed data lands after the 8-byte name and a further 128 bytes.
    assertEquals("PING", new String(buffer, 8 + 128, 4, "Cp037"));
  }

  @Test
  void imsAndIrmErrorsBecomeCsoExceptions() throws Exception {
    CSOException dfs = assertThrows(CSOException.class, () -> call(irm.getPort(), "NOSUCH", "SRV1"));
    // Any transaction but ECHO draws a " DFS064 " header, which becomes CSO7819E carrying the DFS
    // text.
    assertTrue(dfs.getMessage().startsWith("CSO7819E: DFS"), dfs.getMessage());

    CSOException status = assertThrows(CSOException.class, () -> call(irm.getPort(), "ECHO", "SRV9"));
    // SRV9 is not the server's SRV1, so IrmServer answers *REQSTS* with 8 and 40, and the message
    // lists those with the transaction and server id.
    assertTrue(status.getMessage().startsWith("CSO7818E:  8 ,  40 , ECHO    ,  SRV9"),
        status.getMessage());

    int freePort;
    // Binding port 0 and closing at once yields a port number with no listener, so the connect is
    // refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      freePort = socket.getLocalPort();
    }
    CSOException refused = assertThrows(CSOException.class, () -> call(freePort, "ECHO", "SRV1"));
    // The refusal becomes CSO7816E naming host and port.
    assertTrue(refused.getMessage().startsWith("CSO7816E: 127.0.0.1, " + freePort),
        refused.getMessage());
  }

  @Test
  void aFailedCallHangsUp() throws Exception {
    try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      // the peer answers with a length below 12, then reads until the gateway hangs up
      CompletableFuture<Void> hungUp = CompletableFuture.runAsync(() -> {
        try (Socket socket = peer.accept()) {
          socket.setSoTimeout(5000);
          // Four zero bytes: a 2-byte length of 0 and the 2 bytes after it.
          socket.getOutputStream().write(new byte[4]);
          InputStream in = socket.getInputStream();
          // read returns -1 only when the gateway closes its end; if it never does, the 5-second
          // socket timeout throws, and the future fails.
          while (in.read() >= 0) {
          }
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      });
      assertThrows(CSOException.class, () -> call(peer.getLocalPort(), "ECHO", "SRV1"));
      // Completes normally only if the peer reached end of stream, that is, the gateway hung up
      // after failing the call.
      hungUp.get(10, TimeUnit.SECONDS);
    }
  }

  @Test
  void traceFlagOnDumpsTheRequestAndTheReply() throws Exception {
    link.setTraceFlag("1");
    call(irm.getPort(), "ECHO", "SRV1");
    assertEquals("==> CsoTcpIMS", trace.get(0));
    assertEquals("<== CsoTcpIMS", trace.get(trace.size() - 1));
    // The request dump and the reply dump each start with a line for bytes 0-15, so there are two.
    assertEquals(2, trace.stream().filter(l -> l.startsWith("buffer[0 - 15]")).count());
  }
}
