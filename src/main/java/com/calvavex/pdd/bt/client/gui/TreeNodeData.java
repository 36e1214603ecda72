package com.calvavex.pdd.bt.client.gui;

import javax.swing.Icon;

/**
 * Contains information about each node in a tree dialog.
 */

public class TreeNodeData {

	/**
	 * Name of the Item to be shown on the dialog.
	 */
	private String m_name;
	/**
	 * Data of the Item associated with the node.
	 */
	private Object m_data;
	/**
	 * Icon to be display with the Item.
	 */
	private Icon m_icon;

/**
 * Returns the name, so trees and TreeIconRenderer show the name as the node text.
 */
public String toString() {
	return m_name;
}

public TreeNodeData(String name, Object data, Icon icon) {
	m_name = name;
	m_data = data;
	m_icon = icon;
}

/**
 * Returns the data object passed to the constructor.
 */
public Object getMapData() {
	return m_data;
}

public Icon getIcon() {
	return m_icon;
}

public String getName() {
	return m_name;
}
}
