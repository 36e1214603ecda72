/*
 * Swing panel that keeps a two-column table of subnets (address and mask), filled either by hand
 * through AddSubnetDlg or by querying the routers reported by the server's local network info. The
 * constructor asks the server for local info, and the reply arrives in handleServerEvent and is
 * stored for later. Browse starts a CMThread with this panel as its runnable and shows a WaitDlg.
 * CMRun then walks the routers one at a time, waiting on m_done while handleServerEvent collects
 * subnets or asks for another read string. After the wait dialog is stopped, handleWaitFinished
 * lets the user choose among the found subnets and adds the accepted ones. Duplicates and subnets
 * larger than the wizard's limit are refused.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlg;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlgHandler;
import com.calvavex.pdd.bt.network.NWLocalInfo;
import com.calvavex.pdd.bt.server.commands.GetLocalSubnetsEvent;
import com.calvavex.pdd.bt.server.commands.NetworkAccessInterface;
import com.calvavex.pdd.bt.server.commands.NetworkLocalInfoEvent;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/*!
 * This is a class to provide the user the abilty to edit a list of subnets
 * (address and mask). Subnets can be added by hand or browsed from the
 * local routers.
 */
public class DiscoWizardStep2Panel extends JPanel implements ServerEventHandler, WaitDlgHandler, CMRunnable {

    /**
     * m_bundle holds the wizard's strings and m_dialogBundle holds the shared button labels; both
     * must be loaded before initCenter, because the buttons and the model's column headers read
     * them.
     */
    ResourceBundle m_bundle,
                   m_dialogBundle;

    /**
     * Table rows live in this model's m_items; both the Add and Browse paths search it for
     * duplicates before adding.
     */
    AddressMaskTableModel m_dataModel;


    JTable           m_table;

    JScrollPane      m_scrollpane;

    /**
     * The button texts also act as the action commands that ButtonActionListener compares against.
     */
    JButton          m_remove,
                     m_browse,
                     m_add;


    /**
     * Lets the inner listener classes pass the outer panel as dialog parent, server-event handler
     * and thread runnable.
     */
    DiscoWizardStep2Panel   m_self = this;
    BVCFrame      m_frame;
    WaitDlg             m_waitDlg;
    /**
     * Handshake between the browse thread and handleServerEvent: CMRun clears it before each
     * router query and spins until a reply or an error sets it. It is volatile because another
     * thread writes it.
     */
    volatile boolean    m_done;
    /**
     * Stays null until a NetworkLocalInfoEvent arrives; while null, CMRun queries no routers.
     */
    NWLocalInfo         m_localInfo;
    /**
     * Router currently being queried; used by the read-string prompt and by retryRouter.
     */
    DRIpAddress         m_routerIp;
    /**
     * Parallel vectors in which index i pairs an address with its mask. They are recreated at the
     * start of every browse run.
     */
    Vector              m_addrs,
                        m_masks;
    /**
     * Shared wizard data; this panel reads only m_subnetLimit from it.
     */
    DiscoData           m_dd;

    /*!
     * Set the correct tab order for traversal of the controls
     */
    protected void setTabOrder()
    {
        // Focus cycles from the table through Add, Remove and Browse, then back to Add, so the
        // table is left out of the loop after the first pass.
        m_table.setNextFocusableComponent(m_add);
        m_add.setNextFocusableComponent(m_remove);
        m_remove.setNextFocusableComponent(m_browse);
        m_browse.setNextFocusableComponent(m_add);

    }

