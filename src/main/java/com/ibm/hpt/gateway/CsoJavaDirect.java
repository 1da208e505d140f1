package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.server.VGJDirectUiDriver;
import com.ibm.vgj.server.VGJDirectUiDriver.TransactionLock;
import com.ibm.vgj.wgs.VGJMissingResourceException;

import java.util.Hashtable;

/**
*
*  this class provides communication
*  between the HPT Gateway process and
*  a Java program.  The switch from the gateway to the program
*  is done with java threads.
*  Synchronized is used so that they dont run
*  at the same time.
*
*/

public class CsoJavaDirect {
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

  // transaction locks of running programs, keyed by ServerRequest
  private static Hashtable lockTable =
                                      new Hashtable();

  /**
  *  this method is called to invoke
  *  the target transation from the
  *  JavaApplication gateway
  */
  public void callServer(

                         ServerRequest sr,                 // ServerRequest object
                         byte[] inMessageBytes,            // data buffer being sent to server
                         ApplicationLinkage aLink,         // ApplicationLinkage
                         byte[] outMessageBytes,           // data buffer being recieved from server
                         int timeout,
                         GatewaySessionData sessionData)   // sessionData
  throws CSOException {

    // Any trace flag value other than "0" turns tracing on.
    boolean trace = aLink.getTraceFlag().equals("0") ? false : true;
    TransactionLock lock = null;

    if (trace) sessionData.trace("==> CsoJavaDirect");

    if (trace) sessionData.trace("incoming data:");
    if (trace) traceBuffer(sessionData, inMessageBytes);

    // check if initial or continuation request
    if (sr.getSsm() == (byte)0x00) { // initial

      // The program name is bytes 38 to 45 of the input, decoded with the default charset and
      // trimmed. A non-null package is prefixed with a dot, so "pkg" and "PGM1" give "pkg.PGM1".
      String requestedProgram = new String(inMessageBytes,38,8).trim();
      String javaPackage = aLink.getJavaPackage();

      String programName;
      if (javaPackage == null) {
        programName = requestedProgram;
      }else{
        programName = javaPackage + "." + requestedProgram;
      }

      // create the transaction lock
      lock = (new VGJDirectUiDriver()).getLock();
      // cache the lock instance
      lockTable.put(sr, lock);

      // The lock is cached under sr before the program starts, so later calls find it only through
      // an equal ServerRequest.
      if (trace) sessionData.trace("CsoJavaDirect: Inital invokation, name="+programName+" id="+sr.getSessionId());

      try {
        lock.startTransaction(programName);
      }catch (VGJMissingResourceException me) {
        System.err.println("CsoJavaDirect: Error starting program. " + me);
        if (trace) sessionData.trace("CsoJavaDirect: Error starting program. " + me);
        lockTable.remove(sr);
        Object args[] = {me, "CsoJavaDirect:startTransaction"};
        throw new CSOException("CSO7819E", args);
      }

    }else{ // continuation

      if (trace) sessionData.trace("CsoJavaDirect: Not inital invokation, id="+sr.getSessionId());

      // retrieve the transaction lock instance
      lock = (TransactionLock)lockTable.get(sr);

    }

    // lock with bean
    synchronized(lock) {

      // notify() and wait() must run while the lock's monitor is held. The program is unlocked and
      // given the data before it is woken.
      lock.unlockProgram();
      lock.getDriver().setData(inMessageBytes, outMessageBytes);
      lock.notify();

      // wait here for return of control from bean, at most timeout milliseconds (0 waits without
      // limit)
      long deadline = System.currentTimeMillis() + timeout;
      while (lock.isGatewayLocked()) {
        // isGatewayLocked() is checked again after every wake-up, so spurious wake-ups and
        // interrupts only resume the wait.
        long left = deadline - System.currentTimeMillis();
        if (timeout > 0 && left <= 0) {
          Object args[] = {"no reply within " + timeout + " ms", "CsoJavaDirect:callServer"};
          throw new CSOException("CSO7819E", args);
        }
        try {
          lock.wait(timeout > 0 ? left : 0);
        }catch (InterruptedException ie) {
        }
      }

    }

    // get the output message
    byte[] outputData = lock.getDriver().getData();

    // if the transaction has ended, remove the lock
    if (outputData[20] == (byte)0x00) {
      // Output byte 20 also becomes the next ssm. Zero ends the transaction, so the next call for
      // sr starts a new program.
      lockTable.remove(sr);
    }

    if (trace) sessionData.trace("outgoing data:");
    if (trace) traceBuffer(sessionData, outputData);

    // set the serverRequest fields
    sr.setDataLength(CSOIntConverter.intFrom4Bytes(outputData, 12, 3));
    // Output integers use fixed byte order 3: data length at offset 12, hashcode at 64, key at 78.
    // The bean name is bytes 46 to 63.
    sr.setBeanName(new String(outputData,46,18).trim());
    sr.setSsm(outputData[20]);

    aLink.setAppName(new String(outputData, 38, 8).trim());
    aLink.setServerid(new String(outputData, 30, 8).trim());

    // get the java interface hashcode
    int hashcode = CSOIntConverter.intFrom4Bytes(outputData, 64, 3);
    sr.setInterfaceHashcode(hashcode);

    // store the bean data with the ServerRequest
    sr.setBeanData(outputData);

    // retrieve the security key
    int facilityKey = CSOIntConverter.intFrom4Bytes(outputData, 78, 3);
    sr.setSecurityKey(facilityKey);

    if (trace) sessionData.trace("<== CsoJavaDirect");
  }

  /**
   * Dumps the length at offset 12 plus 128 header bytes, 16 per line, in hex and as
   * default-charset text. Negative bytes get 256 added, so -1 prints as ff.
   */
  private void traceBuffer(GatewaySessionData sessionData, byte[] buffer) {
      int lineLength;
      int hostBuffLength;
      String hexVal;
      String outHex;
      String outPrintData;

      // convert host data to hex for tracing
      // calculate how many bytes to print
      hostBuffLength = CSOIntConverter.intFrom4Bytes(buffer, 12, 3);
      // 16 bytes on a line for hex display
      lineLength = 16;
      for (int i = 0; i < ((hostBuffLength) + 128); ++i) {
        outHex = "";
        outPrintData = "      ";

        for (short j=0; ((j < lineLength) && ((i+j) < ((hostBuffLength) + 128))); ++j) {
          if (buffer[i+j] >= 0) {
            hexVal = Integer.toHexString(buffer[i+j]);
            if (hexVal.length() == 1) {
              hexVal = "0".concat(hexVal);
            }
          }else{
            hexVal = Integer.toHexString(buffer[i+j] + 256);
            if (hexVal.length() == 1) {
              hexVal = "0".concat(hexVal);
            }
          }
          outHex = outHex.concat(hexVal);
          if (j != (lineLength-1)) {
            outHex = outHex.concat(",");
          }
          outPrintData = outPrintData.concat(new String(buffer,(i+j),1));
        }

        // print the result
        sessionData.trace("buffer["+i+" - "+(i+lineLength-1)+"]: "+outHex+outPrintData);

        // This advances i by 15. Together with the outer ++i, each line starts 16 bytes after the
        // previous one.
        for (short j=1; j < lineLength; ++j) {
          ++i;
        }
      }
  }

}
