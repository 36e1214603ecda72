/*
 * Finds which known nodes are seen through each mapped device's inter-device ports by querying the
 * MAC addresses learned on those ports. doStage pings the multinet IP addresses of the nodes to
 * locate and collects their usable MAC addresses. After the pings, or at once if nothing was
 * pingable, handlePing starts per-device port queries, up to MAX_PARALLEL outstanding. Each reply
 * to handleGetMacsOnPortsEvent records the nodes seen per port, sends the next query and reports
 * progress. After the last reply, end-station links are checked, results logged and the stage
 * reported complete; m_devPos, m_numOutstanding and m_numSent are shared by these callbacks.
 */
package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.nodemodel.NMGetMacsOnPortsEvent;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingRequester;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Class to locate devices by the MAC addresses seen on device ports
 *
 */
public class TPMacLocator implements BRPingEventInterface, NMStage2TopologyEventInterface {

    private CMCommandQueue m_queue;
    private Hashtable m_devToPortConnList;
    private Hashtable m_macToNodeID;
    private Hashtable m_unresolvedESList;
    /**
     * Node IDs of every device in the port connection list map, fixed at construction; m_devPos is
     * the index of the next device to query.
     */
    private DRNodeID[] m_nodeArray;
    private BRPingRequester m_pingRequester;
    /**
     * MAC addresses of the nodes to locate, built by doStage and passed to every device's port
     * query.
     */
    private DRSortedList m_macList;
    private DRSortedList m_locateList;
    private CFComponentFactory m_cf;
    private TPMultinetTopology m_mt;
    private TPProgressSinkMux m_progressSink;
    private int m_stageNum;
    private int m_maxStage;
    /**
     * Queries sent but not yet answered; m_numSent instead counts every device visited by
     * nextDevice, whether or not it sent a query.
     */
    private int m_numOutstanding;
    private int m_numSent;
    private int m_devPos;

    /**
     * TPMacLocator initializes the data for the MAC locator
     */
    public TPMacLocator(TPMultinetTopology mt, TPProgressSinkMux progressSink,
            DRSortedList locateList, int stageNum, int maxStage) {

        m_mt = mt;
        m_progressSink = progressSink;
        m_locateList = locateList;
        m_stageNum = stageNum;
        m_maxStage = maxStage;
        m_queue = m_mt.getQueue();
        m_devToPortConnList = m_mt.getPortConnListMap();
        m_macToNodeID = m_mt.getMacMap();
        m_cf = CFComponentFactory.getComponentFactory();
        // Convert the Hashtable to an array for a position
        // cursor
        m_nodeArray = new DRNodeID[m_devToPortConnList.size()];
        Enumeration nodes = m_devToPortConnList.elements();
        TPPortConnList connList;
        int count;

        count = 0;
        // The Hashtable's enumeration order becomes the order in which devices are queried.
        while (nodes.hasMoreElements()) {
            connList = (TPPortConnList)nodes.nextElement();
            m_nodeArray[count] = connList.getNodeID();
            count++;
        }
    }

    /**
     * handlePing is called once pings have been completed.
     */
    public void handlePing(BRPingEvent event) {

        FifoList data;
        BRPingRequest request;
        int timeouts;
        int total;

        // After cancellation the callback does nothing, so no queries start and stageComplete is
        // not called.
        if (!m_mt.getIsCancelled()) {

            if (event != null) {
                timeouts = 0;
                total = 0;
                data = (FifoList)event.getData();
                // The list is walked until gotoFirst or gotoNext throws NoSuchElementException,
                // which is the normal way out of the loop; a negative response time counts as a
                // timeout. Five requests with two negative times log 'Ping timeouts: 2 of 5'.
                try {
                    data.gotoFirst();
                    while (true) {
                        total++;
                        request = (BRPingRequest)data.getElement();
                        if (request.getPingEvent().getResponseTime() < 0) {
                            timeouts++;
                        }
                        data.gotoNext();
                    }
                } catch (NoSuchElementException nse) {
                    if (timeouts > 0) {
                        ULUserLog.debugLog(2, "Ping timeouts: " +
                                timeouts + " of " + total);
                    }
                }
            }

            // The cursor and counters restart here, so port queries begin only after the ping
            // phase. Devices without inter-device ports send nothing, so they advance the cursor
            // without using one of the MAX_PARALLEL slots.
            m_devPos = 0;
            m_numOutstanding = 0;
            m_numSent = 0;
            while (m_devPos < m_nodeArray.length &&
                    m_numOutstanding < TPMultinetTopology.MAX_PARALLEL) {
                nextDevice(m_nodeArray[m_devPos]);
                m_devPos++;
            }

            // No device had ports to query, so no reply will arrive and the stage has to finish
            // here.
            if (m_numOutstanding == 0) {
                m_mt.stageComplete();
            }
        }
    }

