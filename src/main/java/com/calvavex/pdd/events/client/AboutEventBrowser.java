package com.calvavex.pdd.events.client;

import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutEventBrowser extends JDialog implements ButtonPanelListener	{
    private JLabel m_heading;
    private JLabel m_mainPicture;
    private JLabel m_copyrightMessage;
    private JPanel m_displayPanel;
    private ImageIcon m_picture;
    /**
     * Holds exactly one label, filled with the localized OK text in the constructor, so the button
     * panel shows a single button.
     */
    private String m_buttonNames[] = new String[1];
    private ButtonPanel m_okPanel;
    
	private static ResourceBundle s_rb;

	static	{
		// Loaded once when the class is initialised, before any instance is built, so every about
		// dialog reads the same bundle.
		s_rb=EventBrowser.getResBundle();
	}
    
    // -------------------------------------------------------------------------
    /**
	 * AboutEventBrowser - dialog which presents various titles and pictures
	 *  
	 */
    // -------------------------------------------------------------------------
	public AboutEventBrowser(Component parentComp)	{
		m_buttonNames[0]=ResUtil.get(s_rb,"OK");
		getContentPane().setLayout(new BorderLayout());
		m_displayPanel=new JPanel();
		m_displayPanel.setLayout(new BorderLayout(10,10));
		m_heading=new JLabel(ResUtil.get(s_rb,"aboutDlgTitle"));
		m_picture=ResUtil.getImage(s_rb,"aboutDlgImage");
		m_mainPicture=new JLabel(m_picture);
		m_copyrightMessage=new JLabel(ResUtil.get(s_rb,"aboutDlgCopyrightMessage"),JLabel.CENTER);
		m_displayPanel.add(m_heading,BorderLayout.NORTH);
		m_displayPanel.add(m_mainPicture,BorderLayout.CENTER);
		m_displayPanel.add(m_copyrightMessage,BorderLayout.SOUTH);
		m_okPanel = new ButtonPanel(m_buttonNames,this);
		getContentPane().add(m_displayPanel,BorderLayout.CENTER);
		getContentPane().add(m_okPanel,BorderLayout.SOUTH);
		// Sizes the dialog to its contents before it is positioned against the parent and shown.
		pack();
		DialogPosition.set(this,parentComp,DialogPosition.OVERLAID,true,false);
		// The constructor itself makes the dialog visible, so callers need only create it.
		setVisible(true);
	}

    // -------------------------------------------------------------------------
    /**
	 * buttonFired - the OK button was pressed.
	 *  
	 */
    // -------------------------------------------------------------------------
	public void buttonFired(int i)	{
		// Any button index hides the dialog without disposing it.
		this.setVisible(false);
	}
}
