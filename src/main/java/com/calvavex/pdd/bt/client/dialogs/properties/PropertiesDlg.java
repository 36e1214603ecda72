/*
 * Builds a properties dialog for a selection of map items and links. The constructor first asks
 * the server for each selected item and blocks until every entry is accounted for. It then builds
 * a ribbon of category buttons on the left, one tabbed pane of property panels per category in the
 * centre, and OK/Cancel/Help at the bottom. Categories and panel classes come from localized
 * resource strings, and the panels are constructed by reflection. OK and Cancel work in two
 * phases: every panel is told to handle the action and calls back doneOK or doneCancel, and the
 * dialog closes only when the number of callbacks equals the number of panels.
 */
package com.calvavex.pdd.bt.client.dialogs.properties;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlg;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlgHandler;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.DatabaseEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseGetLinkEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseGetMapItemEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRMapItemID;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class PropertiesDlg extends BTDialog implements ServerEventHandler, WaitDlgHandler, KeyListener {
	/**
	 * Becomes OK only after doneOK has been called once per panel, and doneCancel sets it back to
	 * CANCEL.
	 */
	public int m_result=CANCEL;
	/**
	 * Every panel built by getCenterPanel across all ribbons; its size is the number of callbacks
	 * that ends OK or Cancel.
	 */
	Vector m_panels;
	/**
	 * One tab pane per ribbon button shown, at the same index as that button in m_buttons; both
	 * listeners depend on this pairing.
	 */
	Vector m_tabPanes;
	/**
	 * Reassigned for each ribbon during building, so afterwards it refers to the last tab pane.
	 */
	JTabbedPane m_tabs;
	Vector m_buttons;
	JButton m_selectedButton;
	JPanel m_center;
	Vector m_sel;
	JButton m_ok;
	JButton m_cancel;
	JButton m_help;
	Vector m_items;//items received from server
	Vector m_types;//types of items
	int m_itemCount=0;//number of items received
	/**
	 * Counts of received nodes, submap or multinet items, and links; a zero count hides the
	 * matching ribbon and its panels.
	 */
	int m_nodes, m_subs, m_links;
	
	/**
	 * Shared by doneOK and doneCancel.
	 */
	int m_panelsReturned=0;
	
	PropertiesDlg m_self;
	JFrame m_selfFrame;
	WaitDlg m_waitDlg;
	
	public boolean m_resizeNode=false; //flag for resizing node
	
	/**
	 * Makes Tab cycle OK, Cancel, Help and back to OK.
	 */
	protected void setTabOrder()
	{
		m_ok.setNextFocusableComponent(m_cancel);
		m_cancel.setNextFocusableComponent(m_help);
		m_help.setNextFocusableComponent(m_ok);
	}
	
	/**
	 * Called by each panel after handleOK. With 3 panels, the third call brings the count to 3,
	 * stops the wait dialog with this dialog as its handler, and sets the result to OK.
	 */
	public void doneOK()
	{
		m_panelsReturned++;
		
		if (m_panelsReturned==m_panels.size())
		{
			m_waitDlg.stopDialog(this);
			m_result=OK;
		}
	}
	
	public final static int OK=0;
	public final static int CANCEL=1;
	
	public void onOK()
	{
		// Enter in the dialog or in a panel's field lands here too, so a disabled OK (sample atlas,
		// or OK already pressed) ends it.
		if (!m_ok.isEnabled())
			return;

		// Both buttons are disabled so they can't be pressed again while panels are still calling
		// back.
		m_ok.setEnabled(false);
		m_cancel.setEnabled(false);
		
		
		//start wait dialog
		m_waitDlg = new WaitDlg(m_selfFrame, m_self, getLocalString("IDS_LABEL_PleaseWait"));
		m_waitDlg.startDialog();

		
		//signal all panels
		for (int i=0;i<m_panels.size();i++)
		{
			((BTPanel)m_panels.elementAt(i)).handleOK(m_self);
		}
		 
		
	}
	
	/**
	 * Each space-separated key K in the westButtons resource names the resources KType, KName,
	 * KName2 and KImg. The skip rule here matches getCenterPanel's, so button i stays paired with
	 * tab pane i.
	 */
	protected JPanel getWestPanel()
	{
		Container whole=new JPanel(new GridLayout(0,1,10,10));
		StringTokenizer tokenizer=new StringTokenizer(getLocalString("westButtons"));
		
		Vector buttonNames=new Vector();
			
		while(tokenizer.hasMoreTokens())
		{
			buttonNames.addElement(tokenizer.nextToken());
		}
			
		for (int i=0;i<buttonNames.size();i++)
		{
			//create button with image and title
			String buttonType=getLocalString((String)buttonNames.elementAt(i)+"Type");
			if (
				(buttonType.equals("NODES") && m_nodes==0) 
				|| (buttonType.equals("LINKS") && m_links==0)
				|| (buttonType.equals("SUBS") && m_subs==0)
				)
			{
				continue;
			}
			
			JPanel labels=new JPanel(new GridLayout(2,1));
			labels.add(new JLabel(getLocalString((String)buttonNames.elementAt(i)+"Name"),SwingConstants.CENTER));
			labels.add(new JLabel(getLocalString((String)buttonNames.elementAt(i)+"Name2"),SwingConstants.CENTER));
			labels.setOpaque(false);
			JButton button=new JButton();
			button.addKeyListener(this);
			button.setLayout(new BorderLayout());
			button.add(labels, BorderLayout.SOUTH);
			button.add(new JLabel(FileFind.getImageIcon(getLocalString((String)buttonNames.elementAt(i)+"Img")),SwingConstants.CENTER), BorderLayout.CENTER);
			button.addActionListener(new RibbonButtonActionListener());
			button.setOpaque(true);
				
			m_buttons.addElement(button);
			whole.add(button);
		}
		// The first shown button starts selected, matching the first tab pane placed in the
		// centre; this needs at least one ribbon to pass the skip rule.
		m_selectedButton=(JButton)m_buttons.elementAt(0);
		m_selectedButton.setBackground(Color.white);
		// The default FlowLayout of this wrapper keeps the grid at its preferred size instead of
		// stretching it to the dialog height.
		JPanel lay=new JPanel();
		lay.add(whole);
			
		return lay;
	}
	
	/**
	 * Order matters here. getItems must finish before the panels are built, since the counts
	 * decide which ribbons appear and the item lists are handed to every panel. The three vectors
	 * must also exist before the builders run.
	 */
	public PropertiesDlg(BVCFrame parent, Component activeWindow, Vector sel)
	{
		super(parent, activeWindow, "com.calvavex.pdd.bt.client.dialogs.properties.Properties");
		
		m_sel=sel;
		m_self=this;
		m_selfFrame=parent;
		

			getItems(); 
		
		setTitle(getLocalString("IDS_TITLE_Dialog"));
		
		//init buttons
		
		
		m_buttons=new Vector();
		m_panels=new Vector();
		m_tabPanes=new Vector();
		//init ribbon buttons
		JPanel south=getSouthPanel();
		JPanel west=getWestPanel();
		JComponent center=getCenterPanel();
		
		Integer x=null;
		Integer y=null;
		// The width and height resources must parse as decimal integers; they size only the centre
		// area.
		x=new Integer(getLocalString("width"));
		y=new Integer(getLocalString("height"));
		
		center.setPreferredSize(new Dimension(x.intValue(),y.intValue()));
		
		getContentPane().add(south, BorderLayout.SOUTH);
		getContentPane().add(west, BorderLayout.WEST);
		getContentPane().add(center, BorderLayout.CENTER);
		packDialog();
		setTabOrder();
		
	}
	
	public void keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * Registered on the buttons and tab panes, so Enter acts as OK and Escape as Cancel from any
	 * of them; the event is consumed once handled.
	 */
	public void keyPressed(KeyEvent e)
	{
		char key=e.getKeyChar();
		
		if (key==KeyEvent.VK_ENTER)
		{
			e.consume();
			onOK();
		}

		if (key==KeyEvent.VK_ESCAPE)
		{			
			e.consume();
			onCancel();
		}
	}
	
	public void keyReleased(KeyEvent e)
	{
	}
		
		
	/**
	 * Cancel counterpart of doneOK; the last callback hides and disposes the dialog directly, with
	 * no wait dialog.
	 */
	public void doneCancel()
	{
		m_panelsReturned++;
		
		if (m_panelsReturned==m_panels.size())
		{
			m_result=CANCEL;
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Sends one server request per selected entry, with this dialog as the reply handler. A null
	 * entry, or a request that throws, is counted at once so the poll below can still reach the
	 * selection size.
	 */
	protected void getItems()
	{
		
		m_items=new Vector();
		m_types=new Vector();
		
		for (int i=0;i<m_sel.size();i++)
		{
			DRItemID curr;
			curr=(DRItemID)m_sel.elementAt(i);
			
			if (curr==null)
			{
				m_itemCount++;
			} else if (curr.getType()==DRItemID.LINK)
			{
				DRLinkID lid = (DRLinkID)curr;
				
				ServerSession ss=((BVCFrame)m_frame).getServer();
	
				try {
					DatabaseInterface dbs=
						(DatabaseInterface)ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");	
							
					dbs.getLink(lid,this);
						
			
				} catch (Exception e) 
				{
					ServerSession.processException(this, 2, 
						"OptionsGeneral.init (Remote Exception): Unable to get link properties from server.", e);
					m_itemCount++;
				} 
	
				
			} 
			else
			{
				DRMapItemID mid = (DRMapItemID)curr;
				
				ServerSession ss=((BVCFrame)m_frame).getServer();
			
				try {
					DatabaseInterface dbs=
						(DatabaseInterface)ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");	
								
					dbs.getMapItem(mid,this);
							
			
				} catch (Exception e) 
				{
					ServerSession.processException(this, 2, 
						"OptionsGeneral.init (Remote Exception): Unable to get map item properties from server.", e);
					m_itemCount++;
				} 
				
			}
		}
		
		// wait until the server has answered for every selected item
		while (m_itemCount<m_sel.size())
		{
			try
			{
				Thread.sleep(10);
			} catch (Exception e) {}
		}
				
	}
	
	/**
	 * Stores each reply's info in m_items and its type in m_types at the same index, with an empty
	 * type for links. Map items of any type other than node, multinet or submap are stored but
	 * raise no ribbon counter. Other event types are ignored.
	 */
	public void handleServerEvent(ServerEvent event)
	{
		DatabaseEvent dbEvent = (DatabaseEvent)event;
		
		if (dbEvent.m_type==DatabaseEvent.GETMAPITEM)
		{
			DatabaseGetMapItemEvent e = (DatabaseGetMapItemEvent)event;
			
			if (e.getInfo().getId().getType()==DRItemID.NODE)
			{
				m_nodes++;
			} 
			else if (e.getInfo().getId().getType()==DRItemID.MULTINET || e.getInfo().getId().getType()==DRItemID.SUBMAP)
			{
				m_subs++;
			}
			
			m_items.addElement(e.getInfo());
			m_types.addElement(e.getType());
			m_itemCount++;
			
		}
	
		if (dbEvent.m_type==DatabaseEvent.GETLINK)
		{
			DatabaseGetLinkEvent e = (DatabaseGetLinkEvent)event;
			
			m_links++;
			
			m_items.addElement(e.getInfo());
			m_types.addElement("");
				
			
			m_itemCount++;
		}

	}
	
	/**
	 * WaitDlgHandler callback that closes the dialog at the end of the OK path.
	 */
	public void handleWaitFinished()
	{
		setVisible(false);
		dispose();
	}

	
	protected JPanel getSouthPanel()
	{
		JPanel south=new JPanel(new BorderLayout());
		south.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		Container sub= new JPanel(new GridLayout(1,3,10,10));
		
		m_ok=new JButton(getDialogString("IDS_BTN_OK"));
		m_cancel=new JButton(getDialogString("IDS_BTN_Cancel"));
		m_help=new JButton(getDialogString("IDS_BTN_Help"));

		// For a sample atlas OK starts disabled, so only Cancel or Escape can close the dialog.
		if (((BVCFrame)m_frame).currAtlasIsSample())
			m_ok.setEnabled(false);
		
		// One listener class serves all three buttons and tells them apart by comparing the action
		// command, which defaults to the button text, with the localized labels.
		m_ok.addActionListener(new ButtonActionListener());
		m_cancel.addActionListener(new ButtonActionListener());
		m_help.addActionListener(new ButtonActionListener());
		
		m_ok.addKeyListener(this);
		m_cancel.addKeyListener(this);
		m_help.addKeyListener(this);
		
		sub.add(m_ok);
		sub.add(m_cancel);
		sub.add(m_help);
		
		south.add(sub, BorderLayout.EAST);
		
		return south;
	}
	
	/**
	 * Each call signals every panel; the dialog closes once doneCancel has been called once per
	 * panel.
	 */
	public void onCancel()
	{
		m_ok.setEnabled(false);
		m_cancel.setEnabled(false);
		
		//signal all panels
		for (int i=0;i<m_panels.size();i++)
		{
			((BTPanel)m_panels.elementAt(i)).handleCancel(m_self);
		}
		
	}
	
	/**
	 * For each ribbon key that passes the same skip rule as in getWestPanel, the key's resource
	 * lists panel keys. Each panel key's resource gives a fully qualified class name, and its
	 * Title resource labels the tab.
	 */
	protected JPanel getCenterPanel()
	{
		StringTokenizer tokenizer=new StringTokenizer(getLocalString("westButtons"));
		
		Vector buttonNames=new Vector();
			
		while(tokenizer.hasMoreTokens())
		{
			buttonNames.addElement(tokenizer.nextToken());
		}
			
		for (int i=0;i<buttonNames.size();i++)
		{
			// remove nodes, subs, or links panel if not selected
			String buttonType=getLocalString((String)buttonNames.elementAt(i)+"Type");
			if (
				(buttonType.equals("NODES") && m_nodes==0) 
				|| (buttonType.equals("LINKS") && m_links==0)
				|| (buttonType.equals("SUBS") && m_subs==0)
				)
			{
				continue;
			}
			
			m_tabs = new JTabbedPane();
			m_tabs.addKeyListener(this);
			m_tabPanes.addElement(m_tabs);
			StringTokenizer panels=new StringTokenizer(getLocalString((String)buttonNames.elementAt(i)));
			Vector panelNames=new Vector();
			
			while(panels.hasMoreTokens())
			{
				panelNames.addElement(panels.nextToken());
			}
			 
			for (int j=0;j<panelNames.size();j++)
			{
			/* add selected panel to tabDisplay - call its constructor with appropriate args */	
			  
				Class chosenPanel = null;
				String chosenPanelName;
				try
				   {
					chosenPanelName = getLocalString((String)panelNames.elementAt(j));
					chosenPanel=Class.forName(chosenPanelName);
				   }
				catch (ClassNotFoundException e)
				   {
					// A missing class or constructor, or a failed construction, ends this ribbon's
					// panel list at that point. Tabs already added stay, and the failed panel is
					// not in m_panels, so no callback is awaited from it.
					break;
				   }
				
				Constructor panelConstructor = null;
				JPanel curr=null;
				// The constructor is found from the runtime classes of the four arguments, so a
				// panel class needs a public constructor whose parameter types are exactly the
				// parent's class, this dialog's class, Vector and Vector.
				Object[] params=new Object[4];
				Class[] sig=new Class[4];
				
				// Each panel gets its own copies of the item and type lists, so one panel changing
				// its list doesn't affect another, though the elements are shared.
				Vector v=new Vector();
				Vector w=new Vector();
					
				for (int k=0; k<m_items.size(); k++)
				  v.addElement(m_items.elementAt(k));
				for (int k=0; k<m_types.size(); k++)
				  w.addElement(m_types.elementAt(k));

				params[0]=m_parent;
				params[1]=this;
				params[2]=v;
				params[3]=w;
				
				sig[0]=params[0].getClass();
				sig[1]=params[1].getClass();
				sig[2]=params[2].getClass();
				sig[3]=params[3].getClass();
				
				
				try 
				  {
					panelConstructor=chosenPanel.getConstructor(sig);
				  }
				catch (NoSuchMethodException ex)
				  {
					break;
				  }
				
				
				try {
					
					curr=(JPanel)panelConstructor.newInstance(params);
					
				} catch (InstantiationException ex1)
				{
					break;
				} 
				  catch (IllegalAccessException ex2) 
				  {
					break;
				  }
				  catch (InvocationTargetException ex3)
				  {
					  break;
				  }
				  
				 m_tabs.add(getLocalString((String)panelNames.elementAt(j)+"Title"),curr);
				 m_panels.addElement(curr);	
			
			
			}
			
		}
		// The first tab pane is shown at start, paired with the button that getWestPanel
		// highlighted.
		m_center = new JPanel(new GridLayout(1,1));
		m_center.add((JTabbedPane)m_tabPanes.elementAt(0));
		
		return m_center;

	}
	
	protected class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			String command=evt.getActionCommand();
			
			if (command.equals(PropertiesDlg.this.getDialogString("IDS_BTN_OK")))
			{
				PropertiesDlg.this.onOK();
			}
			
			if (command.equals(PropertiesDlg.this.getDialogString("IDS_BTN_Cancel")))
			{
				PropertiesDlg.this.onCancel();
			}
			
			if (command.equals(PropertiesDlg.this.getDialogString("IDS_BTN_Help")))
			{
					
				(((JButton)evt.getSource())).setEnabled(false);
					
				String sect=PropertiesDlg.this.getLocalString("IDS_HLP_Section");
				String topic=PropertiesDlg.this.getLocalString("IDS_HLP_Topic");
						
				JTabbedPane temp=null;
				
				//find out which ribbon is selected
				for (int i=0; i<m_buttons.size(); i++)
				{
					if (((JButton)m_buttons.elementAt(i)).equals(m_selectedButton))
					{
						temp=((JTabbedPane)m_tabPanes.elementAt(i));
					}
				}
				
				String indTopic = ((BTPanel)(temp.getSelectedComponent())).getHelpID();
				if (indTopic!=null && indTopic.length()>0)
					topic = indTopic;
					
				
				HelpUtil.callHelp(sect, topic);
				
				(((JButton)evt.getSource())).setEnabled(true);
			}
		}
	
	}
	
	/**
	 * Shows the tab pane at the clicked button's index and moves the white highlight from the
	 * previous button to the clicked one.
	 */
	protected class RibbonButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			for (int i=0;i<m_buttons.size();i++)
			{
				if (((JButton)m_buttons.elementAt(i)).equals(evt.getSource()))
				{
					JButton temp=((JButton)m_buttons.elementAt(i));
					m_selectedButton.setBackground(Color.lightGray);
					m_selectedButton.repaint();
					temp.setBackground(Color.white);
					
					m_selectedButton=temp;
					m_center.removeAll();
					
					
					m_center.add((JTabbedPane)m_tabPanes.elementAt(i));
				
					((JTabbedPane)m_tabPanes.elementAt(i)).setSize(m_center.getSize());
					m_center.repaint();
					m_center.updateUI();
				}
			}
		}
	}
}
