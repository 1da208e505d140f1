package com.ibm.hpt.gateway;

/**
 * The one exception type that a page sees from the gateway side, wrapping its cause.
 */
public class GatewayException extends Exception {

  /**
   * The message is the cause's toString, or null when there is no cause.
   */
  public GatewayException(Throwable cause) {
    super(cause);
  }
}
