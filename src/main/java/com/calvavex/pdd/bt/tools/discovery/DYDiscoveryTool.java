/*
 * Runs a network discovery one subnet at a time, either over a caller's list of subnets or outward
 * from a root subnet (the local one by default) up to a hop depth. Public requests are wrapped as
 * commands on the tool's own command queue, whose callbacks reset the run state and call
 * subnetComplete(null) to pick the first subnet. Each DYSubnetDiscovery reports back through
 * subnetComplete, discoveredNode and percentComplete, and reports from any discovery other than
 * m_currSubnetDisco are ignored. Results go to the subnet data sink and progress to the progress
 * sink, and handleFinished ends the run and reports it as finished or cancelled.
 */
package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.bt.database.DBDatabaseAccess;
import com.calvavex.pdd.bt.network.NWLocalInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Vector;

/**
 * Main discovery component.
 */
public class DYDiscoveryTool implements DYDiscoveryToolInterface, CFFinishedInterface {
    /**
     * Reference handed to every wrapper that getComponent creates.
     */
    public CFRef m_ref;
    /**
     * Set by cancelCallback and cleared at the start of each run; it decides which completion code
     * handleFinished reports.
     */
    private boolean m_bCancelled;
    /**
     * Subnets learned so far in this run, rebuilt by each doDiscoveryCallback; hop-by-hop mode
     * walks it level by level to choose the next subnet.
     */
    private DYSubnetList m_foundSubnets;
    /**
     * The one subnet discovery running now, or null; callbacks compare their sender against it to
     * drop reports from a cancelled or already finished discovery.
     */
    private DYSubnetDiscovery m_currSubnetDisco;
    /**
     * Nodes reported in this run, compared against DBDatabaseAccess.getNodeLimit().
     */
    private int m_nodeCount;
    private String m_readCommunity;
    private String m_writeCommunity;
    /**
     * Hop limit for the root-subnet mode; it is -1 until the first run sets it, and a subnet list
     * never reads it.
     */
    private int m_maxHops;
    private NWLocalInfo m_localInfo;
    /**
     * Hop level being walked; it starts at 0 for the root and rises only while it is below
     * m_maxHops.
     */
    private int m_currLevel;
    private DYProgressSinkMux m_progressSink;

    //user data sink
    private DYSubnetDataSinkMux m_dataSink;
    /**
     * Bit flags passed to each DYSubnetDiscovery.doDiscovery; the default RESOLVE_MACS |
     * DNS_LOOKUP is 1 | 2 = 3.
     */
    private int m_options;
    private CMCommandQueue m_queue;
    /**
     * Starting subnets: the caller's list, or the single root subnet; m_specifiedPos indexes into
     * it.
     */
    private Vector m_findSubnets;
    private int m_specifiedPos;
    /**
     * True for a caller-supplied list, false for hop-by-hop discovery from a root.
     */
    private boolean m_bSpecificSubnets;
    /**
     * Set as soon as a run is requested and cleared in handleFinished; doDiscovery refuses a
     * second run while it is set.
     */
    private boolean m_bInProgress;

    /**
     * get default SNMP community.
     *
     * @return a string
     */
    String getReadCommunity() {
        return m_readCommunity;
    }


    /**
     * Command carrying the arguments of the root-subnet doDiscovery, so the run is started from
     * runCommand through m_queue.
     */
    class DoDiscoveryEvent1 extends CMCommand {

        DRSubnetInfo m_subnet;
        int m_numHops;
        String m_readCommunity;
        String m_writeCommunity;

        public DoDiscoveryEvent1(CMCommandQueue queue, DRSubnetInfo subnet, int depth, String defaultRead, String defaultWrite) {
            super(queue);
            m_subnet = subnet;
            m_numHops = depth;
            m_readCommunity = defaultRead;
            m_writeCommunity = defaultWrite;
        }

        public void runCommand() {
            doDiscoveryCallback(m_subnet, m_numHops, m_readCommunity, m_writeCommunity);
        }
    }

    /**
     * Command carrying the arguments of the subnet-list doDiscovery, so the run is started from
     * runCommand through m_queue.
     */
    class DoDiscoveryEvent2 extends CMCommand {