    /*!
     * initialise the three buttons and the table
     */
    protected void initCenter()
    {
        JPanel         tabPanel;

        tabPanel = new JPanel();

        tabPanel.setLayout(new BorderLayout());

        tabPanel.setBorder(BorderFactory.createCompoundBorder(
                               BorderFactory.createTitledBorder(m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_Subnets")),
                               BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        m_add         = new JButton(m_dialogBundle.getString("IDS_BTN_Add"));
        m_remove      = new JButton(m_dialogBundle.getString("IDS_BTN_Remove"));
        m_browse      = new JButton(m_dialogBundle.getString("IDS_BTN_Browse"));

        // Three equal rows with 10-pixel gaps hold the buttons. Nesting them in buttons2, which
        // has JPanel's default flow layout, keeps them at their preferred height instead of
        // stretching over the whole east region.
        Container buttons  = new JPanel(new GridLayout(3, 1, 10, 10));
        JPanel buttons2 = new JPanel();

        buttons2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        m_add.addActionListener(this.new ButtonActionListener());
        m_remove.addActionListener(this.new ButtonActionListener());
        m_browse.addActionListener(this.new ButtonActionListener());

        // The table starts empty, so Remove has nothing to act on until a row is selected.
        m_remove.setEnabled(false);

        buttons.add(m_add);
        buttons.add(m_remove);
        buttons.add(m_browse);

        buttons2.add(buttons);

        // The model gets the panel so its column headers can come from m_bundle.
        m_dataModel   = new AddressMaskTableModel(this);
        m_table       = new JTable(m_dataModel);

        m_table.setRowSelectionAllowed(true);
        m_table.setShowGrid(false);
        // Only mouse release updates the Remove button's state; see TableMouseListener.
        m_table.addMouseListener(this.new TableMouseListener());

        m_scrollpane   = new JScrollPane(m_table);

        tabPanel.add(m_scrollpane, BorderLayout.CENTER);
        tabPanel.add(buttons2, BorderLayout.EAST);

        add(tabPanel, BorderLayout.CENTER);

    }

    /*!
     * Constructor
     *
     * @param frame the BVCFrame
     * @param dd discowizard data object
     */
    public DiscoWizardStep2Panel (BVCFrame frame, DiscoData dd)
    {
        m_frame = frame;
        m_dd = dd;

        ServerSession server = m_frame.getServer();
        NetworkAccessInterface cmd;

        try
        {
            // Asynchronous request: the reply comes back later as a NetworkLocalInfoEvent to
            // handleServerEvent.
            cmd = (NetworkAccessInterface)server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.NetworkAccessSrvCommand");
            cmd.getLocalInfo(m_self);

        } catch (Exception ex) {

            // If the request fails, m_localInfo stays null. A later Browse then queries no routers
            // and ends with the "no subnets" warning.
            ServerSession.processException(this, 2, "DiascoWizardStep2Panel (Remote Exception): Unable to call getLocalSunets() on NetworkAccessSrvCommand -", ex);
        }

        // Loaded before initCenter, which needs both bundles for labels and headers.
        m_bundle = ResourceBundle.getBundle ("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");
        m_dialogBundle  = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.Dialog");

        setLayout(new BorderLayout());

        initCenter();
        setTabOrder();
    }

    /*!
     * retry a router with another read string.
     *
     * @param readString the string to try
     */
    protected void retryRouter(String readString)
    {
        ServerSession server = m_frame.getServer();
        NetworkAccessInterface cmd;
        try
        {
            // Sends a new request for the same m_routerIp and leaves m_done false, so CMRun keeps
            // waiting for this retry's reply.
            cmd = (NetworkAccessInterface)server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.NetworkAccessSrvCommand");
            cmd.getSubnetsFromRouter(m_routerIp, readString, this);

        } catch (Exception ex) {

            ServerSession.processException(this, 2, "DiascoWizardStep2Panel (Remote Exception): Unable to call getLocalSunets() on NetworkAccessSrvCommand -", ex);
            // Without this the browse thread would spin forever on a request that was never sent.
            m_done = true;
        }
    }

    /*!
     * handle the events
     *
     * @param evt the event
     */
    public void handleServerEvent(ServerEvent evt)
    {
        // Every event that is not a GetLocalSubnetsEvent is cast to NetworkLocalInfoEvent in the
        // else branch.
        if (evt instanceof GetLocalSubnetsEvent)
        {
            GetLocalSubnetsEvent ev = (GetLocalSubnetsEvent)evt;

            if (!ev.getSuccess())
            {
                // A fail reason of 0 abandons this router. Any other reason is treated as a
                // rejected read string, and the user is asked for another.
                if (ev.getFailReason() == 0)
                {
                    JOptionPane.showMessageDialog(m_self, m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_2_ROUTER"), m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_ROUTER"), JOptionPane.ERROR_MESSAGE);
                    m_done = true;
                }
                else
                {
                    String readPrompt = MessageFormat.format(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_2_READSTR"), new String[] {m_routerIp.toString()});
                    String string = JOptionPane.showInputDialog(m_self, readPrompt, m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_READSTR"), JOptionPane.QUESTION_MESSAGE);

                    // showInputDialog returns null on cancel. Cancel and an empty entry both give
                    // up on the router, which lets CMRun move to the next one.
                    if (string == null || string.equals(""))
                        m_done = true;
                    else
                        retryRouter(string);
                }
            }
            else
            {
                Vector addrs = ev.getAddresses(),
                       masks = ev.getMasks();

                if (addrs != null)
                {
                    // Masks are read at the address's index, so the two vectors are expected to be
                    // the same length. A pair is kept only when both parts are non-null.
                    for (int i = 0; i < addrs.size(); i++)
                    {
                        Object addr = addrs.elementAt(i),
                               mask = masks.elementAt(i);

                        if (addr != null && mask != null)
                        {
                            m_addrs.addElement(addr);
                            m_masks.addElement(mask);
                        }
                    }
                }
                // Set only after the pairs are appended, so CMRun never moves on with a
                // half-filled result.
                m_done = true;
            }
        }
        else
            m_localInfo = ((NetworkLocalInfoEvent)evt).getLocalInfo();
    }

    /*!
     * handle the wait finish by popping the browser
     */
    public void handleWaitFinished()
    {
        boolean success = false;

        // No pairs from any router means nothing to browse; the else branch shows a warning
        // instead.
        if (m_addrs.size() > 0)
        {
            success = true;
        }

        if (success)
        {
            Vector list = new Vector();

            for (int i = 0; i < m_addrs.size(); i++)
            {
                DRIpAddress mask,
                            ip;
                // The event vectors are expected to hold Strings; anything else fails this cast.
                String      si = (String)m_addrs.elementAt(i),
                            sm = (String)m_masks.elementAt(i);

                ip    = new DRIpAddress();
                mask  = new DRIpAddress();

                ip.setValue(si);
                mask.setValue(sm);

                if (ip != null && mask != null)
                {
                    // The shown address is normalised against its mask before listing, and the
                    // mask string is kept unchanged.
                    ip.normalise(mask);
                    si = ip.toString();
                }
                list.addElement(new AddressMask(si, sm));
            }

            BrowseSubnetDlg dialog = new BrowseSubnetDlg(m_frame, m_self, list);
            // m_result is read right after show, so this relies on the dialog blocking until
            // closed; a result of 0 means the user accepted a selection.
            dialog.show();

            if (dialog.m_result == 0)
            {
                Vector ams;

                ams = dialog.m_ams;

                if (ams != null)
                {
                    for (int i = 0; i < ams.size(); i++)
                    {
                        AddressMask item;

                        boolean gotIt = false;

                        item = (AddressMask)ams.elementAt(i);

                        String item_address = item.m_address.toString(),
                               item_mask    = item.m_mask.toString();

                        // Matches on exact address and mask strings. Accepted items are appended
                        // to m_items inside the outer loop, so a pair chosen twice in one
                        // selection is also caught as a duplicate.
                        for (int j = 0; j < m_dataModel.m_items.size(); j++)
                        {
                            String address = ((AddressMask)m_dataModel.m_items.elementAt(j)).m_address,
                                   mask = ((AddressMask)m_dataModel.m_items.elementAt(j)).m_mask;

                            if (item_address.equals(address) && item_mask.equals(mask))
                                gotIt = true;
                        }

                        if (gotIt == true)
                        {
                            String warning = MessageFormat.format(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_2_DUPE"), new String[] {item.m_address.toString(), item.m_mask.toString()});

                            JOptionPane.showMessageDialog(m_self, warning, m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_DUPE"), JOptionPane.ERROR_MESSAGE);
                        }
                        else
                        {
                            DRSubnetInfo roundLimit,
                                         sub;

                            roundLimit     = new DRSubnetInfo();
                            sub            = new DRSubnetInfo();

                            DRIpAddress mask,
                                        mask2,
                                        ip,
                                        ip2;

                            // Builds a reference subnet from this fixed address and the wizard's
                            // limit mask; its address count is the ceiling a browsed subnet may
                            // not exceed.
                            String ipStr = "254.254.254.254";

                            ip   = new DRIpAddress();
                            ip.setValue(ipStr);
                            mask = m_dd.m_subnetLimit;

                            roundLimit.setIpAddress(ip);
                            roundLimit.setSubnetMask(mask);

                            ip2   = new DRIpAddress();
                            ip2.setValue(item_address);
                            mask2 = new DRIpAddress();
                            mask2.setValue(item_mask);

                            sub.setIpAddress(ip2);
                            sub.setSubnetMask(mask2);

                            // If the chosen subnet's mask allows more addresses than
                            // m_subnetLimit's does, the item is refused with LargeSubnetDlg and
                            // not added.
                            if (sub.getMaxAddresses() > roundLimit.getMaxAddresses())
                            {
                                String warning = MessageFormat.format(m_bundle.getString("IDS_LABEL_SubnetLimit_Browse"), new String[] {item_address, mask.toString()});

                                LargeSubnetDlg dlg = new LargeSubnetDlg(m_frame, this, warning);
                                dlg.show();
                            }
                            else
                            {

                                m_dataModel.addRow(item);
                                m_table.setRowSelectionInterval(0,0);

                                // addRow fires no table-model events, so the view is refreshed
                                // with updateUI instead.
                                m_table.updateUI();
                            }
                        }
                    }
                }
                // Syncs Remove with the selection that the added rows produced.
                m_remove.setEnabled(m_table.getSelectedRowCount() > 0);
            }

        }
        else
        {
            JOptionPane.showMessageDialog(this, m_bundle.getString("IDS_LABEL_NoSubnets"), m_bundle.getString("IDS_TITLE_BROWSESUBNETDLG_Title"), JOptionPane.WARNING_MESSAGE);
        }

        // Browse was disabled when it was pressed; it is re-enabled on every path, including the
        // empty result.
        m_browse.setEnabled(true);
    }

    /*!
     * this gets the info from the agents.
     * it occurs in a new thread
     */
    public void CMRun()
    {
        // Fresh vectors for each run, so results from an earlier browse never appear again.
        m_addrs = new Vector();
        m_masks = new Vector();

        Vector      routers;

        routers = (m_localInfo != null) ? m_localInfo.getRouters() : new Vector();

        ServerSession server = m_frame.getServer();
        NetworkAccessInterface cmd;

        // Each router is tried first with the bundle's default read string; handleServerEvent asks
        // for others if it is refused.
        String defaultRead = m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_DefaultRead");

        for (int i = 0; i < routers.size(); i++)
        {
            m_routerIp = (DRIpAddress)routers.elementAt(i);
            // Cleared before sending, so a reply that arrives before the loop below starts still
            // ends the wait.
            m_done     = false;

            try
            {
                cmd = (NetworkAccessInterface)server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.NetworkAccessSrvCommand");
                cmd.getSubnetsFromRouter(m_routerIp, defaultRead, this);

            } catch (Exception ex) {

                ServerSession.processException(this, 2, "DiascoWizardStep2Panel (Remote Exception): Unable to call getLocalSunets() on NetworkAccessSrvCommand -", ex);
                m_done = true;
            }

            // Polls every 10 ms until handleServerEvent or an error sets m_done. Routers are
            // therefore queried strictly one after another.
            while (!m_done)
            {
                try
                {
                    Thread.currentThread().sleep(10);
                } catch (Exception ex)
                {
                }
            }
        }

        // Closes the wait dialog with this panel as its WaitDlgHandler; handleWaitFinished is the
        // callback that presents the results.
        m_waitDlg.stopDialog(this);
    }

    /*!
     * respond to the buttons
     */
    protected class ButtonActionListener implements ActionListener
    {
        public ButtonActionListener()
        {
        }

        public void actionPerformed(ActionEvent evt)
        {
            String s = evt.getActionCommand();

            // The action command is the button's text, so the branches compare it against the same
            // bundle strings used as labels.
            if (s.equals(m_dialogBundle.getString("IDS_BTN_Add")))
            {
                ((JButton)evt.getSource()).setEnabled(false);

                AddSubnetDlg dialog = new AddSubnetDlg(m_frame, m_self, m_dd);
                dialog.show();
                // A result of 0 means the user confirmed the new subnet.
                if (dialog.m_result == 0)
                {
                    // normalise the address according to the mask
                    dialog.m_address.normalise(dialog.m_mask);

                    if (m_dataModel.m_items != null)
                    {

                        boolean gotIt = false;
                        // The address is compared after normalisation, so two entries that
                        // normalise to the same subnet count as duplicates.
                        String item_address = dialog.m_address.toString(), item_mask = dialog.m_mask.toString();
                        for (int i = 0; i < m_dataModel.m_items.size(); i++)
                        {
                            String address = ((AddressMask)m_dataModel.m_items.elementAt(i)).m_address,
                                   mask = ((AddressMask)m_dataModel.m_items.elementAt(i)).m_mask;

                            if (item_address.equals(address) && item_mask.equals(mask))
                                gotIt = true;
                        }

                        if (gotIt == true)
                        {
                            String warning = MessageFormat.format(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_2_DUPE"), new String[] {dialog.m_address.toString(), dialog.m_mask.toString()});

                            JOptionPane.showMessageDialog(m_self, warning, m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_DUPE"), JOptionPane.ERROR_MESSAGE);
                            m_add.setEnabled(true);
                            // The early return skips the Remove-state update below; only Add is
                            // re-enabled.
                            return;
                        }
                    }

                    m_dataModel.addRow(new AddressMask(dialog.m_address.toString(), dialog.m_mask.toString()));
                    m_table.setRowSelectionInterval(0,0);

                    m_table.updateUI();
                }

                m_add.setEnabled(true);

                // Adding selects row 0, so Remove becomes enabled whenever the table has rows.
                m_remove.setEnabled(m_table.getSelectedRowCount() > 0);
            }

            if (s.equals(m_dialogBundle.getString("IDS_BTN_Remove")))
            {
                ((JButton)evt.getSource()).setEnabled(false);

                // Assumes at least one selected row; Remove is enabled only while a selection
                // exists.
                int[] selected  = m_table.getSelectedRows();
                int   first     = selected[0];

                // Rows are deleted from the highest index down so earlier indices stay valid. For
                // rows {1,3}, row 3 goes first; removing 1 first would shift the old row 3 to
                // index 2.
                for (int i = selected.length - 1; i >= 0; i--)
                {
                    m_dataModel.removeRow(selected[i]);
                }

                m_table.updateUI();

                if (m_dataModel.getRowCount() == 0)
                {
                    m_remove.setEnabled(false);
                }
                else
                {
                    // Keeps the selection at the first removed position, clamped to the last row.
                    // With 5 rows and {3,4} removed, 3 rows remain, so first=3 becomes 2.
                    if (first >  m_table.getRowCount() - 1)
                        first = m_table.getRowCount() - 1;
                    m_table.setRowSelectionInterval(first, first);

                    m_remove.setEnabled(true);
                }
            }

            if (s.equals(m_dialogBundle.getString("IDS_BTN_Browse")))
            {
                // Stays disabled until handleWaitFinished, so only one browse thread runs at a
                // time.
                m_browse.setEnabled(false);

                m_waitDlg = new WaitDlg(m_frame, m_self, m_bundle.getString("IDS_LABEL_BROWSESUBNETDLG_Wait"));
                m_waitDlg.startDialog();

                // The thread runs this panel's CMRun off the event thread, leaving the wait dialog
                // responsive.
                CMThread thread = new CMThread("Browse Subnets Thread", m_self);
                thread.start();
            }
        }
    }

    /*!
     * a simple class to implement the data model for the table
     */
    protected static class AddressMaskTableModel extends AbstractTableModel
    {
        /**
         * Each element is an AddressMask; rows appear in insertion order.
         */
        public Vector m_items;

        /**
         * Kept only to read column headers from the panel's m_bundle.
         */
        final DiscoWizardStep2Panel discoPanel;

        /**
         * Neither removeRow nor addRow notifies table listeners; callers refresh with updateUI.
         */
        public void removeRow(int row)
        {
            m_items.removeElementAt(row);
        }

        public int getRowCount()
        {
            return m_items.size();
        }

        public AddressMaskTableModel(DiscoWizardStep2Panel panel)
        {
            discoPanel = panel;
            m_items = new Vector();
        }

        public int getColumnCount()
        {
            // Column 0 is the address and column 1 is the mask.
            return 2;
        }

        public String getColumnName(int column)
        {
            String header = null;

            switch(column)
            {
                case 0: header=discoPanel.m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_TableAddress"); break;
                case 1: header=discoPanel.m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_2_TableMask"); break;
            }
            // Any column other than 0 or 1 gets a null header.
            return header;
        }

        public void addRow(AddressMask item)
        {
            m_items.addElement(item);
        }

        public Object getValueAt(int row, int column)
        {
            String value = null;
            // Any column other than 0 returns the mask.
            if (column == 0)
                value = ((AddressMask)m_items.elementAt(row)).m_address;
            else
                value = ((AddressMask)m_items.elementAt(row)).m_mask;

            return value;
        }
    }

    /*!
     * handle the mouse clicks on the table
     */
    protected class TableMouseListener implements MouseListener
    {
        public TableMouseListener()
        {
        }

        public void mouseClicked(MouseEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
            // Keeps Remove in step with the selection after each mouse click on the table.
            if (m_table.getSelectedRowCount() == 0)
            {
                m_remove.setEnabled(false);
            }
            else
            {
                m_remove.setEnabled(true);
            }
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }
    }
}
