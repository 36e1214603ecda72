package com.calvavex.pdd.sd.health.client.core;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About Box for Health Client
 */
public class AboutHealthClient extends JDialog implements ButtonPanelListener{

	private JLabel          m_heading;
	private JLabel          m_mainPicture;
	private JLabel          m_copyrightMessage;
	private JPanel          m_displayPanel;
	private ImageIcon       m_picture;
	private String[]        m_buttonNames;
	private ButtonPanel     m_okPanel;
	private ResourceBundle  m_rb;

	/**
	 * Single shared about box. The first getInstance call fixes the parent frame, and later calls
	 * only show it again.
	 */
	private static AboutHealthClient s_instance = null;

	/**
	 * Private constructor, must only be called by getInstance()
	 *
	 */
	private AboutHealthClient(Frame parentFrame) {

		super(parentFrame);

		openResourceBundle();

		m_buttonNames = new String[1];
		m_buttonNames[0] = ResUtil.get(m_rb, "okButton");

		getContentPane().setLayout(new BorderLayout());

		m_displayPanel = new JPanel();
		m_displayPanel.setLayout(new BorderLayout(10,10));

		m_heading = new JLabel(ResUtil.get(m_rb, "heading"));

		m_picture         = ResUtil.getImage(m_rb, "picture");
		m_mainPicture     = new JLabel(m_picture);
		m_copyrightMessage= new JLabel(ResUtil.get(m_rb, "copyrightMessage"), JLabel.CENTER);

		m_displayPanel.add(m_heading, BorderLayout.NORTH);
		m_displayPanel.add(m_mainPicture, BorderLayout.CENTER);
		m_displayPanel.add(m_copyrightMessage, BorderLayout.SOUTH);

		m_okPanel = new ButtonPanel(m_buttonNames, this);

		getContentPane().add(m_displayPanel, BorderLayout.CENTER);
		getContentPane().add(m_okPanel,  BorderLayout.SOUTH);

		pack();
		// The constructor shows the dialog itself, so getInstance does not need to on first
		// creation.
		setVisible(true);
	}

	/**
	 * Open this dialog's resource bundle.
	 *
	 */
	private void openResourceBundle() {
	  // obtain a resource bundle for resources
		TaskResult status = new TaskResult();
	  m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/core/about", status);
	}

	/**
	 * Fired when one of the buttons on ButtonPanel is fired
	 *
	 * @param whichButton  the button that was selected
	 *
	 */
	public void buttonFired (int whichButton) {
		// OK is the only button. It hides the dialog rather than disposing it, so the instance can
		// be reused.
		setVisible(false);
	}

	/**
	 * Get an instance of this object
	 *
	 * @return An instance of this object
	 */
	public static AboutHealthClient getInstance(Frame parentFrame) {
		if(s_instance == null) {
			s_instance = new AboutHealthClient(parentFrame);
		}
		else {
			// parentFrame is ignored once the instance exists.
			s_instance.setVisible(true);
		}

		return s_instance;
	}
}
