package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.properties.PropertiesDlg;
import com.calvavex.pdd.bt.server.commands.DatabaseEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseGetFullNodeEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseGetMapItemEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * This panel allows you to view and edit the ports at both ends of a link.
 *
 */
public class LinksPorts extends BTPanel implements ServerEventHandler {

    // members
    JButton m_fromSet;
    JButton m_toSet;
    JTable         m_fromTable;
    JTable         m_toTable;
    UnitPortTableModel m_fromData;
    UnitPortTableModel m_toData;
    BVCFrame m_frame;
    PropertiesDlg m_parent;
    Vector   m_items;
    Vector   m_types;
    JLabel          m_toName;
    JLabel          m_toIp;
    JLabel          m_fromName;
    JLabel          m_fromIp;
    DRMapItemID     m_mitemID1;
    DRMapItemID     m_mitemID2;
    DRMapItemInfo   m_mitemInfo1;
    DRMapItemInfo   m_mitemInfo2;
    volatile boolean m_got1         = false;
    volatile boolean m_got2         = false;
    boolean         m_linkChanged   = false;

    // UI members
    Component m_self;

    /**
     * Constructor for the link ports panel
     *
     * @param frame Reference to the BVCFrame that is the parent of the parent dialog
     * @param parent  Reference to the properties dialog that contains this panel
     * @param items   The selected items; everything but links is pruned
     * @param types   The types matching the selected items
     */
    public LinksPorts (BVCFrame frame, PropertiesDlg parent, Vector items, Vector types)
    {
        super("com.calvavex.pdd.bt.client.dialogs.properties.panels.LinkPorts");
        m_frame  = frame;
        m_parent = parent;
        m_items  = items;
        m_types  = types;
        // m_self lets the inner button listener pass this panel as the parent of the dialogs it
        // opens.
        m_self   = this;

        // Pruning must come first, because the panel data methods branch on the pruned item count
        // and cast element 0 to DRLinkInfo.
        pruneSelection();

        // setup the general info panel
        setLayout(new GridLayout(2,1,10,10));
        setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        // build the from and to panels
        JPanel fromPanel = getFromPanel();
        JPanel toPanel = getToPanel();
        add(fromPanel);
        add(toPanel);
        // The labels, buttons and tables are created in getFromPanel and getToPanel, so those
        // calls must come before the data is filled in and before setTabOrder. The from end is
        // loaded and awaited before the to end is requested, which keeps the two server replies
        // from arriving at the same time.
        setFromPanelData();
        setToPanelData();
        setTabOrder();
    }

    /**
     * Tab moves focus back and forth between the two Set buttons only.
     */
    protected void setTabOrder() {
        m_fromSet.setNextFocusableComponent(m_toSet);
        m_toSet.setNextFocusableComponent(m_fromSet);
    }

