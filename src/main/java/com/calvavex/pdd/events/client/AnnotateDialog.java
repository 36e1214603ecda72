/*
 * Lets the user edit annotation text in a word-wrapping text area, with OK, Close and Help handled
 * in buttonFired. With no starting text, the area shows embedded help text, all selected so that
 * typing replaces it. Callers construct the dialog and show it, then read okPressed and getText
 * once it has closed. OK and Close both dispose the dialog, but only OK sets the flag, and Help
 * leaves the dialog open.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

    public class AnnotateDialog extends JDialog implements ButtonPanelListener	{
        private boolean m_okPressed=false;
        private JTextArea m_text;
        private JLabel m_leadin;

    	private static ResourceBundle s_bundle;

		static	{
    	    s_bundle=EventBrowser.getResBundle();
        }

    	public AnnotateDialog(Frame parent, String text)	{
    		super(parent);
    		setTitle(ResUtil.get(s_bundle,"AnnotateTitle"));
    		getContentPane().setLayout(new BorderLayout());
    		JPanel displayPanel = new JPanel();
    		displayPanel.setLayout(new BorderLayout(10,10));
    		m_leadin=new JLabel(ResUtil.get(s_bundle,"annotateLeadin"));
    		displayPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
    		            ResUtil.get(s_bundle,"annotateFrameTitle")));
    		// Rows and columns come from the bundle and set the area's preferred size. The empty
    		// initial text is replaced straight after.
    		m_text = new JTextArea("",ResUtil.getInteger(s_bundle,"annotateTextBoxRows"),ResUtil.getInteger(s_bundle,"annotateTextBoxCols"));
    		if(text==null)  {
    		    m_text.setText(ResUtil.get(s_bundle,"annotateTextEmbeddedHelp"));
    		}
    		else    {
    		    m_text.setText(text);
    		}
    		m_text.setLineWrap(true);
    		m_text.setWrapStyleWord(true);
    		// Giving the text area the lead-in label's font makes the typed annotation match the
    		// surrounding dialog text.
    		m_text.setFont(m_leadin.getFont());
    		displayPanel.add(new JScrollPane(m_text),BorderLayout.CENTER);
    		displayPanel.add(m_leadin,BorderLayout.NORTH);
    		getContentPane().add(BorderLayout.CENTER,displayPanel);
    		ButtonPanel buttonPanel = new ButtonPanel(this);
    		getContentPane().add(BorderLayout.SOUTH,buttonPanel);
    		// Set the text to the embedded help
    		if(text==null)  {
    		    m_text.setText(ResUtil.get(s_bundle,"annotateTextEmbeddedHelp"));
    		    // Selecting the whole help text means the first keystroke overwrites it rather
    		    // than appending to it.
    		    m_text.selectAll();
    		}
    		else	{
    		    m_text.setText(text);
    		}
    		m_text.requestDefaultFocus();
    		DialogPosition.set(this,parent,DialogPosition.OVERLAID,true,true);
    		pack();
    	}

    	/**
    	 * False unless OK was pressed, and also false when the dialog is closed without using any
    	 * button.
    	 */
    	public boolean okPressed()	{
    		return m_okPressed;
    	}

    	// -------------------------------------------------------------------------
    	/**
    	* buttonFired( ) method.  Handles whichever button get's pushed.
    	*  Input:
    	*		buttonIndex -- OK=0, Close=1, Help=2.
    	*/
    	// -------------------------------------------------------------------------
    	public void buttonFired(int buttonIndex) {
    		switch (buttonIndex) {
    		case 0:
            		// OK Pressed
        		m_okPressed=true;
            		// The flag is set before disposing, so it is already in place once the dialog
            		// goes away.
            		dispose();
        		break;
    		case 1:
            		// Close Pressed
        		m_okPressed=false;
            		dispose();
        		break;
    		case 2:
            		// Help Pressed
        		EventHelpUtil.callHelp("com/calvavex/pdd/events/client","annotateDialogHelp");
        		break;
    		default:
        		break;
    		}
    	}
    	
    	/**
    	 * Can still be read after dispose, because the text area keeps its contents.
    	 */
    	public String getText()	{
    		return m_text.getText();
    	}
    }
