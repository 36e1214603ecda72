/*
 * Builds a start-up dialog with a picture on the west, three radio choices in the center, and a
 * don't-show-again box with OK, Cancel and Help buttons on the south. The radio choices are
 * labeled from the New, Open and Sample strings. The constructor fills the content pane in a fixed
 * order and then packs it. OK and Cancel set m_result and close the dialog. They can be triggered
 * by the buttons, or by Enter and Escape pressed on any radio button, the checkbox or a button.
 * Callers read m_result, m_notShowAgain and the radio buttons afterwards.
 */
package com.calvavex.pdd.bt.client.dialogs.welcome;

import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.resource.FileFind;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class	WelcomeDlg	extends	BTDialog	implements	KeyListener	{

	public JCheckBox				m_notShowAgain;
	public JRadioButton				m_radioNew;
	public JRadioButton				m_radioOpen;
	public JRadioButton				m_radioSample;
	public JLabel					m_pic;

	public	static final int	OK		= 1;
	public	static final int	CANCEL		= 0;
	/**
	 * Starts as CANCEL and only onOK sets OK, so any close that does not pass through onOK reports
	 * CANCEL.
	 */
	public	int					m_result = CANCEL;

	//
	//					initCenter
	//
	protected void	initCenter	() {
		JPanel		p	=	new	JPanel	();
		p.setBorder (BorderFactory.createEmptyBorder (10,10,10,10));
		p.setLayout	(new GridLayout	(0,	1));

		m_radioNew		= new JRadioButton (getLocalString ("IDS_LABEL_WELCOMEDLG_New"));
		m_radioOpen		= new JRadioButton (getLocalString ("IDS_LABEL_WELCOMEDLG_Open"));
		m_radioSample	= new JRadioButton (getLocalString ("IDS_LABEL_WELCOMEDLG_Sample"));

		m_radioNew.addKeyListener	(this);
		m_radioOpen.addKeyListener	(this);
		m_radioSample.addKeyListener(this);

		// The group lets only one radio button be selected at a time, and New is preselected below
		// so a choice is set from the start.
		ButtonGroup		g = new ButtonGroup();
		g.add (m_radioNew);
		g.add (m_radioOpen);
		g.add (m_radioSample);

		m_radioNew.setSelected	(true);

		String	s = getLocalString ("IDS_LABEL_WELCOMEDLG_Welcome");
		String	s2 = getDialogString("IDS_LABEL_APPNAME");
		// The localized welcome text is a MessageFormat pattern; any {0} in it is replaced by the
		// application name string.
		String	s3 = MessageFormat.format (s, new String[] { s2 });

		p.add (new JLabel (s3));
		p.add (new JLabel (getLocalString ("IDS_LABEL_WELCOMEDLG_Select")));
		p.add (m_radioNew);
		p.add (m_radioOpen);
		p.add (m_radioSample);

		getContentPane()	.add (p,	BorderLayout.CENTER	);
	}

	protected void onOK() {
		m_result = OK;
		setVisible(false);
		dispose	();
	}

	public	WelcomeDlg	(JFrame	parent,	Component c)	{
		super (parent, c, "com.calvavex.pdd.bt.client.dialogs.welcome.Welcome");

		setTitle (getLocalString ("IDS_TITLE_WELCOMEDLG_Welcome"));

		// BorderLayout must be set before the init calls, because they add parts with the SOUTH,
		// WEST and CENTER constraints.
		getContentPane().setLayout (new BorderLayout());

		initSouth ();
		initWest ();
		initCenter ();

		packDialog();
	}

	//
	//							keyTyped
	//
	public void	keyTyped	(KeyEvent	e)	{
	}

	//
	//							keyPressed
	//
	public void	keyPressed (KeyEvent	e)	{
		// getKeyChar is compared with VK codes; this works because Enter's char is 10 (VK_ENTER)
		// and Escape's is 27 (VK_ESCAPE).
		int key = e.getKeyChar ();

		if (key == KeyEvent.VK_ENTER)	{
			// Consuming marks the key as handled, so the focused component's own handling can skip
			// it.
			e.consume();
			onOK ();
		}

		if (key == KeyEvent.VK_ESCAPE)	{
			e.consume();
			onCancel ();
		}
	}

	//
	//							keyReleased
	//
	public void	keyReleased	(KeyEvent	e)	{
	}
protected void initWest () {
		m_pic =	new JLabel (FileFind.getImageIcon (
					getLocalString ("IDS_IMG_WELCOMEDLG_Welcome")));
	
		m_pic.setBorder (BorderFactory.createCompoundBorder (
				BorderFactory.createEmptyBorder (3,3,3,3),
				BorderFactory.createRaisedBevelBorder ())
		);

		getContentPane().add (m_pic, BorderLayout.WEST);
	}

protected void onCancel() {
	m_result =	CANCEL;
	setVisible(false);
	dispose	();
}
protected class	ButtonActionListener implements	ActionListener {

	public void	actionPerformed	(ActionEvent e)	{
		
		String s =	e.getActionCommand();

		// Buttons are told apart by action command, which defaults to the button text. That is why
		// these checks use the same localized strings as the labels in initSouth.
		if (s.equals (getDialogString("IDS_BTN_OK" ))) {
			((JButton)e.getSource()	).setEnabled (false);
			onOK ();
			((JButton)e.getSource()	).setEnabled (true);
		}

		if (s.equals (getDialogString("IDS_BTN_Cancel" ))) {
			((JButton)e.getSource()	).setEnabled (false);
			onCancel ();
			((JButton)e.getSource()	).setEnabled (true);
		}

		if (s.equals (getDialogString("IDS_BTN_Help" )))	{
			((JButton)e.getSource()	).setEnabled (false);
			// The help section and topic come from this dialog's local strings.
			HelpUtil.callHelp	(getLocalString("IDS_HLP_Section"),	getLocalString("IDS_HLP_Topic"));
			((JButton)e.getSource()	).setEnabled (true);
		}
	}

}	//	protected	class	ButtonActionListener



	

//	
//	initSouth
//
protected void initSouth() {

	//	S	o	u	t	h	
	JPanel	Sou	=	new	JPanel (new	BorderLayout());
 	Sou.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));

	//	Don't	s	h	o	w														p	a	n	e	l	
	JPanel	DSoP = new JPanel();
		
	m_notShowAgain	= new JCheckBox	(getLocalString ("IDS_LABEL_WELCOMEDLG_NotShowAgain"));
	m_notShowAgain.addKeyListener (this);
	DSoP.add (m_notShowAgain);

	//	but	t	o	n	s	P	a	n	e	l	
	JPanel	ButP = new JPanel (new GridLayout(1, 3, 10,	0));

	JButton	ok	=	new	JButton (getDialogString("IDS_BTN_OK" ));
	JButton	cancel =	new	JButton (getDialogString("IDS_BTN_Cancel" ));
	JButton	help =	new	JButton (getDialogString("IDS_BTN_Help" ));

	// Each button gets its own listener instance, and they all behave alike because dispatch is by
	// action command.
	ok.addActionListener	(new ButtonActionListener());
	cancel.addActionListener (new ButtonActionListener());
	help.addActionListener	(new	ButtonActionListener());

	ok.addKeyListener	(this);
	cancel.addKeyListener(this);
	help.addKeyListener	(this);

	ButP.add (ok);
	ButP.add (cancel);
	ButP.add (help);

	// Wrapping the grid in a default FlowLayout panel keeps the buttons at their preferred height
	// instead of stretching them to fill the EAST region.
	JPanel	EastP =	new	JPanel();
	EastP.add (ButP);

	Sou.add (EastP,	BorderLayout.EAST);
	Sou.add (DSoP,	BorderLayout.WEST);

	getContentPane().add (Sou,	BorderLayout.SOUTH);
}

}	//	class	WelcomeDlg
