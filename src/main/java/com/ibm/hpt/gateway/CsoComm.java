package com.ibm.hpt.gateway;

import java.io.UnsupportedEncodingException;

/**
 * Shared logic of the transports that talk to a host: the trace of the raw buffer.
 */
public abstract class CsoComm {

  /**
   * Traces commLength bytes of the buffer (no more than it holds), 16 a line, in hex and as text
   * decoded with codePage.
   */
  protected void traceBuffer(byte[] buffer, int commLength, int byteOrder, String codePage,
                             GatewaySessionData sessionData) {
    // A commLength beyond the buffer is clipped to its end; zero or less traces nothing.
    int end = Math.min(commLength, buffer.length);
    for (int start = 0; start < end; start += 16) {
      int count = Math.min(16, end - start);
      StringBuilder hex = new StringBuilder();
      for (int j = start; j < start + count; j++) {
        hex.append(String.format("%02x", buffer[j] & 0xff)).append(j < start + 15 ? "," : "");
      }
      String text;
      try {
        // An unknown code page falls back to the platform's default charset, so the trace never
        // fails on it.
        text = new String(buffer, start, count, codePage);
      } catch (UnsupportedEncodingException e) {
        text = new String(buffer, start, count);
      }
      // 47 columns fit 16 hex pairs and 15 commas; control characters become dots so each entry
      // stays one line.
      sessionData.trace(String.format("buffer[%d - %d]: %-47s      %s", start, start + 15, hex,
          text.replaceAll("\\p{Cntrl}", ".")));
    }
  }
}
