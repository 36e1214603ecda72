package com.calvavex.pdd.sd.health.client.advancedDialog;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthItemDetails;
import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 DevicePortListCellRenderer handles the displaying of health icons and devices
 or ports in the tree view of the advanced dialog.
 
 */
public class DevicePortListCellRenderer
	extends DefaultTreeCellRenderer
{
	
	/** Resource bundle */
	private ResourceBundle m_rb;


	/**
	 Gets a component to represent the given row in the list of devices and ports.


	 @param	JTree tree representation.
	 @param	Object value to render.
	 @param boolean if value to render is selected, false otherwise.
	 @param boolean if branch containing this node is expanded, false otherwise.
	 @param boolean if value to render is leaf, false otherwise.
	 @param	int row of value to render.	 
	 @param	boolean is the row of this value to render the leadselection row in the tree.	 

	 @return An appropriate component to render
	 */

	public Component getTreeCellRendererComponent(JTree tree,
												   Object value,
												   boolean selected,
												   boolean expanded,
												   boolean leaf,
												   int row,
												   boolean hasFocus) 
	{
		// A null value or a node with no device shows the waiting label. A fresh JLabel is
		// returned instead of this renderer.
		if (value == null)
			return new JLabel(ResUtil.get(m_rb, "waitingMessage"));

		ClientHealthObjectIfc healthObject;

		// Any value that is neither a ClientHealthObjectIfc nor a DeviceAndPorts fails the cast.
		if (value instanceof ClientHealthObjectIfc)
			healthObject = (ClientHealthObjectIfc)value;
		else
			healthObject = ((DeviceAndPorts)value).device;
			
		if (healthObject == null)
			return new JLabel(ResUtil.get(m_rb, "waitingMessage"));

		HealthItemDetails item = healthObject.getHealthItemDetails();

		setEnabled(tree.isEnabled());
		setText(item.getName());

		if (selected)
			setForeground(getTextSelectionColor());
		else
			setForeground(getTextNonSelectionColor());

		HealthTolerance ht =
			new HealthTolerance(healthObject.getRefreshRate());

		HealthValue hv =
			healthObject.getHealth(ht);

		int health = hv.getValue();
		int badThreshold = healthObject.getWarningHealth();

		// Node shape picks the icon family: leaf, open or closed. Health picks the level.
		// Unavailable gives inactive, 100 or more gives high, at least the warning health gives
		// warning, otherwise low. With a warning health of 70, a health of 85 shows warning and 69
		// shows low.
		if (leaf)
		{
			if (hv.isAvailable())
			{
				if (health >= 100)
					setIcon(ResUtil.getImage(m_rb, "highStressLeaf"));
				else if (health >= badThreshold)
					setIcon(ResUtil.getImage(m_rb, "warningStressLeaf"));
				else
					setIcon(ResUtil.getImage(m_rb, "lowStressLeaf"));
			}
			else
				setIcon(ResUtil.getImage(m_rb, "inactiveLeaf"));
		}
		else if (expanded)
		{
			if (hv.isAvailable())
			{
				if (health >= 100)
					setIcon(ResUtil.getImage(m_rb, "highStressOpen"));
				else if (health >= badThreshold)
					setIcon(ResUtil.getImage(m_rb, "warningStressOpen"));
				else
					setIcon(ResUtil.getImage(m_rb, "lowStressOpen"));
			}
			else
				setIcon(ResUtil.getImage(m_rb, "inactiveOpen"));
		}
		else
		{
			if (hv.isAvailable())
			{
				if (health >= 100)
					setIcon(ResUtil.getImage(m_rb, "highStressClosed"));
				else if (health >= badThreshold)
					setIcon(ResUtil.getImage(m_rb, "warningStressClosed"));
				else
					setIcon(ResUtil.getImage(m_rb, "lowStressClosed"));
			}
			else
				setIcon(ResUtil.getImage(m_rb, "inactiveClosed"));
		}
		

		// The same renderer instance is returned for every row, so text, colour, icon and this
		// selection flag must all be set on each call.
		this.selected = selected;

		return this;
	}

	/**
	 Constructs a DevicePortListCellRenderer with the given resource bundle.

	 */

	public DevicePortListCellRenderer(ResourceBundle rb)
	{
		super();
		m_rb = rb;
	}
}
