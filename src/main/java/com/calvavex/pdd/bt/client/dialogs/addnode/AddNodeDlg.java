package com.calvavex.pdd.bt.client.dialogs.addnode;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.commands.ModifyAtlasCommand;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.graph.GBTDevice;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.DatabaseEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.DatabaseNodeLimitInfoEvent;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/** 
 *  AddNodeDlg
 * 
 * AddNodeDlg is the dialog box that enables the user to add
 * a network node to the network atlas.
 *
 * <p>The list of nodes is read from OID list files. The default
 * list file is named by the resources <bt>IDS_FILE_ADDNODEDLG_OidList</bt>
 * and <bt>IDS_EXT_ADDNODEDLG_OidList</bt>; any further files with the
 * same extension in the directory named by
 * <bt>IDS_DIR_ADDNODEDLG_OidList</bt> are read as well.
 */

public class AddNodeDlg extends BTDialog
		implements ServerEventHandler, KeyListener {
		                                        
	/**
	 * Exit codes kept in m_result; onAdd sets ADD and onClose sets CLOSE, CANCEL is the start
	 * value.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 0;
	public static final int ADD = 2;
	public static final int CLOSE = 3;
	
	// button objects
	protected JButton m_add;
	protected JButton m_close;
	protected JButton m_help;
	
	// OID list file that specifies the sysObjectID of each
	// possible node the Add menu can create.
	// OID list format: one sysObjectID per line; empty lines
	// and lines starting with the comment token are skipped.

	//   EndStation
	static final String ENDSTATION_SYSOID = null;
	//   SS1100
	static final String SS1100_SYSOID = "1.3.6.1.4.1.43.10.27.4.1.2.1";
	//   SS3300
	static final String SS3300_SYSOID = "1.3.6.1.4.1.43.10.27.4.1.2.2";
	//   PSHub40
	static final String PSHUB40_SYSOID = "1.3.6.1.4.1.43.10.27.4.1";
	//   Multiport router
	static final String NBROUTER_SYSOID = "1.3.6.1.4.1.43.1.4.13";

	// comment token for OID file
 	static final char TOKEN_COMMENT = '#';

	// dialog's exit code
	public int m_result = CANCEL;

	// list that displays nodes available to be added
	private JList m_list = null;

	// published server setting for node limit
	private int m_nodeLimit;
	// current number of nodes in the network atlas
	private int m_currNumNodes;

	// BVC Factory pointer
	private BVCFactory m_factory = null;

	//Information for all supported device types
 	private DTDeviceTypesInterface m_dt = null;

	// Self Frame pointer
	JFrame m_selfFrame;
 	
 	// Added for Tab control 
 	JScrollPane m_scroller;
  	protected void setTabOrder(){
 		// Focus cycles list, Add, Close, Help and back to the list; the list gets the first focus.
 		m_scroller.setNextFocusableComponent(m_add);
 		m_add.setNextFocusableComponent(m_close);
 		m_close.setNextFocusableComponent(m_help);
 		m_help.setNextFocusableComponent(m_scroller);
		m_scroller.requestFocus();
 	}
 	
	/** initializes the center region of the dialog, creating
	*   the list. With double clicking on any of the node list items
	*   functions the same as clicking the "Add" button.      
	*
	*/
	
	protected void initCenter() {
		JPanel top = new JPanel();
		top.setLayout(new GridLayout(0,1));
		top.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5,5,5,5),
			BorderFactory.createLoweredBevelBorder()));
		m_list = new JList();
		m_list.addKeyListener(this);
		m_list.setCellRenderer(new NodeCellRenderer());
	    // single selection model at this point      
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// create the node list.
		Vector data = createNodeCellList();
		m_list.setListData(data);
		// Preselect the first entry so Enter or Add works at once. An empty list leaves nothing
		// selected.
		m_list.setSelectedIndex(0);
		m_scroller = new JScrollPane(m_list);
		m_scroller.addKeyListener(this);
		top.add(m_scroller);
		m_scroller.setPreferredSize(new Dimension(400,200));
		// add double-click listener - same as Add button
		m_list.addMouseListener(new ClickListener(this));
		getContentPane().add(top, BorderLayout.CENTER);
	}
	public void resetDialog() {
		// Select the first device type so it can be used.
		m_list.setSelectedIndex(0);
		m_scroller.getViewport().setViewPosition(new Point(0,0));
		//Reload the node limit and set the current number of nodes and node limit
 		ServerSession session;
		DatabaseInterface db=null;
		// The dialog may be reused after the atlas changed, so the count and limit are asked for
		// again. Until the reply arrives, the old values stay in use.
		session = ((BVCFrame)m_frame).getServer();
 		try {
   		   db = (DatabaseInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
 		   db.getNodeLimitInfo(this); // include "this" as the event handler
 		} catch(Exception e)
 		{
 			ServerSession.processException(this, 2,"OptionsGeneral.init (Remote Exception): Unable to get link properties from server.", e);
			return ;
 		}
	}
	
	/** constructor for AddNodeDlg. Initializes the dialog regions,
	 *  creates the node list and requests the node limit information
	 *  from the server.
	 * 
	 *  @param parent the dialog's parent frame
	 *  @param current the component the dialog is shown for
	 *  @param factory the BVC factory used to modify the atlas
	 */
	public AddNodeDlg(BVCFrame parent, Component current, BVCFactory factory) {
		// create data structures for dialog box group
		super(parent, current, "com.calvavex.pdd.bt.client.dialogs.addnode.AddNode");
		m_factory = factory;
		m_selfFrame = parent;
		// no node limit information received from the server yet
		m_currNumNodes = -1;
		m_nodeLimit= 0;
		// get the permanent handle to the device types
        if(m_dt==null)
            m_dt = (DTDeviceTypesInterface) CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes",false);
		setTitle(getLocalString("IDS_TITLE_ADDNODEDLG_Title"));
		getContentPane().setLayout(new BorderLayout());
		initNorth();
		// initCenter and initSouth must run before setTabOrder, which uses m_scroller and the
		// buttons they create.
		initCenter();
		initSouth();
		packDialog();
		setTabOrder();
		// get the current number of nodes, and the node limit
		ServerSession session;
		DatabaseInterface db=null;
		session = ((BVCFrame)m_frame).getServer();
 		try {
   		   db = (DatabaseInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
   		   // The reply comes back through handleServerEvent, which sets the count and limit.
   		   db.getNodeLimitInfo(this); // include "this" as handler parameter
 		} catch(Exception e)
 		{
 			ServerSession.processException(this, 2,"OptionsGeneral.init (Remote Exception): Unable to get link properties from server.", e);
			return ;
 		}

	}

	/** typed keys are ignored
	 *
	 *  @param e the keyboard event
	 */
	public void keyTyped(KeyEvent e) {
		
	}
	/** If the ENTER key is pressed, add the selected node.
	 *  if Escape is pressed, close the dialog.
	 *  consume event to prevent additional handling
	 *
	 *  @param e the keyboard event
	 */
	public void keyPressed(KeyEvent e) {
		char c = e.getKeyChar();
		// getKeyChar() is compared with VK codes; Enter's char '\n' and Escape's char both equal
		// their VK values, so the test matches those keys.
		if (c == KeyEvent.VK_ENTER) {
			e.consume();
			onAdd();
		}
		if (c == KeyEvent.VK_ESCAPE) {
			e.consume();
			onClose();		
		}
	}

	void onAdd(){
 		// Until the server's node limit reply arrives, m_currNumNodes is -1, so neither branch
 		// runs and Add does nothing. With a limit of 5 and 5 nodes, 5>=5 shows the warning instead
 		// of adding.
 		if((m_currNumNodes>=m_nodeLimit)) {
 			Object args[] = new Object[1];
  			args[0] = new Integer(m_nodeLimit);  			
 	    	JOptionPane.showMessageDialog(this,
	        MessageFormat.format(getLocalString("IDS_LABEL_ADDNODEDLG_NodeLimit"), args),
	        getLocalString("IDS_TITLE_ADDNODEDLG_NodeLimit"),
	        JOptionPane.WARNING_MESSAGE);
 		} else if (m_currNumNodes>=0) {
     		NodeCell nc = (NodeCell) m_list.getSelectedValue();
     		if (nc == null)
     			return;
 		    // The count is raised locally before the command runs, so repeated adds count toward
 		    // the limit before the server sends new figures.
 		    m_currNumNodes++;
			m_result = ADD;
 			//Add the node to the shown map
			ModifyAtlasCommand mod = new ModifyAtlasCommand(m_factory, (BVCFrame)m_frame);
	 		mod.setNodeAdditionDetails( 
	 			nc.getDesc(), nc.getOID(), 
	 			"public", "public");
		 	mod.execute(null);
		}
	}
	/** create a single list item containing an icon, string and OID
	 *  
	 *  @param OID sysObjectID used to determine icon file name and
	 *             text string of the device type
	 *  @return NodeCell graphic icon, text string and OID for list item
	 */
	private NodeCell createNodeCell(String OID)
	{
		Image temp = null;
		NodeCell nc = null;
		// A null OID gives a null cell; lines read from the files are never null.
		if (OID != null )
		{
			DTDeviceTypeInfo devinfo = m_dt.getDeviceType(OID);
			String imageDir = getLocalString("IDS_DIR_ADDNODEDLG_Gifs");
			// The icon file is the device type's image name plus ".gif", for example "hub" gives
			// "hub.gif".
			temp = GBTDevice.getGifFactory().getStandardImage(devinfo.getImageFile()+".gif");
			ImageIcon icon = new ImageIcon(temp);
			nc = new NodeCell(icon, devinfo.getName(),OID);	
		}
		return nc;
	}
	/** create the list of nodes to be shown in the dialog box from the
	 *  OID files. The default OID list file named in the resources is read
	 *  first, followed by all other OID list files in the list directory.
	 *  
	 *  @return Vector of list elements in OID file: description and sysObjectID
	 */ 
	private Vector createNodeCellList() 
	{
		String line;
		NodeCell nc;
		String str;
		Vector list, is_list;
		String dirstr = getLocalString("IDS_DIR_ADDNODEDLG_OidList") + "/";
		//	default OID list file
		String defaultfile = getLocalString("IDS_FILE_ADDNODEDLG_OidList");
		String ext = getLocalString("IDS_EXT_ADDNODEDLG_OidList");
		String defFileName = defaultfile + ext;
		String defFilePath = dirstr + defFileName;
	    list = new Vector();

	    // build the list of paths to the OID files
	    is_list = new Vector();
		// The default file goes in first so its entries lead the list; the directory scan below
		// skips it so its entries are not read twice.
		is_list.addElement(defFilePath);
	    // find additional OID files in the directory list and
	    // add them to the OID files list
		File dirfile;
		String s = FileFind.findFileName(dirstr);
		if  ((s != null) && (dirfile= new File(s)).isDirectory()) {
		    // list() returns null when the directory cannot be read, hence the null guard in the
		    // loop. Files from it follow the default file in whatever order list() gives.
		    String fn[] = dirfile.list();
		    for (int i=0; ((fn != null) && (i<fn.length)) ; i++) {
		    	if (fn[i].endsWith(ext)  && 
		    		(!fn[i].equals(defFileName)))
		    		is_list.addElement(dirstr+fn[i]);
		    }
			
		}
		// for all detected OID file paths, open the OID file
		// and add the file's OID and text to the list
		for (int i=0; i < is_list.size(); i++) {
			// open the OID file type input stream
			InputStream is = FileFind.findInputStream((String)is_list.elementAt(i));
			if (is != null) {
		  		// open the OID file stream reader
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				// read OID file and create icon list
				try {
					// Lines are trimmed first, so blank lines and comment lines with leading
					// spaces are skipped too.
					while ((line = br.readLine()) != null) {
						str = line.trim();
						if (str.length() == 0) {
							continue;
						}
						// skip token line char (#)
						if (str.charAt(0) == TOKEN_COMMENT)
						    continue;
						//  create the icon listing for this line
						nc = createNodeCell(str);
						list.addElement(nc);
					}
				} catch (IOException ioe) {
					// A read error drops the rest of that file only; entries already read stay in
					// the list and the remaining files are still read.
					continue;
				} finally {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			} // if != null
		} // for all possible OID files
		return list;
	}
	/** key releases are ignored **/
	public void keyReleased(KeyEvent e) {
	}
	
	/** initializes the north region of the dialog 
	 *  User is asked to specify a node
	 */	
	protected void initNorth() {
		JPanel top = new JPanel();
		top.setLayout(new GridLayout(0,1));
		top.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		JTextArea label1;
		// A read-only, transparent text area stands in for a label so long text wraps over two
		// rows.
		label1 = new JTextArea(getLocalString("IDS_LABEL_ADDNODEDLG_North"),
				2, 0);
		label1.setWrapStyleWord(true);
		label1.setLineWrap(true); 
		label1.setOpaque(false);
		label1.setEditable(false);
		// Take the default label font so the text area looks like a label.
		label1.setFont(new JLabel().getFont());
		top.add(label1);		
		getContentPane().add(top, BorderLayout.NORTH);
	}
	
	/** render a single list element
	 *  icon and description text are shown for each item
	 */	
	protected class NodeCellRenderer implements ListCellRenderer {
		/**
		 * One label is reused for every cell, so each call must set its text, icon and colors.
		 */
		JLabel m_label;

		public NodeCellRenderer() {
			m_label = new JLabel();
			// Without opacity the label paints no background and selection would not show.
			m_label.setOpaque(true);
		}

		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			m_label.setText(((NodeCell)value).getDesc());
			m_label.setIcon(((NodeCell)value).getIcon());
	
			if (isSelected) {
				m_label.setBackground(list.getSelectionBackground());
				m_label.setForeground(list.getSelectionForeground());
			} else {
				m_label.setBackground(list.getBackground());
				m_label.setForeground(list.getForeground());
			}

			return m_label;
		}
	}
	
	// also do the specification of the double-clicking
	// on a Node Icon here because it is trivial
	private static class ClickListener extends MouseAdapter {

		final AddNodeDlg dialog;
		
		public ClickListener (AddNodeDlg d) {
			dialog = d;
		}
		
		public void mouseClicked(MouseEvent e) {
		    // Double-click is ignored for a sample atlas, matching the disabled Add button.
		    if((e.getClickCount() == 2) && (!(((BVCFrame)dialog.m_selfFrame).currAtlasIsSample()))) {
				dialog.onAdd();
			}
		}
	}


	/** initializes the bottom region of the dialog
	 *  with the Add, Close and Help buttons
	 */	
	protected void initSouth() {
		
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		// add Add, Close, and Help buttons to the bottom in the panel 
		Container bottom = new JPanel(new GridLayout(1,3,10,10));
		
		m_add = new JButton(getDialogString("IDS_BTN_Add"));
		m_close = new JButton(getDialogString("IDS_BTN_Close"));
		m_help = new JButton(getDialogString("IDS_BTN_Help"));
				
		// set actions for add, close, and help buttons	
		if(((BVCFrame)m_frame).currAtlasIsSample())
		{
		  // A sample atlas cannot take new nodes, so Add starts disabled.
		  m_add.setEnabled(false);
		}
		m_add.addActionListener(new ButtonActionListener());
		m_close.addActionListener(new ButtonActionListener());
		m_help.addActionListener(new ButtonActionListener());

	
		// Key listeners on the buttons let Enter and Escape work while a button has focus.
		m_add.addKeyListener(this);
		m_close.addKeyListener(this);
		m_help.addKeyListener(this);
	    
		//   add the buttons to the dialog box, set borders
		bottom.add(m_add, "East");
		bottom.add(m_close, "East");
		bottom.add(m_help, "East");
		p.add(bottom, "East");
		
		// place at the bottom of the Add Node dialog box
		getContentPane().add(p, BorderLayout.SOUTH);
	}
	
 	void onHelp() {
 		HelpUtil.callHelp(getLocalString("IDS_HLP_ADDNODEDLG"),getLocalString("IDS_HLP_ADDNODEDLG_Topic"));
 	}
	
	void onClose() {
		m_result = CLOSE;
		setVisible(false);
		// Hiding first, then dispose releases the dialog's window resources.
		dispose();		
	}
	// a database event of the node limit info type carries the
	// node limit and the current number of nodes from the server
	public void handleServerEvent( ServerEvent ev )
	{
		switch (((DatabaseEvent)ev).m_type) {
			// Only type 9 is cast to DatabaseNodeLimitInfoEvent; every other database event type
			// is ignored. The cast to DatabaseEvent assumes every event sent here is one.
			case 9:
				 DatabaseNodeLimitInfoEvent ex= (DatabaseNodeLimitInfoEvent)ev; 
				 m_nodeLimit=ex.getNodeLimit();				
				 m_currNumNodes = ex.getNumNodes();
				 break;
		    default:
		}
	}

	/** event handler for buttons in the dialog, passes the action to
	 *  onAdd, onClose or onHelp
	 */
	protected class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e){
			String eventString = e.getActionCommand();
			
			// Buttons are told apart by action command, which is their label text, so the three
			// labels must differ.
			if (eventString.equals(getDialogString("IDS_BTN_Add")))
			{
				((JButton)e.getSource()).setEnabled(false);
				onAdd();
				((JButton)e.getSource()).setEnabled(true);
			}
			if (eventString.equals(getDialogString("IDS_BTN_Close")))
			{
				((JButton)e.getSource()).setEnabled(false);
				onClose();
				((JButton)e.getSource()).setEnabled(true);
			}
			if (eventString.equals(getDialogString("IDS_BTN_Help")))
			{
				((JButton)e.getSource()).setEnabled(false);
				onHelp();
				((JButton)e.getSource()).setEnabled(true);
			}
		} 
	}

	
	
	// class containing graphic and textual information for display
	// of list element in render and internal data structure representation
	
	protected class NodeCell {
		
	  // icon for the node
		protected Icon m_icon;
		
		// text description of node to show in list element
		protected String m_desc;	
		
		// sysObjectID for node
		protected String m_OID;	
		
		// OID for node
		public String getOID() {
			return m_OID;
		}

		// constructor for NodeCell 
		public NodeCell(Icon icon, String desc, String OID) {
			m_icon = icon;
			m_desc = desc;
			m_OID = OID;
		}
		
		// get the image icon
		public Icon getIcon() {
			return m_icon;
		}
		// get the text description for the entity
		public String getDesc() {
			return m_desc;
		}
	}
}