    /**
     * Gets called only if the OK button is pressed. Since this panel does not
     * support multiple selection, this method should only get run one time
     */
    public void handleOK(BTDialog parent)
    {
        // Only a single selected link is saved. With none or several, OK just closes the dialog
        // through doneOK.
        if (m_items.size() == 1)
        {
            DRLinkInfo linkInfo = (DRLinkInfo) m_items.elementAt(0);
            // m_linkChanged is set only when a Set dialog ends with OK, so an untouched panel
            // sends nothing to the server.
            if (m_linkChanged)
            {
                DRConnectionInfo conn1 = linkInfo.getConnection1();
                DRConnectionInfo conn2 = linkInfo.getConnection2();
                {
                    DRPortID found1 = null;
                    DRPortID found2 = null;

                    // from
                    if (m_fromData.getRowCount() > 0)
                    {
                        // Only row 0 is read. After Set it holds the chosen port. On a side that
                        // was left alone, it is the first port of the trunk loaded at startup.
                        int unit = ((UnitPort) m_fromData.m_items.elementAt(0)).m_unit;
                        int port = ((UnitPort) m_fromData.m_items.elementAt(0)).m_port;
                        // Rows exist only for a type 1 end: they are loaded only in the type 1
                        // branch, and Set is enabled only there. So the cast to DRNodeInfo holds
                        // whenever this branch runs.
                        Vector units = ((DRNodeInfo)m_mitemInfo1).getUnits();
                        for (int x = 0; x < units.size(); x++)
                        {
                            Vector ports = ((DRUnitInfo) units.elementAt(x)).getPorts();
                            if (ports != null)
                            {
                                for (int y = 0; y < ports.size(); y++)
                                {
                                    DRPortInfo port1 = (DRPortInfo) ports.elementAt(y);
                                    // Ports are matched by unit and port number, because those two
                                    // numbers are all the table holds. The break leaves only the
                                    // inner loop, so the scan goes on through the remaining units.
                                    if (unit == port1.getUnitNum() && port == port1.getPortNum())
                                    {
                                        found1 = (DRPortID) port1.getId();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // to
                    if (m_toData.getRowCount() > 0)
                    {
                        int unit = ((UnitPort) m_toData.m_items.elementAt(0)).m_unit;
                        int port = ((UnitPort) m_toData.m_items.elementAt(0)).m_port;
                        Vector units = ((DRNodeInfo)m_mitemInfo2).getUnits();
                        for (int x = 0; x < units.size(); x++)
                        {
                            Vector ports = ((DRUnitInfo) units.elementAt(x)).getPorts();
                            if (ports != null)
                            {
                                for (int y = 0; y < ports.size(); y++)
                                {
                                    DRPortInfo port1 = (DRPortInfo) ports.elementAt(y);
                                    if (unit == port1.getUnitNum() && port == port1.getPortNum())
                                    {
                                        found2 = (DRPortID) port1.getId();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // found1 or found2 stays null when its table is empty or no port matches, and
                    // that null is stored on the connection.
                    conn1.setPortID(found1);
                    conn2.setPortID(found2);
                }

                // save the link on the server
                ServerSession session = m_frame.getServer();
                // A failure to save is reported through processException, and the dialog still
                // closes through doneOK.
                try
                {
                    DatabaseInterface databaseSrv = (DatabaseInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                    databaseSrv.setLink(linkInfo);
                }
                catch(Exception e)
                {
                    ServerSession.processException(this, 2, "OptionsGeneral.init (Remote Exception): Unable to get map item properties from server.", e);
                }
            }
        }
        ((PropertiesDlg)parent).doneOK();
    }

    protected void setFromPanelData()
    {
        // An empty list after pruning means no link was selected, so this side shows the
        // not-available label and nothing can be edited.
        if (m_items.size() == 0)
        {
            // if no items selected gray out all edit components
            m_fromName.setText(getLocalString("IDS_LABEL_NA"));
            m_fromIp.setText(getLocalString("IDS_LABEL_NA"));
            m_fromSet.setEnabled(false);
            m_fromName.setEnabled(false);
            m_fromIp.setEnabled(false);
        }
        else if (m_items.size() == 1)
        {
            DRLinkInfo linkInfo = (DRLinkInfo) m_items.elementAt(0);
            String name = null;

            // determine the item the the link is attached to
            DRConnectionInfo conn1 = linkInfo.getConnection1();
            if (conn1 != null)
            {
                // m_mitemID1 must be set before the request goes out, because handleServerEvent
                // matches the reply against it. The wait loop below ends only when
                // handleServerEvent sets m_got1, so the reply has to be delivered on a thread
                // other than the one running this method.
                m_mitemID1 = conn1.getMapItemID();
                if (m_mitemID1.getType() == DRItemID.NODE)
                {
                    ServerSession session = m_frame.getServer();
                    try
                    {
                        DatabaseInterface databaseSrv = (DatabaseInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                        databaseSrv.getFullNode((DRNodeID)m_mitemID1, this);
                    }
                    catch(Exception e)
                    {
                        ServerSession.processException(this, 2, "OptionsGeneral.init (Remote Exception): Unable to get map item properties from server.", e);
                        m_got1 = true;
                    }
                }
                else
                {
                    ServerSession session = m_frame.getServer();
                    try
                    {
                        DatabaseInterface databaseSrv = (DatabaseInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                        databaseSrv.getMapItem(m_mitemID1, this);
                    }
                    catch(Exception e)
                    {
                        ServerSession.processException(this, 2, "OptionsGeneral.init (Remote Exception): Unable to get map item properties from server.", e);
                        m_got1 = true;
                    }

                }

                // wait for the server event to deliver the item
                while(!m_got1)
                {
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch(Exception e) {}
                }

                // A null info after the wait leaves the name and IP labels empty and the Set
                // button disabled.
                if (m_mitemInfo1 != null)
                {
                    name = m_mitemInfo1.getName();
                    m_fromName.setText(name);
                    // Only a type 1 item is read as DRNodeInfo for IP address, units and ports.
                    // Any other item shows just its name.
                    if (m_mitemInfo1.getId().getType() == DRItemID.NODE)
                    {
                        // Set is enabled only when the link itself is user-added.
                        if (linkInfo.isUserAdded())
                            m_fromSet.setEnabled(true);
                        // Only the first IP address is shown. A null address leaves the IP label
                        // blank.
                        DRDotDecString ip1 = ((DRNodeInfo)m_mitemInfo1).getIpAddressAt(0);
                        if (ip1 != null)
                            m_fromIp.setText(ip1.toString());

                        // navigate to the box and find our box and port and trunk
                        DRItemID portID = conn1.getPortID();
                        // Ports from all units are flattened into one list, so the ID lookup and
                        // the trunk scan both cover the whole node and not just the unit holding
                        // the connected port.
                        Vector ports = new Vector();
                        // With no port ID on the connection, the table stays empty.
                        if (portID != null)
                        {
                            // build array of ports
                            Vector units = ((DRNodeInfo)m_mitemInfo1).getUnits();
                            if (units != null)
                            {
                                // first we create a simple array of the ports
                                for (int x = 0; x < units.size(); x++)
                                {
                                    Vector localports = ((DRUnitInfo) units.elementAt(x)).getPorts();
                                    if (localports != null)
                                    {
                                        for (int y = 0; y < localports.size(); y++)
                                        {
                                            ports.addElement(localports.elementAt(y));
                                        }
                                    }
                                }

                                // now find the trunk
                                DRPortInfo port = null;
                                for (int x = 0; x < ports.size(); x++)
                                {
                                    if (portID.equals(((DRPortInfo) ports.elementAt(x)).getId()))
                                    {
                                        port = (DRPortInfo) ports.elementAt(x);
                                        break;
                                    }
                                }
                                // A negative trunk ID means the port stands alone and gets one
                                // row. Otherwise every port on the node with the same trunk ID is
                                // listed, including the connected port, in the order units and
                                // ports are stored. Example: the connected port is on trunk 3, and
                                // the node has ports (unit 1, port 1, trunk 3), (1, 2, trunk 3)
                                // and (2, 1, trunk -1). That gives rows 1/1 and 1/2.
                                if (port != null)
                                {
                                    // get all the ports in the trunk
                                    if (port.getTrunkID() < 0)
                                    {
                                        m_fromData.addRow(new UnitPort(port.getUnitNum(), port.getPortNum()));
                                        // addRow fires no table-model event, so the table is
                                        // refreshed by hand after each change.
                                        m_fromTable.updateUI();
                                    }
                                    else
                                    {
                                        for (int x = 0; x < ports.size(); x++)
                                        {
                                            DRPortInfo localport = (DRPortInfo) ports.elementAt(x);
                                            if (localport.getTrunkID() == port.getTrunkID())
                                            {
                                                m_fromData.addRow(new UnitPort(localport.getUnitNum(), localport.getPortNum()));
                                                m_fromTable.updateUI();
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        else
        {
            // if more then one items gray out all edit components
            m_fromName.setText(getLocalString("IDS_LABEL_MULTIPLE"));
            m_fromIp.setText(getLocalString("IDS_LABEL_MULTIPLE"));
            m_fromSet.setEnabled(false);
            m_fromName.setEnabled(false);
            m_fromIp.setEnabled(false);
        }
    }

    /**
     * Creates the layout for panel display
     *
     * @return Returns the 'From' panel
     */
    protected JPanel getFromPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
           BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_From")),
           BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        // create the edit field panel
        Container fieldpanel = new JPanel(new BorderLayout());
        JPanel lpanel = new JPanel(new GridLayout(2, 1, 10, 10));
        JPanel rpanel = new JPanel(new GridLayout(2, 1, 10, 10));
        lpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        lpanel.add(new JLabel(getLocalString("IDS_LABEL_Name")));
        lpanel.add(new JLabel(getLocalString("IDS_LABEL_IP")));

        m_fromName = new JLabel();
        m_fromIp = new JLabel();
        rpanel.add(m_fromName);
        rpanel.add(m_fromIp);
        fieldpanel.add(lpanel, BorderLayout.WEST);
        fieldpanel.add(rpanel, BorderLayout.CENTER);

        // create the table and buttons section
        JPanel actionpanel = new JPanel(new BorderLayout());
        Container buttonpanel = new JPanel(new GridLayout(2, 1, 10, 10));
        JPanel labelpanel = new JPanel();
        JPanel tablepanel = new JPanel(new GridLayout(1,1));

        // create border
        actionpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tablepanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
        labelpanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        // create button and add handlers
        m_fromSet = new JButton(getLocalString("IDS_BTN_Set"));
        m_fromSet.setEnabled(false);
        m_fromSet.addKeyListener(m_parent);
        m_fromSet.addActionListener (new ButtonActionListener());
        buttonpanel.add(m_fromSet, BorderLayout.EAST);

        // create the lable panel
        labelpanel.add(buttonpanel);

        // create the port table
        m_fromData = new UnitPortTableModel(this);
        m_fromTable = new JTable (m_fromData);
        m_fromTable.addKeyListener(m_parent);
        m_fromTable.setColumnSelectionAllowed(false);
        m_fromTable.setRowSelectionAllowed(true);
        m_fromTable.setCellSelectionEnabled(false);
        m_fromTable.setPreferredScrollableViewportSize(new Dimension(200, 100));

        // hide the grid lines
        m_fromTable.setShowGrid(false);

        // make a scroll pane and add in the table, then add
        // the scroll pane to the panel
        JScrollPane scrollpane = new JScrollPane(m_fromTable);
        scrollpane.addKeyListener(m_parent);
        tablepanel.add(scrollpane);

        // now add it all together
        actionpanel.add(labelpanel, BorderLayout.EAST);
        actionpanel.add(tablepanel, BorderLayout.CENTER);

        // add everything together
        panel.add(fieldpanel, BorderLayout.NORTH);
        panel.add(actionpanel, BorderLayout.CENTER);

        return (panel);
    }

    /**
     * Keeps only type 2 items, which the rest of the panel treats as DRLinkInfo. m_items and
     * m_types are parallel, so both lose the same index. The vectors passed to the constructor are
     * changed in place.
     */
    protected void pruneSelection () {
        // remove all non-link items
        // remove objects in reverse order because fo the way the
        // elements position indexes themselves after remove
        for (int x = m_items.size()-1; x >= 0; x--)
        {
            if (((DRItemInfo)m_items.elementAt(x)).getId().getType() != DRItemID.LINK)
            {
                m_items.removeElementAt(x);
                m_types.removeElementAt(x);
            }
        }
    }

    protected void setToPanelData()
    {
        if (m_items.size() == 0)
        {
            // if no items selected gray out all edit components
            m_toName.setText(getLocalString("IDS_LABEL_NA"));
            m_toIp.setText(getLocalString("IDS_LABEL_NA"));
            m_toSet.setEnabled(false);
            m_toName.setEnabled(false);
            m_toIp.setEnabled(false);
        }
        else if (m_items.size() == 1)
        {
            DRLinkInfo linkInfo = (DRLinkInfo) m_items.elementAt(0);
            String name = null;

            // determine the item the the link is attached to
            DRConnectionInfo conn2 = linkInfo.getConnection2();
            if (conn2 != null)
            {
                // As on the from side, m_mitemID2 is set before the request so handleServerEvent
                // can match the reply, and the loop below waits for m_got2, which is set by a
                // reply delivered on another thread.
                m_mitemID2 = conn2.getMapItemID();
                if (m_mitemID2.getType() == DRItemID.NODE)
                {
                    ServerSession session = m_frame.getServer();
                    try
                    {
                        DatabaseInterface databaseSrv = (DatabaseInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                        databaseSrv.getFullNode((DRNodeID)m_mitemID2, this);
                    }
                    catch(Exception e)
                    {
                        ServerSession.processException(this, 2, "OptionsGeneral.init (Remote Exception): Unable to get map item properties from server.", e);
                        m_got2 = true;
                    }
                }
                else
                {
                    ServerSession session = m_frame.getServer();
                    try
                    {
                        DatabaseInterface databaseSrv = (DatabaseInterface)session.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                        databaseSrv.getMapItem(m_mitemID2, this);
                    }
                    catch(Exception e)
                    {
                        ServerSession.processException(this, 2, "OptionsGeneral.init (Remote Exception): Unable to get map item properties from server.", e);
                        m_got2 = true;
                    }

                }

                // wait for the server event to deliver the item
                while(!m_got2)
                {
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch(Exception e) {}
                }

                // Same rules as the from side: null info leaves the labels blank, and only a type
                // 1 end gets IP, ports and an enabled Set button.
                if (m_mitemInfo2 != null)
                {
                    name = m_mitemInfo2.getName();
                    m_toName.setText(name);
                    if (m_mitemInfo2.getId().getType() == DRItemID.NODE)
                    {
                        if (linkInfo.isUserAdded())
                            m_toSet.setEnabled(true);
                        DRDotDecString ip1 = ((DRNodeInfo)m_mitemInfo2).getIpAddressAt(0);
                        if (ip1 != null)
                            m_toIp.setText(ip1.toString());
                        // navigate to the box and find our box and port and trunk
                        DRItemID portID = conn2.getPortID();
                        Vector ports = new Vector();
                        if (portID != null)
                        {
                            // build array of ports
                            Vector units = ((DRNodeInfo)m_mitemInfo2).getUnits();
                            if (units != null)
                            {
                                // first we create a simple array of the ports
                                for (int x = 0; x < units.size(); x++)
                                {
                                    Vector localports = ((DRUnitInfo) units.elementAt(x)).getPorts();
                                    if (localports != null)
                                    {
                                        for (int y = 0; y < localports.size(); y++)
                                        {
                                            ports.addElement(localports.elementAt(y));
                                        }
                                    }
                                }

                                // now find the trunk
                                DRPortInfo port = null;
                                for (int x = 0; x < ports.size(); x++)
                                {
                                    if (portID.equals(((DRPortInfo) ports.elementAt(x)).getId()))
                                    {
                                        port = (DRPortInfo) ports.elementAt(x);
                                        break;
                                    }
                                }
                                // Same trunk rule as the from side: a negative trunk ID gives one
                                // row, otherwise every port sharing the trunk ID is listed.
                                if (port != null)
                                {
                                    // get all the ports in the trunk
                                    if (port.getTrunkID() < 0)
                                    {
                                        m_toData.addRow(new UnitPort(port.getUnitNum(), port.getPortNum()));
                                        m_toTable.updateUI();
                                    }
                                    else
                                    {
                                        for (int x = 0; x < ports.size(); x++)
                                        {
                                            DRPortInfo localport = (DRPortInfo) ports.elementAt(x);
                                            if (localport.getTrunkID() == port.getTrunkID())
                                            {
                                                m_toData.addRow(new UnitPort(localport.getUnitNum(), localport.getPortNum()));
                                                m_toTable.updateUI();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // if more then one items gray out all edit components
            m_toName.setText(getLocalString("IDS_LABEL_MULTIPLE"));
            m_toIp.setText(getLocalString("IDS_LABEL_MULTIPLE"));
            m_toSet.setEnabled(false);
            m_toName.setEnabled(false);
            m_toIp.setEnabled(false);
        }
    }

    /**
     * Overrides BTPanel method to provide the help id
     *
     * @return Returns the help ID
     */
    public String getHelpID()
    {
        return(getLocalString("IDS_HLP_TOPIC"));
    }

    /**
     * Receives the item info returned from server
     *
     * @param event The event returned from the server
     */
    public void handleServerEvent (ServerEvent event)
    {
        // Event type 2 carries a plain map item. Every other type is handled as a full-node reply.
        if (((DatabaseEvent) event).getEventType() == DatabaseEvent.GETMAPITEM)
        {
            DatabaseGetMapItemEvent databaseevent = (DatabaseGetMapItemEvent) event;
            DRMapItemInfo info = databaseevent.getInfo();

            // Any reply whose id is not m_mitemID1 is taken as the to end. This relies on the from
            // end being fetched and awaited completely before setToPanelData sends its request.
            if (databaseevent.getId().equals(m_mitemID1))
            {
                m_mitemInfo1 = info;
                m_got1 = true;
            }
            else
            {
                m_mitemInfo2 = info;
                m_got2 = true;
            }
        }
        else
        {
            DatabaseGetFullNodeEvent databaseevent = (DatabaseGetFullNodeEvent) event;
            DRNodeInfo info = databaseevent.getInfo();

            if (databaseevent.getId().equals(m_mitemID1))
            {
                m_mitemInfo1 = info;
                m_got1 = true;
            }
            else
            {
                m_mitemInfo2 = info;
                m_got2 = true;
            }
        }
    }

    /**
     * Creates the layout for panel display
     *
     * @return Returnd the 'To' panel
     */
    protected JPanel getToPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(
           BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_To")),
           BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        // create the edit field panel
        Container fieldpanel = new JPanel(new BorderLayout());
        JPanel lpanel = new JPanel(new GridLayout(2, 1, 10, 10));
        JPanel rpanel = new JPanel(new GridLayout(2, 1, 10, 10));
        lpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        lpanel.add(new JLabel(getLocalString("IDS_LABEL_Name")));
        lpanel.add(new JLabel(getLocalString("IDS_LABEL_IP")));
        m_toName = new JLabel();
        m_toIp = new JLabel();
        rpanel.add(m_toName);
        rpanel.add(m_toIp);
        fieldpanel.add(lpanel, BorderLayout.WEST);
        fieldpanel.add(rpanel, BorderLayout.CENTER);

        // create the table and buttons section
        JPanel actionpanel = new JPanel(new BorderLayout());
        Container buttonpanel = new JPanel(new GridLayout(2, 1, 10, 10));
        JPanel labelpanel = new JPanel();
        JPanel tablepanel = new JPanel(new GridLayout(1,1));

        // create border
        actionpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tablepanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
        labelpanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        // create button and add handlers
        m_toSet = new JButton(getLocalString("IDS_BTN_Set"));
        m_toSet.setEnabled(false);
        m_toSet.addKeyListener(m_parent);
        m_toSet.addActionListener (new ButtonActionListener());
        buttonpanel.add(m_toSet, BorderLayout.EAST);

        // create the lable panel
        labelpanel.add(buttonpanel);

        // create the port table
        m_toData = new UnitPortTableModel(this);
        m_toTable = new JTable (m_toData);
        m_toTable.addKeyListener(m_parent);
        m_toTable.setColumnSelectionAllowed(false);
        m_toTable.setRowSelectionAllowed(true);
        m_toTable.setCellSelectionEnabled(false);
        m_toTable.setPreferredScrollableViewportSize(new Dimension(200, 100));

        // hide the grid lines
        m_toTable.setShowGrid(false);

        // make a scroll pane and add in the table, then add
        // the scroll pane to the panel
        JScrollPane scrollpane = new JScrollPane(m_toTable);
        scrollpane.addKeyListener(m_parent);
        tablepanel.add(scrollpane);

        // now add it all together
        actionpanel.add(labelpanel, BorderLayout.EAST);
        actionpanel.add(tablepanel, BorderLayout.CENTER);

        // add everything together
        panel.add(fieldpanel, BorderLayout.NORTH);
        panel.add(actionpanel, BorderLayout.CENTER);

        return (panel);
    }

    /**
     * Gets called only if the Cancel button is pressed. Since this panel does not
     * support multiple selection, this method should only get run one time
     */
    public void handleCancel(BTDialog parent)
    {
        // cancel changes by doing nothing
        ((PropertiesDlg)parent).doneCancel();
    }

    /**
     * Helps manage the port list table
     */
    protected static class UnitPortTableModel extends AbstractTableModel
    {
        // members
        Vector  m_items;
        /**
         * Used to look up the localized column titles and the unknown label.
         */
        final LinksPorts owner;

        /**
         * Removes a row from the table data
         *
         * @param row The row to delete
         */
        public void removeRow(int row)
        {
            // Rows are removed without a table-model event, so callers refresh the table
            // themselves.
            m_items.removeElementAt(row);
        }

        /**
         * Returns the number of rows for the table
         *
         * @return Returns the number of rows
         */
        public int getRowCount()
        {
            return(m_items.size());
        }

        /**
         * Constructor, starts with no rows
         */
        public UnitPortTableModel(LinksPorts parent)
        {
            owner = parent;
            m_items = new Vector();
        }

         /**
         * Returns the number of columns for the table
         *
         * @return Returns the number of columns
         */
        public int getColumnCount()
        {
            // Column 0 is the unit number and column 1 is the port number.
            return(2);
        }

        /**
         * Get the name of the column
         *
         * @return Returns the name of the specified column
         */
        public String getColumnName(int column)
        {
            String resultdata = null;

            // Any column other than 0 or 1 gets a null title.
            switch (column)
            {
                case 0:
                    resultdata = owner.getLocalString("IDS_TITLE_Unit");
                    break;

                case 1:
                    resultdata = owner.getLocalString("IDS_TITLE_Port");
                    break;

            }

            return resultdata;
        }

        /**
         * Appends a row to the table data
         *
         * @param row The unit and port to add
         */
        public void addRow(UnitPort row)
        {
            m_items.addElement(row);
        }

        /**
         * Returns the unit or port number, or the unknown label if it is not positive
         *
         * @param row The row of the requested value
         * @param column The column of the requested value
         * @return Returns an Integer, or the unknown label as a String
         */
        public Object getValueAt(int row, int column)
        {
            // A value of 0 or below shows the unknown label, so a column can hold both Integer and
            // String values. Any column other than 0 reads the port number.
            Object resultdata = null;
            if (column == 0)
            {
                int val = ((UnitPort)m_items.elementAt(row)).m_unit;
                if (val <= 0)
                    resultdata = owner.getLocalString("IDS_LABEL_UNKNOWN");
                else
                    resultdata = new Integer(((UnitPort)m_items.elementAt(row)).m_unit);
            }
            else
            {
                int val = ((UnitPort)m_items.elementAt(row)).m_port;
                if (val <= 0)
                    resultdata = owner.getLocalString("IDS_LABEL_UNKNOWN");
                else
                    resultdata = new Integer(((UnitPort)m_items.elementAt(row)).m_port);
            }

            return (resultdata);
        }
    }

    /**
     * One listener serves both Set buttons. The event source decides which end is edited.
     */
    protected class ButtonActionListener implements ActionListener
    {
       public ButtonActionListener()
       {
       }

       public void actionPerformed (ActionEvent event)
       {
           Object source = event.getSource();

           if (m_toSet.equals(source))
           {
                ((JButton) event.getSource()).setEnabled(false);

                // A user-added type 1 end only gets an information message. For any other end, the
                // port dialog opens.
                if (m_mitemInfo2.isUserAdded() && m_mitemInfo2.getId().getType() == DRItemID.NODE)
                {
                    // what?  you want to resize the node with ports on it?
                    JOptionPane.showMessageDialog(m_self, getLocalString("IDS_LABEL_Sizing"), getLocalString("IDS_TITLE_Sizing"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                else
                {
                    // bring up the edit port dialog
                    LinksPortsAddDlg portdlg = new LinksPortsAddDlg(m_frame, m_self, (DRNodeID)m_mitemID2);
                    portdlg.show();
                    // Only OK replaces the rows. Any other result leaves the table and
                    // m_linkChanged as they were.
                    if (portdlg.m_result == JOptionPane.OK_OPTION)
                    {
                        // remove all the rows
                        int cnt = m_toData.getRowCount();
                        // The count is taken before the loop because each removeRow(0) shrinks the
                        // table. Afterwards the single chosen port is row 0, which is the row
                        // handleOK reads.
                        for (int x = 0; x < cnt; x++)
                            m_toData.removeRow(0);

                        // add just the one
                        m_toData.addRow(new UnitPort(portdlg.m_unit, portdlg.m_port));
                        m_toTable.updateUI();
                        // Marks the link to be saved when handleOK runs.
                        m_linkChanged = true;
                    }
                }
                ((JButton) event.getSource()).setEnabled(true);
           }

           if (m_fromSet.equals(source))
           {
                ((JButton) event.getSource()).setEnabled(false);

                if (m_mitemInfo1.isUserAdded() && m_mitemInfo1.getId().getType() == DRItemID.NODE)
                {
                    // what?  you want to resize the node with ports on it?
                    JOptionPane.showMessageDialog(m_self, getLocalString("IDS_LABEL_Sizing"), getLocalString("IDS_TITLE_Sizing"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                else
                {
                    // bring up the edit port dialog
                    LinksPortsAddDlg portdlg = new LinksPortsAddDlg(m_frame, m_self, (DRNodeID)m_mitemID1);
                    portdlg.show();
                    if (portdlg.m_result == JOptionPane.OK_OPTION)
                    {
                        // remove all the rows
                        int cnt = m_fromData.getRowCount();
                        for (int x = 0; x < cnt; x++)
                            m_fromData.removeRow(0);

                        // add just the one
                        m_fromData.addRow(new UnitPort(portdlg.m_unit, portdlg.m_port));
                        m_fromTable.updateUI();
                        m_linkChanged = true;
                    }
                }
                ((JButton) event.getSource()).setEnabled(true);
           }
       }
    }

    /**
     * Unit and port number for one table row. Values of 0 or below are displayed as unknown.
     */
    protected class UnitPort
    {
        public int m_unit;
        public int m_port;

        public UnitPort(int unit, int port)
        {
            m_unit = unit;
            m_port = port;
        }
    }
}
