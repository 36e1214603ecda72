package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.properties.PropertiesDlg;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Properties panel for selected map nodes: shows label, system name, DNS name, type, MAC and IP
 * addresses. Only the label and, for one user-added node, the IP address can be changed. Edits go
 * to the server in handleOK.
 */
public class NodesGeneral extends BTPanel implements ServerEventHandler, KeyListener
{

    public JTextArea m_labelField;
    public JTextArea m_sysname;
    public JTextArea m_dnsName;
    public JTextArea m_type;

    protected class ButtonActionListener implements ActionListener
    {
       public void actionPerformed(ActionEvent  e)
       {
            Object source = e.getSource();

            // Assign is enabled only when exactly one user-added node remains, so element 0 is
            // that node.
            if(m_ipAssign.equals(source))
            {
                 ((JButton)e.getSource()).setEnabled(false);

                 // Create the NodesGeneralAddIpDlg.
                 NodesGeneralAddIpDlg dlg = new NodesGeneralAddIpDlg(m_frame, m_self,((DRNodeInfo)m_items.elementAt(0)));

                 // Show the NodesGeneralAddIpDlg
                 dlg.show();

                 // Determine if ip address was selected.
                 if(dlg.m_result == 0)
                 {
                       // Once set, this flag makes handleOK send addNodeToSubnet with m_subnetId
                       // instead of setMapItemConfirmed. handleOK also reads the address back from
                       // element 0 of m_ipListData, so the list must hold only the chosen address.
                       m_ipWasSet = true;

                       // Clear the current addresses.
                       m_ipListData.removeAllElements();

                       // Set the ip address of the node.
                       m_ipListData.addElement(dlg.m_ip.toString());

                       // Update the list with the new ip address.
                       m_ipList.setListData(m_ipListData);

                       // Repaint the ip list.
                       m_ipList.repaint();

                       // Set the id of the subnet this node was added to.
                       m_subnetId = dlg.m_subnetId;
                  }

                 ((JButton)e.getSource()).setEnabled(true);

            }
        }
    }

    /**
     * Appends to m_ipListData without clearing it, so it is called once, after getIpPanel has
     * created the list, its data vector and m_ipAssign.
     */
    protected void setIpPanelData()
    {
        // There should only be one item if the Assign button is to be enabled.
        if(m_items.size() == 1)
        {
            // Get the ip information from the node.
            Vector info = ((DRNodeInfo)m_items.elementAt(0)).getIpAddresses();

            // A null or empty address vector leaves the list empty, but the Assign button state is
            // still set below.
            if(info != null && info.size() != 0)
            {
                // Parse through the ip addresses and store them.
                for(int i = 0; i < info.size(); i++)
                {
                    DRDotDecString str = ((DRIpAddressInfo)info.elementAt(i)).getIpAddress();
                    m_ipListData.addElement(str.toString());
                }

                // Transfer the information into the list viewer.
                m_ipList.setListData(m_ipListData);

                // Repaint the ip list.
                m_ipList.repaint();
            }

            // Enable the Assign button only for user added nodes.
            if(((DRNodeInfo)m_items.elementAt(0)).isUserAdded())
                m_ipAssign.setEnabled(true);
            else
                m_ipAssign.setEnabled(false);
        }
        else
        {
            // Disable the Assign button.
            m_ipAssign.setEnabled(false);
        }

        return;
    }

