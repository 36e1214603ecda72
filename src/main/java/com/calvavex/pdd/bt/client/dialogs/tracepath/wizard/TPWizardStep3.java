/*
 * Searches the server for the nodes that match the end-node name, IP and MAC fields of the Trace
 * Path wizard's third step, and records the result in the shared TPData. checkFields sends the
 * request and then polls until handleServerEvent, called for each reply, reports the end of the
 * results. One match that differs from the start node becomes the end node at once, and the found
 * nodes always go to the step 4 panel's table. The shared TPData must already hold the frame and
 * the step 4 panel before checkFields runs.
 */
package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.FindNodeEvent;
import com.calvavex.pdd.bt.server.commands.FindNodeInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/** Third step of the Trace Path wizard: searches the server
 *  for the nodes matching the entered end node criteria.
 */

public class TPWizardStep3 extends WizardStep implements ServerEventHandler {

    ResourceBundle    m_bundle;

    TPWizardStep3Panel  m_panel;

    TPData            m_tpd;

    /**
     * Cleared by checkFields before the request is sent and set by handleServerEvent, or by the
     * failure path; volatile so that the polling loop sees a write made on another thread.
     */
    volatile boolean  m_gotNodes;

    /**
     * True only when exactly one node matched and it became the end node.
     */
    boolean           m_familyComplete = false;

    /**
     * Filled in parallel with m_types, so index k of each describes the same found node.
     */
    Vector            m_nodes;

    Vector            m_types;

    public TPWizardStep3(TPData tpd) {
        super(2);

        m_tpd = tpd;

        m_bundle = ResourceBundle.getBundle
        ("com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard");

        m_panel = new TPWizardStep3Panel(m_tpd);

        setActionPanel(m_panel);

        setTitle(m_bundle.getString("IDS_TITLE_TPWIZARDDLG_3_Step"));

        setLeadin(m_bundle.getString("IDS_LABEL_TPWIZARDDLG_3_Leadin"));

        setImage(m_bundle.getString("IDS_IMG_TPWIZARDDLG_3_West"));
    }

    public boolean familyComplete() {
        return m_familyComplete;
    }

    public boolean finishValid()
    {
        // This step can never finish the wizard; the user has to go on to the next step.
        return false;
    }

    public void makeChange() {
    }

    public void callHelp() {
        HelpUtil.callHelp(
                          m_bundle.getString("IDS_HLP_TRACEPATHWIZ"),
                          m_bundle.getString("IDS_HLP_STEP3")
                          );
    }

