package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.nodemodel.NMPollDevicesEvent;
import com.calvavex.pdd.bt.nodemodel.NMRemotePollEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMRemotePollInterface;
import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Remote poll stage of the multinet topology: every device that can poll
 * remotely pings the end stations that are still unresolved, so that their
 * MAC addresses reach the devices' tables before the last MAC locator pass.
 */
public class TPRemotePoller implements NMRemotePollEventInterface {

    private TPMultinetTopology m_mt;
    private TPProgressSinkMux m_progressSink;
    private int m_stageNum;
    private int m_maxStage;
    private int m_numSent;
    private int m_numOutstanding;

    public TPRemotePoller(TPMultinetTopology mt, TPProgressSinkMux progressSink,
            int stageNum, int maxStage) {
        m_mt = mt;
        m_progressSink = progressSink;
        m_stageNum = stageNum;
        m_maxStage = maxStage;
        m_numSent = 0;
        m_numOutstanding = 0;
    }

    /**
     * Asks every device with a remote poll interface to poll the addresses (on the multinet) of
     * the unresolved end stations. The stage completes at once when there is nothing to poll or
     * no device can poll.
     */
    public void start() {
        Vector addresses = new Vector();
        for (Enumeration e = m_mt.getESList().keys(); e.hasMoreElements(); ) {
            DRNodeInfo nodeInfo = m_mt.getNodeInfo((DRNodeID)e.nextElement());
            for (int i = 0; nodeInfo != null && i < nodeInfo.getNumIpAddrs(); i++) {
                DRIpAddress ip = nodeInfo.getIpAddressAt(i);
                if (m_mt.isOnMultinet(ip)) {
                    addresses.addElement(ip);
                }
            }
        }

        Vector pollers = new Vector();
        if (addresses.size() > 0) {
            for (Enumeration e = m_mt.getNMMap().elements(); e.hasMoreElements(); ) {
                NMModel model = (NMModel)e.nextElement();
                if (model.getInterface(NMRemotePollInterface.NAME, null, false) != null) {
                    pollers.addElement(model);
                }
            }
        }

        ULUserLog.debugLog(3, "Remote polling " + addresses.size() + " endstations from "
            + pollers.size() + " devices");

        if (pollers.size() == 0) {
            m_mt.stageComplete();
            return;
        }

        DRIpAddress[] addressList = new DRIpAddress[addresses.size()];
        addresses.copyInto(addressList);
        m_numOutstanding = pollers.size();
        for (int i = 0; i < pollers.size(); i++) {
            NMModel model = (NMModel)pollers.elementAt(i);
            NMRemotePollInterface poll = (NMRemotePollInterface)
                model.getInterface(NMRemotePollInterface.NAME, null, false);
            m_numSent++;
            poll.pollDevices(addressList, this, model, m_mt.getQueue());
        }
    }

    /**
     * One device has polled; the stage completes when all have.
     */
    public void handlePollDevicesEvent(NMPollDevicesEvent event) {
        if (m_mt.getIsCancelled()) {
            return;
        }
        m_numOutstanding--;

        NMModel model = (NMModel)event.getData();
        if (event.getResult() != NMPollDevicesEvent.NO_ERROR && model != null) {
            m_mt.userLog(ULUserLogInterface.ID_REM_POLL_FAIL, model.getNodeInfo());
        }

        m_progressSink.percentComplete(m_mt.getMultinetInfo(),
            (m_numSent - m_numOutstanding) * 100 / m_numSent, m_stageNum, m_maxStage);

        if (m_numOutstanding == 0) {
            m_mt.stageComplete();
        }
    }
}
