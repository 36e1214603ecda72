/*
 * A Swing window showing the health of one device. The left side is a single-selection tree of the
 * device, its ports and sub-devices, built from a DevicePortListModel. The right side is a
 * HealthBarList of the monitors for the selected node. A tree selection stores the node in
 * m_treeSelection and calls updateHealthBarPanel, which loads m_monitors from the model, zeroes
 * the monitors, fetches values from the server and refreshes the list. A list selection then
 * enables the toolbar buttons, whose dialogs act on the selected element of m_monitors. Closing
 * only hides the frame and reports to the HealthTearOff.
 */
package com.calvavex.pdd.sd.health.client.advancedDialog;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.CustomizeToolbar;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.client.core.ClientHealthObject;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;
import com.calvavex.pdd.sd.health.client.core.ServerCallsIfc;
import com.calvavex.pdd.sd.health.client.explain.MoreDetailDialog;
import com.calvavex.pdd.sd.health.client.healthBars.HealthBarList;
import com.calvavex.pdd.sd.health.client.healthBars.HealthListRefreshListener;
import com.calvavex.pdd.sd.health.client.tearoff.HealthTearOff;
import com.calvavex.pdd.sd.health.client.threshold.ThresholdDialog;
import com.calvavex.pdd.sd.health.client.threshold.WorkingConfigurationDialog;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 Advanced health frame for a single device.

 */
