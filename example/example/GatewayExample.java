package example;

import com.ibm.ctg.client.JavaGateway;
import com.ibm.hpt.gateway.ApplicationLinkage;
import com.ibm.hpt.gateway.CsoEci;
import com.ibm.hpt.gateway.CsoJavaDirect;
import com.ibm.hpt.gateway.CsoTcpIMS;
import com.ibm.hpt.gateway.GatewaySessionData;
import com.ibm.hpt.gateway.ServerRequest;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.uibean.VGDataElement;
import com.ibm.vgj.uibean.VGJChaItemFormat;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJRunUnit;
import irm.IrmServer;

/**
 * Plays the gateway process's part: calls each transport once against its stand-in, then puts one
 * input through an item format and reads it back through VGDataElement.
 */
public class GatewayExample {

  public static void main(String[] args) throws Exception {
    GatewaySessionData session = new GatewaySessionData();
    ApplicationLinkage link = new ApplicationLinkage();
    link.setCodePage("037");

    // ECI: a program on the transaction server that upper-cases its data
    JavaGateway.addProgram("UPPER", commarea -> {
      // The length is read in byte order 2, the order request writes it in, so both sides see 14
      // for "hello from eci".
      int length = CSOIntConverter.intFrom4Bytes(commarea, 12, 2);
      byte[] data = new String(commarea, 128, length).toUpperCase().getBytes();
      // The upper-cased text goes back in place at 128, so callServer's buffer holds the reply
      // afterwards.
      System.arraycopy(data, 0, commarea, 128, length);
    });
    CsoEci eci = new CsoEci();
    byte[] buffer = request("hello from eci".getBytes(), "SRV1".getBytes());
    eci.callServer("UPPER", "SRV1", "TRN1", "USER1", "secret", buffer.length, buffer, link, session);
    // 14 is the length of "hello from eci".
    System.out.println("CsoEci replied: " + new String(buffer, 128, 14));
    JavaGateway gateway = eci.ctgConnect();
    eci.ctgDisconnect(gateway);

    // IMS over TCP: the ECHO transaction of the IRM stand-in on a loopback port
    try (IrmServer irm = new IrmServer(0, "SRV1")) {
      // Data and server id go out in Cp037, the Java charset for code page 037; the id is
      // blank-padded to 8 bytes.
      byte[] data = "hello from ims".getBytes("Cp037");
      buffer = request(data, "SRV1    ".getBytes("Cp037"));
      new CsoTcpIMS().callServerIMS("127.0.0.1", String.valueOf(irm.getPort()), "CLIENT1", "ECHO",
          "LTERM1", "MOD1", buffer, link, session);
      // The reply is read as 8 bytes ahead of the 128-byte header, so its data starts at 136.
      System.out.println("CsoTcpIMS replied: " + new String(buffer, 0, 8, "Cp037") + "| "
          + new String(buffer, 8 + 128, data.length, "Cp037"));
    }

    // a Java program on its own thread: the second call continues the first
    link.setJavaPackage("example");
    // Both calls pass this one ServerRequest, which is how the second call continues the program
    // the first one started.
    ServerRequest sr = new ServerRequest("session-1");
    CsoJavaDirect direct = new CsoJavaDirect();
    for (String text : new String[] {"first call", "second call"}) {
      byte[] in = request(text.getBytes(), new byte[0]);
      // The application name field at 38 is 8 bytes, blank-padded, as Counter writes it.
      System.arraycopy("Counter ".getBytes(), 0, in, 38, 8);
      byte[] out = new byte[in.length];
      direct.callServer(sr, in, link, out, 0, session);
      System.out.println("CsoJavaDirect replied: " + new String(sr.getBeanData(), 128,
          sr.getDataLength()) + " (bean " + sr.getBeanName() + ", ssm " + sr.getSsm() + ")");
    }

    // a page's input through an item format, read back through VGDataElement
    VGJChaItem name = new VGJChaItem("NAME", new VGJApp(new VGJRunUnit()), 10, 1);
    VGJChaItemFormat format = new VGJChaItemFormat(name);
    format.setFold(true);
    format.setInputString(0, "smith");
    System.out.println("VGDataElement reads: [" + new VGDataElement(format).getTextValue() + "]");
  }

  /**
   * A buffer as the gateway sends it: a 128-byte header (its length at 0, the data length at 12,
   * the server id at 30) and the data.
   */
  public static byte[] request(byte[] data, byte[] serverId) {
    // Header and data share 512 bytes, so data longer than 384 bytes makes arraycopy throw.
    byte[] buffer = new byte[512];
    // Header integers are written in byte order 2, big-endian.
    CSOIntConverter.get4Bytes(128, 2, buffer, 0);
    CSOIntConverter.get4Bytes(data.length, 2, buffer, 12);
    System.arraycopy(serverId, 0, buffer, 30, serverId.length);
    System.arraycopy(data, 0, buffer, 128, data.length);
    return buffer;
  }
}
