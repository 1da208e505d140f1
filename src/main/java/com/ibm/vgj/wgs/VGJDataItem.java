package com.ibm.vgj.wgs;

import java.util.Arrays;

/**
 * A numeric data item of one or more occurrences: each holds its digits right-aligned and
 * zero-filled to the item's length, 0 at first.
 */
public class VGJDataItem extends VGJ4GLPart {

  private int _length;

  /**
   * The text of each occurrence, always of the item's length.
   */
  protected String[] _values;

  public VGJDataItem(String name, VGJApp app, int length, int occurs) {
    super(name, app);
    _length = length;
    _values = new String[occurs];
    // Each occurrence starts as all zeros: "000" for length 3.
    Arrays.fill(_values, "0".repeat(length));
  }

  /**
   * The length in characters.
   */
  public int getLength() {
    return _length;
  }

  /**
   * The length in bytes, a byte a character.
   */
  public int getLengthInBytes() {
    return _length;
  }

  public int getOccurs() {
    return _values.length;
  }

  /**
   * The text of occurrence i.
   */
  public String toString(int i) {
    return _values[i];
  }

  /**
   * Sets occurrence i from its text: digits, at most the item's length of them.
   * @throws VGJException when the value is no such number
   */
  public void fromString(int i, String value) throws VGJException {
    // Blanks around the digits are dropped: " 42 " in a 4-digit item becomes "0042", and blank
    // input becomes "0000".
    String digits = value.trim();
    // Signs, decimal points or inner blanks fail, as do more digits than the length.
    if (!digits.matches("[0-9]*") || digits.length() > _length) {
      throw new VGJException(getName() + ": \"" + value + "\" is not a number of at most "
          + _length + " digits");
    }
    // The zero fill keeps every occurrence exactly the item's length.
    _values[i] = "0".repeat(_length - digits.length()) + digits;
  }
}
