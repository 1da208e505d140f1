/*
 * Checks how VGJUtil tells Gregorian from Julian date masks, with the flag choosing between the
 * long and short mask forms.
 */
package com.ibm.vgj.wgs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VGJUtilTest {

  @Test
  void tellsGregorianAndJulianMasksApartLongAndShort() {
    assertTrue(VGJUtil.isGregorianDateMask("YYYY-MM-DD", false));
    // The flag selects the short form, so a four-digit-year mask is Gregorian only when it is
    // false.
    assertFalse(VGJUtil.isGregorianDateMask("YYYY-MM-DD", true));
    assertTrue(VGJUtil.isGregorianDateMask("MM/DD/YY", true));
    assertFalse(VGJUtil.isJulianDateMask("YYYY-MM-DD", false));
    assertTrue(VGJUtil.isJulianDateMask("YYYYDDD", false));
    assertTrue(VGJUtil.isJulianDateMask("YY.DDD", true));
    assertFalse(VGJUtil.isGregorianDateMask("YYYYDDD", false));
    // A mask with an extra day digit, an extra time part or a missing day is refused.
    assertFalse(VGJUtil.isJulianDateMask("YYYY-MM-DDD", false));
    assertFalse(VGJUtil.isGregorianDateMask("YYYY-MM-DD HH", false));
    assertFalse(VGJUtil.isGregorianDateMask("YYYY-MM", false));
  }
}
