/*
 * Supplies the table model used by the UI bean through a Swing DefaultTableModel from the
 * com.sun.java.swing.table package. Every method forwards directly to that single model, and
 * getTableModel hands it out untyped so callers can attach it to a table.
 */
package com.ibm.vgj.uibean;

import com.sun.java.swing.table.DefaultTableModel;

import java.util.Vector;

public class VGJUiTableModel103 extends VGJUiTableModel
{


	DefaultTableModel _table = new DefaultTableModel();
	protected VGJUiTableModel103() {
	}
    void addColumn(String columnName, String[] values)
    {
	_table.addColumn(columnName, values);
    }
    void addColumn(String columnName, Vector columnData)
    {
	_table.addColumn(columnName, columnData);
    }
    String getColumnName(int column)
    {
	return _table.getColumnName(column);
    }
    Vector getDataVector()
    {
	return _table.getDataVector();
    }
    int getRowCount()
    {
	return _table.getRowCount();
    }
    Object getTableModel()
    {
	return _table;
    }
}
