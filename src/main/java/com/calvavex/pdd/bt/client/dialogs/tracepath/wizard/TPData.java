package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

/** a data storage class for passing data between all of the
 * steps of the tracepath dialog
 */

public class TPData {

    /**
     * Set by step 1; index i of m_typesFound belongs to the node at index i of m_nodesFound.
     */
    public Vector  m_nodesFound;
    public Vector  m_typesFound;
    public TPWizardStep2Panel m_step2Panel;
    public TPWizardStep4Panel m_step4Panel;

    /**
     * Step 1 refuses a start node equal to m_endNode.
     */
    public DRNodeID m_startNode;
    public DRNodeID m_endNode;

    public DRNodeInfo m_startNodeInfo;
    public DRNodeInfo m_endNodeInfo;

    public boolean    m_isOverlay;

    public BVCFrame m_frame;
}
