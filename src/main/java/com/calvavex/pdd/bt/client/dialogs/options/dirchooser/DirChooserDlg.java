/*
 * Shows a directory chooser that lists drive letters and their subdirectories in a JTree, with the
 * chosen path left in m_currentDir. show() disables the buttons and starts a CMThread. That thread
 * runs CMRun, which builds the tree, puts it in place of the wait label and sets m_ready so OK and
 * Cancel take effect. Directories are read one level ahead: each node added to the tree already
 * holds its own subdirectory children, so it shows an expand handle. Expanding a node re-reads
 * that directory and fills the next level. Selecting a node rebuilds m_currentDir from the labels
 * along its path.
 */
package com.calvavex.pdd.bt.client.dialogs.options.dirchooser;

import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DirChooserDlg extends BTDialog implements KeyListener, CMRunnable
{
private static Component m_frame;
private JTree m_tree;
private JScrollPane m_treeScroller;
DefaultMutableTreeNode m_root;
protected BTDialog m_self;

public static final int OK = 0;
public static final int CANCEL = 1;

public int m_result = CANCEL;
public String m_currentDir;

protected JButton m_ok;
protected JButton m_cancel;

protected JPanel m_center;

/**
 * False until CMRun finishes; onOK and onCancel ignore Enter, Escape and clicks until it is true.
 */
protected boolean m_ready;

/**
 * Shared by the wait label and the tree's scroll pane, so the dialog keeps the same size when the
 * tree replaces the label.
 */
protected static final int HEIGHT = 400;
protected static final int WIDTH = 300;

public void onOK()
{
    if ( m_ready )
    {
	m_result = OK;
	setVisible(false);
	dispose();
    }
}


protected JPanel
getNorthPanel()
{
    JPanel northPanel = new JPanel( new GridLayout(1,1) );

    //
    // Set insets on panel
    //
    
    northPanel.setBorder( BorderFactory.createEmptyBorder( 15, 5, 10, 5 ) );
    
    JTextArea text = new JTextArea( getLocalString("IDS_LABEL_North"), 2, 0 );
    text.setWrapStyleWord(true);
    text.setLineWrap(true);
    text.setOpaque(false);
    text.setEditable( false );
    text.setFont( (new JLabel()).getFont() );
    text.addKeyListener( this );
    northPanel.add( text );
    
    return northPanel;
}

    
public DirChooserDlg( JFrame frame, Component parent )
{
    super( frame, parent, "com.calvavex.pdd.bt.client.dialogs.options.dirchooser.DirChooser" );
    m_self = this;
 
    setTitle( getLocalString("IDS_TITLE_DirChooser") );
    getContentPane().setLayout( new BorderLayout() );

    JPanel centerPanel = getCenterPanel();

    JPanel southPanel = getSouthPanel();

    JPanel northPanel = getNorthPanel();
 
    getContentPane().add( southPanel, BorderLayout.SOUTH );
    getContentPane().add( centerPanel, BorderLayout.CENTER );
    getContentPane().add( northPanel, BorderLayout.NORTH );
    
    packDialog( true, true );
}


public void keyTyped( KeyEvent e )
{
}


public void keyPressed( KeyEvent e )
{
  char key = e.getKeyChar();
    
  // Enter (10) is not gated on the button state here, because onOK itself does nothing until
  // m_ready is set.
  if( (int)key == 10 )
  {
    e.consume();
    onOK();
  }

  if( (int)key == 27 )
  {
    e.consume();
    onCancel();
  }
}


public void keyReleased( KeyEvent e )
{
}


/**
 * Clears and refills parentNode with its sorted subdirectories, then calls expandNodeOnce on each
 * new child so the child has its own children.
 */
protected void expandNode( DefaultMutableTreeNode parentNode, String path )
{
    setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
    
    DRSortedList vec;
   
    parentNode.removeAllChildren();
    
    File dir = new File( path );

    String [] list = dir.list();
    
    vec = new DRSortedList();
    
    // list() returns null when the path cannot be listed as a directory; the node is then left
    // empty, but the cursor is still restored.
    if ( list != null )
    {
	for ( int i = 0; i < list.length; i++ )
	{
	    vec.addElement( new CompString( list[i] ) );
	}
	
	for ( int i = 0; i < vec.size(); i++ )
	{
	    // Builds the child path from the absolute parent path plus the name, for example "C:\"
	    // plus "Temp" on Windows.
	    File newDir = new File( dir.getAbsolutePath() + File.separator + vec.elementAt(i).toString() );
	    
	    if ( newDir.isDirectory() == true )
	    {
		DefaultMutableTreeNode newChild = new DefaultMutableTreeNode( vec.elementAt(i) );
		parentNode.add( newChild );
		expandNodeOnce( newChild, newDir.getAbsolutePath() );
	    }
	}
    }
    setCursor( Cursor.getDefaultCursor() );
}
    
    
public void show()
{
    setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

    // Reset before the worker starts so keys and buttons have no effect while the tree is being
    // built.
    m_ready = false;

    m_ok.setEnabled( false );
    m_cancel.setEnabled( false );
    
    // CMRun executes on this thread, which is started before super.show().
    CMThread thread = new CMThread( "Options/General/Browse Thread", this );
    thread.start();
	
    super.show();
}


public void CMRun()
{
    createTree();

    // Removes the wait label so the scroll pane takes its place in the single-cell grid.
    m_center.removeAll();

    m_treeScroller = new JScrollPane(m_tree);
    m_treeScroller.setPreferredSize( new Dimension( WIDTH, HEIGHT ) );

    m_center.add(m_treeScroller);
    
    m_ready = true;
    
    m_ok.setEnabled( true );
    m_cancel.setEnabled( true );
    
    setCursor( Cursor.getDefaultCursor() );
    
    // Re-packs so the dialog fits the new scroll pane.
    pack();
}


protected void createTree()
{
    // The root is created once and reused, with only its children cleared on later calls.
    if ( m_root == null )
    {
	
	m_root = new DefaultMutableTreeNode( getLocalString("IDS_LABEL_TOPNODE") );
    }
    else
    {
	m_root.removeAllChildren();    
    }

    DefaultMutableTreeNode[] drives = new DefaultMutableTreeNode[26]; 
    
    // build top level list of drives

    for ( char i = 0; i < 26; i++ )
    {
	String treeLab;
	String expandTest;
	
	// Builds labels "A:" to "Z:"; for i = 2 the label is "C:" and the probe path is "C:\.".
	treeLab = (char)('A' + i) + ":";
	expandTest = treeLab + "\\.";
	
	drives[i] = new DefaultMutableTreeNode( treeLab );

	// A: and B: are always added and are never probed. Every other drive is added only if listing
	// it succeeds, and that listing also fills the drive's first level.
	if ( i > 1 )
	{
	    if ( expandNodeOnce( drives[i], expandTest ) == true )
	    {
		m_root.add( drives[i] );
	    }
	}
	else
	{
	    m_root.add( drives[i] );
	}
    }

    m_tree = new JTree(m_root);
    m_tree.addKeyListener( this );
    DefaultTreeCellRenderer render = new DefaultTreeCellRenderer();
    // Leaf nodes use the closed-folder icon, so directories without subdirectories still look like
    // folders.
    render.setLeafIcon( render.getClosedIcon() );
    DefaultTreeSelectionModel selector = new DefaultTreeSelectionModel();
    selector.setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

    m_tree.setSelectionModel( selector );

    m_tree.setEditable(false);
	
    m_tree.putClientProperty("JTree.lineStyle", "None" );

    m_tree.setCellRenderer( render );

    m_tree.addTreeSelectionListener(new treeListener() );
    m_tree.addTreeExpansionListener(new treeListener() );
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

    ButtonActionListener bl = new ButtonActionListener();

    m_ok.addActionListener( bl );
    m_cancel.addActionListener( bl );

    m_ok.addKeyListener( this );
    m_cancel.addKeyListener( this );

    p.add( m_ok );
    p.add( m_cancel );

    southPanel.add( p, BorderLayout.EAST );

    return southPanel;
}


public void onCancel()
{
    if ( m_ready )
    {
	m_result = CANCEL;
	setVisible(false);
	dispose();
    }
}


public JPanel
getCenterPanel()
{
    m_center = new JPanel( new GridLayout(1,1) );

    //
    // Set insets on panel
    //

    m_center.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

    // A placeholder of the tree's final size, so the dialog packs to its full size before the tree
    // exists.
    JComponent wait = new JLabel( getLocalString("IDS_LABEL_Wait"), JLabel.CENTER );

    //
    // Here we create a temporary component (label) with the same size
    // of the tree.
    //

    m_center.add( wait );
    wait.setPreferredSize( new Dimension( WIDTH, HEIGHT ) );

    return m_center;        
}


/**
 * Fills parentNode with the sorted names of its direct subdirectories. It returns true when the
 * path could be listed, even if empty, and false when list() gave null; createTree uses the result
 * to test whether a drive exists.
 */
protected boolean
expandNodeOnce( DefaultMutableTreeNode parentNode, String path )
{
    DRSortedList vec;
    
    parentNode.removeAllChildren();
    
    File dir = new File( path );
    
    String [] list = dir.list();
    
    vec = new DRSortedList();
    
    if ( list != null )
    {
    	for ( int i = 0; i < list.length; i++ )
    	{
    	    vec.addElement( new CompString( list[i] ) );
    	}
    	
    	for ( int i = 0; i < vec.size(); i++ )
    	{
    	    File newDir = new File( dir.getAbsolutePath() + File.separator + vec.elementAt(i).toString() );
    	    
    	    if ( newDir.isDirectory() == true )
    	    {
    		parentNode.add( new DefaultMutableTreeNode( vec.elementAt(i) ) );
    	    }
    	}
    	return true;
    }
    else
    {
    	return false;
    }
 }

 

protected class CompString implements DRComparable
{
protected String m_string;

public String toString()
{
    return m_string;
}

public CompString( String s )
	{
// A null name becomes "", so compareTo never dereferences null.
if( s != null )
    m_string = s;
else
    m_string = "";
	}

public String getString()
{
    return m_string;
}


public int compareTo( Object o )
{
CompString l = (CompString) o;

// Ordering ignores case: "apps" sorts before "Backup" because "APPS" is less than "BACKUP".
return m_string.toUpperCase().compareTo(l.m_string.toUpperCase());
}
}


protected class treeListener implements TreeSelectionListener,
				        TreeExpansionListener
{

public void valueChanged( TreeSelectionEvent e )
    {
	TreePath path = e.getPath();
	
	Object[] tpath = path.getPath();

	DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

	String pathString = new String();

	if ( tpath.length > 0 )
	{
	    // Index 0 is the root label and is skipped. Root > "C:" > "Temp" gives "C:\Temp\" on
	    // Windows, with a trailing separator.
	    for ( int i = 1; i < tpath.length; i++ )
	    {
		pathString += tpath[i] + File.separator;
	    }
	}
	
	m_currentDir = new String( pathString );

    }

    public void treeExpanded( TreeExpansionEvent e )
    {
	TreePath path = e.getPath();
	
	Object[] tpath = path.getPath();

	DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

	// Expanding the root calls createTree, which clears and refills m_root's drive children.
	if ( node.equals( m_root ) )
	{
	    setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

	    createTree();

	    setCursor( Cursor.getDefaultCursor() );
	}
	else
	{
	    String pathString = new String();

	    if ( tpath.length > 0 )
	    {
		for ( int i = 1; i < tpath.length; i++ )
		{
		    pathString += tpath[i] + File.separator;
		}
	    }
	    else
	    {
		return;
	    }

	    // Reloads the expanded directory so each child gets its own next level of subdirectories.
	    expandNode( node, pathString );
	}
    }

    public void treeCollapsed( TreeExpansionEvent e )
    {
    }
}


protected class ButtonActionListener implements ActionListener
{
    public void actionPerformed( ActionEvent e )
    {
	// Actions are matched by comparing the command with the localized button labels, which are the
	// buttons' default action commands.
	String s = e.getActionCommand();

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
	    
	    // A help action opens the dialog's default help section and topic.
	    String section = getLocalString("IDS_HLP_Section");
	    String topic =  getLocalString("IDS_HLP_Topic");
	   	    
	    HelpUtil.callHelp( section, topic );
	   	    
	    ((JButton) e.getSource()).setEnabled( true );

	    }
    }
}
}
