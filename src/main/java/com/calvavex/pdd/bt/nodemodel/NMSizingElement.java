package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
   This is the highest enterprise class for the Sizing Device Tree.
 */
public abstract class NMSizingElement extends NMBaseElement implements NMSizingInterface
{
    /**
     * These are the node states used during a merge. Nodes still NODE_INVALID after a merge are
     * deleted from the database and purged from the tree.
     */
    static final int NODE_INVALID   = 1;
    static final int NODE_NEW       = 2;
    static final int NODE_CHANGED   = 3;
    static final int NODE_UNCHANGED = 4;

    /**
     * These are the tree depths of the stack, unit and port nodes, matched against
     * getLastNodeDepth.
     */
    static final int STACK_DEPTH    = 1;
    static final int UNIT_DEPTH     = 2;
    static final int PORT_DEPTH     = 3;

    /**
     * This must not appear in parsed sizing data, because reading back cuts at its first
     * occurrence.
     */
    public static final String SIZING_DATA_SEPARATOR = "$";

    /**
     * Letters count as delimiters so that suffixes split a version into numeric fields.
     */
    private static final String VERSION_NUM_DELIMETERS = ".,:-_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"; // String of vers# del
    private static final String PROP_SECTION_AGENT_VERSION = "AgentVersion";
    /**
     * This is the default key used for every unit. Derived classes may return a per-unit key
     * instead.
     */
    private static final String PROP_KEY_WILDCARD_AGENT_VERSION = "*";

    protected static final String STACK_ID = "Stack";
    protected static final String PORT_ID = "Port";

    protected NMDeviceBuilder              m_deviceTree = null;
    /**
     * The in-use flags stay -1 until the first successful main poll. The base setters then set
     * them to 0, and derived classes may set real values.
     */
    protected int                          m_multiVlanInUse = -1;
    protected int                          m_multiSegmentInUse = -1;
    protected int                          m_10MbsCascadeInUse = -1;
    protected int                          m_100MbsCascadeInUse = -1;
    protected int                          m_addressAgingTimeout = -1;
    private   ChangePollResponseHandler    m_changePollResponseHandler = new ChangePollResponseHandler();
    private   ChangePollCBHandler          m_changePollCBHandler = new ChangePollCBHandler();
    private   IndexPollResponseHandler     m_indexPollResponseHandler = new IndexPollResponseHandler();
    private   IndexPollCBHandler           m_indexPollCBHandler = new IndexPollCBHandler();
    private   MainPollCBHandler            m_mainPollCBHandler = new MainPollCBHandler();
    private   boolean                      m_bChangeSupported;
    protected DBDatabaseAccessInterface    m_db = null;
    private   boolean                      m_bSizingCancelled;
    /**
     * This is the runtime subclass name, used as the tag that ties stored units to the class that
     * sized them.
     */
    protected String                         m_className = this.getClass().getName();

    /**
       Constructor.
    */

    public NMSizingElement()
    {
        m_bChangeSupported = true;
    } /* NMSizingElement() */

    /**
       Release the references held by this node.
    */

    protected void finalize()
            throws Throwable
    {
        m_deviceTree = null;
        m_changePollResponseHandler = null;
        m_changePollCBHandler = null;
        m_indexPollResponseHandler = null;
        m_indexPollCBHandler = null;
        m_mainPollCBHandler = null;
        super.finalize();
    } /* finalize() */

    /**
       Complete the initialisation of the sizing portion of the Device Tree
       and notify the observers.
    */

    protected void initComplete()
    {
        // The change is marked first so that the following notification goes out.
        this.setChanged();
        this.notifyObservers(null);
    } /* initComplete() */

    /**
       Determine whether the agent is multi-vlan; the base implementation
       reports 0.
    */

    protected void setMultiVlanInUse(NWRequest nwr)
    {
        m_multiVlanInUse = 0;
    } /*  setMultiVlanInUse() */

    /**
       Returns whether the agent is multi-vlan, or 0 if this information is
       currently not available, or -1 if there is an error.
     */

    public int isMultiVlanInUse()
    {
        return m_multiVlanInUse;
    } /* isMultiVlanInUse() */


    protected void setMultiSegmentInUse(NWRequest nwr)
    {
        m_multiSegmentInUse = 0;
    } /* setMultiSegmentInUse() */

    protected void set10MbsCascadeInUse(NWRequest req)
    {
        m_10MbsCascadeInUse=0;
    } /* set10MbsCascadeInUse() */

    protected void set100MbsCascadeInUse(NWRequest req)
    {
        m_100MbsCascadeInUse=0;
    } /* set100MbsCascadeInUse() */

    /**
       Returns whether the agent is multi-segment, zero if this information is
       not available, or -1 if an error has occurred.
     */

    public int isMultiSegmentInUse()
    {
        return m_multiSegmentInUse;
    } /* isMultiSegmentInUse() */


    /**
       Returns whether a 10Mbs cascade is in use, zero if this information is
       not available, or -1 if an error has occurred.
     */

    public int is10MbsCascadeInUse()
    {
        return m_10MbsCascadeInUse;
    } /* is10MbsCascadeInUse() */

    /**
       Returns whether a 100Mbs cascade is in use, zero if this information is
       not available, or -1 if an error has occurred.
     */

    public int is100MbsCascadeInUse()
    {
        return m_100MbsCascadeInUse;
    } /* is100MbsCascadeInUse() */

    /**
       This method returns the key for the correct section in the properties file
       to use to read the agent version.
    */

    protected String getAgentVersionPropertyKey(int unitNum)
    {
        return(PROP_KEY_WILDCARD_AGENT_VERSION);
    } /* getAgentVersionPropertyKey() */

    /**
       Examines the agent version, returns whether the agent version is supported, or
       not or -1 if there is an error.
    */

    public int isAgentVersionSupported()
    {
        DRUnitInfo unitInfo[] = getUnitsInfo();

        if (unitInfo == null || unitInfo.length == 0)
        {
            return -1;
        }/* if (unitInfo == null || unitInfo.length == 0) */

        for (int i = 0; i < unitInfo.length; i++)
        {
            int unitNum = unitInfo[i].getUnitNum();
            //Assemble config filename for model
            String baseDir = getBaseDir(String.valueOf(unitNum));
            // A base dir of "a/b/m" gives "/a/b/m/m.properties". With no slash, lastSlash is -1
            // and the whole base dir is used, so "m" gives "/m/m.properties".
            int lastSlash = baseDir.lastIndexOf('/');

            String filename = "/" + baseDir + "/" + baseDir.substring(lastSlash + 1) + "." +
                "properties";
            //Find minimum version for model
            String modelAgentVersion = getPropertyValue(filename, PROP_SECTION_AGENT_VERSION,
                getAgentVersionPropertyKey(unitNum));
            int[] modelAgentVersionIntArray = parseVersion(modelAgentVersion);

            String unitInfoAgentVersion = unitInfo[i].getAgentVersion();

            int[] unitInfoAgentVersionIntArray = parseVersion(unitInfoAgentVersion);

            // An empty or digit-free version string yields null from parseVersion, which makes
            // this -1.
            if (unitInfoAgentVersionIntArray == null || modelAgentVersionIntArray == null)
                return -1;
            // Fields are compared from left to right, and the first field that differs decides the
            // result for that unit. A lower field returns 0 at once, while a higher field or all
            // fields equal moves on to the next unit. For example, model "2.1" against unit "2.0.5"
            // returns 0, and model "2.1" against unit "3" passes that unit. Model "2.1.3" against unit "2.1" returns 0, while model
            // "2.1.0" against unit "2.1" goes on to the next unit. Fields the unit has beyond the
            // model's are ignored.
            for (int j = 0; j < modelAgentVersionIntArray.length; j++)
            {
                if (j < unitInfoAgentVersionIntArray.length)
                {
                    if (unitInfoAgentVersionIntArray[j] < modelAgentVersionIntArray[j])
                    {              /* Not supported */
                        return 0;
                    }
                    else if (unitInfoAgentVersionIntArray[j] > modelAgentVersionIntArray[j])
                    {         /* Supported */
                        break;
                    }
                }
                else
                { /* The model requires a further non-zero field the unit lacks */
                    if (modelAgentVersionIntArray[j] > 0)
                        return 0;
                }
            }
        }/* for (int i = 0; i < unitInfo.length; i++) */
        return 1;
    } /* isAgentVersionSupported() */

