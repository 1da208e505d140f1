package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJMissingResourceException;

/**
 * Runs a Java program on its own thread for the gateway and switches control between the two, so
 * that only one of them runs at a time. A program is a Runnable with a public constructor that takes
 * the driver; it reads getInputData(), writes its output into getData() and calls converse() to let
 * the gateway answer before it goes on.
 */
public class VGJDirectUiDriver {

  private TransactionLock _lock = new TransactionLock();
  private byte[] _inputData;
  private byte[] _data;

  public TransactionLock getLock() {
    return _lock;
  }

  /**
   * Hands the program the gateway's input and the buffer for its output.
   */
  public void setData(byte[] in, byte[] out) {
    _inputData = in;
    _data = out;
  }

  /**
   * The output buffer.
   */
  public byte[] getData() {
    return _data;
  }

  /**
   * The input that the gateway handed on.
   */
  public byte[] getInputData() {
    return _inputData;
  }

  /**
   * Called by the program: sets output byte 20 to 1 (the conversation goes on), hands control to
   * the gateway and waits until the gateway unlocks the program again.
   */
  public void converse() {
    // Handing back first matters: waiting first would return at once, since the gateway flag is
    // still set while the program runs.
    _lock.handBack((byte) 1);
    _lock.awaitProgramTurn();
  }

  /**
   * The lock that the gateway and the program wait and notify on.
   */
  public class TransactionLock {

    private boolean _gatewayLocked = false;

    /**
     * Builds the program and runs it on a new thread that first waits until the gateway unlocks it.
     * When run() returns or throws, output byte 20 becomes 0 and control goes back a last time.
     */
    public void startTransaction(String className) throws VGJMissingResourceException {
      Runnable program;
      try {
        // The class needs a public constructor taking the driver and must be a Runnable; a missing
        // constructor or a wrong type surfaces as VGJMissingResourceException.
        program = (Runnable) Class.forName(className).getConstructor(VGJDirectUiDriver.class)
            .newInstance(VGJDirectUiDriver.this);
      } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
        throw new VGJMissingResourceException("Program " + className + " can not be started: " + e);
      }
      Thread thread = new Thread(() -> {
        // Waiting first keeps the program from running until the gateway unlocks it.
        awaitProgramTurn();
        try {
          program.run();
        } finally {
          // In finally, so a program that throws still sets byte 20 to 0 and frees the gateway.
          handBack((byte) 0);
        }
      }, className);
      // A daemon thread, so a program left waiting does not keep the JVM alive.
      thread.setDaemon(true);
      thread.start();
    }

    /**
     * The program may run; the gateway is locked until the program hands control back.
     */
    public synchronized void unlockProgram() {
      _gatewayLocked = true;
    }

    public synchronized boolean isGatewayLocked() {
      return _gatewayLocked;
    }

    public VGJDirectUiDriver getDriver() {
      return VGJDirectUiDriver.this;
    }

    private synchronized void handBack(byte state) {
      // setData must have given an output buffer of at least 21 bytes before the program hands
      // back.
      _data[20] = state;
      _gatewayLocked = false;
      notify();
    }

    private synchronized void awaitProgramTurn() {
      // The loop rechecks the flag after each wake-up; an interrupt is ignored and the wait goes
      // on.
      while (!_gatewayLocked) {
        try {
          wait();
        } catch (InterruptedException ie) {
        }
      }
    }
  }
}
