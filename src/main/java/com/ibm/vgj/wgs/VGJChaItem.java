package com.ibm.vgj.wgs;

/**
 * A character data item: each occurrence holds its text left-aligned, blank-filled or cut to the
 * item's length, blank at first.
 */
public class VGJChaItem extends VGJDataItem {

  public VGJChaItem(String name, VGJApp app, int length, int occurs) {
    super(name, app, length, occurs);
    for (int i = 0; i < occurs; i++) {
      // Replaces the zero fill of VGJDataItem with blanks.
      fromString(i, "");
    }
  }

  public void fromString(int i, String value) {
    // With length 5, "ab" becomes "ab   " and "abcdefg" becomes "abcde"; no input is refused.
    _values[i] = (value + " ".repeat(getLength())).substring(0, getLength());
  }
}