        Vector m_subnetList;
        String m_readCommunity;
        String m_writeCommunity;

        public DoDiscoveryEvent2(CMCommandQueue queue, Vector subnetList, String defaultRead, String defaultWrite) {
            super(queue);
            m_subnetList = subnetList;
            m_readCommunity = defaultRead;
            m_writeCommunity = defaultWrite;
        }

        public void runCommand() {
            doDiscoveryCallback(m_subnetList, m_readCommunity, m_writeCommunity);
        }
    }

    /**
     * Command that performs cancelCallback through m_queue.
     */
    class CancelEvent extends CMCommand {

        public CancelEvent(CMCommandQueue queue) {
            super(queue);
        }

        public void runCommand() {
            cancelCallback();
        }
    }

    /**
     * Resets per-run state for hop-by-hop discovery. If no subnet is given, the local address and
     * mask form the root; if neither exists the list stays empty, so subnetComplete(null) finds
     * nothing and goes straight to callbackWhenFinished.
     */
    void doDiscoveryCallback(DRSubnetInfo subnetinfo, int depth, String defaultRead, String defaultWrite) {
        m_bSpecificSubnets = false;
        m_findSubnets = new Vector();
        m_foundSubnets = new DYSubnetList();
        m_bInProgress = true;
        m_bCancelled = false;
        m_readCommunity = defaultRead;
        m_writeCommunity = defaultWrite;
        if (subnetinfo == null && m_localInfo != null) {
            subnetinfo = new DRSubnetInfo();
            subnetinfo.setIpAddress(m_localInfo.getIpAddress());
            subnetinfo.setSubnetMask(m_localInfo.getSubnetMask());
            subnetinfo.normalise();
        }
        if (subnetinfo != null)
            m_findSubnets.addElement(subnetinfo);
        m_maxHops = depth;
        m_currLevel = 0;
        m_nodeCount = 0;
        // Null means no subnet has finished yet, so the first one is picked.
        subnetComplete(null);
    }

    /**
     * Resets state for a fixed list. The caller's Vector itself becomes the work list rather than
     * a copy, and m_maxHops and m_currLevel are left untouched because this mode never reads them.
     */
    void doDiscoveryCallback(Vector subnetList, String defaultRead, String defaultWrite) {
        m_bSpecificSubnets = true;
        m_specifiedPos = 0;
        m_findSubnets = subnetList;
        m_foundSubnets = new DYSubnetList();
        m_bInProgress = true;
        m_bCancelled = false;
        m_readCommunity = defaultRead;
        m_writeCommunity = defaultWrite;
        m_nodeCount = 0;
        subnetComplete(null);
    }

    /**
     * Skips a subnet with zero addresses, or one larger than the configured limit. The limit
     * becomes an address count by setting it as the mask of a blank DRSubnetInfo; if that gives
     * 256 addresses, a subnet of 1024 is logged as too big and skipped.
     */
    boolean shouldSkipSubnet(DRSubnetInfo subnetinfo) {

        boolean result = false;
        if (subnetinfo.getMaxAddresses() == 0L) {
            result = true;
        } else {
            DRSubnetInfo subnetInfo1 = new DRSubnetInfo();
            subnetInfo1.setSubnetMask(DBDatabaseAccess.getSubnetLimit());
            if (subnetinfo.getMaxAddresses() > subnetInfo1.getMaxAddresses()) {
                ULUserLog.logMessage(ULUserLogInterface.ID_SUBNET_TOO_BIG, subnetinfo.getIpAddress().toString());
                result = true;
            }
        }
        if (result)
            ULUserLog.debugLog(3, new String("Skipping subnet " + subnetinfo.getIpAddress() + ", " + subnetinfo.getSubnetMask()));
        return result;
    }

    public static final int RESOLVE_MACS = 1;
    public static final int DNS_LOOKUP = 2;
    public static final int TCP_CAPABILITIES = 3;

