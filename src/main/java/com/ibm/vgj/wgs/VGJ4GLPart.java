/*
 * Holds a part's name and its application, set once in the constructor and read-only afterward;
 * data items extend it.
 */
package com.ibm.vgj.wgs;

/**
 * A named part of an application.
 */
public abstract class VGJ4GLPart {

  private String _name;
  private VGJApp _app;

  public VGJ4GLPart(String name, VGJApp app) {
    _name = name;
    _app = app;
  }

  public String getName() {
    return _name;
  }

  public VGJApp getApp() {
    return _app;
  }
}
