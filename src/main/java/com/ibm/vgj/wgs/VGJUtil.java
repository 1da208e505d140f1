package com.ibm.vgj.wgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules shared by the run unit's parts.
 */
public class VGJUtil {

  /**
   * Matches each maximal run of one character: "YYYY-MM-DD" gives YYYY, -, MM, -, DD.
   */
  private static final Pattern RUN = Pattern.compile("(.)\\1*");

  /**
   * True when the upper-case mask holds MM, DD and the year (YY when shortYear, YYYY otherwise)
   * once each, and no other letters, as "YYYY-MM-DD" or "MM/DD/YY".
   */
  public static boolean isGregorianDateMask(String mask, boolean shortYear) {
    return holdsFields(mask, shortYear ? "YY" : "YYYY", "MM", "DD");
  }

  /**
   * True when the upper-case mask holds DDD and the year (YY when shortYear, YYYY otherwise) once
   * each, and no other letters, as "YYYYDDD".
   */
  public static boolean isJulianDateMask(String mask, boolean shortYear) {
    return holdsFields(mask, shortYear ? "YY" : "YYYY", "DDD");
  }

  /**
   * True when the runs of one letter in the mask are the fields, in any order; all else in the mask
   * are separators.
   */
  private static boolean holdsFields(String mask, String... fields) {
    List<String> missing = new ArrayList<>(Arrays.asList(fields));
    Matcher run = RUN.matcher(mask);
    while (run.find()) {
      // A letter run must be a field not yet seen: "MMM", a second "MM" or lower-case "yyyy" fail;
      // runs that aren't letters are separators.
      if (Character.isLetter(run.group().charAt(0)) && !missing.remove(run.group())) {
        return false;
      }
    }
    // Every field must have been found: "MM-DD" fails for a Gregorian mask.
    return missing.isEmpty();
  }
}