    /**
     * doStage does the actual processing for this stage
     */
    public void doStage() {

        DRNodeInfo nodeInfo;
        int isNodePingable;
        int pingRetries;
        int pingTimeout;
        DRNodeID node;

        // getDefaultMetric is given 256, 2 and 2000 as the default values for the ping count,
        // retries and timeout.
        m_pingRequester = new BRPingRequester(
            m_mt.getDefaultMetric("max_pings", 256), -1, m_queue, this);
        isNodePingable = 0;
        m_macList = new DRSortedList();
        pingRetries = m_mt.getDefaultMetric("ping_retries", 2);
        pingTimeout = m_mt.getDefaultMetric("ping_timeout", 2000);
        // Only IP addresses on the multinet are pinged, but each node's acceptable MACs are added
        // regardless of whether it has any pingable address.
        for (int i = 0; i < m_locateList.size(); i++) {
            node = (DRNodeID)m_locateList.elementAt(i);
            nodeInfo = (DRNodeInfo)(m_mt.getDB().getMapItem(node));
            for (int j = 0; j < nodeInfo.getNumIpAddrs(); j++) {
                if (m_mt.isOnMultinet(nodeInfo.getIpAddressAt(j))) {
                    m_pingRequester.addRequest(nodeInfo.getIpAddressAt(j), pingRetries, pingTimeout);
                    isNodePingable = 1;
                }
            }
            addToMacList(nodeInfo, m_macList, m_mt);
        }

        // With nothing to ping, handlePing is called directly with a null event, which skips the
        // timeout count; otherwise the requester, built with this object as its listener, reports
        // back through handlePing.
        if (isNodePingable == 0) {
            handlePing(null);
        } else {
            m_pingRequester.finished();
        }
    }

    /**
     * addToMacList is a static method used to add MAC addresses to a list
     */
    static void addToMacList(DRNodeInfo nodeInfo, DRSortedList macList,
        TPMultinetTopology mt) {

        DRMacAddressInfo macInfo;
        boolean isOkay;
        DRIpAddressInfo curIpInfo;
        int macPos;
        int ipPos;

        // A MAC is kept unless its interface number is positive and the node has IP addresses on
        // that interface, none of them on the multinet. A MAC on interface 3 whose only IP on
        // interface 3 is off the multinet is dropped; a MAC on interface 0, or on an interface
        // with no IP, is kept.
        for (macPos = 0; macPos < nodeInfo.getNumMacAddrs(); macPos++) {
            isOkay = true;
            macInfo = nodeInfo.getMacInfoAt(macPos);
            if (macInfo.getIf() > 0) {
                // Make sure the IP address is on the correct subnet
                boolean addrFound = false;
                boolean addrOK = false;
                for (ipPos = 0; ipPos < nodeInfo.getNumIpAddrs(); ipPos++) {
                    curIpInfo = nodeInfo.getIpInfoAt(ipPos);
                    if (curIpInfo.getIf() == macInfo.getIf()) {
                        addrFound = true;
                        if (mt.isOnMultinet(curIpInfo.getIpAddress())) {
                            addrOK = true;
                        }
                    }
                }

                if (addrFound && !addrOK) {
                    isOkay = false;
                }
            }
            if (isOkay) {
                macList.addElement(nodeInfo.getMacAddressAt(macPos));
            }
        }
    }