    /**
     * Builds the search patterns and blocks until the server reports the end of results. Returns
     * false when nothing matches or when the single match is the chosen start node.
     */
    public boolean checkFields() {

        // Every call starts over: the flag and both result vectors are reset, so nothing from an
        // earlier search remains.
        m_familyComplete = false;

        m_nodes = new Vector();
        m_types = new Vector();

        String  ip1, ip2, ip3, ip4, mac1, mac2, mac3, mac4, mac5, mac6;

        String sName = m_panel.m_nameField.getText();

        ip1 = m_panel.m_ipField1.getText();
        ip2 = m_panel.m_ipField2.getText();
        ip3 = m_panel.m_ipField3.getText();
        ip4 = m_panel.m_ipField4.getText();

        // A blank octet becomes a wildcard, so fields "10", "", "", "5" give the pattern
        // "10.*.*.5".
        if(ip1.equals("")){    ip1 = "*";  }
        if(ip2.equals("")){    ip2 = "*";  }
        if(ip3.equals("")){    ip3 = "*";  }
        if(ip4.equals("")){    ip4 = "*";  }

        String sIP = ip1 + "." + ip2 + "." + ip3 + "." + ip4;

        mac1 = m_panel.m_macField1.getText();
        mac2 = m_panel.m_macField2.getText();
        mac3 = m_panel.m_macField3.getText();
        mac4 = m_panel.m_macField4.getText();
        mac5 = m_panel.m_macField5.getText();
        mac6 = m_panel.m_macField6.getText();

        // Blank MAC parts become "*" in the same way, so entering only the first part "00" gives
        // "00-*-*-*-*-*".
        if(mac1.equals("")){    mac1 = "*";  }
        if(mac2.equals("")){    mac2 = "*";  }
        if(mac3.equals("")){    mac3 = "*";  }
        if(mac4.equals("")){    mac4 = "*";  }
        if(mac5.equals("")){    mac5 = "*";  }
        if(mac6.equals("")){    mac6 = "*";  }

        String sMAC = mac1 + "-" + mac2 + "-" + mac3 + "-" + mac4 + "-" + mac5 + "-"
            + mac6;

        boolean bMatchCase = m_panel.m_matchCase.isSelected();

        // Cleared before the request goes out, so that an end event arriving during
        // findMatchingNodes is not lost.
        m_gotNodes = false;

        // the matching nodes come back through handleServerEvent()

        ServerSession serverSession = m_tpd.m_frame.getServer();

        try {
            FindNodeInterface cmd =
                ((FindNodeInterface)serverSession.getServerCmdObj(
                                     "com.calvavex.pdd.bt.server.commands.FindNodeSrvCommand"));
            cmd.findMatchingNodes(sName, sIP, sMAC, bMatchCase, this);
        }
        catch(Exception ex) {
            ServerSession.processException(this, 2,
                    "TracePath Wizard (Remote Exception): " +
                    "Unable to call findMatchingNodes() on FindNodeSrvCommand -" ,
                    ex);
            // Ends the wait below with no nodes, so a failed call also reports that nothing
            // matched.
            m_gotNodes = true;
        }

        // doesn't complete until results are here

        while(m_gotNodes == false) {
            // Blocks the calling thread, checking every 10 ms, until the end event or the failure
            // path sets the flag; there is no timeout.
            try {
                Thread.sleep(10);
            } catch(Exception e) {}
        }

        if(m_nodes.size() == 0) {
            String sMsg = m_bundle.getString("IDS_LABEL_ErrorText");
            String sTitle = m_bundle.getString("IDS_LABEL_ErrorTitle");

            JOptionPane.showMessageDialog(m_panel, sMsg,
                                          sTitle,
                                          JOptionPane.INFORMATION_MESSAGE);

            return false;
        }

        // if exactly one node matches, it becomes the end node
        else if(m_nodes.size() == 1) {

            DRNodeInfo nodeInfo = (DRNodeInfo)m_nodes.elementAt(0);

            // A single match that is the start node itself would make a path to itself, so it is
            // refused.
            if((m_tpd.m_startNode != null)
                && (nodeInfo.getId().equals(m_tpd.m_startNode))) {

                String sMsg = m_bundle.getString("IDS_LABEL_DupeText");
                String sTitle = m_bundle.getString("IDS_LABEL_DupeTitle");

                JOptionPane.showMessageDialog(m_panel, sMsg, sTitle, JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            else {
                m_tpd.m_endNode      = (DRNodeID)nodeInfo.getId();
                m_tpd.m_endNodeInfo  = nodeInfo;
                m_familyComplete = true;
            }
        }

        // With more than one match the list goes to the step 4 panel's table.
        m_tpd.m_nodesFound = m_nodes;
        // Reached for a single accepted match as well as for several, so the table always shows
        // what was found.
        m_tpd.m_typesFound = m_types;

        m_tpd.m_step4Panel.setTableData();

        return true;
    }

    /**
     * One event arrives per found node, then an event of type 2.
     */
    public void handleServerEvent(ServerEvent e) {

        // Each event is assumed to be a FindNodeEvent; any other ServerEvent would throw a
        // ClassCastException here.
        FindNodeEvent fne = (FindNodeEvent)e;

        if(fne.getType() == FindNodeEvent.END) {
            m_gotNodes = true;
        }
        else {
            // Node info and device type are added together to keep m_nodes and m_types aligned.
            m_nodes.addElement(fne.getNodeinfo());
            m_types.addElement(fne.getDeviceTypeInfo());
        }
    }
}
