package com.ibm.vgj.uibean;

import java.util.Vector;

/**
 * A table model over whichever Swing DefaultTableModel the JVM has.
 */
public abstract class VGJUiTableModel
{
    /**
     * VGJUiTableModel11 where javax.swing.table.DefaultTableModel loads, else VGJUiTableModel103.
     */
    public static VGJUiTableModel getInstance()
    {
	try {
	    // The class is loaded only to test that it is there; LinkageError counts a class that is
	    // present but unusable as absent.
	    Class.forName("javax.swing.table.DefaultTableModel");
	    return new VGJUiTableModel11();
	} catch (ClassNotFoundException | LinkageError e) {
	    // Any failure to load picks VGJUiTableModel103.
	    return new VGJUiTableModel103();
	}
    }
    abstract void addColumn(String columnName, String[] values);
    abstract void addColumn(String columnName, Vector columnData);
    abstract String getColumnName(int column);
    abstract Vector getDataVector();
    abstract int getRowCount();
    abstract Object getTableModel();
}
