package com.ibm.vgj.cso;

import java.io.UnsupportedEncodingException;

/**
 * Converts strings to and from the host's code pages.
 */
public class CSOStrConverter {

  /**
   * Returns the Java charset name for a code page: a number ("37", "037", "1252") becomes
   * "Cp037" or "Cp1252"; a name comes back as it is.
   */
  public static String getRemoteCodePage(String codePage) {
    if (codePage != null && codePage.matches("[0-9]+")) {
      // Leading zeros go and three digits are padded back, so "37" and "0037" both give "Cp037"; a
      // number past int range throws NumberFormatException.
      return String.format("Cp%03d", Integer.parseInt(codePage));
    }
    // Null and names come back unchanged.
    return codePage;
  }

  /**
   * Decodes b with the named charset.
   */
  public static String toString(byte[] b, String charset) throws UnsupportedEncodingException {
    // An unknown charset name throws UnsupportedEncodingException.
    return new String(b, charset);
  }
}
