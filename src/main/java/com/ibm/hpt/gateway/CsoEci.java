package com.ibm.hpt.gateway;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOStrConverter;

/**
*  this class is the shared CICS logic for the gateway.
*  it invokes CICS programs via the Host Gateway ECI capability.
*/

public class CsoEci extends CsoComm {

  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

  /**
   * Each instance keeps the connection that its constructor made and uses it in callServer.
   */
  private JavaGateway ctgConnection = null;

  /**
   * ctgConnect() ends the JVM on failure, so this constructor never leaves a null connection
   * behind.
   */
  public CsoEci() {
    ctgConnection = ctgConnect();
  } //CsoEci


  public CsoEci(String URL, int port) {
    ctgConnection = ctgConnect(URL, port);
  } //CsoEci


  /**
  *  this method is called to invoke
  *  the target transation and
  *  program through the ECI gateway.
  *  data is received from the
  *  gateway via the ECI and saved
  *  in the data buffer
  */
  public void callServer(
                         String luOrLclName,         // program name
                         String netName,             // CICS server name
                         String transaction,         // transaction
                         String userName,            // userID
                         String password,            // password
                         int    len1,                // length of buffer
                         byte[] buffer,              // data buffer
                         ApplicationLinkage aLink,  // ApplicationLinkage
                         GatewaySessionData sessionData // sessionData
                        )
  throws CSOException
   {

    boolean trace = aLink.getTrace();
    Object[] MsgArgs = {" ", " ", " ", " ", " "};

    String TPN = transaction;
    ECIRequest eciRequest;

    if (trace) {
      sessionData.trace("==> CsoEci");
    }

    // determine the call type from the transaction prefix
    int callType = 1;    // synchronous call
    // A transaction shorter than 4 characters has no prefix. The prefix is matched ignoring case,
    // so "tpn_ABCD" sends "ABCD" with call type 12.
    String pref = TPN.substring(0,Math.min(4, TPN.length()));

    if (pref.equalsIgnoreCase("TPN_")) {
      TPN = TPN.substring(4);
      callType = 12; // call for a TPN_ transaction
    }

    /*************************************************/
    /* if trace is on then display data in raw buffer */
    /*************************************************/
    if (trace) {
      String codePage = CSOStrConverter.getRemoteCodePage(aLink.getCodePage());
      int byteOrder = aLink.getByteOrder();
      // Traces the length field at offset 12 plus a 128-byte header. For example, a field of 100
      // traces 228 bytes.
      int commLength = CSOIntConverter.intFrom4Bytes(buffer, 12, byteOrder) +
                         128;
      traceBuffer(buffer, commLength, byteOrder, codePage, sessionData);
    } //traceBuffer

    // build the request for the ECI Gateway server.
    eciRequest = new ECIRequest(callType,       // call type
                                netName,        // CICS Server name
                                userName,       // user id and pw
                                password,
                                luOrLclName,    // program name
                                TPN,            // TPN
                                buffer,         // data buffer
                                len1,         // length of buffer
                                0,              // extend mode
                                0);            // LUW token
    // Any failure from flow is reported as CSO7659E with the server name and the exception. The
    // request is not retried.
    try {
       ctgConnection.flow(eciRequest);

       if (trace) {
         sessionData.trace("\n ECI Request sent to gateway");
       }
    } // try
     catch (Exception ex) {
       MsgArgs[0] = netName;
       MsgArgs[1] = ex;
       throw new CSOException("CSO7659E", MsgArgs);
    } // catch

    /*****************************************************/
    /* retrieve error information                        */
    /*****************************************************/
    if (eciRequest.Cics_Rc != 0) {
      MsgArgs[0] = luOrLclName;
      MsgArgs[1] = netName;
      MsgArgs[2] = userName;
      MsgArgs[3] = " " + String.valueOf(eciRequest.Cics_Rc) + " ";
      MsgArgs[4] = " " + String.valueOf(eciRequest.Abend_Code) + " ";
      throw new CSOException("CSO7658E", MsgArgs);
    }

    //***************************************
    //*   display raw data from host
    //***************************************
    if (trace) {
      // This second trace reads the same byte array that was passed to the ECIRequest, after flow
      // has run.
      String codePage = CSOStrConverter.getRemoteCodePage(aLink.getCodePage());
      int byteOrder = aLink.getByteOrder();
      int commLength = CSOIntConverter.intFrom4Bytes(buffer, 12, byteOrder) +
            128;
      traceBuffer(buffer, commLength, byteOrder, codePage, sessionData);
    }

    if (trace) {
      sessionData.trace("<== CsoEci");
    }
  } //callServer


  /**
   * used for connecting to the host gateway.
  */
  public JavaGateway ctgConnect()
  {
     // Opens a gateway with the "local:" URL. On any failure the JVM exits with status 16, so null
     // is never returned.
     JavaGateway ctgGateway = null;

     // Build the gateway object and open the ECI connection
     try {
        ctgGateway = new JavaGateway();
        String URL = "local:";
        ctgGateway.setURL(URL);
        ctgGateway.open();

        // gateway connection is successfull
        System.out.println("\n  Gateway Connection Successful.");
     } // try
     catch (Exception ex) {
        System.out.println("\n Gateway Conncetion failed, exception: \n "+ex);
        System.exit(16);
     } // catch

     // return the connection object
     return ctgGateway;
   } //ctgConnect


  /**
   * This method is used to establish a connection to the host CICS gateway.
   * @param URL of gatewary
   * @param port for the gateway
   * @return ctgGateway, the gateway object
   */
  public JavaGateway ctgConnect(String URL, int port)
  {
     // Uses the same exit-on-failure rule as ctgConnect(). The URL and port go to the JavaGateway
     // constructor, and open() is not called here.
     JavaGateway ctgGateway = null;

     // Build the gateway object and open the ECI connection
     try {
        ctgGateway = new JavaGateway(URL,port);
        System.out.println("\n  Gateway Connection Successful.");
     } // try
     catch (Exception ex) {
        System.out.println("\n Gateway Conncetion failed, exception: \n "+ex);
        System.exit(16);
     } // catch

     // return the connection object
     return ctgGateway;
   } //ctgConnect


  /**
   * A failed close exits the JVM with status 8.
   */
  public void ctgDisconnect(JavaGateway ctgGateway)
  {
    // close the ECI connection
    try {
       ctgGateway.close();
       System.out.println("\n Gateway connection closed.");
    } // try
    catch (Exception ex) {
       System.out.println("\n Gateway close failed, exception: "+ ex );
       System.exit(8);
    } // catch

  } //ctgDisconnect

} //CsoEci
