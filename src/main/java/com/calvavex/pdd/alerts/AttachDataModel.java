package com.calvavex.pdd.alerts;

/**
 * Table model whose cells are all read-only.
 */
public class AttachDataModel extends AlertDataModel
{
	/*
	 * Attach Table is not editable
	 */
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