    /**
     * Gets the network access component for the local address used as the default root, and builds
     * both sink multiplexers on the same queue, passing this tool to each.
     */
    public DYDiscoveryTool() {
        m_ref = new CFRef();
        m_queue = new CMCommandQueue("BT - Discovery");
        m_maxHops = -1;
        m_options = RESOLVE_MACS | DNS_LOOKUP;
        m_bInProgress = false;
        CFComponentFactory componentFactory = CFComponentFactory.getComponentFactory();
        NWNetworkAccessInterface nwNetworkAccessInterface = (NWNetworkAccessInterface) componentFactory.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
        m_localInfo = nwNetworkAccessInterface.getLocalInfo();
        m_progressSink = new DYProgressSinkMux(componentFactory, m_queue, this);
        m_dataSink = new DYSubnetDataSinkMux(componentFactory, m_queue, this);
    }

    /**
     * Ends the run: clears the in-progress flag so a new doDiscovery can start, and reports
     * COMPLETE_CANCELLED if cancelCallback ran, otherwise COMPLETE_FINISHED.
     */
    public void handleFinished(String s) {
        m_bInProgress = false;
        m_currSubnetDisco = null;
        if (m_bCancelled) {
            m_progressSink.discoveryComplete(COMPLETE_CANCELLED);
        } else {
            m_progressSink.discoveryComplete(COMPLETE_FINISHED);
        }
    }

    void discoveredIpNode(DYSubnetDiscovery subnetDisco, DRIpAddress ipAddress) {

    }

    /**
     * Progress from any discovery other than the current one is dropped.
     */
    void percentComplete(DYSubnetDiscovery subnetDisco, int percent, int stage, int maxStage) {
        if (m_progressSink != null && m_currSubnetDisco == subnetDisco)
            m_progressSink.percentComplete(subnetDisco.getSubnetInfo(), percent, stage, maxStage);
    }

    public void setOptions(int options) {
        m_options = options;
    }

    /**
     * Cancels and forgets the current discovery, so its later subnetComplete call fails the
     * identity check and starts nothing new; it then asks the data sink to call back when
     * finished.
     */
    public void cancelCallback() {
        if (m_currSubnetDisco != null) {
            m_currSubnetDisco.cancel();
            m_currSubnetDisco = null;
        }
        m_bCancelled = true;
        m_dataSink.callbackWhenFinished();
    }

    public CFComponent getComponent() {
        return new DYDiscoveryToolWrapper(m_ref, this);
    }

    /**
     * Moves on to the next subnet. Null starts a run; otherwise only the current discovery is
     * accepted, and its nodes go to the data sink first.
     */
    void subnetComplete(DYSubnetDiscovery subnetDisco) {
        if (subnetDisco == null || subnetDisco == m_currSubnetDisco) {
            DRSubnetInfo subnetinfo = null;
            m_currSubnetDisco = null;
            if (subnetDisco != null)
                m_dataSink.acceptSubnetDiscoveryData(subnetDisco.getSubnetInfo(), subnetDisco.getNodeList(), m_foundSubnets.getMultinet(subnetDisco.getSubnetInfo()));
            if (subnetDisco == null) {
                if (m_findSubnets != null && !m_findSubnets.isEmpty())
                    for (m_specifiedPos = 0; m_specifiedPos < m_findSubnets.size() && subnetinfo == null; ) {
                        subnetinfo = (DRSubnetInfo) m_findSubnets.elementAt(m_specifiedPos);
                        if (shouldSkipSubnet(subnetinfo)) {
                            subnetinfo = null;
                            m_specifiedPos++;
                        }
                    }

            } else if (m_bSpecificSubnets) {
                // Fixed-list mode: steps past the subnet just done and skips oversized ones.
                m_specifiedPos++;
                while (m_specifiedPos < m_findSubnets.size() && subnetinfo == null) {
                    subnetinfo = (DRSubnetInfo) m_findSubnets.elementAt(m_specifiedPos);
                    if (shouldSkipSubnet(subnetinfo)) {
                        subnetinfo = null;
                        m_specifiedPos++;
                    }
                }
            } else {
                // Hop mode walks on from the finished subnet in m_foundSubnets; at the end of a
                // level, if m_currLevel is below m_maxHops, it moves to the first subnet of the
                // next level. Unsupported subnets are not discovered but go straight to the data
                // sink with their routers. With m_maxHops 0 the walk stops after the root level.
                subnetinfo = subnetDisco.getSubnetInfo();
                boolean found = false;
                while (subnetinfo != null && !found) {
                    subnetinfo = m_foundSubnets.getNextSubnet(subnetinfo);
                    if (subnetinfo == null && m_currLevel < m_maxHops) {
                        m_currLevel++;
                        subnetinfo = m_foundSubnets.getFirstSubnet(m_currLevel);
                    }
                    if (subnetinfo != null && !shouldSkipSubnet(subnetinfo))
                        if (m_foundSubnets.isSupportedType(subnetinfo))
                            found = true;
                        else
                            m_dataSink.acceptSubnetDiscoveryData(subnetinfo, m_foundSubnets.getRouters(subnetinfo), m_foundSubnets.getMultinet(subnetinfo));
                }
            }
            // Starts a discovery for the chosen subnet and makes it the current one.
            if (subnetinfo != null) {
                ULUserLog.debugLog(3, new String("Subnet Info: " + subnetinfo.getIpAddress() + ", " + subnetinfo.getSubnetMask()));
                m_currSubnetDisco = new DYSubnetDiscovery(subnetinfo, m_foundSubnets);
                m_currSubnetDisco.doDiscovery(this, m_queue, m_options);
            }
            // The flag tells the progress sink whether this was the last subnet: it is true when
            // nothing follows.
            if (subnetDisco != null)
                m_progressSink.subnetDiscoveryFinished(subnetDisco.getSubnetInfo(), subnetinfo == null);
            // With no subnet left, the data sink is asked to call back when finished instead of a
            // start being reported.
            if (subnetinfo != null)
                m_progressSink.subnetDiscoveryStarting(subnetinfo, m_foundSubnets);
            else
                m_dataSink.callbackWhenFinished();
        }
    }