    /**
     * Rows pair by add order: the fourth label row sits beside the fourth data row, so both panels
     * need the same row count and the same order.
     */
    protected JPanel getInfoPanel()
    {
        // Create the panel.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_Info")),
                                                        BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // Create the area to be used by the label fields.
        JPanel labelPanel = new JPanel(new GridLayout(4, 1, 0, 10));

        // Create the area to be used by the static data fields.
        JPanel dataPanel = new JPanel(new GridLayout(4, 1, 0, 10));

        // Set the border for the label panel.
        labelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Set the border for the data panel.
        dataPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create and add the text labels.
        JTextArea label = new JTextArea(getLocalString("IDS_LABEL_Label"), 2, 10);
        // Text areas stand in for labels so long localized captions can wrap over two lines. The
        // JLabel font keeps them looking like labels.
        label.setWrapStyleWord(true);
        label.setLineWrap(true);
        label.setOpaque(false);
        label.setEditable(false);
        label.setFont((new JLabel()).getFont());
        // Keys pressed on read-only fields go to the dialog, so Enter and Escape still reach OK
        // and Cancel.
        label.addKeyListener(m_parent);
        label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        labelPanel.add(label);

        label = new JTextArea(getLocalString("IDS_LABEL_SysName"), 2, 10);
        label.setWrapStyleWord(true);
        label.setLineWrap(true);
        label.setOpaque(false);
        label.setEditable(false);
        label.setFont((new JLabel()).getFont());
        label.addKeyListener(m_parent);
        label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        labelPanel.add(label);

        label = new JTextArea(getLocalString("IDS_LABEL_DnsName"), 2, 10);
        label.setWrapStyleWord(true);
        label.setLineWrap(true);
        label.setOpaque(false);
        label.setEditable(false);
        label.setFont((new JLabel()).getFont());
        label.addKeyListener(m_parent);
        label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        labelPanel.add(label);

        label = new JTextArea(getLocalString("IDS_LABEL_Type"), 2, 10);
        label.setWrapStyleWord(true);
        label.setLineWrap(true);
        label.setOpaque(false);
        label.setEditable(false);
        label.setFont((new JLabel()).getFont());
        label.addKeyListener(m_parent);
        label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        labelPanel.add(label);

        // Create and add the text fields.
        m_labelField = new JTextArea(2, 0);
        m_labelField.setWrapStyleWord(true);
        m_labelField.setLineWrap(true);
        m_labelField.setOpaque(true);
        m_labelField.setEditable(true);
        // Only the label field is editable, and only it uses this panel's key handling: the length
        // limit in keyTyped and Enter/Escape in keyPressed.
        m_labelField.addKeyListener(this);
        m_labelField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        m_labelField.setFont((new JLabel()).getFont());
        m_labelField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                                                                    BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        // Added before the three read-only fields to match the label order: Label, SysName,
        // DnsName, Type.
        dataPanel.add(m_labelField);

        m_sysname = new JTextArea(2, 0);
        m_sysname.setWrapStyleWord(true);
        m_sysname.setLineWrap(true);
        m_sysname.setOpaque(false);
        m_sysname.setEditable(false);
        m_sysname.setFont((new JLabel()).getFont());
        m_sysname.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 0));
        m_sysname.addKeyListener(m_parent);

        m_dnsName = new JTextArea(2, 0);
        m_dnsName.setWrapStyleWord(true);
        m_dnsName.setLineWrap(true);
        m_dnsName.setOpaque(false);
        m_dnsName.setEditable(false);
        m_dnsName.setFont((new JLabel()).getFont());
        m_dnsName.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 0));
        m_dnsName.addKeyListener(m_parent);

        m_type = new JTextArea(2, 0);
        m_type.setWrapStyleWord(true);
        m_type.setLineWrap(true);
        m_type.setOpaque(false);
        m_type.setEditable(false);
        m_type.setFont((new JLabel()).getFont());
        m_type.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 0));
        m_type.addKeyListener(m_parent);

        dataPanel.add(m_sysname);
        dataPanel.add(m_dnsName);
        dataPanel.add(m_type);

        // Add the label panel and data panel to the main panel.
        panel.add(labelPanel, BorderLayout.WEST);
        panel.add(dataPanel, BorderLayout.CENTER);

        return panel;
    }

    protected JPanel getIpPanel()
    {
        // Create the panel.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_Ip")),
                                                                BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        // Create the panel to contain the Ip Assign button.
        JPanel buttonPanel = new JPanel();

        // Create the panel to contain the button.
        JPanel area = new JPanel(new GridLayout(2,1,10,10));

        // Create and add the button.
        m_ipAssign  = new JButton(getLocalString("IDS_BTN_Assign"));
        m_ipAssign.addKeyListener(m_parent);
        // Starts disabled. setIpPanelData enables it only for a single user-added node.
        m_ipAssign.setEnabled(false);
        m_ipAssign.addActionListener(new ButtonActionListener());
        area.add(m_ipAssign);

        // Add the button panel.
        buttonPanel.add(area);

        // Create the ip list viewer.
        m_ipList = new JList();
        m_ipList.addKeyListener(m_parent);

        // Create the list object.
        m_ipListData = new Vector();

        // Add the list object to the list.
        m_ipList.setListData(m_ipListData);

        // Create the panel to contain the scroll pane and the viewer.
        JPanel viewerPanel = new JPanel(new GridLayout(1, 1));

        // Set the border for the scroll panel.
        viewerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Add the viewer root to the scroll panel.
        viewerPanel.add(new JScrollPane(m_ipList));

        // Add the scroll panel and list viewer to the panel.
        panel.add(buttonPanel, BorderLayout.EAST);
        panel.add(viewerPanel, BorderLayout.CENTER);

        return panel;
    }

    protected JPanel getMacPanel()
    {
        // Create the panel.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_Mac")),
                                                                BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        // Create the list viewer.
        m_macList = new JList();
        m_macList.addKeyListener(m_parent);

        // Create the list object.
        m_macListData = new Vector();

        // Add the list object to the list.
        m_macList.setListData(m_macListData);

        // Create the panel to contain the scroll pane and the viewer.
        JPanel viewerPanel = new JPanel(new GridLayout(1, 1));

        // Set the border for the scroll panel.
        viewerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Add the viewer root to the scroll panel.
        viewerPanel.add(new JScrollPane(m_macList));

        // Add the scroll panel and list viewer to the panel.
        panel.add(viewerPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * items and types are parallel vectors that this panel prunes in place. Element i of types is
     * the display type string of element i of items.
     */
    public NodesGeneral(BVCFrame                         frame,
                               PropertiesDlg   parent,
                               Vector                           items,
                               Vector                           types)
    {
        super("com.calvavex.pdd.bt.client.dialogs.properties.panels.NodeGeneral");

        // Store the frame.
        m_frame = frame;

        // Store the parent for OK/CANCEL.
        m_parent = parent;

        // Store the items that will be used.
        m_items = items;

        // Store the types associated with the items.
        m_types = types;

        // Set a copy of this object so the ip dlg can set its parent.
        m_self = this;

        // Fetch the general options when a single item is selected.
        if(m_items.size() == 1)
        {
            // Get the server session object associated with the frame.
            ServerSession srv = m_frame.getServer();
            boolean requested = false;

            try
            {
                // Use the server session to get the appropriate server command object.
                OptionsInterface st = (OptionsInterface)srv.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");

                // Issue the server command.
                st.getOptions("com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler",this);
                requested = true;
            }
            catch(Exception ex)
            {
                // Logged through processException. The wait below is then skipped.
                ServerSession.processException(this,2,"OptionsGeneral.init (Remote Exception): Unable to get properties from server.",ex);
            }

            // Wait for the options to arrive.
            while(requested && m_oh == null)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch(Exception ex)
                {
                }
            }
        }

        // Remove unsupported items from the selection.
        pruneSelection();

        // Set the layout paramters.
        setLayout(new GridLayout(2, 1, 10, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Get the information panel.
        JPanel info = getInfoPanel();

        // Get the mac panel.
        JPanel mac = getMacPanel();

        // Get the ip panel.
        JPanel loc = getIpPanel();

        // Create a panel for the mac and ip panels.
        JPanel group = new JPanel(new GridLayout(2, 1, 10, 10));
        
        // Add the mac and ip panels.
        group.add(mac);
        group.add(loc);

        // Add the panels.
        add(info);
        add(group);

        // Set the information panel data.
        setInfoPanelData();

        // Set the mac panel data.
        setMacPanelData();

        // Set the ip panel data.
        setIpPanelData();
    }

    /**
     * Walks backwards so removing element i does not shift indices still to be visited. Removes
     * from both vectors so items and types stay aligned.
     */
    protected void pruneSelection()
    {
        // Loop through all the selected items, and find the ones that are not
        //    of the support type.
        for(int i = m_items.size() - 1; i >= 0; i--)
            if(((DRItemInfo)m_items.elementAt(i)).getId().getType() != DRItemID.NODE)
            {
                // Remove the invalid item.
                m_items.removeElementAt(i);

                // Remove the type for the invalid item.
                m_types.removeElementAt(i);
            }

        return;
    }

    /**
     * After pruning, every item passes the type check, so casting to DRNodeInfo relies on that
     * type always being a node.
     */
    protected void setInfoPanelData()
    {
        // Check for the no items condition.
        if(m_items.size() == 0)
        {
            String msg = getLocalString("IDS_LABEL_NA");

            m_labelField.setText(msg);
            m_sysname.setText(msg);
            m_dnsName.setText(msg);
            m_type.setText(msg);

            m_labelField.setEnabled(false);
            m_sysname.setEnabled(false);
            m_dnsName.setEnabled(false);
            m_type.setEnabled(false);
        }
        else
            if(m_items.size() == 1)
            {
                // Get the item info as a DRNodeInfo object.
                DRNodeInfo info = (DRNodeInfo)m_items.elementAt(0);

                // Get the item manage info.
                DRMgmtInfo mgmt = info.getMgmtInfo();

                // Set the System name if it exists.
                if(mgmt != null)
                {
                    // For a single node without management info and a family other than 6 or 7,
                    // sysname and type stay blank.
                    m_sysname.setText(mgmt.getSysName());

                    // Set the type.
                    m_type.setText((String)m_types.elementAt(0));
                }

                // Set the type for families 6 and 7.
                if(info.getFamily() == 6 ||
                   info.getFamily() == 7)
                    m_type.setText((String)m_types.elementAt(0));

                // Get the first DRIpAddressInfo for the node.
                DRIpAddressInfo ip = info.getIpInfoAt(0);

                // Set DNS name if it exists.
                if(ip != null)
                    m_dnsName.setText(ip.getDnsName());

                // Set the node label.
                m_labelField.setText(info.getName());
            }
            else
            {
                String msg = getLocalString("IDS_LABEL_MULTIPLE");

                m_labelField.setText(msg);
                m_sysname.setText(msg);
                m_dnsName.setText(msg);
                m_type.setText(msg);

                m_labelField.setEnabled(false);
                m_sysname.setEnabled(false);
                m_dnsName.setEnabled(false);
                m_type.setEnabled(false);
            }

        return;
    }

    protected void setMacPanelData()
    {
        // Check to see if there is only one object selected, otherwise no data will
        //   be shown.
        if(m_items.size() == 1)
        {
            // Get the mac information from the node.
            Vector info = ((DRNodeInfo)m_items.elementAt(0)).getMacAddresses();

            // Unlike the IP panel, an empty vector also reaches setListData, which leaves the list
            // empty.
            if(info != null)
            {
                // Parse through the mac addresses and store them.
                for(int i = 0; i < info.size(); i++)
                {
                    DRMacAddress mac = ((DRMacAddressInfo)info.elementAt(i)).getMacAddress();

                    // Should we translate the mac address?
                    if(m_oh != null && m_oh.m_transMacs == true)
                        m_macListData.addElement(mac.toVendorString());
                    else
                        m_macListData.addElement(mac.toString());
                }

                // Transfer the information into the list viewer.
                m_macList.setListData(m_macListData);

                // Repaint the mac list.
                m_macList.repaint();
            }
        }

        return;
    }

    /**
     * Runs before the typed character is inserted. Typing is blocked once the text passes 32
     * characters. Example: 32 characters accept one more keystroke, giving 33, then further keys
     * are consumed. With a selection, typing replaces text, so it is allowed.
     */
    public void keyTyped(KeyEvent e)
    {
       // Limit the length of the label unless text is selected.
       if(e.getSource().equals(m_labelField))
       {
          int len  = m_labelField.getText().length();
          int len1 = 0;

          if(m_labelField.getSelectedText() != null)
             len1 = m_labelField.getSelectedText().length();

          if(len > 32 && len1 == 0)
             e.consume();
       }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
        // The key character is compared with VK_ENTER and VK_ESCAPE because their codes equal the
        // newline and escape characters.
        char key = e.getKeyChar();

        // Check for ENTER.
        if(key == KeyEvent.VK_ENTER)
        {
            // Consuming Enter keeps the text area from inserting a line break before the dialog
            // closes.
            e.consume();
            m_parent.onOK();
        }

        // Check for ESC.
        if(key == KeyEvent.VK_ESCAPE)
        {
            e.consume();
            m_parent.onCancel();
        }
    }

    /**
     * With zero or several items nothing is sent to the server, and the dialog still completes
     * through doneOK.
     */
    public void handleOK(BTDialog parent)
    {
        // Type cast the parent as the dialog.
        m_dlg = (PropertiesDlg)parent;

        // Check if there is exactly one selection.
        if(m_items.size() == 1)
        {
            // Get the server session.
            ServerSession server = m_frame.getServer();

            // Get the object from the selection vector.
            DRNodeInfo node   = (DRNodeInfo)m_items.elementAt(0);

            // The label text is copied into the node before either server command, so both
            // commands carry the new name.
            node.setName(m_labelField.getText());

            if(m_ipWasSet)
            {
                // Create an DRIpAddress object.
                DRIpAddress ip = new DRIpAddress();

                // Set its value property.
                ip.setValue((String)m_ipListData.elementAt(0));

                DRIpAddressInfo info = new DRIpAddressInfo();

                info.setIpAddress(ip);

                node.setIpAddress(info);
            }

            // Cleared before the command is issued so that only the reply to this command ends the
            // wait below.
            m_bSetDetails = false;

            try
            {
                // Use the server session to get the appropriate server command object.
                DatabaseInterface st = (DatabaseInterface)server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");

                // Each call passes this panel as the handler, so the reply comes back through
                // handleServerEvent.
                if(m_ipWasSet)
                    st.addNodeToSubnet(node,m_subnetId,this);
                else
                    st.setMapItemConfirmed(node,this);
            }
            catch(Exception ex)
            {
                // Logged through processException. The wait below then ends at once.
                ServerSession.processException(this,2,"Failed to use setMapItem server command.",ex);
                m_bSetDetails = true;
            }

            // Wait for the server to confirm the change.
            while(!m_bSetDetails)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch(Exception ex)
                {
                }
            }

            // Signals the dialog that the node's address changed, so the node needs resizing.
            if(m_ipWasSet)
	          m_dlg.m_resizeNode = true;
        }

        // This dialog is now done.
        m_dlg.doneOK();

        return;
    }

    public void handleCancel(BTDialog parent)
    {
        // Cancel the dialog.
        ((PropertiesDlg)parent).doneCancel();

        return;
    }

    public String getHelpID()
    {
        // Return the help topic id for this object.
        return getLocalString("IDS_HLP_TOPIC");
    }

    BVCFrame                         m_frame;
    PropertiesDlg   m_parent;
    Vector                                   m_sel;
    Vector                                   m_items;
    Vector                                   m_types;
    public JList                                    m_macList;
    public Vector                                   m_macListData;
    public JList                                    m_ipList;
    public Vector                                   m_ipListData;
    public JButton                                  m_ipAssign;
    PropertiesDlg   m_dlg;
    Component                                m_self;
    volatile OptionsGeneralHandler                        m_oh;
    volatile boolean                                  m_bSetDetails;
    boolean                                  m_ipWasSet    = false;
    public DRSubnetID                       m_subnetId;

    /**
     * Handles both the options reply from the constructor and the reply to the command sent in
     * handleOK. Only OptionsEvent is told apart. Every other event sets m_bSetDetails.
     */
    public void handleServerEvent(ServerEvent event)
    {
        // Save the options handler, otherwise flag the server reply.
        if(event instanceof OptionsEvent)
            m_oh = (OptionsGeneralHandler)((OptionsEvent)event).m_oh;
        else
            m_bSetDetails = true;

        return;
    }
}
