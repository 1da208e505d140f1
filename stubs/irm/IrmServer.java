/*
 * Stand-in for the IMS IRM server, which can't be had here: a small TCP server on a loopback port,
 * started in-process by the example and the tests. Per connection it reads one request as
 * CsoTcpIMS writes it and answers as CsoTcpIMS reads it. It runs one transaction, ECHO, which
 * sends the request's data back; any other transaction gets a DFS064 message, and a request for a
 * server id other than its own gets a *REQSTS* status. Names and headers are in Cp037.
 */
package irm;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class IrmServer implements Closeable {

  private static final Charset EBCDIC = Charset.forName("Cp037");
  /** Status codes of a request for a server id that this server does not serve. */
  private static final int UNKNOWN_SERVER_RC = 8;
  private static final int UNKNOWN_SERVER_REASON = 40;

  private final ServerSocket listener;
  private final String serverId;

  /** Listens on the loopback port (0 = any free one) as the server with this id. */
  public IrmServer(int port, String serverId) throws IOException {
    this.serverId = serverId;
    listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    Thread thread = new Thread(this::acceptLoop, "irm-stand-in");
    thread.setDaemon(true);
    thread.start();
  }

  public int getPort() {
    return listener.getLocalPort();
  }

  public void close() throws IOException {
    listener.close();
  }

  private void acceptLoop() {
    while (!listener.isClosed()) {
      try (Socket socket = listener.accept()) {
        serve(new DataInputStream(socket.getInputStream()),
            new DataOutputStream(socket.getOutputStream()));
      } catch (IOException e) {
        // the connection, or the server, was closed
      }
    }
  }

  /**
   * Request: 60-byte header (total length in bytes 0-3, *IRMREQ* in 8-15), 24-byte IO-PCB that
   * starts with the transaction name, 4-byte length, 8-byte server id, data, 4 end bytes.
   */
  private void serve(DataInputStream in, DataOutputStream out) throws IOException {
    byte[] header = new byte[60];
    in.readFully(header);
    byte[] rest = new byte[ByteBuffer.wrap(header).getInt() - header.length];
    in.readFully(rest);
    if (!name(header, 8).equals("*IRMREQ*")) {
      return;
    }
    String transaction = name(rest, 0);
    byte[] data = Arrays.copyOfRange(rest, 36, rest.length - 4);
    if (!name(rest, 28).trim().equals(serverId)) {
      send(out, "*REQSTS*",
          ByteBuffer.allocate(8).putInt(UNKNOWN_SERVER_RC).putInt(UNKNOWN_SERVER_REASON).array());
    } else if (transaction.trim().equals("ECHO")) {
      send(out, transaction, data);
      send(out, "*CSMOKY*", new byte[0]);
    } else {
      send(out, " DFS064 ", new byte[0]);
    }
    out.flush();
  }

  private static String name(byte[] b, int off) {
    return new String(b, off, 8, EBCDIC);
  }

  /** A message: 2-byte length counting the 12 bytes of length and header, 2 zero bytes, header, data. */
  private static void send(DataOutputStream out, String header, byte[] data) throws IOException {
    out.writeShort(data.length + 12);
    out.writeShort(0);
    out.write(header.getBytes(EBCDIC));
    out.write(data);
  }
}
