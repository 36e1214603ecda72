/*
 * Runs the first Trace Path wizard step: it reads the name, IP and MAC criteria from its panel,
 * asks the server for matching nodes and stores the results in the shared TPData. checkFields
 * starts the search with this object as the event handler and polls until handleServerEvent sees
 * the end event. handleServerEvent collects each result into two parallel vectors. The number of
 * matches decides whether the step may advance and whether a unique start node was already chosen.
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

/** First step of the Trace Path wizard: searches the server
 *  for the nodes matching the entered start node criteria.
 */

public class TPWizardStep1 extends WizardStep implements ServerEventHandler {

    ResourceBundle    m_bundle;

    TPWizardStep1Panel  m_panel;

    TPData            m_tpd;

    /**
     * Written by the thread delivering server events and polled by checkFields; volatile makes the
     * end-of-results write visible to the waiting loop.
     */
    volatile boolean  m_gotNodes;

    /**
     * True only when the search found exactly one node and that node became the start node.
     */
    boolean           m_familyComplete = false;

    /**
     * Filled in parallel with m_types by handleServerEvent, so index i in both vectors refers to
     * the same result.
     */
    Vector            m_nodes;

    Vector            m_types;




    public TPWizardStep1(TPData tpd) {
        super(1);

        m_tpd = tpd;

        m_bundle = ResourceBundle.getBundle
        ("com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard");


        m_panel = new TPWizardStep1Panel(m_tpd);

        setActionPanel(m_panel);

        setTitle(m_bundle.getString("IDS_TITLE_TPWIZARDDLG_1_Step"));

        setLeadin(m_bundle.getString("IDS_LABEL_TPWIZARDDLG_1_Leadin"));

        setImage(m_bundle.getString("IDS_IMG_TPWIZARDDLG_1_West"));
    }

    public boolean familyComplete() {
        return m_familyComplete;
    }

    /**
     * Finish is never offered from this step.
     */
    public boolean finishValid()
    {
        return false;
    }

    public void makeChange() {
    }

    public void callHelp() {
        HelpUtil.callHelp(
                          m_bundle.getString("IDS_HLP_TRACEPATHWIZ"),
                          m_bundle.getString("IDS_HLP_STEP1")
                          );

    }

    /**
     * Returns false to keep the user on this step, either because nothing matched or because the
     * single match is the end node, and returns true otherwise. Each call resets the result
     * vectors and m_familyComplete, so a repeated search starts from empty results.
     */
    public boolean checkFields() {

        m_familyComplete = false;

        m_nodes = new Vector();
        m_types = new Vector();

        String  sName;
        String  sIP;
        String  sMAC;
        String  ip1, ip2, ip3, ip4, mac1, mac2, mac3, mac4, mac5, mac6;
        boolean    bMatchCase;

        sName      = null;
        sIP        = null;
        sMAC       = null;

        sName =  m_panel.m_nameField.getText();

        ip1 = m_panel.m_ipField1.getText();
        ip2 = m_panel.m_ipField2.getText();
        ip3 = m_panel.m_ipField3.getText();
        ip4 = m_panel.m_ipField4.getText();

        // Empty IP octets become the wildcard *, so entering only 10 in the first field searches
        // for 10.*.*.*.
        if(ip1.equals("")){    ip1 = "*";  }
        if(ip2.equals("")){    ip2 = "*";  }
        if(ip3.equals("")){    ip3 = "*";  }
        if(ip4.equals("")){    ip4 = "*";  }

        sIP = ip1 + "." + ip2 + "." + ip3 + "." + ip4;

        mac1 = m_panel.m_macField1.getText();
        mac2 = m_panel.m_macField2.getText();
        mac3 = m_panel.m_macField3.getText();
        mac4 = m_panel.m_macField4.getText();
        mac5 = m_panel.m_macField5.getText();
        mac6 = m_panel.m_macField6.getText();

        // MAC fields follow the same wildcard rule and are joined with dashes; with all six fields
        // empty the pattern is *-*-*-*-*-*.
        if(mac1.equals("")){    mac1 = "*";  }
        if(mac2.equals("")){    mac2 = "*";  }
        if(mac3.equals("")){    mac3 = "*";  }
        if(mac4.equals("")){    mac4 = "*";  }
        if(mac5.equals("")){    mac5 = "*";  }
        if(mac6.equals("")){    mac6 = "*";  }

        sMAC = mac1 + "-" + mac2 + "-" + mac3 + "-" + mac4 + "-" + mac5 + "-"
            + mac6;

        bMatchCase = m_panel.m_matchCase.isSelected();

        // Cleared before the call so that the wait below lasts until the end event arrives.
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
            // After a failure no end event will come, so the flag is set here to release the wait.
            // The vectors stay empty, which leads to the no-match message.
            m_gotNodes = true;
        }

        // doesn't complete until results are here

        while(m_gotNodes == false) {
            // Polls every 10 ms on the calling thread, with interruptions ignored, until the flag
            // is set.
            try {
                Thread.sleep(10);
            } catch(Exception e) {}
        }

        // The table shows this search's nodes, and none when nothing matched.
        m_tpd.m_nodesFound = m_nodes;
        m_tpd.m_typesFound = m_types;

        // Step 2's panel must already be stored in TPData, since it reloads its table from the
        // vectors just stored.
        m_tpd.m_step2Panel.setTableData();

        // if the number of nodes is zero, show an error

        if(m_nodes.size() == 0) {
            String sMsg = m_bundle.getString("IDS_LABEL_ErrorText");
            String sTitle = m_bundle.getString("IDS_LABEL_ErrorTitle");
            
            JOptionPane.showMessageDialog(m_panel, sMsg,
                                          sTitle,
                                          JOptionPane.INFORMATION_MESSAGE);

            return false;
        }

        // if exactly one node matches, it becomes the start node
        else if(m_nodes.size() == 1) {

            DRNodeInfo nodeInfo = (DRNodeInfo)m_nodes.elementAt(0);

            // A single match equal to the already chosen end node is refused, so the start and end
            // nodes never end up the same.
            if((m_tpd.m_endNode != null)
                && (nodeInfo.getId().equals(m_tpd.m_endNode))) {

                String sMsg = m_bundle.getString("IDS_LABEL_DupeText");
                String sTitle = m_bundle.getString("IDS_LABEL_DupeTitle");


                JOptionPane.showMessageDialog(m_panel, sMsg, sTitle, JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            else {
                m_tpd.m_startNode      = (DRNodeID)nodeInfo.getId();
                m_tpd.m_startNodeInfo  = nodeInfo;
                m_familyComplete = true;
            }
        }

        // With more than one match m_familyComplete stays false.
        return true;
    }

    /**
     * Called once per search result and once for the END event. Results are added to the vectors
     * that checkFields created before it started the search.
     */
    public void handleServerEvent(ServerEvent e) {


        FindNodeEvent fne = (FindNodeEvent)e;

        // type 2 marks the end of the search results
        if(fne.getType() == FindNodeEvent.END) {
            m_gotNodes = true;
        }
        else {
            m_nodes.addElement(fne.getNodeinfo());
            m_types.addElement(fne.getDeviceTypeInfo());

        }
    }

}
