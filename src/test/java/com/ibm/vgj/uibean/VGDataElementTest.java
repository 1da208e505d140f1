/*
 * Tests VGDataElement as a view over a VGJChaItemFormat, optionally pinned to one occurrence
 * index. It reads label, help text, edit table values, error state, gateway URLs and text values
 * from the format, and builds occurrence and sub-element enumerations and table models from it.
 * The format helper makes a 5-character item with one occurrence per value and feeds each value in
 * as input, so text values come back padded to 5. It also covers the older table model
 * VGJUiTableModel103 and date display under setDateTimeFormat.
 */
package com.ibm.vgj.uibean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJRunUnit;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;

class VGDataElementTest {

  private final VGJApp app = new VGJApp(new VGJRunUnit());

  private VGJChaItemFormat format(String name, String... values) throws Exception {
    // One occurrence per value; each item is 5 characters wide.
    VGJChaItemFormat format = new VGJChaItemFormat(new VGJChaItem(name, app, 5, values.length));
    for (int i = 0; i < values.length; i++) {
      format.setInputString(i, values[i]);
    }
    return format;
  }

  @Test
  void pageStateAndTheGatewayUrlOfAnOccurrenceComeBackAsSet() throws Exception {
    VGJChaItemFormat format = format("CITY", "", "a b");
    VGDataElement element = new VGDataElement(format, 1);
    // With no URL set on the format, both getters throw GatewayException.
    assertThrows(GatewayException.class, element::getGatewayURL);
    assertThrows(GatewayException.class, element::getSecureGatewayURL);

    format.setLabel("City");
    format.setHelpText("Where you live");
    format.setEditTableValues(new Vector<>(List.of("a b", "c")));
    format.setGatewayURL("http://gateway/run");
    format.setSecureGatewayURL("https://gateway/run");
    element.setErrorMsg("unknown city");
    assertEquals("City", element.getLabel());
    assertTrue(element.hasLabel());
    assertEquals("Where you live", element.getHelpText());
    assertEquals(List.of("a b", "c"), Collections.list(element.getEditTableValues()));
    assertEquals("unknown city", element.getErrorMessage());
    assertTrue(element.hasInputError());
    // The error set through the occurrence-1 element is not reported by an element made without an
    // index.
    assertFalse(new VGDataElement(format).hasInputError());
    // Occurrence 1 holds "a b" padded to "a b  ", and form encoding turns each blank into '+',
    // giving CITY=a+b++.
    assertEquals("http://gateway/run?CITY=a+b++", element.getGatewayURL());
    // The secure URL comes back as set, with no query appended.
    assertEquals("https://gateway/run", element.getSecureGatewayURL());
    assertTrue(element.isAnyModified());
    assertTrue(element.notEmpty());
    // A blank value and an empty one both count as empty.
    assertTrue(new VGDataElement(format("CITY", " ", "")).isEmpty());
  }

  @Test
  void occurrencesAndSubElementsAndAnIndexPastTheLast() throws Exception {
    VGJChaItemFormat row = format("ROW", "r1", "r2");
    row.addSubElement(format("FIRST", "ann", "bob"));
    row.addSubElement(format("LAST", "lee", "ray"));
    VGDataElement element = new VGDataElement(row);

    Enumeration occurrences = element.occurrences();
    // occurrences yields one element per occurrence, indexed from 0.
    assertEquals(0, ((VGDataElement) occurrences.nextElement()).getIndex());
    assertEquals("r2   ", ((VGDataElement) occurrences.nextElement()).getTextValue());
    assertFalse(occurrences.hasMoreElements());

    Enumeration subs = element.subElements(1);
    // subElements(1) yields each sub-format's element at occurrence 1, in the order they were
    // added.
    assertEquals("bob  ", ((VGDataElement) subs.nextElement()).getTextValue());
    assertEquals("ray  ", ((VGDataElement) subs.nextElement()).getTextValue());
    assertFalse(subs.hasMoreElements());

    // The item has two occurrences, so 2 is past the last and -1 is before the first; both throw
    // GatewayException.
    assertThrows(GatewayException.class, () -> element.subElements(2));
    assertThrows(GatewayException.class, () -> element.getTextValue(-1));
    assertThrows(GatewayException.class, () -> element.getLabel(2));
  }

  @Test
  void textValuesTableHasAColumnPerSubItemAndARowPerOccurrence() throws Exception {
    VGJChaItemFormat row = format("ROW", "r1", "r2");
    row.addSubElement(format("FIRST", "ann", "bob"));
    row.addSubElement(format("LAST", "lee", "ray"));
    DefaultTableModel table =
        assertInstanceOf(DefaultTableModel.class, new VGDataElement(row).getTextValuesTable());
    // One column per sub-format, named by its item; one row per occurrence, so cell (1, 0) is
    // FIRST of occurrence 1.
    assertEquals(2, table.getColumnCount());
    assertEquals("LAST", table.getColumnName(1));
    assertEquals(2, table.getRowCount());
    assertEquals("bob  ", table.getValueAt(1, 0));

    DefaultTableModel single = (DefaultTableModel) new VGDataElement(format("ONLY", "x")).getTextValuesTable();
    // A format with no sub-elements gives a single column named after its own item.
    assertEquals("ONLY", single.getColumnName(0));

    VGJUiTableModel103 old = new VGJUiTableModel103();
    old.addColumn("FIRST", new String[] {"ann", "bob"});
    old.addColumn("LAST", new String[] {"lee", "ray"});
    assertEquals("LAST", old.getColumnName(1));
    assertEquals(2, old.getRowCount());
    // Row 1 of the data vector collects the second value of each added column.
    assertEquals(List.of("bob", "ray"), old.getDataVector().get(1));
    // getTableModel hands back the model under the old package name, which extends
    // javax.swing.table.DefaultTableModel.
    assertInstanceOf(com.sun.java.swing.table.DefaultTableModel.class, old.getTableModel());
  }

  @Test
  void setDateTimeFormatChangesHowADateDisplays() throws Exception {
    VGJDateItemFormat format = new VGJDateItemFormat(new VGJChaItem("DAY", app, 10, 1), Locale.US);
    format.setBean(new VGJUiBean(Locale.US, "YYYY-MM-DD"));
    format.setDateEdit(true);
    format.setInputString(0, "3/5/2024");
    VGDataElement element = new VGDataElement(format);
    // By default the date displays in Locale.US short form.
    assertEquals("3/5/2024", element.getTextValue());
    element.setDateTimeFormat(new SimpleDateFormat("dd.MM.yyyy"));
    // After setDateTimeFormat the same stored date shows in the given pattern.
    assertEquals("05.03.2024", element.getTextValue());
  }
}
