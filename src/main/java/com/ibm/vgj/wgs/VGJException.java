package com.ibm.vgj.wgs;

/**
 * An error of the run unit or of one of its parts.
 */
public class VGJException extends Exception {

  /**
   * Carries a message only, no cause.
   */
  public VGJException(String message) {
    super(message);
  }
}
