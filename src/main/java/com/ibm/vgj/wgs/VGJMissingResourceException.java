package com.ibm.vgj.wgs;

/**
 * A resource that the run unit needs, such as a program's class, can't be found or built.
 */
public class VGJMissingResourceException extends VGJException {

  /**
   * A VGJException, so handlers of that type catch it too.
   */
  public VGJMissingResourceException(String message) {
    super(message);
  }
}
