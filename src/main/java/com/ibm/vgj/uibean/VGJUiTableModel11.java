/*
 * Supplies the table model used by the UI bean through a javax.swing.table DefaultTableModel.
 * Every method forwards directly to that single model, and getTableModel returns it untyped so
 * callers can attach it to a table view.
 */
package com.ibm.vgj.uibean;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class VGJUiTableModel11 extends VGJUiTableModel
{


	DefaultTableModel _table = new DefaultTableModel();
	protected VGJUiTableModel11() {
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
