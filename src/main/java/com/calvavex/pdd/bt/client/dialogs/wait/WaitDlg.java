/*
 * Shows a small message dialog with a wait cursor while work runs, then closes it from another
 * thread. startDialog clears a painted flag and starts a CMThread with this object, and CMRun
 * makes the dialog visible. stopDialog stores the handler and starts a plain Thread on run().
 * run() polls every 10 ms until paint has set the flag, then hides and disposes the dialog and
 * calls the handler. The volatile flag is the only state shared between the painting thread and
 * the closing thread.
 */
package com.calvavex.pdd.bt.client.dialogs.wait;

import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *	Dialog to appear while waiting for something to finish.
 */
public class WaitDlg extends BTDialog implements	CMRunnable, Runnable  {
	
	String					m_message;
	JLabel					m_text;
	WaitDlgHandler			m_callback;
	volatile boolean		m_reallyIsVisible;
	
public void startDialog () {
	// Cleared before the show thread starts, so a paint from an earlier showing cannot let run()
	// close the dialog early.
	m_reallyIsVisible = false;
	new CMThread( "BT - Please Wait dlg thread", this).start();

}

public void stopDialog (WaitDlgHandler handler) {
	m_callback = handler;
	Thread		t = new Thread ( this, "Pl-Wait STOP thread (Not CMThread)");
	t.start();
}

public WaitDlg (JFrame parent, Component c, String message)	{

	super (parent, c, "com.calvavex.pdd.bt.client.dialogs.wait.Wait");

	if (message == null || message.equals (""))
		m_message =	getLocalString ("IDS_LABEL_DefMessage");
	else 
		m_message = message;

	setTitle (getLocalString ("IDS_TITLE_Wait"));
	getContentPane().setLayout (new BorderLayout());
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	JPanel center = getCenterPanel ();
	getContentPane().add (center);

	packDialog();

	setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
	// m_text is assigned only inside getCenterPanel, so this line depends on that call having run
	// above.
	m_text.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
}

public void paint (Graphics g) {
	super.paint (g);
	m_reallyIsVisible = true;
}

public void CMRun() {
	setVisible (true);
}

public void run() {
	//	wait until the dialog has actually been painted before closing it
	while (!m_reallyIsVisible) {
		try {
			Thread.currentThread().sleep (10);
		} catch (Exception e) { }
	}

	setVisible (false);
	dispose();
	// Runs on the stop thread, not the event thread, after the dialog is already disposed.
	m_callback.handleWaitFinished();
}



	protected JPanel getCenterPanel () {
		JPanel panel = new JPanel ( new GridLayout (1, 1));
		panel.setBorder (BorderFactory.createEmptyBorder (20,20,20,20));
		m_text =	new JLabel (m_message);


		panel.add (m_text);
		return panel;
	}

}




//==	End	WaitDlg.java	===========================================================
