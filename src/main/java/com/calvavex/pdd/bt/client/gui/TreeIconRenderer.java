/*
 * Renders each tree row with one reused JLabel that shows the node's icon and name. Values must be
 * TreeNodeData, or DefaultMutableTreeNodes whose user object is TreeNodeData.
 */
package com.calvavex.pdd.bt.client.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeIconRenderer implements TreeCellRenderer {
    JLabel m_itemLabel;
    
public TreeIconRenderer() {
	super();
	m_itemLabel = new JLabel();
	// A JLabel paints its background only when opaque, so without this line the selection colours
	// would not show.
	m_itemLabel.setOpaque(true);
}

public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	Icon nodeIcon;
	String nodeName;
	TreeNodeData nodeData = null;
	
	m_itemLabel.setFont(tree.getFont());
	// set the preferred foreground and background 
	if (isSelected) {
    	m_itemLabel.setForeground(tree.getBackground());
        m_itemLabel.setBackground(tree.getForeground());    
    }
    else {
    	m_itemLabel.setBackground(tree.getBackground());
        m_itemLabel.setForeground(tree.getForeground());
    }
    
	// get the text and icon of the node to render
	if (value instanceof TreeNodeData) {
		nodeData = (TreeNodeData)value;
	} else if (value instanceof DefaultMutableTreeNode) {
		nodeData = (TreeNodeData)((DefaultMutableTreeNode)value).getUserObject();    
    }

	nodeIcon = nodeData.getIcon();
	// The label text is TreeNodeData.toString, which returns the node's name.
	nodeName = nodeData.toString();
		
	m_itemLabel.setIcon(nodeIcon);
	m_itemLabel.setText(nodeName);

	return m_itemLabel;
}
}
