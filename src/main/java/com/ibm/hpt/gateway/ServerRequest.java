package com.ibm.hpt.gateway;

/**
 * One session's request to a Java program. A session passes the same object on each call, which
 * is how CsoJavaDirect finds the program that it continues.
 */
public class ServerRequest {

  private final String sessionId;
  /**
   * Starts at 0, so the first call with a new object is an initial request.
   */
  private byte ssm = 0;
  private int dataLength;
  private String beanName;
  private int interfaceHashcode;
  private byte[] beanData;
  private int securityKey;

  /**
   * The session id is fixed for the object's life; the other fields stay 0 or null until set.
   */
  public ServerRequest(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getSessionId() {
    return sessionId;
  }

  /**
   * 0 for an initial request, else the state the program left when it handed control back.
   */
  public byte getSsm() {
    return ssm;
  }

  public void setSsm(byte ssm) {
    this.ssm = ssm;
  }

  public int getDataLength() {
    return dataLength;
  }

  public void setDataLength(int dataLength) {
    this.dataLength = dataLength;
  }

  public String getBeanName() {
    return beanName;
  }

  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }

  public int getInterfaceHashcode() {
    return interfaceHashcode;
  }

  public void setInterfaceHashcode(int interfaceHashcode) {
    this.interfaceHashcode = interfaceHashcode;
  }

  public byte[] getBeanData() {
    return beanData;
  }

  public void setBeanData(byte[] beanData) {
    this.beanData = beanData;
  }

  public int getSecurityKey() {
    return securityKey;
  }

  public void setSecurityKey(int securityKey) {
    this.securityKey = securityKey;
  }
}
