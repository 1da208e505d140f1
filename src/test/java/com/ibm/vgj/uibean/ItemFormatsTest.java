/*
 * Checks the input edits of the VGJ item formats, each wrapping an item of length 8 with 2
 * occurrences. input writes occurrence index 1 through setInputString and reads getErrorMsg, so
 * messages name the item one-based, as NAME[2]. Edits are switched on one format in turn, and each
 * block resets the setting it changed before the next block runs. Date formats get a VGJUiBean
 * holding the locale and a mask: input in the locale's short form is stored in the mask's form,
 * and getFormattedText shows the short form again.
 */
package com.ibm.vgj.uibean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJRunUnit;
import java.time.Duration;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class ItemFormatsTest {

  private final VGJApp app = new VGJApp(new VGJRunUnit());
  /**
   * Eight characters, two occurrences; toString(1) shows occurrence 1 padded with blanks to 8.
   */
  private final VGJChaItem name = new VGJChaItem("NAME", app, 8, 2);

  /** Puts the input into occurrence 1 and returns its error message, null when it passed. */
  private static String input(VGJDataItemFormat format, String text) throws Exception {
    format.setInputString(1, text);
    return format.getErrorMsg(1);
  }

  @Test
  void characterFoldUpperCasesAndMarksTheOccurrenceModified() throws Exception {
    VGJChaItemFormat format = new VGJChaItemFormat(name);
    format.setFold(true);
    assertNull(input(format, "smith"));
    // Fold upper-cases "smith", and the item pads it with blanks to 8.
    assertEquals("SMITH   ", name.toString(1));
    assertTrue(format.isAnyModified());
  }

  @Test
  void characterEditsLeaveAnErrorWithTheItemAndOccurrenceAndKeepTheItem() throws Exception {
    VGJChaItemFormat format = new VGJChaItemFormat(name);
    format.setMinInput(3);
    // The input has five characters but only two non-blank ones, so it fails a minimum of 3.
    assertEquals("VGJ0502E NAME[2] needs at least 3 characters of input.", input(format, " a b "));
    assertTrue(format.hasInputError(1));
    assertNull(input(format, "abc"));
    // A later valid input clears the occurrence's error flag.
    assertFalse(format.hasInputError(1));
    format.setMinInput(0);

    format.setBooleanEdit(true);
    assertEquals("VGJ0503E NAME[2] must be Y or N.", input(format, "yes"));
    // The refused "yes" left the item holding the last accepted value, "abc".
    assertEquals("abc     ", name.toString(1));
    assertNull(input(format, "n"));
    format.setBooleanEdit(false);

    format.setModulus(10);
    // Luhn example: doubling every second digit left of the check digit and summing digits gives
    // 67, and 67 + 3 = 70 is a multiple of 10; with a final 0 the total is 67.
    assertNull(input(format, "79927398713"));
    assertEquals("VGJ0504E NAME[2] fails the modulus 10 check digit test.", input(format, "79927398710"));
    format.setModulus(11);
    // Under weights 2, 3, 4, 5 from the right, 4*2+3*3+2*4+1*5 = 30, 30 mod 11 = 8, and 11 - 8 = 3
    // matches the last digit.
    assertNull(input(format, "12343"));
    assertNull(input(format, "00"));
    assertTrue(input(format, "12345").startsWith("VGJ0504E NAME[2]"));
    assertTrue(input(format, "60").startsWith("VGJ0504E"), "a check digit of 10 never passes");
  }

  @Test
  void characterHexEditRefusesNonHexDigitsAndPadsWithZeros() throws Exception {
    VGJChaItemFormat format = new VGJChaItemFormat(name);
    format.setHexEdit(true);
    assertEquals("VGJ0512E NAME[2] may hold only the hex digits 0-9 and A-F.", input(format, "1g"));
    assertNull(input(format, "aF"));
    // The letters keep their case as typed, and padding is with '0' rather than blanks.
    assertEquals("aF000000", name.toString(1));
  }

  @Test
  void hexFoldsAndTrimsForDisplayAndUnicodeAndDbcsKeepTheMinimumInput() throws Exception {
    VGJHexItemFormat hex = new VGJHexItemFormat(name);
    hex.setFold(true);
    input(hex, " ff");
    // Fold upper-cases " ff", and the display drops the leading blank.
    assertEquals("FF", hex.getFormattedText(1));

    for (VGJDataItemFormat format : new VGJDataItemFormat[] {
        new VGJUnicodeItemFormat(name), new VGJDbcsItemFormat(name)}) {
      format.setMinInput(2);
      // Unicode and DBCS formats apply the same minimum: one character fails 2, two pass.
      assertTrue(input(format, "x").startsWith("VGJ0502E NAME[2]"));
      assertNull(input(format, "xy"));
      assertEquals("xy      ", name.toString(1));
    }
  }

  /**
   * Builds a US-locale date format whose bean carries the mask, with the date edit already on.
   */
  private static VGJDateItemFormat dateFormat(VGJDataItem item, String mask) {
    VGJDateItemFormat format = new VGJDateItemFormat(item, Locale.US);
    format.setBean(new VGJUiBean(Locale.US, mask));
    format.setDateEdit(true);
    return format;
  }

  @Test
  void dateInputInTheLocalesShortFormLandsInTheMasksFormAndDisplaysBack() throws Exception {
    VGJChaItem text = new VGJChaItem("DAY", app, 10, 2);
    VGJDateItemFormat format = dateFormat(text, "YYYY-MM-DD");
    assertNull(input(format, "3/5/2024"));
    // Locale.US reads 3/5/2024 as March 5, and the character item stores it in the mask's form.
    assertEquals("2024-03-05", text.toString(1));
    assertEquals("3/5/2024", format.getFormattedText(1));

    VGJDataItem number = new VGJDataItem("DAY", app, 8, 2);
    format = dateFormat(number, "YYYY-MM-DD");
    assertNull(input(format, "3/5/2024"));
    // A numeric item keeps the mask's digits without the separators.
    assertEquals("20240305", number.toString(1));
    assertEquals("3/5/2024", format.getFormattedText(1));

    VGJDataItem julian = new VGJDataItem("DAY", app, 7, 2);
    format = dateFormat(julian, "YYYYDDD");
    assertNull(input(format, "3/5/2024"));
    // Day of year 65 is 31 days of January plus 29 of leap-year February plus 5.
    assertEquals("2024065", julian.toString(1));
    assertEquals("3/5/2024", format.getFormattedText(1));

    // a mask that is neither Gregorian nor Julian falls back to the default, yyyy-MM-dd
    format = dateFormat(text, "YYYY-MM-XX");
    assertNull(input(format, "12/31/2023"));
    assertEquals("2023-12-31", text.toString(1));

    // a six-digit numeric item under the eight-digit default keeps the low six digits
    VGJDataItem shortNumber = new VGJDataItem("DAY", app, 6, 2);
    VGJDateItemFormat fallback = dateFormat(shortNumber, null);
    // A null mask takes the default path; the preemptive limit fails the test instead of waiting
    // if that conversion never returns.
    assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertNull(input(fallback, "3/5/2024")));
    // The default's 20240305 is cut to its low six digits, 240305.
    assertEquals("240305", shortNumber.toString(1));
    assertEquals("3/5/2024", fallback.getFormattedText(1));
  }

  @Test
  void dateRefusesAnImpossibleDateAndTrailingText() throws Exception {
    VGJDateItemFormat format = dateFormat(new VGJChaItem("DAY", app, 10, 2), "YYYY-MM-DD");
    // Month 13 is refused, and the message quotes the locale's input pattern M/d/yyyy, not the
    // mask.
    assertEquals("VGJ0508E DAY[2] is not a valid date or time for the format M/d/yyyy.",
        input(format, "13/5/2024"));
    // Text after a valid date is refused, so the whole input must parse.
    assertTrue(input(format, "3/5/2024x").startsWith("VGJ0508E DAY[2]"));
  }
}
