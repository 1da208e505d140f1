package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOStrConverter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This class will provide communication
 *  between the HPT Gateway process and
 *  the IMS TP (Transaction Program) using
 *  the IRM (IMS Request Manager).  It is
 *  implemented using java socket programming.
*/

public class CsoTcpIMS extends CsoComm {


  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

  /**
   * callServerIMS
   *  This method is called to connect to the IMS server
   *  to send and retrieve data using the IRM.
   * @param host (IP hostname or address)
   * @param portname (IMS portname)
   * @param irmClientName (name of the IRM client)
   * @param tranName (IMS transaction)
   * @param ldName (logical destination name)
   * @param expectedInputModName (expected input mod name)
   * @param buffer (data to be sent)
   * @param aLink (Application Linkage Object)
   * @param sessionData (HPT Gateway object)
  */
  public void callServerIMS(
                         String host,                // host ip address
                         String portname,            // port number
                         String irmClientName,       // IRM client name
                         String tranName,            // Transaction name
                         String ldName,              // Logical dest name
                         String expectedInputModName,// Expected mod name
                         byte[] buffer,              // data buffer
                         ApplicationLinkage aLink,   // ApplicationLinkage
                         GatewaySessionData sessionData)
  throws CSOException
  {

    boolean trace = aLink.getTrace();
    // Each name is padded with blanks and cut to exactly 8 characters. "TRN1" becomes "TRN1    "
    // and "LONGNAME9" becomes "LONGNAME". The host name is looked up as it is.
    String serverName = host;
    String clientName = (irmClientName + "        ").substring(0,8);
    String transactionName = (tranName + "        ").substring(0,8);
    String logicalTerm = (ldName + "        ").substring(0,8);
    String inputModName = (expectedInputModName + "        ").substring(0,8);
    // portname must be a decimal number. A NumberFormatException from parseInt is not turned into
    // a CSOException.
    int sockPort = Integer.parseInt(portname);

    if (trace) sessionData.trace("==> CsoTcpIMS");

    String serverID = null;
    byte byteBuffer[] = new byte[200];
    Object MsgArgs[] = {" ", " ", " ", " ", " "};

    String targetMachCodePage = CSOStrConverter.getRemoteCodePage(aLink.getCodePage());

    // set up space for the initial header
    // coded in EBCDIC
    String extractPatternModLIT = "*IRMREQ*";
    // The request is sent as a 60-byte header, a 24-byte IO-PCB, a 4-byte length, an 8-byte server
    // ID, the data, and then finishHdr.
    byte initHdrIRM[] = new byte[60];
    byte ioPCB[] = new byte[24];
    byte length[] = new byte[4];
    byte serverIDName[] = new byte[8];
    byte hdrRSP[] = new byte[8];
    byte finishHdr[] = {0x00, 0x04, 0x00, 0x00};
    byte tempByte = 0x00;
    int tempInt1 = 0;
    int tempInt2 = 0;
    String pattern = "DFS"; /* Pattern to locate within output pcb ModName */
    String hdrPattern = "*CSMOKY*";
    final String READY_PATTERN = "*REQSTS*";

    // EBCDIC forms of the patterns above
    byte hdrPatternBytes[] = new byte[8];
    byte readyPatternBytes[] = new byte[8];
    byte patternBytes[] = new byte[3];
    InetAddress IP_Addr = null;
    Socket mySock = null;

    // get the target IP Address
    try {
      IP_Addr = InetAddress.getByName(serverName.trim());
    } catch (Exception ex) {
      MsgArgs[0] = serverName.trim();
      MsgArgs[1] = portname;
      MsgArgs[2] = ex;
      throw new CSOException("CSO7816E", MsgArgs);
    }

    /* Build initial Header which consists of:    */
    /*    Output Header 60 bytes long            */
    /*     IO-PCB        24 bytes              */
    /*     Length         4 bytes              */
    /*     Server-ID name 8 bytes              */

    /******************************************/
    /* Output header information (60 bytes)   */
    /******************************************/
    initHdrIRM[0] = (byte) 0x00;
    // Bytes 0 to 3 are overwritten later with the total length written by get4Bytes.
    initHdrIRM[1] = (byte) 0x00;
    initHdrIRM[2] = (byte) 0x00;
    initHdrIRM[3] = (byte) 0x00;
    initHdrIRM[4] = (byte) 0x00;
    initHdrIRM[5] = (byte) 0x50;
    initHdrIRM[6] = (byte) 0x00;
    initHdrIRM[7] = (byte) 0x00;

    try {
        // Cp037 is single-byte, so an 8-character string yields exactly the 8 bytes copied.
        System.arraycopy(extractPatternModLIT.getBytes("Cp037"), 0, initHdrIRM, 8, 8);
                    //|       IRM_Name         |
    } // try
    catch (Exception badBytes) {
      MsgArgs[0] = badBytes;
      MsgArgs[1] = "getBytes";
      throw new CSOException("CSO7819E", MsgArgs);
    }

    initHdrIRM[16] = (byte) 0x00;
    initHdrIRM[17] = (byte) 0x00;
    initHdrIRM[18] = (byte) 0x00;
    initHdrIRM[19] = (byte) 0x00;
    initHdrIRM[20] = (byte) 0x40; //|       flags,           |
    initHdrIRM[21] = (byte) 0x00;
    initHdrIRM[22] = (byte) 0x00;
    initHdrIRM[23] = (byte) 0x00;

    // Buffer bytes 22 to 29 go to header offset 24. Buffer bytes 30 to 37 go to header offset 36
    // and also form the server ID sent after the length field.
    System.arraycopy(buffer, 22, initHdrIRM, 24, 8);
    initHdrIRM[32] = (byte) 0x00;
    initHdrIRM[33] = (byte) 0x20;
    initHdrIRM[34] = (byte) 0x00;
    initHdrIRM[35] = (byte) 0x40;
    System.arraycopy(buffer, 30, initHdrIRM, 36, 8);
    System.arraycopy(buffer, 30, serverIDName, 0, 8);
    try {
      String tmp = CSOStrConverter.toString(serverIDName, targetMachCodePage);
      // serverID is the server ID decoded from the remote code page. It is used only in error
      // messages.
      serverID = new String(tmp.getBytes());
    } catch (Exception toStrErr) {

      sessionData.trace("Error "+toStrErr);
      MsgArgs[0] = toStrErr;
      MsgArgs[1] = "getBytes";
      throw new CSOException("CSO7819E", MsgArgs);

    }

    try {
        System.arraycopy(clientName.getBytes("Cp037"), 0, initHdrIRM, 44, 8);
                   //|    irmClientName       |
        initHdrIRM[52] = (byte) 0x40;
        // Header bytes 52 to 59 are 0x40, the EBCDIC blank.
        initHdrIRM[53] = (byte) 0x40;
        initHdrIRM[54] = (byte) 0x40;
        initHdrIRM[55] = (byte) 0x40;
        initHdrIRM[56] = (byte) 0x40;
        initHdrIRM[57] = (byte) 0x40;
        initHdrIRM[58] = (byte) 0x40;
        initHdrIRM[59] = (byte) 0x40;

        /******************************************/
        /* IO PCB  information (24 bytes)          */
        /******************************************/

        System.arraycopy(transactionName.getBytes("Cp037"), 0, ioPCB, 0, 8);
        // The logical terminal and input mod name follow the transaction name, 8 EBCDIC bytes
        // each, filling the 24-byte IO-PCB.
        System.arraycopy(logicalTerm.getBytes("Cp037"), 0, ioPCB, 8, 8);
        System.arraycopy(inputModName.getBytes("Cp037"), 0, ioPCB, 16, 8);

      } // try
      catch (Exception badBytes) {
        MsgArgs[0] = badBytes;
        MsgArgs[1] = "getBytes";
        throw new CSOException("CSO7819E", MsgArgs);
      }

    /********************************************/
    /*  C.  LENGTH          CHAR(4)                        */
    /********************************************/
      tempInt1 = CSOIntConverter.intFrom4Bytes(buffer, 0, 2);
      // Both lengths are 4-byte integers at offsets 0 and 12 in fixed byte order 2. Their sum is
      // the number of buffer bytes sent.
      tempInt2 = CSOIntConverter.intFrom4Bytes(buffer, 12, 2);

      // data length plus 12 bytes of overhead
      int totalLength = (tempInt1 + tempInt2) + 12;
      int curLengthSent = (tempInt1 + tempInt2);

      // the server length is totalLength + 88
      int total = totalLength + 88;

      // The 12 covers the 8-byte server ID and the 4-byte finishHdr. The 88 covers the header,
      // IO-PCB and length field. For example, lengths 128 and 100 send 228 data bytes, a length
      // field of 240 and a header total of 328.
      CSOIntConverter.get2Bytes(totalLength, 2, length, 0);
      CSOIntConverter.get4Bytes(total, 2, initHdrIRM, 0);
      // Only the first two length bytes carry the value; the last two are zero.
      length[2] = (byte) 0x00;
      length[3] = (byte) 0x00;

      try {
        mySock = new Socket(IP_Addr,sockPort);
      } catch (Exception ex) {
        MsgArgs[0] = serverName.trim();
        MsgArgs[1] = portname;
        MsgArgs[2] = ex;
        throw new CSOException("CSO7816E", MsgArgs);
      }

    // the socket is closed on every way out, errors included
    try {
      /*get the output and input streams */
      OutputStream out = null;
      InputStream in = null;

      try {
        out = mySock.getOutputStream();
        in  = mySock.getInputStream();
      } catch (Exception ex) {
        MsgArgs[0] = ex;
        MsgArgs[1] = "getOutputStream/getInputStream";
        throw new CSOException("CSO7819E", MsgArgs);
      }

      // display the data being sent to IMS
      if (trace) {
        int byteOrder = aLink.getByteOrder();
        int commLength = CSOIntConverter.intFrom4Bytes(buffer, 12, byteOrder) + 128;
        traceBuffer(buffer, commLength, byteOrder, targetMachCodePage, sessionData);
      }

    //   CONVERSE with SERVER
      try {
        // send request header and body
        out.write(initHdrIRM);
        // The write order must match the layout above. The data part is taken from the start of
        // buffer.
        out.write(ioPCB);
        out.write(length);
        out.write(serverIDName);
        out.write(buffer, 0, curLengthSent);
        out.write(finishHdr);
      } catch (Exception ioerr) {
        MsgArgs[0] = serverName.trim();
        MsgArgs[1] = transactionName;
        MsgArgs[3] = ioerr;
        throw new CSOException("CSO7886E", MsgArgs);
      }

      /*  clear out the old input buffer*/
      for (int bufferCounter1 = 0; bufferCounter1 <= (buffer.length - 1); bufferCounter1++)
      {
        // The request is wiped before reading, so any part of buffer that the reply does not fill
        // stays zero.
        buffer[bufferCounter1] = (byte) 0x00;
      }

      try {
        // setup the constants
        // these are static string constants
        System.arraycopy(hdrPattern.getBytes("Cp037"),0,hdrPatternBytes,0,8);
        System.arraycopy(READY_PATTERN.getBytes("Cp037"),0,readyPatternBytes,0,8);
        System.arraycopy(pattern.getBytes("Cp037"),0,patternBytes,0,3);
      } catch (Exception ex) {
        MsgArgs[0] = ex;
        MsgArgs[1] = "getBytes";
        throw new CSOException("CSO7819E", MsgArgs);
      }

      // Each reply message is a 4-byte length, an 8-byte header, and then length minus 12 data
      // bytes. Messages are read until a *CSMOKY* header arrives.
      int answerNotReturned = 1;
      int inBuffCnt = 0;
      int bytesRead = 0;
      int index = 0;

      length[0] = (byte)0x00;
      length[1] = (byte)0x00;

      // as long as IMS has not returned, loop in the receive routine
      // this is coded as not fully blocking because if one message is
      // broke up into multiple messages, complete message must be received

      while (answerNotReturned == 1) {

        // read length from buffer
        int len1 = 4;
        index = 0;
        bytesRead = 0;

        // read the first 4 bytes to get length
        while (bytesRead < 4) {
          try {
            // read may return fewer bytes than asked for. index and len1 move on so that the next
            // read fills the rest.
            inBuffCnt = in.read(length, index, len1);
          } // try
          catch (Exception err) {
            MsgArgs[0] = serverName.trim();
            MsgArgs[1] = transactionName;
            MsgArgs[3] = err;
            throw new CSOException("CSO7885E", MsgArgs);
          } // catch

          // A return of -1 means the stream ended before the message was complete.
          if (inBuffCnt < 0) {
            // socket has been closed by the IRM??
            MsgArgs[0] = serverName.trim();
            MsgArgs[1] = transactionName;
            MsgArgs[3] = "SOCKET CLOSED";
            throw new CSOException("CSO7885E", MsgArgs);
          }

          /* we have actual data*/
          bytesRead += inBuffCnt;
          if (inBuffCnt < len1) {
            len1 -= inBuffCnt;
            index += inBuffCnt;
          }

        } // while

        //put the short length sent back from IRM into a temp int
        int totLengthSent = CSOIntConverter.intFrom2Bytes(length, 0, 2);

        //move the server response length into temp int to show
        //how many bytes to get from IRM that are saved later.
        // this is the total length minus the 12 bytes of overhead
        int curLengthReceived = (totLengthSent - 12);

        // the host data must fit into the buffer after the header
        if (curLengthReceived < 0 || curLengthReceived > buffer.length - 8) {
          // The length must be at least 12, and the data must fit after the 8 header bytes. For
          // example, a 300-byte buffer accepts lengths 12 to 304.
          MsgArgs[0] = serverName.trim();
          MsgArgs[1] = transactionName;
          MsgArgs[3] = " " + totLengthSent + " ";
          throw new CSOException("CSO7885E", MsgArgs);
        }

        int datalen = curLengthReceived;

        len1 = 8;
        bytesRead = 0;
        index = 0;


        // keep reading until we have read all the bytes for header
        while (bytesRead < 8) {
          try {
            inBuffCnt = in.read(hdrRSP, index, len1);
          } // try
          catch (Exception err) {
            MsgArgs[0] = serverName.trim();
            MsgArgs[1] = transactionName;
            MsgArgs[3] = err;
            throw new CSOException("CSO7885E", MsgArgs);
          } // catch
          if (inBuffCnt < 0) {
            // socket has been closed by the IRM??
            MsgArgs[0] = serverName.trim();
            MsgArgs[1] = transactionName;
            MsgArgs[3] = "SOCKET CLOSED";
            throw new CSOException("CSO7885E", MsgArgs);
          }

          /* we have actual data*/
          bytesRead += inBuffCnt;
          if (inBuffCnt < len1) {
            len1 -= inBuffCnt;
            index += inBuffCnt;
          }

        } // while

        // Data always lands at buffer offset 8, so each message overwrites the data of the one
        // before it.
        index = 8; // host data is stored after the header
        len1 = curLengthReceived;
        bytesRead = 0;

        // A length of exactly 12 means a header with no data.
        if (datalen != 0) {

          // keep reading host data until we get all the data
          // we know how much to read because the IRM told us
          while (bytesRead < datalen) {
            try {
              inBuffCnt = in.read(buffer, index, len1);
            } // try
            catch (Exception err) {
              MsgArgs[0] = serverName.trim();
              MsgArgs[1] = transactionName;
              MsgArgs[3] = err;
              throw new CSOException("CSO7885E", MsgArgs);
            } // catch

            if (inBuffCnt < 0) {
              // socket has been closed by the IRM??
              MsgArgs[0] = serverName.trim();
              MsgArgs[1] = transactionName;
              MsgArgs[3] = "SOCKET CLOSED";
              throw new CSOException("CSO7885E", MsgArgs);
            }
            /* we have actual data*/
            bytesRead += inBuffCnt;
            if (inBuffCnt < len1) {
              len1 -= inBuffCnt;
              index += inBuffCnt;
            }
          } // while
        } // read and buffer the received data

        /************************************************************************/
        /* A "*REQSTS*" request status message from the IRM is reported      */
        /* as an error.                                                       */
        /************************************************************************/
        int readyReceived = 1;
        // The whole 8-byte header is compared with *REQSTS* in EBCDIC. A match is reported as
        // CSO7818E with the integers at offsets 8 and 12 of the received data.
        for (int iTemp = 0; iTemp <= 7; iTemp++) {
          if (hdrRSP[iTemp] != readyPatternBytes[iTemp]) {
            readyReceived = 0;
            break;
          }
        }

        if (readyReceived == 1) {
          if (trace) {
            int byteOrder = aLink.getByteOrder();
            int commLength = CSOIntConverter.intFrom4Bytes(buffer, 12, byteOrder) + 128;
            traceBuffer(buffer, commLength, byteOrder, targetMachCodePage, sessionData);
          }

          MsgArgs[0] = " " + CSOIntConverter.intFrom4Bytes(buffer,8,2) + " ";
          MsgArgs[1] = " " + CSOIntConverter.intFrom4Bytes(buffer,12,2) + " ";
          MsgArgs[2] = transactionName;
          MsgArgs[3] = " " + serverID + " ";
          MsgArgs[4] = clientName;

          // no need to continue here CSO7818E will show what happened
          throw new CSOException("CSO7818E", MsgArgs);
        }

        // a "*CSMOKY*" header ends the data flow
        int endReceived = 2;
        // Any data sent with a *CSMOKY* header has already been read into buffer at offset 8. That
        // header itself is not copied into buffer.
        for (int iTemp2 = 0; iTemp2 <= 7; iTemp2++) {
          if (hdrRSP[iTemp2] != hdrPatternBytes[iTemp2]) {
            endReceived = 0;
            break;
          }
        }

        if (endReceived == 2) {
          answerNotReturned = 0; //end the loop we are done
        } // if we received a hdrPattern
        else {
          // keep the received header in front of the data
          System.arraycopy(hdrRSP, 0, buffer, 0, 8);

          /******************************************************************/
          /* Check whether the header is a DFSnnn message id from IMS.      */
          /******************************************************************/
          // count of bytes matching a DFSnnn message id
          int dfsMatchCount = 0;
          // Header bytes 1 to 3 are matched against "DFS" in EBCDIC. Bytes 4 to 6 are matched
          // against EBCDIC digits 0xF0 to 0xF9, which are -16 to -7 as signed bytes. Byte 0 is not
          // checked.
          int iTemp1 = 1;

          // compare the "DFS" prefix
          for (iTemp1 = 1; iTemp1 <= 3; iTemp1++) {
            if (hdrRSP[iTemp1] == patternBytes[iTemp1 - 1]) {
              dfsMatchCount++;
            }
          }

          // the next three must be EBCDIC digits
          for (iTemp1 = 4; iTemp1 <= 6; iTemp1++) {
            tempByte = hdrRSP[iTemp1];
            if (tempByte >= -16 && tempByte <= -7) {
              dfsMatchCount++;
            }
          }

          // does the transaction terminate with exception
          if (dfsMatchCount > 5) {
            // All six bytes must match for the header to count as an IMS DFS message, which is
            // reported as CSO7819E.
            System.err.println("\nThrowing exception due to DFSnnn error from IMS.\n");
            if (trace) sessionData.trace("\nThrowing exception due to DFSnnn error from IMS.\n");
            try {
              // copy the message into the local buffer
              System.arraycopy(new String(buffer, "Cp037").getBytes("Cp037"),0,byteBuffer,0,byteBuffer.length);
            } catch (Exception ex)
              {
                MsgArgs[0] = ex;
                MsgArgs[1] = "getBytes";
                throw new CSOException("CSO7819E", MsgArgs);
              }

            MsgArgs[0] = pattern;
            MsgArgs[1] = " " + serverID + " ";
            throw new CSOException("CSO7819E", MsgArgs);

          } // if DFS error
          else {
            if (trace) {
              int byteOrder = aLink.getByteOrder();
              int commLength = CSOIntConverter.intFrom4Bytes(buffer, 12, byteOrder) + 128;
              traceBuffer(buffer, commLength, byteOrder, targetMachCodePage, sessionData);
            }
          } // else no DFS error
        } // else received a data message
      } // while
    } finally {
      // close the open socket
      try {
        // A close failure is printed to standard error and does not fail the call.
        mySock.close();
      } catch (Exception closeErr)
      {
        System.err.println(closeErr);
      }
    }

    if (trace) sessionData.trace("<== CsoTcpIMS");

  } //callServerIMS

}