    /**
     * handleGetMacsOnPortsEvent is a callback used to handle the results
     * of a getMACsOnPorts operation. This method also reports progress.
     */
    public void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent event) {

        TPPortConnList connList;
        int portPos;
        DRNodeID nodeID;
        DRPortID curPortID;
        int macPos;
        DRNodeID scanNode;
        DRSortedList noKnownDevs;
        DRSortedList macAddrList;
        DRSortedList nodeList;
        DRPortMacInfo[] portMacList;
        DRNodeInfo nodeInfo;
        int portCount;

        if (!m_mt.getIsCancelled()) {
            // The counter drops before the result is checked, so a failed query still frees its
            // slot.
            m_numOutstanding--;
            portMacList = event.getPortMacList();
            // The data object is the device ID that nextDevice passed to getMACsOnPorts.
            nodeID = (DRNodeID)(event.getData());
            nodeInfo = (DRNodeInfo)m_mt.getDB().getMapItem(nodeID);

            if (event.getResult() == NMGetMacsOnPortsEvent.NO_ERROR) {
                connList = (TPPortConnList)m_devToPortConnList.get(nodeID);
                for (portPos = 0; portPos < portMacList.length; portPos++) {
                    curPortID = (DRPortID)(portMacList[portPos].getPortInfo().getId());
                    m_mt.getDB().getPort(curPortID);
                    nodeList = new DRSortedList();
                    noKnownDevs = new DRSortedList();

                    macAddrList = portMacList[portPos].getMacAddresses();
                    // Each MAC is turned into a node ID through the MAC map; nodes that have a
                    // port connection list, meaning mapped devices, are kept apart from the rest,
                    // and both lists are then recorded as seen on the port.
                    for (macPos = 0; macPos < macAddrList.size(); macPos++) {
                        scanNode = (DRNodeID)(m_macToNodeID.get(
                            macAddrList.elementAt(macPos)));
                        // See if the MAC corresponds to an already mapped device
                        if (m_devToPortConnList.get(scanNode) != null) {
                            nodeList.addElement(scanNode);
                        } else {
                            noKnownDevs.addElement(scanNode);
                        }
                    }

                    // Add the new devices seen to the lists
                    connList.addSeenNodes(curPortID, nodeList);
                    connList.addSeenNodes(curPortID, noKnownDevs);
                    // A single non-router node that is the only one seen on
                    // this port may be directly connected to it
                    if (noKnownDevs.size() == 1 &&
                            connList.getNumSeenNodes(curPortID) == 1) {
                        if (m_mt.getRouterList().getElement(noKnownDevs.elementAt(0)) == null) {
                            TPStageOne.setPossEsConnection(m_mt,
                                connList, curPortID, (DRNodeID) noKnownDevs.elementAt(0));
                        }
                    }
                }
            } else {
                // A failed query records nothing for the device, but the code below still moves on
                // to the next device.
                m_mt.userLog(ULUserLogInterface.ID_MODEL_ERROR, nodeInfo);
            }

            // Get the next device that has ports to check.
            boolean allDone;

            allDone = false;
            // Advances the cursor until one query is sent or the array runs out, replacing the
            // finished query one for one; so by the time m_numOutstanding reaches zero below,
            // every device has been visited.
            while (!allDone && (m_devPos < m_nodeArray.length)) {
                allDone = nextDevice(m_nodeArray[m_devPos]);
                m_devPos++;
            }

            // Update progress
            portCount = ((m_numSent - m_numOutstanding) * 100) / m_mt.getNMMap().size();
            m_progressSink.percentComplete(m_mt.getMultinetInfo(), portCount,
                m_stageNum, m_maxStage);

            // Call stageComplete if done.
            if (m_numOutstanding == 0) {
                // Only the last reply reaches this point, so the end-station check and the
                // seen-device log run once, over all results.
                TPStageOne.checkEsConnections(m_mt);
                outputSeenDevs();
                m_mt.stageComplete();
            }
        }
    }

    /**
     * Returns the array itself, in the same node order used for the queries.
     */
    DRNodeID[] getNodeArray() {
        return (m_nodeArray);
    }

    /**
     * outputSeenDevs writes the devices seen on each port to the debug log.
     */
    private void outputSeenDevs() {

        int devPos;
        Vector interDevPorts;
        TPPortConnInfo curPortConn;
        int portPos;
        DRSortedList seenDevs;
        Vector possEndstations;
        int scanPos;
        DRNodeID curDev;
        String seenDevStr;
        int writeComma;

        // For each device and inter-device port, logs the seen devices followed by the interesting
        // end stations the port can see; ports with neither are left out.
        ULUserLog.debugLog(1, "Seen Devs:");
        for (devPos = 0; devPos < m_nodeArray.length; devPos++) {
            ULUserLog.debugLog(1, m_mt.getDebugName(m_nodeArray[devPos]) + ":");
            interDevPorts = ((TPPortConnList)m_devToPortConnList.get(m_nodeArray[devPos]))
                .getInterDevPorts();
            possEndstations = new Vector();
            for (portPos = 0; portPos < interDevPorts.size(); portPos++) {
                curPortConn = (TPPortConnInfo)(interDevPorts.elementAt(portPos));
                seenDevs = curPortConn.getSeenDevs();
                // The vector is reused across ports, so it is cleared for each one.
                possEndstations.removeAllElements();
                for (scanPos = 0; scanPos < m_mt.getInterestingESs().size(); scanPos++) {
                    curDev = (DRNodeID)(m_mt.getInterestingESs().elementAt(scanPos));
                    if (curPortConn.getCanSeeES(curDev)) {
                        possEndstations.addElement(curDev);
                    }
                }
                if (seenDevs.size() + possEndstations.size() > 0) {
                    seenDevStr = new String(m_mt.getPortName(curPortConn.getPortID()) + " -- ");
                    // The count covers both lists: 2 seen devices and 1 end station give '(3)',
                    // and the first name follows the parenthesis with no separator.
                    seenDevStr = seenDevStr + "(" + (seenDevs.size() + possEndstations.size()) +
                                 ")";
                    writeComma = 0;
                    for (scanPos = 0; scanPos < seenDevs.size(); scanPos++) {
                        curDev = (DRNodeID)(seenDevs.elementAt(scanPos));
                        if (writeComma == 1) {
                            seenDevStr = seenDevStr + ",";
                        }
                        seenDevStr = seenDevStr + m_mt.getDebugName(curDev);
                        writeComma = 1;
                    }
                    for (scanPos = 0; scanPos < possEndstations.size(); scanPos++) {
                        curDev = (DRNodeID)(possEndstations.elementAt(scanPos));
                        if (writeComma == 1) {
                            seenDevStr = seenDevStr + ",";
                        }
                        seenDevStr = seenDevStr + m_mt.getDebugName(curDev);
                        writeComma = 1;
                    }
                    ULUserLog.debugLog(3, seenDevStr);
                }
            }
        }
    }

    /**
     * Sends one getMACsOnPorts query covering all of the device's inter-device ports and returns
     * true if it did; m_numSent counts the device either way.
     */
    boolean nextDevice(DRNodeID devID) {

        NMModel nmInfo;
        NMStage2TopologyInterface i2;
        DRNodeInfo nodeInfo;
        DRPortInfo[] portInfo;
        int portPos;
        TPPortConnInfo curPortConn;
        int macPos;
        Vector interDevPorts;
        DRSortedList macListToUse;
        boolean returnValue;

        returnValue = false;

        nmInfo = (NMModel)(m_mt.getNMMap().get(devID));
        nodeInfo = nmInfo.getNodeInfo();
        // First, determine if we can locate this device. If so,
        // generate a list of MAC addresses we need.
        if (m_locateList.getElement(devID) != null) {
            // A device that is itself being located gets a copy of the MAC list without its own
            // addresses, so its own MACs are not searched for on its ports; other devices share
            // m_macList itself.
            macListToUse = (DRSortedList)(m_macList.clone());
            nodeInfo.getMacAddresses();
            for (macPos = 0; macPos < nodeInfo.getNumMacAddrs(); macPos++) {
                macListToUse.removeElement(nodeInfo.getMacAddressAt(macPos));
            }
        } else {
            macListToUse = m_macList;
        }

        interDevPorts = ((TPPortConnList)m_devToPortConnList.get(devID)).getInterDevPorts();
        // See if there are any ports to check
        portInfo = new DRPortInfo[interDevPorts.size()];
        for (portPos = 0; portPos < interDevPorts.size(); portPos++) {
            curPortConn = (TPPortConnInfo)(interDevPorts.elementAt(portPos));
            portInfo[portPos] = m_mt.getDB().getPort(curPortConn.getPortID());
        }

        // Devices with no inter-device ports send no query and take no outstanding slot.
        if (interDevPorts.size() > 0) {
            i2 = (NMStage2TopologyInterface)
                nmInfo.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface",
                null, false);
            // devID rides along as the event data, which is how the reply handler finds the
            // device's connection list.
            i2.getMACsOnPorts(portInfo, macListToUse,
                this, devID, m_mt.getQueue());
            m_numOutstanding++;
            returnValue = true;
        }
        m_numSent++;

        return (returnValue);
    }
}
