package com.ibm.hpt.gateway;

/**
 * One application's linkage settings, and the application name and server id that a Java program
 * reports back.
 */
public class ApplicationLinkage {

  /**
   * Defaults to "0", so getTrace is false until a flag is set.
   */
  private String traceFlag = "0";
  private String codePage;
  /**
   * 0 until set, which CSOIntConverter treats as big-endian, like any order but 1.
   */
  private int byteOrder;
  private String javaPackage;
  private String appName;
  private String serverid;

  /**
   * "0" turns tracing off; it is the default.
   */
  public String getTraceFlag() {
    return traceFlag;
  }

  public void setTraceFlag(String traceFlag) {
    this.traceFlag = traceFlag;
  }

  /**
   * True unless the trace flag is "0".
   */
  public boolean getTrace() {
    // A flag set to null makes this throw NullPointerException.
    return !traceFlag.equals("0");
  }

  /**
   * The host's code page, a number ("037") or a Java charset name.
   */
  public String getCodePage() {
    return codePage;
  }

  public void setCodePage(String codePage) {
    this.codePage = codePage;
  }

  /**
   * 1 little-endian; 2 (the host's) and 3 (Java's) big-endian.
   */
  public int getByteOrder() {
    return byteOrder;
  }

  public void setByteOrder(int byteOrder) {
    this.byteOrder = byteOrder;
  }

  /**
   * The package of the Java programs that CsoJavaDirect starts; null for none.
   */
  public String getJavaPackage() {
    return javaPackage;
  }

  public void setJavaPackage(String javaPackage) {
    this.javaPackage = javaPackage;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getServerid() {
    return serverid;
  }

  public void setServerid(String serverid) {
    this.serverid = serverid;
  }
}
