package com.calvavex.pdd.bt.client.gui;

import java.awt.Frame;
import java.awt.Point;

import javax.swing.JOptionPane;

/**
 * MessageBox represents a basic message dialog.  You supply the parameters
 * for the dialog and then call display.  This will put up a modal dialog
 * using JOptionPane and return an integer representing
 * the button that the user pressed.
 */

public class MessageBox {
	// types of icon
	public static final int INFORMATION = JOptionPane.INFORMATION_MESSAGE;
	public static final int QUESTION = JOptionPane.QUESTION_MESSAGE;
	public static final int EXCLAMATION = JOptionPane.WARNING_MESSAGE;
	public static final int STOP = JOptionPane.ERROR_MESSAGE;
	// box type for a plain message dialog with a single button
	public static final int OK = 10;
	/// box type	
	public static final int YESNO = JOptionPane.YES_NO_OPTION;
	public static final int YESNOCANCEL = JOptionPane.YES_NO_CANCEL_OPTION;
	// box return code for ok/cancel
	public static final int OK_BUTTON = JOptionPane.OK_OPTION;
	public static final int CANCEL_BUTTON = JOptionPane.CANCEL_OPTION;
	// box return code for yes/no
	public static final int YES_BUTTON = JOptionPane.YES_OPTION;
	public static final int NO_BUTTON = JOptionPane.NO_OPTION;

    // Instance variables
    protected Frame m_parentFrame;
    protected Point m_loc;
    protected String m_title;
    protected String m_msg;
    protected int m_icon;
	protected int m_boxType;
	
// Constructor
public MessageBox(Frame parent, Point pLocation, String title, String msg, int pWbType, int pWbutton) {
	// pWbType takes an icon constant (INFORMATION to STOP); pWbutton takes a box type (OK, YESNO,
	// YESNOCANCEL).
	m_parentFrame = parent;
	m_loc = pLocation;
	m_title = title;
	m_msg = msg;
    m_icon = pWbType;
	m_boxType = pWbutton;
}

/**
 * Returns the pressed button's code. A plain OK box always returns OK_BUTTON; a confirm dialog
 * closed from its window returns JOptionPane.CLOSED_OPTION, which is -1.
 */
public int display() {
	int retcode = -1;
	
	// OK (10) is not a JOptionPane option type, so it must be caught before showConfirmDialog.
	if (m_boxType == OK) {
		JOptionPane.showMessageDialog(m_parentFrame, m_msg, m_title, m_icon);
		retcode = OK_BUTTON;
	}
	else
		retcode = JOptionPane.showConfirmDialog(m_parentFrame, m_msg, m_title, m_boxType, m_icon);
	
	return retcode;
}

}
