/*
 * Checks that VGJInvalidInputException builds its message from the run unit's message text for an
 * id, filled with the arguments, and falls back to fixed text when the id has none.
 */
package com.ibm.vgj.uibean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJRunUnit;
import org.junit.jupiter.api.Test;

class VGJInvalidInputExceptionTest {

  @Test
  void carriesTheRunUnitsMessageOrTheFallbackText() {
    VGJChaItem item = new VGJChaItem("BIRTH", new VGJApp(new VGJRunUnit()), 10, 1);
    Object[] args = {"BIRTH[1]", "M/d/yyyy"};
    assertEquals("VGJ0508E BIRTH[1] is not a valid date or time for the format M/d/yyyy.",
        new VGJInvalidInputException(item, "VGJ0508E", args).getMessage());
    assertEquals("No message found due to missing resource",
        new VGJInvalidInputException(item, "VGJ9999E", args).getMessage());
  }
}
