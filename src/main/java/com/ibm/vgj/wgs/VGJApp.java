package com.ibm.vgj.wgs;

/**
 * An application, running in a run unit.
 */
public class VGJApp {

  private VGJRunUnit _runUnit;

  /**
   * The run unit is fixed for the application's life.
   */
  public VGJApp(VGJRunUnit runUnit) {
    _runUnit = runUnit;
  }

  public VGJRunUnit getRunUnit() {
    return _runUnit;
  }
}
