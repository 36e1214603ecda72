/*
 * Makes a text component look like a JLabel by copying a new JLabel's default background, font and
 * border, as selected.
 */
package com.calvavex.pdd.gui.dialogs;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class Labelize
{
	/**
	 * Change the look of a control so it resembles a label
	 */
	public static void TextComponent(JTextComponent c,
			boolean changeBackground, boolean changeFont, boolean changeBorder,
			boolean isEditable)
	{
		JLabel l = new JLabel();
		if (changeBackground)
		{
			c.setBackground(l.getBackground());
		}
		if (changeFont)
		{
			c.setFont(l.getFont());
		}
		if (changeBorder)
		{
			c.setBorder(l.getBorder());
		}
		c.setEditable(isEditable);
		// Disabling greys the text, so the disabled colour is reset to the label's foreground.
		c.setEnabled(false);
		c.setDisabledTextColor(l.getForeground());
	}
}// Labelize