    /**
     * Counts nodes only from the current discovery; once the count passes the node limit,
     * discoNodeLimit is sent for that node and every later one, but each node is still forwarded.
     */
    void discoveredNode(DYSubnetDiscovery subnetDisco, DRNodeInfo nodeinfo, String s) {
        if (m_progressSink != null)
            if (m_currSubnetDisco == subnetDisco) {
                m_nodeCount++;
                if (m_nodeCount > DBDatabaseAccess.getNodeLimit())
                    m_progressSink.discoNodeLimit(DBDatabaseAccess.getNodeLimit());
                m_progressSink.discoveredNode(subnetDisco.getSubnetInfo(), nodeinfo, s);
            }
    }

    /**
     * Releases this tool from the component factory under its class name and stops the command
     * queue.
     */
    public void zeroRef() {
        CFComponentFactory componentFactory = CFComponentFactory.getComponentFactory();
        componentFactory.dereferenceComponent("com.calvavex.pdd.bt.tools.discovery.DYDiscoveryTool", this);
        m_queue.stop();
    }

    public void shutdown() {
    }

    String getWriteCommunity() {
        return m_writeCommunity;
    }

    /**
     * Returns false if a run is active; the flag is set here, before the command is executed, so a
     * second call made in between is also refused.
     */
    public boolean doDiscovery(DRSubnetInfo subnetinfo, int depth, String defaultRead, String defaultWrite) {
        if (m_bInProgress)
            return false;
        m_bInProgress = true;
        DoDiscoveryEvent1 doDiscoveryEvent = new DoDiscoveryEvent1(m_queue, subnetinfo, depth, defaultRead, defaultWrite);
        doDiscoveryEvent.execute();
        return true;
    }

    /**
     * Same guard as the single-subnet form, for a fixed list of subnets.
     */
    public boolean doDiscovery(Vector subnetList, String defaultRead, String defaultWrite) {
        if (m_bInProgress) {
            return false;
        } else {
            m_bInProgress = true;
            DoDiscoveryEvent2 doDiscoveryEvent2 = new DoDiscoveryEvent2(m_queue, subnetList, defaultRead, defaultWrite);
            doDiscoveryEvent2.execute();
            return true;
        }
    }

    /**
     * Cancellation is also sent as a command on m_queue, with no in-progress check here.
     */
    public void cancel() {
        CancelEvent cancelEvent = new CancelEvent(m_queue);
        cancelEvent.execute();
    }
}