    /**
       Build the Node Model major branches i.e. stack, units & ports.
       Must be implemented by derived classes.

       @param nwr the request holding the results of previous attempts to get
       the device state.
    */

    protected abstract void buildNodeModel(NWRequest nwr);

    /**
       Create the change poll request; derived classes override this if the
       device supports a change poll.

       @return The change poll request if one exists, or null.
    */

    protected NWRequest createChangePollReq()
    {
        return null;
    }

    /**
       Count the number of valid Units in the Device Tree
    */

    public int getNumUnits()
    {
        int numUnits = 0;

        if (m_deviceTree == null)
            return numUnits;

        NMDeviceBuilderEnumeration nodeEnum =
                                          m_deviceTree.elements("", "",
                                                                UNIT_DEPTH);
        NMDeviceBuilder node;

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            // Every node at unit depth is counted whatever its client data holds, so this can be
            // larger than the length of getUnitsInfo().
            if (nodeEnum.getLastNodeDepth() == UNIT_DEPTH)
                numUnits++;
        }

        return numUnits;
    } /* getNumUnits() */

    /**
       Count the number of valid Ports in the Device Tree
    */

    public int getNumPorts()
    {
        int numPorts = 0;

        if (m_deviceTree == null)
            return numPorts;

        NMDeviceBuilderEnumeration nodeEnum = m_deviceTree.elements();
        NMDeviceBuilder node;

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            if (nodeEnum.getLastNodeDepth() == PORT_DEPTH)
            {
                Object client = node.getClientData();
                if (client instanceof DRPortInfo)
                    numPorts++;
            }
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null) */
        return numPorts;
    } /* getNumPorts() */

    /**
       Count the number of valid Port in the Specified Unit, or -1 if the
       Unit is not found.
    */

    public int getNumPorts(DRUnitInfo unitInfo)
    {
        int numPorts = 0;
        int unitDepth = 0;
        boolean foundUnit = false;

        if (m_deviceTree == null)
            return -1;
        NMDeviceBuilderEnumeration nodeEnum = m_deviceTree.elements();
        NMDeviceBuilder node;
        String index;

        index = unitInfo.getIndex();
        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            int nodeDepth = nodeEnum.getLastNodeDepth();
            Object client = node.getClientData();

            // This check runs before the unit test. The matching unit's own node is therefore not
            // measured against the depth it is about to set.
            if (foundUnit == true)
            {
                if (nodeDepth == unitDepth)
                {
                    if (client instanceof DRPortInfo)
                        numPorts++;
                }
                else if (nodeDepth < unitDepth) /* We have navigated back up or onto */
                    break; /* another unit, so we're done. */
            }
            if (nodeDepth == UNIT_DEPTH && (client instanceof DRUnitInfo))
            {
                DRUnitInfo uInfo = (DRUnitInfo)client;

                if (uInfo.getIndex().equals(index))
                {/* In matching Unit */
                    foundUnit = true;
                    // Ports are counted only at the depth getCurrDepth reports just after the unit
                    // is found. The scan ends at the first later node shallower than that, which
                    // is where this unit's subtree ends.
                    unitDepth = nodeEnum.getCurrDepth();
                }
            }
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null) */
        if (foundUnit == true)
            return numPorts;
        else
            return -1;
    } /* getNumPorts */

    /**
       Get the next child after the seed in the Device Tree.
    */

    public int getNextChild(String nSeedID, String nSeedIndex, String[] id)
    {
        if (m_deviceTree == null)
        {
            m_deviceTree.setNameIndex(id, "", "");
            return DM_FAILURE;
        }
        else
            return m_deviceTree.getNextChild(nSeedID, nSeedIndex, id);
    } /* getNextChild() */

    /**
       Get the next child node after the seed in the Device Tree.

       @return the child node, or null if there is none.
    */

    public NMDeviceBuilder getNextChild2(String nSeedID, String nSeedIndex, String[] id)
    {
        if (m_deviceTree == null)
        {
            m_deviceTree.setNameIndex(id, "", "");
            return null;
        }
        else
            return m_deviceTree.getNextChild2(nSeedID, nSeedIndex, id);
    } /* getNextChild2() */


    /**
       This method returns the Unit at the specified (1-based) position in
       the tree, or null if not found.
    */

    public DRUnitInfo getUnitInfo(int arrayIndex)
    {
        DRUnitInfo unitInfo = null;
        int unitCount = 0;

        if (m_deviceTree == null)
            return unitInfo;
        NMDeviceBuilderEnumeration nodeEnum =
                                          m_deviceTree.elements("", "",
                                                                UNIT_DEPTH);
        NMDeviceBuilder node;

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            if (nodeEnum.getLastNodeDepth() == UNIT_DEPTH)
            {
                // Positions are 1-based. An index of 0 or below never matches. If the node at that
                // position does not hold a DRUnitInfo, null is returned instead of moving on to
                // the next unit.
                if (++unitCount == arrayIndex)
                {
                    Object client = node.getClientData();

                    if (client instanceof DRUnitInfo)
                        unitInfo = (DRUnitInfo)client;
                    break;
                }
            }
        }
        return unitInfo;
    } /* getUnitInfo(int) */

    /**
       This method searches the tree for the Unit with the specified node
       index and returns it, or null if not found.
    */

    public DRUnitInfo getUnitInfo(String unitIndex)
    {
        DRUnitInfo unitInfo = null;

        if (m_deviceTree == null)
            return unitInfo;
        NMDeviceBuilderEnumeration nodeEnum =
                                          m_deviceTree.elements("", "",
                                                                UNIT_DEPTH);
        NMDeviceBuilder node;

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            if (nodeEnum.getLastNodeDepth() == UNIT_DEPTH)
            {
                Object client = node.getClientData();
                if (client instanceof DRUnitInfo)
                {
                    DRUnitInfo uInfo = (DRUnitInfo)client;

                    if (uInfo.getIndex().equals(unitIndex))
                    {
                        unitInfo = uInfo;
                        break;
                    }
                }
            }
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null) */
        return unitInfo;
    } /* getUnitInfo */

    /**
       This method searches the tree for all Ports.
    */

    public DRPortInfo[] getAllPortsInfo()
    {
        DRPortInfo[] allPortsInfo = null;

        if (m_deviceTree == null)
            return allPortsInfo;
        NMDeviceBuilderEnumeration nodeEnum =
                                          m_deviceTree.elements();
        NMDeviceBuilder node = null;
        int nodeDepth = 0;
        int nPorts = 0;
        Vector v = new Vector();

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            nodeDepth = nodeEnum.getLastNodeDepth();
            Object client = node.getClientData();
            if (nodeDepth == PORT_DEPTH && (client instanceof DRPortInfo))
                v.addElement(client);
        }
        nPorts = v.size();
        // When no ports are found, null is returned rather than an empty array.
        if (nPorts > 0)
        { /* Copy Ports into Array & Return */
            allPortsInfo = new DRPortInfo[nPorts];
            for (int index = 0; index < nPorts; ++index)
                allPortsInfo[index] = (DRPortInfo)v.elementAt(index);
        }
        return allPortsInfo;
    } /* getAllPortsInfo() */

    /**
       This method searches the tree for the Ports in the specified Unit.
    */

    public DRPortInfo[] getPortsInfo(DRUnitInfo unitInfo)
    {
        DRPortInfo[] portsInfo = null;

        if (m_deviceTree == null)
            return portsInfo;
        NMDeviceBuilderEnumeration nodeEnum = m_deviceTree.elements();
        NMDeviceBuilder node = null;
        String unitIndex;
        int nodeDepth = 0;
        int unitDepth = 0;
        boolean inMatchingUnit = false;
        Vector v = new Vector();

        unitIndex = unitInfo.getIndex();

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            nodeDepth = nodeEnum.getLastNodeDepth();
            Object client = node.getClientData();

            // The same depth rule as in getNumPorts(DRUnitInfo) applies. Nodes deeper than
            // unitDepth are passed over, and a shallower one ends the search.
            if (inMatchingUnit == true)
            {
                if (nodeDepth == unitDepth)
                {
                    if (client instanceof DRPortInfo)
                        v.addElement(client);
                }
                else if (nodeDepth < unitDepth) /* We have navigated back up or onto */
                    break; /* another unit, so we're done. */
            }/* if (inMatchingUnit == true) */

            if (nodeDepth == UNIT_DEPTH && (client instanceof DRUnitInfo))
            {
                DRUnitInfo uInfo = (DRUnitInfo)client;

                if (uInfo.getIndex().equals(unitIndex))
                {
                    inMatchingUnit = true;
                    unitDepth = nodeEnum.getCurrDepth();
                }
            }
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null) */

        int nPorts = v.size();

        if (nPorts > 0)
        { /* Copy Ports into Array & Return */
            portsInfo = new DRPortInfo[nPorts];
            for (int index = 0; index < nPorts; ++index)
                portsInfo[index] = (DRPortInfo)v.elementAt(index);
        }
        return portsInfo;
    } /* getPortsInfo */

    /**
       This method searches the tree for the Port with the specified node
       index and returns it, or null if not found.
    */

    public DRPortInfo getPortInfo(String portIndex)
    {
        DRPortInfo portInfo = null;

        if (m_deviceTree == null)
            return portInfo;
        NMDeviceBuilderEnumeration nodeEnum = m_deviceTree.elements();
        NMDeviceBuilder node;

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            int nodeDepth = nodeEnum.getLastNodeDepth();
            Object client = node.getClientData();

            // Any non-null client data at port depth is cast to DRPortInfo.
            if (nodeDepth == PORT_DEPTH && (client != null))
            {
                DRPortInfo pInfo = (DRPortInfo)client;
                if (pInfo.getIndex().equals(portIndex))
                {
                    portInfo = pInfo;
                    break;
                }
            }
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null) */
        return portInfo;
    } /* getPortInfo */


    /**
       Preparations for asynchronous sizing, e.g. process previous responses.
    */

    protected void preMainPoll(Object client, NMSizingElement element, Integer result)
    {
        ResizeCBData data = (ResizeCBData)client;

        // Only DM_OKAY goes on to the main poll. Other results go straight to the client, which
        // can be skipped if no client object was given.
        if (result.intValue() == DM_OKAY)
            element.mainPoll(data);
        else
        {
            if (data.clientObj != null)
            {
                NMResizeEvent event = new NMResizeEvent(data.clientObj,
                                                        data.clientData,
                                                        data.clientQueue,
                                                        result.intValue());

                event.execute();
            }
        }
        client = null;
    } /* preMainPoll */


    /**
       Save any previously created response.
    */

    protected void indexPollResponse(NWRequest nwr,
                                     DM_STRUCT_Poll_callback poll_callback)
    {
        int result = DM_OKAY;

        if (nwr.getRequestIsInError() == true)
            result = DM_NORESPONSE;

        // The reply is cached only when the request succeeded, but the result is reported either
        // way.
        if (result == DM_OKAY )
            CacheWrite(nwr, true, true);

        NMPollResponseEvent pollResponse =
                                            new NMPollResponseEvent(poll_callback.clientObj,
                                                                    m_cbQueue,
                                                                    poll_callback.clientData,
                                                                    poll_callback.model,
                                                                    result);

        pollResponse.execute();
    } /* indexPollResponse() */

    protected void changePollResponse(NWRequest nwr,
                                      DM_STRUCT_Poll_callback poll_callback)
    {
        int result = DM_OKAY;
        String resultAttrName = "";
        String resultValueName = "";
        NWRequest changeRequest = createChangePollReq();

        if (changeRequest != null)
        {
            NWAttribInfo attr = new NWAttribInfo();

            // Only the first attribute and its first value of the change request are compared.
            if (changeRequest.nextAttribute(resultAttrName, 0, attr) == true)
            {
                resultAttrName = attr.getName();

                NWValueInfo vi = new NWValueInfo();

                if (changeRequest.nextValue(resultAttrName, 0, resultValueName, vi) == true)
                    resultValueName = vi.getIndex();
            }/* if (changeRequest.nextAttribute(attrName, 0, attr) == true) */
        }

        if (nwr.getRequestIsInError() == false)
        {
            NWValueInfo reqVI = new NWValueInfo();
            NWValueInfo cacheVI = new NWValueInfo();

            if (getValueFromCache(null, resultAttrName, resultValueName, cacheVI) == true
                && getValueFromRequest(nwr, resultAttrName, resultValueName, reqVI) == true)
            {
                String cacheString = cacheVI.getValue();
                String requestString = reqVI.getValue();

                // An identical value means DM_NOCHANGE. preIndexPoll then reports DM_OKAY to the
                // client without running the index or main poll.
                if (requestString.equals(cacheString) == true)
                    result = DM_NOCHANGE;
            }
        }
        else
        {
            result = DM_NORESPONSE;

            /* The change poll failed. If the device answers the change
               variable with result 14, change polling is treated as
               unsupported and sizing continues with the Index Poll.
               The cached value is marked as "???".
            */

            NWValueInfo resultVI = new NWValueInfo();

            if (nwr.getValue(resultAttrName, 0, resultValueName, resultVI) == true)
            {
                int responseCode = resultVI.getResult();

                // A change-poll reply with code 14 turns change polling off for this element. This
                // sizing then carries on as DM_OKAY to the Index Poll, and later calls to resize
                // skip the change poll.
                if (responseCode == 14)
                {
                    result = DM_OKAY;
                    m_bChangeSupported = false;
                }/*  if (responseCode == 14) */
            }
            // "???" is cached as the change value. The next successful change poll is therefore
            // compared against "???" and, unless the device returns exactly that string, goes on
            // to a full resize.
            nwr.addAttribute(resultAttrName,
                             0,
                             resultValueName,
                             "???",
                             0);
        }/* if (nwr.getRequestIsInError() == true)..else */
        CacheWrite(nwr, true, false);

        NMPollResponseEvent pollResponse =
                                            new NMPollResponseEvent(poll_callback.clientObj,
                                                                    m_cbQueue,
                                                                    poll_callback.clientData,
                                                                    poll_callback.model,
                                                                    result);

        pollResponse.execute();
    } /* changePollResponse() */

    /**
       Asynchronous Sizing has been cancelled.
    */

    public synchronized void cancel(NMElementEventInterface clientObj)
    {
        // The flag is set before device access is shut off, so a save that starts after this call
        // writes nothing.
        m_bSizingCancelled = true;
        disableDeviceAccess();
        cancelAllNWRequests();
        cancelAllIndexPolls();
    } /* cancel() */


    /**
       Create the Port details for the specified Port.
    */

    protected DRPortInfo createPortInfo(int unitNum,
                                        int portNum,
                                        String parsedUnitIndex,
                                        Object unitClientData)
    {
        DRPortInfo portInfo = new DRPortInfo();

        portInfo.setUnitNum(unitNum);
        portInfo.setPortNum(portNum);
        portInfo.setIndex(parsedUnitIndex);
        portInfo.setIfIndex(getPortIfIndex(unitNum,
                                           portNum,
                                           parsedUnitIndex,
                                           unitClientData));
        portInfo.setIfType(getPortIfType(unitNum,
                                         portNum,
                                         parsedUnitIndex,
                                         unitClientData));
        portInfo.setSpeed(getPortSpeed(unitNum,
                                       portNum,
                                       parsedUnitIndex,
                                       unitClientData));
        portInfo.setLearningState(getPortLearningState(unitNum,
                                                       portNum,
                                                       parsedUnitIndex,
                                                       unitClientData));
        portInfo.setDuplexMode(getDuplexMode(unitNum,
                                             portNum,
                                             parsedUnitIndex,
                                             unitClientData));
        portInfo.setResilienceMode(getPortResilienceMode(unitNum,
                                                         portNum,
                                                         parsedUnitIndex,
                                                         unitClientData));
        portInfo.setTrunkID(getPortTrunkID(unitNum,
                                           portNum,
                                           parsedUnitIndex,
                                           unitClientData));
        portInfo.setMediaType(getPortMedia(unitNum,
                                           portNum,
                                           parsedUnitIndex,
                                           unitClientData));
        // Boolean port states are stored as 1 or 0.
        portInfo.setAdminState(isPortEnabled(unitNum,
                                             portNum,
                                             parsedUnitIndex,
                                             unitClientData) ? 1 : 0);
        portInfo.setLinkState(isPortLinkPresent(unitNum,
                                                portNum,
                                                parsedUnitIndex,
                                                unitClientData) ? 1 : 0);
        portInfo.setPartitionState(isPortPartitioned(unitNum,
                                                     portNum,
                                                     parsedUnitIndex,
                                                     unitClientData)
                                                                    ? 1 : 0);
        /* Media type 3 always reports its link as present */
        if (portInfo.getMediaType() == 3)
            portInfo.setLinkState(1);

        return portInfo;
    } /* createPortInfo() */

    /**
       Add a Port to the specified Unit in the tree.
    */

    protected NMDeviceBuilder addPortToUnit(NMDeviceBuilder unit,
                                            DRPortInfo portInfo)
    {
        String portIndex = String.valueOf(portInfo.getPortNum());

        // Ports are keyed by their port number as a string, within their unit.
        NMDeviceBuilder port = unit.getChildNode(PORT_ID,
                                                 portIndex);

        if (port == null)
            port = unit.addNode(PORT_ID, portIndex,
                                portInfo, UNIT_DEPTH);
        else
        {
            DRPortInfo existingPortInfo = (DRPortInfo)port.getClientData();

            if (portDetailsEqual(existingPortInfo, portInfo) == true)
                port.setState(NODE_UNCHANGED);
            else
            {
                // The stored id is kept so setPortDetails updates the existing row rather than
                // creating a new one.
                portInfo.setId(existingPortInfo.getId());
                port.setClientData(portInfo);
                port.setState(NODE_CHANGED);
            }
        }/* if (port == null) */
        return port;
    } /* addPortToUnit() */


    /*
       Create the Unit details for the specified Unit.
    */

    protected DRUnitInfo createUnitInfo(int unitNum,
                                        String parsedUnitIndex,
                                        String parsedSizing,
                                        Object unitClientData)
    {
        String agentVersionStr = null;

        agentVersionStr = getUnitAgentVersion(unitNum, parsedUnitIndex, unitClientData);

        // A missing agent version is stored as "". parseVersion turns that into null, so
        // isAgentVersionSupported returns -1 for this unit.
        if (agentVersionStr == null) /* no agent version available */
            agentVersionStr = "";

        DRUnitInfo unitInfo = new DRUnitInfo();

        unitInfo.setUnitNum(unitNum);
        unitInfo.setIndex(parsedUnitIndex);
        unitInfo.setMacAddress(getUnitMacAddress(unitNum));
        unitInfo.setAgentVersion(agentVersionStr);

        unitInfo.setSizingData(parsedSizing);
        return unitInfo;
    } /* createUnitInfo() */

    /**
       Add an Unit to the specified Stack in the tree.
    */

    protected NMDeviceBuilder addUnitToStack(NMDeviceBuilder stackNode,
                                             DRUnitInfo unitInfo)
    {
        String parsedSizing = unitInfo.getSizingData();
        String unitIndex = String.valueOf(unitInfo.getUnitNum());

        // Units are looked up by sizing data and unit number. A unit whose sizing data changes
        // becomes a new node, and the old one stays invalid and is deleted on save.
        NMDeviceBuilder unitNode = stackNode.getChildNode(parsedSizing, unitIndex);

        if (unitNode == null) /* First time through -- ADD */
            unitNode = stackNode.addNode(parsedSizing, unitIndex, unitInfo, NODE_NEW);
        else
        {
            DRUnitInfo existingUnitInfo = (DRUnitInfo)unitNode.getClientData();

            if (unitDetailsEqual(existingUnitInfo, unitInfo) == true)
                unitNode.setState(NODE_UNCHANGED);
            else
            {
                // The stored id is kept on the replacement info, so setUnitDetails updates the
                // existing database row.
                unitInfo.setId(existingUnitInfo.getId());
                unitNode.setClientData(unitInfo);
                unitNode.setState(NODE_CHANGED);
            }
        }/* if (unit == null) */
        return unitNode;
    } /* addUnitToStack() */

    /**
       Dummy method of Base Class
    */

    protected boolean isPortPartitioned(int unitNum,
                                        int portNum,
                                        String parsedUnitIndex,
                                        Object unitClientData)
    {
        return false;
    } /* isPortPartitioned() */

    /**
       Add a stack to the specified Device Builder in the tree.
    */

    protected NMDeviceBuilder addStackToNodeModel(NMDeviceBuilder deviceBuilder)
    {
        NMDeviceBuilder stackNode = deviceBuilder.getChildNode(STACK_ID, "");

        // There is a single stack child keyed "Stack" with an empty index and no client data. An
        // existing stack is simply marked unchanged.
        if (stackNode == null) /* First time through -- ADD */
            stackNode = deviceBuilder.addNode(STACK_ID, "", null, NODE_NEW);
        else
        {
            stackNode.setState(NODE_UNCHANGED);
        }/* if (stackNode == null) */
        return stackNode;
    } /* addStackToNodeModel() */


    /*
       Go through the Node Model and remove all unused leaves & branches.
    */

    protected void purgeNode(NMDeviceBuilder parentNode)
    {
        int intState = 0;
        String[] nameIndex = new String[2];
        String[] prevNameIndex = new String[2];

        parentNode.setNameIndex(nameIndex, "", "");
        parentNode.setNameIndex(prevNameIndex, "", "");
        NMDeviceBuilder currNode = null;

        // Starting from "" and "", children are visited in order. prevNameIndex remembers the last
        // child that was kept. After a removal the cursor is moved back to that child, so the next
        // call resumes just after the removed one.
        while ((currNode = parentNode.getNextChild2(nameIndex)) != null)
        {
            intState = currNode.getState();

            // An invalid node is removed along with everything under it, without descending into
            // it. Valid nodes are purged recursively before the loop moves on.
            if (intState == NODE_INVALID)
            {
                parentNode.removeNode(parentNode.getName(nameIndex),
                                      parentNode.getIndex(nameIndex));
                parentNode.setNameIndex(nameIndex,
                                        parentNode.getName(prevNameIndex),
                                        parentNode.getIndex(prevNameIndex));
            }/* if (intState == NODE_INVALID) */
            else
            {
                purgeNode(currNode);
                parentNode.setNameIndex(prevNameIndex,
                                        parentNode.getName(nameIndex),
                                        parentNode.getIndex(nameIndex));
            }
        }/* while ((currNode = parentNode.getNextChild2(nameIndex)) != null) */
    } /* purgeNode() */

    /**
       Merge the Node Model stored in the database for the specified Node
       with the current Device Model and save the result.

       @return the result of saveNodeModelToDb(), or -1 if the Node is not found.
    */

    public int mergeNodes(DBDatabaseAccessInterface dbei, DRNodeID nodeID)
    {
        int result = -1;
        DRNodeInfo nodeInfo = (DRNodeInfo)dbei.getMapItem(nodeID);

        if (nodeInfo != null)
        {
            NMDeviceBuilder nodeModel = buildNodeModelFromDb(dbei, nodeInfo);
            invalidateNodeModel(nodeModel);
            mergeNodeModels(nodeModel);
            result = saveNodeModelToDb(nodeModel, dbei, nodeID);
        }
        return result;
    } /* mergeNodes() */

    /**
       Save the resulting Node Model to the database.

       @return -1 if nothing was saved, 0 if no Units or Ports were found,
       2 if all were unchanged, 3 if all were new, otherwise 1.
    */

    protected synchronized int saveNodeModelToDb(NMDeviceBuilder deviceTree,
                                                 DBDatabaseAccessInterface dbei,
                                                 DRNodeID nodeID)
    {
        int result = -1;
        int unitState = NODE_INVALID;
        int portState = 0;
        DRUnitID unitID = null;
        DRUnitInfo unitInfo = null;
        DRPortInfo portInfo = null;
        NMDeviceBuilderEnumeration nodeEnum = null;
        NMDeviceBuilder node = null;

        // A cancelled sizing writes nothing. This method and cancel are synchronized on the same
        // object, so a cancel waits for a save already in progress to finish.
        if (m_bSizingCancelled == true || dbei == null || deviceTree == null)
            return result;

        // The result is built up across all units and ports. It starts at 0 when none are met. NEW
        // moves it to 3 and UNCHANGED moves it to 2, but once both have been seen it becomes 1.
        // Any delete or change forces 1. So two new units give 3, one new and one unchanged give
        // 1, and all unchanged gives 2.
        result = NO_ERROR;
        nodeEnum = deviceTree.elements("", "", PORT_DEPTH);

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            if (nodeEnum.getLastNodeDepth() == UNIT_DEPTH)
            {
                unitInfo = (DRUnitInfo)node.getClientData();
                if (unitInfo != null)
                {
                    unitID = (DRUnitID)unitInfo.getId();

/* Append the base directory and Derived Class Name onto the Unit's sizing data
   while it is stored, so only Units sized by this class are read back.
*/
                    String parsedSizing = unitInfo.getSizingData();
                    /* Assemble config filename for model */
                    String baseDir = getBaseDir(
                            String.valueOf(unitInfo.getUnitNum()));

                    // The stored sizing data is tagged as "<parsed sizing>$<base dir>$<full class
                    // name>". For example, "X" from class p.C with base dir "a/b" is stored as
                    // "X$a/b$p.C". buildNodeModelFromDb reads back only units whose data ends with
                    // "$p.C", and keeps only the text before the first "$". So parsed sizing data
                    // must never contain SIZING_DATA_SEPARATOR, or it would come back cut short.
                    unitInfo.setSizingData(parsedSizing + SIZING_DATA_SEPARATOR + baseDir +
                            SIZING_DATA_SEPARATOR + m_className);
                    unitState = node.getState();

                    if (unitState == NODE_INVALID)
                    {
                        dbei.deleteUnit(unitID);
                        result = WARNING_SIZING_CHANGED;
                    }
                    else if (unitState == NODE_NEW)
                    {
                        // The id returned for the new unit replaces the one from the unit info.
                        // Ports that follow this unit in the enumeration are created under the new
                        // id.
                        unitID = dbei.createUnitOnNode(unitInfo, nodeID);
                        if (result == NO_ERROR)
                            result = WARNING_SIZING_FIRST_TIME;
                        else if (result == WARNING_SIZING_UNCHANGED)
                            result = WARNING_SIZING_CHANGED;
                    }
                    else if (unitState == NODE_CHANGED)
                    {
                        dbei.setUnitDetails(unitInfo);
                        result = WARNING_SIZING_CHANGED;
                    }
                    else if (result == NO_ERROR)
                        result = WARNING_SIZING_UNCHANGED;
                    else if (result == WARNING_SIZING_FIRST_TIME)
                        result = WARNING_SIZING_CHANGED;
                    // Put the untagged sizing data back. The in-memory tree is keyed on it and
                    // unitDetailsEqual compares it, so leaving the tag on would make every later
                    // merge see this unit as changed or new.
                    unitInfo.setSizingData(parsedSizing);
                }/* if (unitInfo != null) */
            }/* if (nodeEnum.getLastNodeDepth() == UNIT_DEPTH) */
            else if (nodeEnum.getLastNodeDepth() == PORT_DEPTH &&
                     unitState != NODE_INVALID)
            {
                portInfo = (DRPortInfo)node.getClientData();

                if (portInfo != null)
                {
                    portState = node.getState();
                    if (portState == NODE_INVALID)
                    {
                        dbei.deletePort((DRPortID)portInfo.getId());
                        result = WARNING_SIZING_CHANGED;
                    }
                    else if (portState == NODE_NEW)
                    {
                        dbei.createPortOnUnit(portInfo, unitID);
                        if (result == NO_ERROR)
                            result = WARNING_SIZING_FIRST_TIME;
                        else if (result == WARNING_SIZING_UNCHANGED)
                            result = WARNING_SIZING_CHANGED;
                    }
                    else if (portState == NODE_CHANGED)
                    {
                        dbei.setPortDetails(portInfo);
                        result = WARNING_SIZING_CHANGED;
                    }
                    else if (result == NO_ERROR)
                        result = WARNING_SIZING_UNCHANGED;
                    else if (result == WARNING_SIZING_FIRST_TIME)
                        result = WARNING_SIZING_CHANGED;
                }
            }/* else if ((nodeEnum.getLastNodeDepth() == PORT_DEPTH) ... */
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement...) != null */
        return result;
    } /* saveNodeModelToDb() */

    /**
       Read the Nodemap for this node from the database and build the Device Node Model.
    */

    protected NMDeviceBuilder buildNodeModelFromDb(DBDatabaseAccessInterface dbei,
                                                   DRNodeInfo nodeInfo)
    {
        Vector stackableUnitsList = null;
        Vector portList = null;
        DRUnitInfo unitDetails = null;
        DRPortInfo portInfo = null;
        String parsedModelName = "";
        NMDeviceBuilder deviceTree = new NMDeviceBuilder("", "", null, UNIT_DEPTH);
        NMDeviceBuilder stackNode = addStackToNodeModel(deviceTree);
        stackableUnitsList = nodeInfo.getUnits();

        if (stackableUnitsList == null)
            stackableUnitsList = new Vector();
        // Units and ports come from the node info when it holds them. Otherwise they are fetched
        // one by one from the database through their ids.
        if (stackableUnitsList.size() == 0 && dbei != null)
        {
            Vector unitsOnNode = dbei.getUnitsOnNode((DRNodeID)nodeInfo.getId());
            if (unitsOnNode != null)
            {
                for (int z = 0; z < unitsOnNode.size(); z++)
                {
                    DRUnitID unitId = (DRUnitID)unitsOnNode.elementAt(z);
                    stackableUnitsList.addElement(dbei.getUnit(unitId));
                }
            }
        }
        for (int index = 0; index < stackableUnitsList.size(); ++index)
        {
            unitDetails = (DRUnitInfo)stackableUnitsList.elementAt(index);
            parsedModelName = unitDetails.getSizingData();
            /* Check to ensure Unit was sized by this Derived Class */
            if (parsedModelName.endsWith(SIZING_DATA_SEPARATOR +m_className))
            {
                unitDetails.setSizingData(parsedModelName.substring(0,parsedModelName.indexOf(SIZING_DATA_SEPARATOR)));
                NMDeviceBuilder unitNode = addUnitToStack(stackNode, unitDetails);
                portList = unitDetails.getPorts();
                if (portList == null)
                    portList = new Vector();
                if (portList.size() == 0 && dbei != null)
                {
                    Vector portsOnUnit = dbei.getPortsOnUnit((DRUnitID)unitDetails.getId());
                    if (portsOnUnit != null)
                    {
                        for (int porti = 0; porti < portsOnUnit.size(); porti++)
                        {
                            DRPortID portId = (DRPortID)portsOnUnit.elementAt(porti);
                            portList.addElement(dbei.getPort(portId));
                        }
                    }
                }
                for (int index2 = 0; index2 < portList.size(); ++index2)
                {
                    portInfo = (DRPortInfo)portList.elementAt(index2);
                    addPortToUnit(unitNode, portInfo);
                }
            }
        }
        return deviceTree;
    } /* buildNodeModelFromDb() */

    /**
       Merge the current Device Model into the supplied Model, marking each
       node of the supplied Model as new, changed or unchanged.
    */

    protected void mergeNodeModels(NMDeviceBuilder newModel)
    {
        DRUnitInfo unitDetails = null;
        DRPortInfo portDetails = null;
        NMDeviceBuilder node = null;
        NMDeviceBuilder unit = null;
        NMDeviceBuilder stackNode = null;

        if (m_deviceTree == null || newModel == null)
            return;

/* Loop through all Units, Ports, etc in our current existing Device Model (m_deviceTree).
   Check for existing Units and Ports.
*/
        NMDeviceBuilderEnumeration nodeEnum = m_deviceTree.elements("", "", PORT_DEPTH);
        // This relies on the enumeration order being stack, then its units, then each unit's
        // ports. stackNode and unit hold whatever was last added above the current node. A unit
        // met before any stack would be added to a null stack.
        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            if (nodeEnum.getLastNodeDepth() == STACK_DEPTH)
            {
                stackNode = addStackToNodeModel(newModel);
            }
            else if (nodeEnum.getLastNodeDepth() == UNIT_DEPTH)
            {
                unitDetails = (DRUnitInfo)node.getClientData();
                unit = addUnitToStack(stackNode, unitDetails);
            }
            else if (nodeEnum.getLastNodeDepth() == PORT_DEPTH)
            {
                portDetails = (DRPortInfo)node.getClientData();
                addPortToUnit(unit, portDetails);
            }
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null) */
    } /* mergeNodeModels() */

    /**
       Set all Nodes in the supplied Device Model as Invalid.
    */

    protected void invalidateNodeModel(NMDeviceBuilder nodeModel)
    {
        NMDeviceBuilder node = null;

        Enumeration nodeEnum = nodeModel.elements();

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            node.setState(NODE_INVALID);
        }
    } /* invalidateNodeModel() */

    /**
       Remove all Invalid Nodes from the Device Model.
    */

    protected void purgeNodeModel()
    {
        purgeNode(m_deviceTree);
    } /* purgeNodeModel() */

    /**
       Override this function to set the Unit's MAC Address.
    */

    protected DRMacAddress getUnitMacAddress(int unitNumber)
    {
        // By default every unit reports the node's first MAC address.
        return(m_nodeInfo.getMacAddressAt(0));
    } /* getUnitMacAddress() */

    /**
       Store the supplied MAC address strings as the Node's MAC addresses
       and update the database.
    */

    protected void addMacsToNode(Vector macs)
    {
        Vector macInfoList = new Vector();

        for (int i = 0; i < macs.size(); i++)
        {
            DRMacAddress mac = new DRMacAddress();
            mac.setValue((String)macs.elementAt(i));
            DRMacAddressInfo macInfo = new DRMacAddressInfo();
            macInfo.setMacAddress(mac);
            macInfoList.addElement(macInfo);
        }
        // This replaces the node's whole MAC list. The database is updated only when one is
        // attached.
        m_nodeInfo.setMacAddresses(macInfoList);
        if (m_db != null)
            m_db.setMapItem(m_nodeInfo);
    } /* addMacsToNode(Vector) */

    /**
       Collect the non-empty values of the specified attribute from the
       request and store them as the Node's MAC addresses.
    */

    protected void addMacsToNode(NWRequest nwr, String attrName)
    {
        String valueIndex = "";
        Vector macs = new Vector();
        NWValueInfo vi = new NWValueInfo();

        // valueIndex moves forward to each returned value's index. Empty values are dropped, and
        // when none are left the node's MAC list is left alone.
        while (nwr.nextGoodValue(attrName, 0, valueIndex, vi) == true)
        {
            valueIndex = vi.getIndex();
            String value = vi.getValue();

            if (value.length() > 0)
                macs.addElement(value);
        }
        if (macs.size() > 0)
            addMacsToNode(macs);
    } /* addMacsToNode(NWRequest, String) */

    /**
       The response to the Main Poll request is used to fill in
       the device Model information and Node information.
    */

    protected void mainPollResponse(NWRequest nwr, ResizeCBData data)
    {
        boolean bReqSuccess = true;

        if (nwr.getRequestIsInError() == true)
            bReqSuccess = false;

        if (bReqSuccess == true)
        {
            // The order matters. Every node is first marked invalid. buildNodeModel then marks
            // what the device still reports. The save deletes database rows for the nodes that are
            // still invalid. Only after that are those nodes purged from memory. Purging before
            // the save would lose the deletes.
            invalidateNodeModel(m_deviceTree);
            buildNodeModel(nwr);
            saveNodeModelToDb(m_deviceTree, m_db, (DRNodeID)m_nodeInfo.getId());
            purgeNodeModel();
            CacheWrite(nwr, true, true);
            setMultiVlanInUse(nwr);
            setMultiSegmentInUse(nwr);
            set10MbsCascadeInUse(nwr);
            set100MbsCascadeInUse(nwr);
            setAddressAgingTimeout(nwr);
        }
        // The client is always told the outcome, even when the poll failed. On failure the tree
        // and the flags are left as they were, and the client gets DM_NORESPONSE.
        if (data.clientObj != null)
        {
            int finalResult = DM_NORESPONSE;

            if (bReqSuccess == true)
                finalResult = DM_OKAY;

            NMResizeEvent event = new NMResizeEvent(data.clientObj, data.clientData,
                                                    data.clientQueue, finalResult);

            event.execute();
        }
    } /* mainPollResponse() */


    /**
       Callback for the Index Poll request.
    */

    class IndexPollCBHandler implements NWSnmpEventInterface
    {
        /**
           Callback implementation.
        */

        public void handleSnmpEvent(NWSnmpEvent event)
        {
            NWRequest nwr = event.getRequest();
            DM_STRUCT_Poll_callback poll_callback = (DM_STRUCT_Poll_callback)event.getData();

            indexPollResponse(nwr, poll_callback);
            nwr = null;
            poll_callback = null;
        } /* handleSnmpEvent() */

    } /* IndexPollCBHandler() */


    /**
       Callback for the Change Poll request.
    */

    class ChangePollCBHandler implements NWSnmpEventInterface
    {
        /**
           Callback implementation.
        */

        public void handleSnmpEvent(NWSnmpEvent event)
        {
            NWRequest nwr = event.getRequest();
            DM_STRUCT_Poll_callback poll_callback = (DM_STRUCT_Poll_callback)event.getData();

            changePollResponse(nwr, poll_callback);
            nwr = null;
            poll_callback = null;
        } /* handleSnmpEvent() */

    } /* ChangePollCBHandler() */

