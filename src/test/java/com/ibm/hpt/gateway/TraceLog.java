package com.ibm.hpt.gateway;

import java.util.ArrayList;
import java.util.List;

/** Session data that keeps the trace lines a call writes. */
class TraceLog extends GatewaySessionData {

  final List<String> lines = new ArrayList<>();

  /**
   * Keeps every line in call order, so tests can check the first and the last.
   */
  public void trace(String line) {
    lines.add(line);
  }
}
