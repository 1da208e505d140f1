/*
 * Stand-in for the table model under the old Swing package name, which today's JDK does not have:
 * it hands everything on to the JDK's javax.swing.table.DefaultTableModel.
 */
package com.sun.java.swing.table;

public class DefaultTableModel extends javax.swing.table.DefaultTableModel {
}