// ChangePoll has completed
    class ChangePollResponseHandler implements NMPollResponseEventInterface
    {
        public void handlePollResponseEvent(NMPollResponseEvent event)
        {
            preIndexPoll(event.getData(), (NMSizingElement)event.getElementObj(), event.getResult());
        } /* handlePollResponseEvent() */
    } /* ChangePollResponseHandler() */

// IndexPoll has completed
    class IndexPollResponseHandler implements NMPollResponseEventInterface
    {
        public void handlePollResponseEvent(NMPollResponseEvent event)
        {
            preMainPoll(event.getData(), (NMSizingElement)event.getElementObj(), event.getResult());
        } /* handlePollResponseEvent() */
    } /* IndexPollResponseHandler() */

    /**
       Callback for the Main Poll request.
    */

    class MainPollCBHandler implements NWSnmpEventInterface
    {
        /**
           Callback implementation.
        */

        public void handleSnmpEvent(NWSnmpEvent event)
        {
            NWRequest nwr = event.getRequest();
            ResizeCBData data = (ResizeCBData)event.getData();

            mainPollResponse(nwr, data);
            nwr = null;
            data = null;
        } /* handleSnmpEvent() */

    } /* MainPollCBHandler() */

    /**
       Client details carried through the resize polls.
     */

    public class ResizeCBData
    {
        public NMSizingEventInterface clientObj;
        public Object clientData;
        public CMCommandQueue clientQueue;
    }


    /**
       Derived Class implementation
    */

    protected abstract String getUnitAgentVersion(int unitNumber, String parsedUnitIndex, Object unitClientData);

    /**
       Dummy method of Base Class
    */

    protected boolean isPortEnabled(int unitNum,
                                    int portNum,
                                    String parsedUnitIndex,
                                    Object unitClientData)
    {
        return false;
    } /* isPortEnabled() */

    /**
       Dummy method of Base Class
    */

    protected boolean isPortLinkPresent(int unitNum,
                                        int portNum,
                                        String parsedUnitIndex,
                                        Object unitClientData)
    {
        return false;
    } /* isPortLinkPresent() */

    /**
       Dummy method of Base Class
    */

    protected int getPortIfIndex(int unitNum,
                                 int portNum,
                                 String parsedUnitIndex,
                                 Object unitClientData)
    {
        return -1;
    } /* getPortIfIndex() */

    /**
       Dummy method of Base Class
    */

    protected int getPortIfType(int unitNum,
                                int portNum,
                                String parsedUnitIndex,
                                Object unitClientData)
    {
        return 6;
    } /* getPortIfType() */

    /**
       Dummy method of Base Class
    */

    protected int getPortSpeed(int unitNum,
                               int portNum,
                               String parsedUnitIndex,
                               Object unitClientData)
    {
        return 10;
    } /* getPortSpeed() */

    /**
       Dummy method of Base Class
    */

    protected int getPortLearningState(int unitNum,
                                       int portNum,
                                       String parsedUnitIndex,
                                       Object unitClientData)
    {
        return 1;
    } /* getPortLearningState() */

    /**
       Dummy method of Base Class
    */

    protected int getDuplexMode(int unitNum,
                                int portNum,
                                String parsedUnitIndex,
                                Object unitClientData)
    {
        return 0;
    } /* getDuplexMode() */

    /**
       Dummy method of Base Class
    */

    protected int getPortResilienceMode(int unitNum,
                                        int portNum,
                                        String parsedUnitIndex,
                                        Object unitClientData)
    {
        return 0;
    } /* getPortResilienceMode() */

    /**
       Dummy method of Base Class
    */

    protected int getPortTrunkID(int unitNum,
                                 int portNum,
                                 String parsedUnitIndex,
                                 Object unitClientData)
    {
        return -1;
    } /* getPortTrunkID() */

    /**
       Dummy method of Base Class
    */

    protected int getPortMedia(int unitNum,
                               int portNum,
                               String parsedUnitIndex,
                               Object unitClientData)
    {
        return 0;
    } /* getPortMedia() */

    /**
       Report an ordered list of agent versions in the stack.
     */

    public Vector getUnitAgentVersions()
    {
        Vector agentVersions = new Vector();
        DRUnitInfo unitInfo[] = getUnitsInfo();

        // When there are no units the result is an empty vector, not null.
        if (unitInfo == null)
            return agentVersions;

        for (int i = 0; i < unitInfo.length; i++)
        {
            NMUnitAgentVersion uav = new NMUnitAgentVersion(unitInfo[i].getUnitNum(),
                                                            unitInfo[i].getAgentVersion());
            agentVersions.addElement(uav);
        }
        return agentVersions;
    } /* getUnitAgentVersions() */

    /**
       Create a list of UnitObj definitions detailing the units in
       the Device Stack in tree order.
    */

    public DRUnitInfo[] getUnitsInfo()
    {
        if (m_deviceTree == null)
            return null;
        DRUnitInfo[] unitsInfo = null;
        NMDeviceBuilder node = null;
        Object client;
        NMDeviceBuilderEnumeration nodeEnum = m_deviceTree.elements("", "", UNIT_DEPTH);
        int numUnits = 0;
        Vector units = new Vector();

        while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null)
        {
            if (nodeEnum.getLastNodeDepth() == UNIT_DEPTH)
            {
                client = node.getClientData();
                if (client instanceof DRUnitInfo)
                    units.addElement(client);
            }
        }/* while ((node = (NMDeviceBuilder)nodeEnum.nextElement()) != null) */

        numUnits = units.size();

        // When no units are found, null is returned rather than an empty array.
        // isAgentVersionSupported relies on that to return -1.
        if (numUnits > 0)
        { /* Copy Units into Array */
            unitsInfo = new DRUnitInfo[numUnits];
            for (int index = 0; index < numUnits; ++index)
                unitsInfo[index] = (DRUnitInfo)units.elementAt(index);
        }
        return unitsInfo;
    } /* getUnitsInfo() */

    /**
       Set the number of seconds before the agent will age an unused MAC address.
       Derived classes may override this to read the value from the agent.
    */

    protected void setAddressAgingTimeout(NWRequest nwr)
    {
        m_addressAgingTimeout = 0;
    } /* setAddressAgingTimeout() */

    /**
       @return the number of seconds before the agent will age an unused MAC address.
    */

    public int getAddressAgingTimeout()
    {
        return m_addressAgingTimeout;
    }

    /**
       Compare the current and new ports details to see whether they
       have changed.
    */

    protected boolean portDetailsEqual(DRPortInfo first, DRPortInfo second)
    {
        // Admin state and learning state are not compared. A change in only those leaves the port
        // NODE_UNCHANGED, and nothing is written to the database for it.
        return (first.getIfIndex() == second.getIfIndex()
                && first.getIfType() == second.getIfType()
                && first.getMediaType() == second.getMediaType()
                && first.getLinkState() == second.getLinkState()
                && first.getTrunkID() == second.getTrunkID()
                && first.getDuplexMode() == second.getDuplexMode()
                && first.getResilienceMode() == second.getResilienceMode()
                && first.getPartitionState() == second.getPartitionState()
                && first.getUnitNum() == second.getUnitNum()
                && first.getPortNum() == second.getPortNum()
                && first.getSpeed() == second.getSpeed()
                && first.getIndex().equals(second.getIndex())
                ? true : false);
    } /* portDetailsEqual() */

    /**
       Compare the current and new units details to see whether they
       have changed.
    */

    protected boolean unitDetailsEqual(DRUnitInfo first, DRUnitInfo second)
    {
        // Agent version and MAC address are not compared. Unit number and sizing data are already
        // the lookup key, so in practice only a differing index marks a unit as changed.
        return (first.getUnitNum() == second.getUnitNum()
                && first.getIndex().equals(second.getIndex())
                && first.getSizingData().equals(second.getSizingData())
                ? true : false);
    } /* unitDetailsEqual() */

    /**
       Parse the numeric fields of an agent version string; fields without
       a leading number are returned as 0.
     */

    private int[] parseVersion(String str)
    {
        int[] intArray = null;  /* return vers num after extracted from str */

        if (str != null)
        {
            // Letters are delimiters as well, so "5.20a3" splits into "5", "20" and "3" and
            // becomes [5, 20, 3]. Only the leading digits of each token are kept, so "3+1" gives 3
            // and a token with no leading digit gives 0. If every character is a delimiter there
            // are no tokens and null is returned. A field larger than Integer.MAX_VALUE makes
            // Integer.valueOf throw NumberFormatException.
            StringTokenizer tokens = new StringTokenizer(str, VERSION_NUM_DELIMETERS);
            int count = tokens.countTokens();

            if (count > 0)
            {
                intArray = new int[count];

                for (int i = 0; i < count; i++)
                {         /* parse return vers numbers in array */
                    String version = tokens.nextToken();
/* parse out numeric field from token and convert to int */
                    String versionNum = "";

                    for (int j = 0; j < version.length(); j++)
                    {
                        char c = version.charAt(j);

                        if (c < '0' || c > '9')
                            break;
                        else
                            versionNum += c;
                    }/* for j */
                    intArray[i] = versionNum.length() > 0 ? Integer.valueOf(versionNum).intValue() : 0;
                }/* for i */
            }/* if count > 0 */
        }/* if str != null */

        return(intArray);
    } /* parseVersion() */

    /**
       Add a stack to the Device Tree.
    */

    protected NMDeviceBuilder addStackToNodeModel()
    {
        return addStackToNodeModel(m_deviceTree);
    } /* addStackToNodeModel() */

    /**
       Initialise after creation.
    */

    public void init(DRNodeInfo nodeInfo)
    {
        // The node info must be set before the tree is built, because buildNodeModelFromDb reads
        // its units and id.
        m_nodeInfo = nodeInfo;
        m_db = m_parentContainer.getDatabase();
        // The tree is seeded from the database, so the first resize can match device nodes to
        // stored ids instead of recreating them.
        m_deviceTree = buildNodeModelFromDb(m_db, m_nodeInfo);
        initComplete();
    } /* init() */

    /**
       Perform startup polls
    */

    public void resize(NMSizingEventInterface clientObj,
                       Object clientData,
                       CMCommandQueue clientQueue)
    {
        ResizeCBData cbData = new ResizeCBData();
        cbData.clientObj = clientObj;
        cbData.clientData = clientData;
        cbData.clientQueue = clientQueue;

        enableDeviceAccess();
        // The flag is reset on every resize so a cancel of an earlier sizing does not block this
        // one's save.
        m_bSizingCancelled = false;

        // Once change polling has been found unsupported, resize goes straight to the index stage
        // with DM_OKAY.
        if (m_bChangeSupported == true)
            changePoll((NMPollResponseEventInterface)m_changePollResponseHandler, cbData);
        else
            preIndexPoll(cbData, this, new Integer(NMBaseElement.DM_OKAY));
    } /* resize() */

    /**
       Create the Index Poll request; derived classes override this.
    */

    protected NWRequest createIndexPollReq()
    {
        return null;
    } /* createIndexPollReq() */

    /**
       Create the Main Poll request; derived classes override this.
    */

    protected NWRequest createMainPollReq()
    {
        return null;
    } /* createMainPollReq() */


    /**
       Asynchronous poll method.
    */

    protected void indexPoll(NMPollResponseEventInterface clientObj,
                             DM_STRUCT_Poll_callback clientData)
    {
        NWRequest nwr = createIndexPollReq();

        if (nwr != null)
        {
            DM_STRUCT_Poll_callback poll_callback = new DM_STRUCT_Poll_callback();

            poll_callback.clientObj = clientObj;
            poll_callback.clientData = clientData;
            poll_callback.model = this;
            getDataAsyncNoQueuing(nwr, m_indexPollCBHandler, poll_callback);
        }
        else
        {
            // With no index request there is nothing to poll, so success is reported at once and
            // the chain continues to the main poll.
            int finalResult = DM_OKAY;

            NMPollResponseEvent pollResponse =
                                                new NMPollResponseEvent(clientObj,
                                                                        m_cbQueue,
                                                                        clientData,
                                                                        this,
                                                                        finalResult);

            pollResponse.execute();
        }
    } /* indexPoll() */

    /**
       Preparations for asynchronous sizing, e.g. process previous responses.
    */

    protected void preIndexPoll(Object client, NMSizingElement element, Integer result)
    {
        ResizeCBData cbData = (ResizeCBData)client;
        // On DM_OKAY the index poll is started with the index-poll response handler, and its
        // completion goes on to preMainPoll. Any other result ends the resize here. DM_NOCHANGE
        // reaches the client as DM_OKAY, and other codes are passed on as they are.
        if (result.intValue() == DM_OKAY)
            element.startIndexPoll(m_indexPollResponseHandler, cbData);
        else
        {
            if (cbData.clientObj != null)
            {
                if (result.intValue() == NMBaseElement.DM_NOCHANGE)
                {
                    new NMResizeEvent(cbData.clientObj,
                            cbData.clientData,
                            cbData.clientQueue,
                            NMBaseElement.DM_OKAY).execute();
                }
                else
                {
                    new NMResizeEvent(cbData.clientObj,
                            cbData.clientData,
                            cbData.clientQueue,
                            result.intValue()).execute();
                }
            }
        }
        client = null;
    } /* preIndexPoll() */

    /**
       Perform the main poll.
    */

    protected void mainPoll(ResizeCBData cbData)
    {
        NWRequest resizePoll = createMainPollReq();
        if (resizePoll != null)
            getDataAsync(resizePoll, m_mainPollCBHandler, cbData);
        else
        {
            // With no main request the client gets DM_OKAY and the tree is left untouched.
            NMResizeEvent resize = new NMResizeEvent(cbData.clientObj, cbData.clientData, cbData.clientQueue, NMBaseElement.DM_OKAY);
            resize.execute();
        }
    }/*mainPoll */

    /**
       Start the change poll, or report success at once if there is no
       change poll request.
    */

    protected void changePoll(NMPollResponseEventInterface clientObj, ResizeCBData cbData)
    {
        NWRequest changeRequest = createChangePollReq();
        if (changeRequest != null)
        {
            DM_STRUCT_Poll_callback poll_callback = new DM_STRUCT_Poll_callback();
            poll_callback.clientObj = clientObj;
            poll_callback.clientData = cbData;
            poll_callback.model = this;
            getDataAsync(changeRequest, m_changePollCBHandler, poll_callback);
        }
        else
        {
            // With no change request the chain goes on to the index poll as if the change poll had
            // succeeded.
            int finalResult = DM_OKAY;
            NMPollResponseEvent pollResponse =
                                                new NMPollResponseEvent(clientObj,
                                                                        m_cbQueue,
                                                                        cbData,
                                                                        this,
                                                                        finalResult);

            pollResponse.execute();
        }
    } /* changePoll() */
}
