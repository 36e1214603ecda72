/*
 * Builds a tabbed options dialog whose tab panels are classes named in localized resource strings
 * and created by reflection. OK and Cancel are passed to every loaded panel through handleOK or
 * handleCancel, with this dialog as the callback. Each panel then reports back through doneOK or
 * doneCancel. The dialog closes only when the number of replies equals the number of panels, and
 * the reply that completes the count sets m_result. Help opens the selected tab's own help topic
 * when that tab names one, and otherwise the dialog's default topic.
 */
package com.calvavex.pdd.bt.client.dialogs.options;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.help.HelpUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OptionsDlg extends BTDialog implements KeyListener
{
public JTabbedPane m_tabs;

public static final int OK = 1;
public static final int CANCEL = 0;
public int m_result = CANCEL;

public JButton m_ok;
public JButton m_cancel;
public JButton m_help;

/**
 * Loaded tab panels, kept in the same order as the tabs; onOK and onCancel cast each element to
 * BTPanel.
 */
Vector m_panels;
OptionsDlg m_self;
/**
 * Counts panel replies from doneOK and doneCancel together and is compared against
 * m_panels.size().
 */
int m_panelsReturned = 0;


protected void setTabOrder()
{
    // Focus cycles OK, Cancel, Help and back to OK, so this must run after getSouthPanel has
    // created the buttons.
    m_ok.setNextFocusableComponent( m_cancel );
    m_cancel.setNextFocusableComponent( m_help );
    m_help.setNextFocusableComponent( m_ok );
}


public void doneOK()
{
    m_panelsReturned++;

    // Only the reply that brings the count up to the panel count closes the dialog; with three
    // panels, the third call hides and disposes it.
    if ( m_panelsReturned == m_panels.size() )
    {
	m_result = OK;
	setVisible(false);
	dispose();
    }
}
    

public void onOK()
{
    // Disables the whole dialog while the panels handle OK, so no further input arrives before
    // they report back through doneOK.
    setEnabled( false );

    for ( int i = 0; i < m_panels.size(); i++ )
    {
	((BTPanel) m_panels.elementAt(i)).handleOK( m_self );
    }
}


public OptionsDlg( BVCFrame frame, Component parent )
{
    // The resource bundle name selects the localized strings used below, including the size, the
    // panel list and the button labels.
    super( frame, parent, "com.calvavex.pdd.bt.client.dialogs.options.Options" );
    m_self = this;
    setTitle( getLocalString("IDS_TITLE_OPTIONSDLG_Title") );
    getContentPane().setLayout( new BorderLayout() );
    m_panels = new Vector();

    JPanel southPanel = getSouthPanel();
    JComponent centerPanel = getCenterPanel();

    // The preferred size of the tab area comes from the resources, and Integer.valueOf throws
    // NumberFormatException if either value is not a decimal number.
    Integer width = Integer.valueOf( getLocalString("width") );
    Integer height = Integer.valueOf( getLocalString("height") );
    
    centerPanel.setPreferredSize( new Dimension(width.intValue(), height.intValue()) );

    getContentPane().add( southPanel, BorderLayout.SOUTH );
    getContentPane().add( centerPanel, BorderLayout.CENTER );

    packDialog();

    setTabOrder();
}


public void keyTyped( KeyEvent e )
{
}


public void keyPressed( KeyEvent e )
{
  char key = e.getKeyChar();
    
  // Character 10 is Enter. Checking m_ok.isEnabled() keeps the key from bypassing an OK button
  // disabled for a sample atlas.
  if( (int)key == 10 && m_ok.isEnabled() )
  {
    e.consume();
    onOK();
  }

  // Character 27 is Escape and triggers cancel whatever the state of the buttons.
  if( (int)key == 27 )
  {
    e.consume();
    onCancel();
  }
}


public void keyReleased( KeyEvent e )
{
}


public void doneCancel()
{
    m_panelsReturned++;

    if ( m_panelsReturned == m_panels.size() )
    {
	m_result = CANCEL;
	setVisible(false);
	dispose();
    }
}
    

protected JPanel
getSouthPanel()
{
    JPanel southPanel = new JPanel( new BorderLayout() );

    //
    // Set insets on panel
    //

    southPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

    //
    // Add ok button to one panel
    //

    JPanel p = new JPanel( new GridLayout(1, 3, 10, 10) );
    m_ok = new JButton(getDialogString("IDS_BTN_OK") );

    m_cancel = new JButton( getDialogString("IDS_BTN_Cancel") );
    m_help = new JButton(getDialogString("IDS_BTN_Help") );

    // With a sample atlas loaded, OK starts disabled, so the options can only be cancelled.
    if ( ((BVCFrame) m_frame).currAtlasIsSample() )
    {
        m_ok.setEnabled( false );
    }  

    ButtonActionListener bl = new ButtonActionListener();

    m_ok.addActionListener( bl );
    m_cancel.addActionListener( bl );
    m_help.addActionListener( bl );

    m_ok.addKeyListener( this );
    m_cancel.addKeyListener( this );
    m_help.addKeyListener( this );

    p.add( m_ok );
    p.add( m_cancel );
    p.add( m_help );

    southPanel.add( p, BorderLayout.EAST );

    return southPanel;
}


public void onCancel()
{
    setEnabled( false );

    for ( int i = 0; i < m_panels.size(); i++ )
    {
	((BTPanel) m_panels.elementAt(i)).handleCancel( m_self );
    }
}


protected JPanel
getCenterPanel()
{
    JPanel panel = new JPanel( new GridLayout(1, 1) );
    m_tabs = new JTabbedPane();

    //
    // Set insets on panel
    //

    m_tabs.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
    m_tabs.addKeyListener( this );

    //
    // Add panels
    //
    
    StringTokenizer st;
    Vector panelVector;
    
    // The "panels" resource is a whitespace-separated list of keys. Each key resolves to a class
    // name, and the key plus "Title" resolves to that tab's label.
    st = new StringTokenizer( getLocalString("panels") );
    panelVector = new Vector();

    while ( st.hasMoreTokens() )
    {
	String element = st.nextToken();
	
	panelVector.addElement( element );	

    }

    for ( int i = 0; i < panelVector.size(); i++ )
    {
	Class c = null;
	JPanel jp = null;
	Constructor co = null;

	try
	{
	    // here we get the class from the string
	    
	    c = Class.forName( getLocalString((String)panelVector.elementAt(i)) );
	}
	catch ( ClassNotFoundException cnfe )
	{
	    // Any reflection failure ends the loop, so the dialog keeps only the panels loaded before
	    // the failing key.
	    break;
	}

    	Class[] argtypes = null;	    
	Object[] argvals = null;

	argtypes = new Class[2];
	argvals = new Object[2];

	// here we build the ( args ) of the constructor

	argvals[0] = m_parent;
	argvals[1] = this;
	// getConstructor matches exact parameter types, so each panel class needs a public constructor
	// declared with the runtime classes of m_parent and of this dialog.
	argtypes[0] = m_parent.getClass();
	argtypes[1] = getClass();

	try
	{
            co = c.getConstructor( argtypes );
	}
	catch ( NoSuchMethodException nsme )
	{
	    break;
	}

	// now we construct...
	
	try
	{
	    // The new panel is cast to JPanel here and later to BTPanel, so each panel class must
	    // extend both.
	    jp = (JPanel) co.newInstance( argvals );
	}

	catch( InstantiationException ie )
	{
	    break;
	}
	catch( IllegalAccessException iae )
	{
	    break;
	}
	catch( InvocationTargetException ite )
	{
	    break;
	}

	m_tabs.add( getLocalString((String)panelVector.elementAt(i) + "Title"), jp );

	m_panels.addElement( jp );
    }

    panel.add( m_tabs );
    
    return panel;
}


protected class ButtonActionListener implements ActionListener
{
    public void actionPerformed( ActionEvent e )
    {
	String s = e.getActionCommand();

	// Buttons are told apart by comparing the action command with the localized label. This works
	// because a JButton's default action command is its text.
	if (
	    s.equals( getDialogString("IDS_BTN_OK") )
	    )
	{
	    ((JButton) e.getSource()).setEnabled( false );

	    onOK();

	    ((JButton) e.getSource()).setEnabled( true );

	}

	if (
	    s.equals( getDialogString("IDS_BTN_Cancel") )
	    )
	{
	    ((JButton) e.getSource()).setEnabled( false );

	    onCancel();

	    ((JButton) e.getSource()).setEnabled( true );

	}

	if (
	    s.equals( getDialogString("IDS_BTN_Help") )
	    )
	{
	    ((JButton) e.getSource()).setEnabled( false );

	    String section = getLocalString("IDS_HLP_Section");
	    String topic =  getLocalString("IDS_HLP_Topic");

	    BTPanel btPanel = 
		(BTPanel) m_tabs.getSelectedComponent();
	    String panelHelpTopic = btPanel.getHelpID();

	    // A non-empty help ID from the selected tab replaces the default topic, while the section
	    // stays the dialog's own.
	    if( (panelHelpTopic != null) && (panelHelpTopic.length() > 0) )
	    	topic = panelHelpTopic;

	    HelpUtil.callHelp( section, topic );

	    ((JButton) e.getSource()).setEnabled( true );

	}
    }
}

}
