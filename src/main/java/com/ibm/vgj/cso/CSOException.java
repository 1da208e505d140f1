package com.ibm.vgj.cso;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * A failure of a call to a server program: the message id followed by its arguments, for example
 * "CSO7658E: PGM1, SRV1, USER1,  12 ,  AB12 ".
 */
public class CSOException extends Exception {

  public CSOException(String id, Object[] args) {
    // Arguments are joined with ", " after "id: "; a null argument shows as "null", and no
    // arguments leave just "id: ".
    super(id + ": " + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ")));
  }
}