public class AdvancedFrame
	extends JFrame
	implements
		TreeSelectionListener,
		ButtonPanelListener,
		HealthListRefreshListener,
		ListSelectionListener
{
	private JToolBar m_toolbar;
	private JPanel m_devicePanel;
	JTree m_deviceList;
	private JPanel m_healthPanel;
	JButton m_explainButton;
	JButton m_thresholdButton;
	private JButton m_eventButton;
	
	JButton m_workingConfigButton;
	private JScrollPane m_deviceListPane;
	private JScrollPane m_healthListPane;
	private JSplitPane m_splitPane;
	private JLabel m_healthTitle;
	private ButtonPanel m_buttonPanel;
	private JTextArea m_notMonitoredMessage;
	private ResourceBundle m_rb;

	/**
	 * The handlers treat its selected index as an index into m_monitors, since the list is always
	 * refreshed from that same Vector.
	 */
	private HealthBarList m_healthList;
	
	/** List of monitored devices and ports */
	DevicePortListModel m_deviceListModel;

	/** Tree selection */
	private Object m_treeSelection;
    /** Device */
    ClientHealthObject m_device;
	/** Monitor list */
	private Vector m_monitors; 
	/** Server interface */
	private ServerCallsIfc m_server;
	/** Health refresh rate */
	private int m_updateRate;
	/** Owner window */
	private Component m_parent;
	/** Reference to tearoff */
	private HealthTearOff m_tearoff;

	/**
	 Hides the frame and tells the tearoff that it was closed.

	 */
	public void closeAdvDlg()
	{
		// The frame is hidden, not disposed, so the tearoff decides what happens to it next.
		setVisible(false);
		m_tearoff.advancedDialogClosed(this);
	}

	/**
	 Builds tree-view of monitored objects.

	 */
	private JPanel buildDeviceListArea()
	{
		JPanel devicePanel = new JPanel();
		devicePanel.setLayout(new BorderLayout());

		// m_device must already be set, which is why the constructor assigns fields before
		// building any area.
		m_deviceListModel = new DevicePortListModel(m_device.getServerObject());
		m_deviceList = new JTree(m_deviceListModel);
		m_deviceList.setEditable(false);
		m_deviceList.addTreeSelectionListener(this);
		m_deviceList.setCellRenderer(new DevicePortListCellRenderer (m_rb));
		// Single selection means getSelectionRows yields at most one row and each selection event
		// concerns one node.
		m_deviceList.getSelectionModel().
			setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		String name = m_device.getDetails().getName();
		if (name != null)
			setTitle(ResUtil.get(m_rb, "dialogTitleDeviceName", name));

		// Build components
		m_deviceListPane = new JScrollPane(m_deviceList);
		m_deviceListPane.setPreferredSize
		(
			new Dimension
			(
				ResUtil.getInteger(m_rb, "deviceListXDimension"), 
				ResUtil.getInteger(m_rb, "deviceListYDimension")
			) 
		);

		JLabel deviceTitle = new JLabel(" " + ResUtil.get(m_rb, "devicePanelTitle"));
		deviceTitle.setBorder(BorderFactory.createBevelBorder(2));

		// build area
		devicePanel.add(deviceTitle, BorderLayout.NORTH);
		devicePanel.add(m_deviceListPane, BorderLayout.CENTER);
			
		return devicePanel;
	}
	
		
	/**
	 Builds tree-view of monitored objects. Call from Swing thread.

	 */
	public void updateTree()
   	{
		// JTree.setModel clears the selection, which fires valueChanged and empties the health
		// list. Re-selecting by row index then runs updateHealthBarPanel again. Rows are restored
		// by position, not by node, so a changed structure can land on a different node.
		int[] previouslySelected = m_deviceList.getSelectionRows();
		m_deviceListModel = new DevicePortListModel(m_device.getServerObject());
		m_deviceList.setModel(m_deviceListModel);
		m_deviceList.setSelectionRows(previouslySelected);

   	}
		
	/**
	 When the selection changes in the Tree the health monitor list should
	 then be rebuilt with the new monitors.

	 */	 	
	public void valueChanged(TreeSelectionEvent ev)
	{
		// isAddedPath reports on the event's first path. When that path was removed, the
		// selection, the monitor list and the bars are all cleared.
		if (!ev.isAddedPath())
		{
			// The selection was cleared, so no node is selected and there are no monitors.
			m_treeSelection = null;
			m_monitors = null;
			m_healthList.refreshList(null);
			return;
		}
		TreePath newPath = ev.getPath();
		m_treeSelection = newPath.getLastPathComponent();
		updateHealthBarPanel();
	}
	
	/**
	 Called when an item in the list of health monitors is selected.

	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// All three buttons stay disabled until a monitor is both selected and present in
		// m_monitors.
		if (m_healthList.isSelectionEmpty() || m_monitors == null)
		{
			m_explainButton.setEnabled(false);
			m_thresholdButton.setEnabled(false);
			m_workingConfigButton.setEnabled(false);
			return;
		}
		
		if (m_monitors.size() == 0)
		{
			m_explainButton.setEnabled(false);
			m_thresholdButton.setEnabled(false);
			m_workingConfigButton.setEnabled(false);
			return; 
		}


		int selection = m_healthList.getSelectedIndex();
		
		// A selected index beyond the Vector, for example 5 when m_monitors holds 3, falls back to
		// 0 so elementAt does not throw.
		if (selection >= m_monitors.size())
			selection = 0;
		ClientHealthObject clientHealthObject = (ClientHealthObject)m_monitors.elementAt(selection);
		boolean boolHealth = clientHealthObject.getServerObject().isBooleanHealthSource();
		
		m_explainButton.setEnabled(true);
		// Boolean health sources cannot take a threshold, so only that button depends on the
		// source type.
		m_thresholdButton.setEnabled(!boolHealth);
		m_workingConfigButton.setEnabled(true);
	}

	
	/**
	 Called to notify that the device's details have been received from
	 the server or updated.
	 
	 @param	ClientHealthObject device containing health info.
	 
	 */
	public void healthObjectDetailsChanged(ClientHealthObject device)
	{
		// Details for other devices are ignored. The match uses ClientHealthObject.equals, not
		// reference identity.
		if (!m_device.equals(device))
			return;
			
		// m_device is updated in place rather than reassigned, so the reference passed into the
		// constructor stays the one this frame uses.
		m_device.copyIn(device);

		String name = m_device.getDetails().getName();
		if (name != null)
			setTitle(ResUtil.get(m_rb, "dialogTitleDeviceName", name));

		// Same rebuild as updateTree: the model is replaced and the selected row restored, which
		// reloads the health panel.
		int[] previouslySelected = m_deviceList.getSelectionRows();
		m_deviceListModel = new DevicePortListModel(m_device.getServerObject());
		m_deviceList.setModel(m_deviceListModel);
		m_deviceList.setSelectionRows(previouslySelected);
	}


	/**
	 Is this dialog currently monitoring this device.

	 */
	public boolean isMonitoring(Object monitorHandle)
	{
		// The handle is wrapped so equals compares like with like against m_device.
		ClientHealthObject ho = new ClientHealthObject(monitorHandle);
		return ho.equals(m_device);
	}
	
	/**
	 Construct an AdvancedFrame, show it and load the healths.

	 */
	public AdvancedFrame(Frame parent,
						 int position, 
						 ClientHealthObject monitorHandle,
						 ServerCallsIfc serverhandle,
						 int updateRate,
						 HealthTearOff tearoff)
    {
        // The bundle must be loaded first, because every builder below reads m_rb.
        openResourceBundle();
		
		m_device = monitorHandle;
		m_server = serverhandle;
		m_parent = parent;
		m_tearoff = tearoff;
		m_updateRate = updateRate;
		
		m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Order matters. The tree listener added here calls into m_healthList, and buildToolBar
		// creates the buttons that the selection handlers enable. Nothing fires until
		// setSelectionRow at the end, after all three are built.
		m_devicePanel = buildDeviceListArea();
		m_splitPane.setLeftComponent(m_devicePanel);
		m_splitPane.setRightComponent(buildHealthBarsArea());
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_splitPane, BorderLayout.CENTER);

		getContentPane().add(buildToolBar(), BorderLayout.NORTH);
		
		getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
        
		// This title, taken from the server object's name, replaces the one buildDeviceListArea
		// set from getDetails. The no-name resource is used when either the object or its name is
		// null.
		BaseHealthObjectIfc serverObj = m_device.getServerObject();
        String deviceName = (serverObj == null) ? null 
        										: serverObj.getName();
        
		if (deviceName != null)
			setTitle(ResUtil.get(m_rb, "dialogTitleDeviceName", deviceName));
		else
			setTitle(ResUtil.get(m_rb, "dialogTitleNoDeviceName"));

		addWindowListener
		(
			new WindowAdapter()
			{ 
	   	    	public void windowClosing(WindowEvent e) 
	       	   	{
					closeAdvDlg();
		       	}
			}
		);
			
		setIconImage(ResUtil.getImage(m_rb, "appIcon").getImage());

		// pack gives the frame its size before DialogPosition places it relative to the parent.
		pack();
        DialogPosition.set(this, parent, position, true);
        // Selecting row 0 fires valueChanged, so updateHealthBarPanel, and with it getHealths,
        // runs before the frame is shown. The getHealths call below then queries the server again.
        m_deviceList.setSelectionRow(0);
		setVisible(true);

		// Loading activity	
		getHealths();
	}
	
	/**
	 Call the builder for the tree-view.

	 */
	public void itemStructureChanged()
	{
		// The model is rebuilt later on the Swing thread. Unlike updateTree, no selection is
		// restored, so the clearing done by setModel leaves the health panel empty.
		SwingUtilities.invokeLater(new DeviceListAreaBuilder());
	}
	
	/**
	 Set all monitored values to 0%

	 */
	private void zeroHealths()
	{
		if (m_monitors == null)
			return;
		
		int count = m_monitors.size();
		// One shared HealthValue of 0 is given to every monitor. This shows empty bars until real
		// values arrive from getHealths.
		HealthValue zeroValue = new HealthValue(0, false);

		for (int i = 0; i < count; i++)
		{
			ClientHealthObject temp = (ClientHealthObject)m_monitors.elementAt(i);
			temp.setHealthValue(zeroValue);
			m_monitors.setElementAt(temp, i);
		}
		
		m_healthList.refreshList(m_monitors);
	}

	/**
	 Gets health from server for this device and all its monitors.

	 */
	public void getHealths(boolean minRequired)
	{
		// The repaint makes the cell renderer re-read each node's health for its icon, while the
		// selected rows are saved and put back around it.
		int[] previouslySelected = m_deviceList.getSelectionRows();
		m_deviceList.repaint();
		m_deviceList.setSelectionRows(previouslySelected);

		// get health for this device only
		ClientHealthObjectIfc[] deviceHandle = new ClientHealthObjectIfc[1];
		deviceHandle[0] = m_device.getServerObject();
		
		// Only the device's own health is requested here, with the caller's minRequired. The
		// returned values are not used by this frame.
		m_server.getHealth(deviceHandle, minRequired); 
		
		// get health for monitors
		if (m_monitors == null) 
			return;

		int monitorCount = m_monitors.size();
		ClientHealthObjectIfc[] monitors = new ClientHealthObjectIfc[monitorCount];
		for (int i = 0; i < monitorCount; i++)
			monitors[i] = ((ClientHealthObject)m_monitors.elementAt(i)).getServerObject();

		// The returned array is read by position, so it must have one value per element of
		// monitors, in the same order. Monitors are always queried with false.
		HealthValue values[] = m_server.getHealth(monitors, false);

		for (int i = 0; i < monitorCount; i++)
		{
			ClientHealthObject temp = (ClientHealthObject)m_monitors.elementAt(i);
			temp.setHealthValue(values[i]);
			m_monitors.setElementAt(temp, i);
		}
		
		m_healthList.refreshList(m_monitors);
	}

	/**
	 getHealths with a false parameter

	 */
	public void getHealths()
	{
		getHealths(false);
	}
	
	
	/**
	 Launch the more-detail dialog.

	 */
	void explainButtonPressed()
	{
		// This requires a selected index inside m_monitors. The explain button is enabled only
		// when valueChanged(ListSelectionEvent) found one.
		int selection = m_healthList.getSelectedIndex();
		MoreDetailDialog.getInstance(this, ((ClientHealthObject)m_monitors.elementAt(selection)).getServerObject());
	}	


	/**
	 Tell the user that start monitoring has failed.

	 */
	public void startMonitoringFailed()
	{
		JOptionPane.showMessageDialog(this, "Start monitoring for this dialog has failed");
	}	


	/**
	 Load a resource bundle.

	 */
	private void openResourceBundle()
	{
		TaskResult result = new TaskResult();
		String rbName = "com/calvavex/pdd/sd/health/client/advancedDialog/advancedDialog";
		m_rb = ResUtil.getBundle(rbName, result);
	}	


	/**
	 Returns client side health object.

	 */
	public ClientHealthObject getClientHealthObject()
	{
		return m_device;
	}
	
	/**
	 Builds the area holding the list of health monitors.

	 */
	private JPanel buildHealthBarsArea()
	{
		m_healthList = new HealthBarList();

		m_healthPanel = new JPanel();

		m_healthPanel.setLayout(new BorderLayout());
								
		m_healthList.setVisibleRowCount(ResUtil.getInteger(m_rb, "healthPanelVisibleItems"));
		
		m_healthListPane = new JScrollPane(m_healthList);
		
		m_healthTitle = new JLabel(" " + ResUtil.get(m_rb, "healthPanelTitle"));
		m_healthTitle.setBorder(BorderFactory.createBevelBorder(2));
		
		// This message, 4 rows by 40 columns, takes the list pane's place when the selected node
		// has no monitors. updateHealthBarPanel swaps the two.
		m_notMonitoredMessage = new JTextArea(4, 40);
		Labelize.TextComponent(m_notMonitoredMessage, true, true, true, false);
		// Matching the list's background makes the swap look like the same area.
		m_notMonitoredMessage.setBackground(m_healthList.getBackground());
		m_notMonitoredMessage.setText(ResUtil.get(m_rb, "linkNotMonitoredtext"));

		m_healthPanel.add(m_healthTitle, BorderLayout.NORTH);
		m_healthPanel.add(m_healthListPane, BorderLayout.CENTER);
			
		m_healthList.addListSelectionListener(this);
			
		return m_healthPanel;
	}
	
	
	/**
	 Build the toolbar.

	 */
    private JToolBar buildToolBar()
    {
		m_thresholdButton = new JButton
        (
        	ResUtil.get(m_rb, "thresholdText"),
        	ResUtil.getImage(m_rb, "thresholdIcon")
        );
	
		m_explainButton = new JButton(
        	ResUtil.get(m_rb, "explainText"),
        	ResUtil.getImage(m_rb, "explainIcon")
        );
	
		m_workingConfigButton = new JButton
        (
        	ResUtil.get(m_rb, "workingConfigText"),
        	ResUtil.getImage(m_rb, "workingConfigIcon")
        );
		

		m_toolbar = new JToolBar();

        CustomizeToolbar.customizeJButton(m_thresholdButton);
        m_thresholdButton.
        	setToolTipText(ResUtil.get(m_rb, "thresholdToolTip"));
        m_toolbar.add(m_thresholdButton, null);

        CustomizeToolbar.customizeJButton(m_explainButton);
        m_explainButton.
        	setToolTipText(ResUtil.get(m_rb, "explainToolTip"));
        m_toolbar.add(m_explainButton, null);

        CustomizeToolbar.customizeJButton(m_workingConfigButton);
        m_workingConfigButton.
        	setToolTipText(ResUtil.get(m_rb, "workingConfigToolTip"));
        m_toolbar.add(m_workingConfigButton, null);

		
		m_thresholdButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// Each button is disabled while its handler runs and enabled again when the
					// handler returns. This overrides the state set by
					// valueChanged(ListSelectionEvent) until the next selection event.
					m_thresholdButton.setEnabled(false);
					thresholdButtonPressed();
					m_thresholdButton.setEnabled(true);
				}
			});
		
		m_explainButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					m_explainButton.setEnabled(false);
					explainButtonPressed();
					m_explainButton.setEnabled(true);
				}
			});

		m_workingConfigButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					m_workingConfigButton.setEnabled(false);
					workingConfigButtonPressed();
					m_workingConfigButton.setEnabled(true);
				}
			});
		
        return m_toolbar;
    }
    
	/**
	 Something has changed that will affect the health numbers, so
	 ask the client health manager to recalculate health.

	 */
    public void requestRefresh()
    {
	 	// The recalculation is left to the shared HealthClientManager instance; this frame only
	 	// triggers it.
	 	HealthClientManager.getInstance().recalculateHealth();
    }

	/**
	 Handles the close and help buttons.

	 */
    public void buttonFired(int buttonID)
    {
        // IDs follow the order of labels in buildButtonPanel: 0 is Close and 1 is Help. Any other
        // ID does nothing.
        switch (buttonID)
        {
            case 0:
           		setVisible(false);
				m_tearoff.advancedDialogClosed(this);
                break;
   	        case 1:
   	        	HelpUtil.callHelp
   	        	(
   	        		"com/calvavex/pdd/sd/health/client/advancedDialog",
   	        		"dialogHelp"
   	        	);
 		    	break;
       }
    }
    
    
	/**
	 Build the button panel.

	 */
    private JPanel buildButtonPanel()
    {
        String [] objArray;
        
        // The position of each label here fixes the ID that buttonFired receives.
        objArray = new String[2];
     	objArray[0] = ResUtil.get(m_rb, "closeButton");		
     	objArray[1] = ResUtil.get(m_rb, "helpButton");
		
		JPanel panel = new ButtonPanel(objArray, this);
		m_buttonPanel = (ButtonPanel)panel;
        return m_buttonPanel;	
	}

	/**
	 Update the healthbar list. Uses the treeselection to determine which 
	 monitors to use.

	 */
	public void updateHealthBarPanel()
	{
		// The monitor list for the current tree node comes from the model, which can return null,
		// an empty Vector or a filled Vector. Each case is handled below.
		m_monitors = m_deviceListModel.getMonitorsFor(m_treeSelection);
		
		// Zeroing runs before the server call, so bars from the previous node never show against
		// the new monitors.
		zeroHealths();			// Zero the healths of the new monitor list
		
		getHealths();					// get healths for this device and the new monitors
		
		// A null list empties the health list and disables the buttons.
		if (m_monitors == null)
		{
			m_healthList.refreshList(null);
			m_explainButton.setEnabled(false);
			m_thresholdButton.setEnabled(false);
			m_workingConfigButton.setEnabled(false);
			return;
		}
			
		// A snapshot of the panel's children tells which of the list pane or the message is
		// currently shown.
		Component[] comp = m_healthPanel.getComponents();
		
		if (m_monitors.size() == 0)
		{
			// Device nodes in the tree are DeviceAndPorts and are reduced to their device. Any
			// other node is cast directly to ClientHealthObjectIfc.
			ClientHealthObjectIfc clho =  (m_treeSelection instanceof DeviceAndPorts) 
											? ((DeviceAndPorts)m_treeSelection).device 
											: (ClientHealthObjectIfc)m_treeSelection;

			// type 2 selects the unit message, anything else the link message
			if (clho.getHealthItemDetails().getType() == 2)	
				m_notMonitoredMessage.setText(ResUtil.get(m_rb, "unitNotMonitoredtext", clho.getNameContext()));
			else
				m_notMonitoredMessage.setText(ResUtil.get(m_rb, "linkNotMonitoredtext"));

			// The list pane is swapped for the message only when the pane is present, so repeated
			// empty selections do not add the message twice.
			for (int i = 0; i < comp.length; i++)
			{
				if (comp[i] == m_healthListPane)
				{
					m_healthPanel.remove(m_healthListPane);
					m_healthPanel.add(m_notMonitoredMessage, BorderLayout.CENTER);
					m_healthPanel.doLayout();
					m_healthPanel.repaint();
				}
			}
			return;
		}
		
       	// This is the reverse swap: the list pane comes back only if the message is currently in
       	// its place.
       	for (int i = 0; i < comp.length; i++)
       	{
           	if (comp[i] == m_notMonitoredMessage)
           	{
				m_healthPanel.remove(m_notMonitoredMessage);
				m_healthPanel.add(m_healthListPane, BorderLayout.CENTER);
				m_healthPanel.doLayout();
				m_healthPanel.repaint();
           	}
       	}
       	
       	// Selecting the first bar fires valueChanged(ListSelectionEvent), which enables the
       	// toolbar buttons for that monitor.
       	m_healthList.setSelectedIndex(0); 
	}

	/**
	 Start the threshold dialog.

	 */
	void thresholdButtonPressed()
	{
		// Like the other button handlers, this assumes a selected index within m_monitors.
		int selection = m_healthList.getSelectedIndex();
		
		ClientHealthObject clientHealthObject = (ClientHealthObject)m_monitors.elementAt(selection);
		ClientHealthObjectIfc baseHealthObject = clientHealthObject.getServerObject();
		
		new ThresholdDialog
		(
			this, 
			10, 
			true, 
			baseHealthObject, 
			this
		);
	}
	
	/**
	 Select the top-level device node in the advanced-view tree.

	 */
	public void selectTopLevelNode()
	{
		// Row 0 is the device itself. Selecting it fires valueChanged and reloads the health
		// panel.
		m_deviceList.setSelectionRow(0);	
	}
		
	/**
	 Shows the Working Configuration details for the selected monitor.

	 */
	public void workingConfigButtonPressed()
	{
		int selection = m_healthList.getSelectedIndex();
		ClientHealthObject clientHealthObject = (ClientHealthObject)m_monitors.elementAt(selection);
		new WorkingConfigurationDialog
		(
			this, 
			clientHealthObject.getServerObject(), 
			this
		);
	}
		
	
	/**
	 Call the update builder in the Swing thread.  

	 */
	private class DeviceListAreaBuilder implements Runnable
    {
	   DeviceListAreaBuilder()
       {
       }
       
       /**
        * This runs on the Swing thread via invokeLater. The rebuilt model clears the tree
        * selection, and it is not restored here.
        */
       public void run()
       {
	   		m_deviceListModel = new DevicePortListModel(m_device.getServerObject());
	   		m_deviceList.setModel(m_deviceListModel);
       }
    }
	
}
