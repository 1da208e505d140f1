/*
 * Stand-in for the ECI client's request, which can't be had here: the program that a call names,
 * its commarea and, after JavaGateway.flow, its return code and abend code.
 */
package com.ibm.ctg.client;

public class ECIRequest {

  final String program;
  final byte[] commarea;

  public int Cics_Rc;
  public String Abend_Code;

  public ECIRequest(int callType, String server, String userid, String password, String program,
                    String transid, byte[] commarea, int commareaLength, int extendMode,
                    int luwToken) {
    this.program = program;
    // Only program and commarea are kept. The real ECIRequest holds every argument in public
    // fields.
    this.commarea = commarea;
  }
}
