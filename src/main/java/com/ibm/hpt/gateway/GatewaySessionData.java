package com.ibm.hpt.gateway;

/**
 * One gateway session's data; the transports write their trace through it.
 */
public class GatewaySessionData {

  /**
   * Prints a trace line on standard output.
   */
  public void trace(String line) {
    // Each call prints one line at once; nothing is kept.
    System.out.println(line);
  }
}
