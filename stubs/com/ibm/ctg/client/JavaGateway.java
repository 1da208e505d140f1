/*
 * Stand-in for the ECI gateway client and the transaction server behind it, which can't be had
 * here. It runs in-process: a program is a Consumer of the commarea, installed under its name with
 * addProgram by the example and the tests, and flow runs the one that a request names.
 */
package com.ibm.ctg.client;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class JavaGateway {

  /** Return code for a request whose program ended abnormally. */
  static final int TRANSACTION_ABEND = -7;
  /** Abend code for a program that the server does not have. */
  static final String PROGRAM_NOT_FOUND = "AEI0";

  private static final Map<String, Consumer<byte[]>> programs = new ConcurrentHashMap<>();

  private String url;
  private boolean open;

  public JavaGateway() {
  }

  /** Opens a gateway at the URL and port at once. */
  public JavaGateway(String url, int port) throws IOException {
    setURL(url + ":" + port);
    open();
  }

  public void setURL(String url) {
    this.url = url;
  }

  public void open() throws IOException {
    // Only a flag is set here. The real JavaGateway connects to the gateway on open and
    // disconnects on close.
    open = true;
  }

  public void close() throws IOException {
    open = false;
  }

  /** Installs a program on the server under its name. */
  public static void addProgram(String name, Consumer<byte[]> program) {
    programs.put(name, program);
  }

  /** Runs the program that the request names on its commarea. */
  public void flow(ECIRequest request) throws IOException {
    if (!open) {
      throw new IOException("gateway " + url + " is not open");
    }
    Consumer<byte[]> program = programs.get(request.program);
    if (program == null) {
      request.Cics_Rc = TRANSACTION_ABEND;
      request.Abend_Code = PROGRAM_NOT_FOUND;
      return;
    }
    program.accept(request.commarea);
    request.Cics_Rc = 0;
  }
}
