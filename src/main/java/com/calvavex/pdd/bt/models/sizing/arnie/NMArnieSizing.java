package com.calvavex.pdd.bt.models.sizing.arnie;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;
import com.calvavex.pdd.bt.models.util.accdec.hub.arnie.AADArnieAccelDecoder;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMBaseElement;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMResizeEvent;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.bt.nodemodel.NMSizingEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * NMArnieSizing is the device model class for the Arnie point to 
 * point system device.
 */
public class NMArnieSizing extends NMSizingElement
    implements NMArnieSizingConsts
{
    // Accelerated decoding information, one entry per unit.
    Vector m_accelInfo;
    /**
     * Holds one DMAccelInfo per unit. Every buildNodeModel refills it from the cache, and the
     * segment and cascade checks read whatever it last held.
     */
    public NMArnieSizing()
    {
        m_accelInfo = new Vector();
    }

    // This method determines the AdvMedia port type
    // of the given port.
    private String getPortType(int portNum, AADArnieAccelDecoder vfd)
    {
        // Returns null when the connector or unit type reads -1, or when an in-range port has any
        // connector other than PORT_TP. addPorts treats null as failure. For example, port 25 on a
        // UNIT_24_UTP_SWITCH with an unknown connector, media 0x10 and an active switch gives
        // TCVR_100M_ID.
        int portConnector;
        int unitType;
        String portType = null;
        if ((portConnector = vfd.portConnectorType(portNum)) == -1)
            return null;
        // If unit type cannot be found, return null.
        else if ((unitType = vfd.unitType()) == -1)
            return null;
        else
        {
            // If unit type is 12 base TP and port out of range of address table or unit type
            // is 24 base TP Switch and port out of range of address table or unit
            // type is 24 base TP and port out of range of address table - do this.
            if ((unitType == UNIT_12_UTP && portNum > 12) ||
                (unitType == UNIT_24_UTP_SWITCH && portNum > 24) ||
                (unitType == UNIT_24_UTP && portNum > 24))
            {
                // check for bridge port first.
                if (vfd.portFunction(portNum) == PORT_FUNC_BRIDGE )
                    portType = TCVR_BRIDGE_ID;
                else
                {
                    // PORT_TELCO and PORT_TP_100M have no case here, so those connectors leave
                    // portType null.
                    switch (portConnector)
                    {
                    case PORT_TP:
                    case PORT_FIBRE_ST:
                    case PORT_FIBRE_SMA:
                    case PORT_FEMALE_DTYPE:
                    case PORT_MALE_DTYPE:
                    case PORT_COAX:
                    case PORT_FIBRE_SC:
                        portType = TCVR_ID;
                        break;

                    // An unknown connector on an out-of-range port is resolved through the switch
                    // slot. Media -1, or any code outside the four 100 Mb values, gives a blank
                    // slot, which addPorts skips.
                    case PORT_UNKNOWN:
                        {
                            int mediaType;
                            int switchState;
                            // if we get back -1 then that means the 100 Mb slot is empty.
                            if ((mediaType = vfd.switchMediaType(SWITCH_PORT_TRANSCEIVER)) == -1)
                                portType = TCVR_BLANK_ID;
                            else
                            {
                                switchState = vfd.switchActive();
                                switch (mediaType)
                                {
                                case SWITCH_PORT_TRANSCEIVER_UTP_FD:
                                case SWITCH_PORT_TRANSCEIVER_UTP_HD:
                                case SWITCH_PORT_TRANSCEIVER_FIBER_HD:
                                case SWITCH_PORT_TRANSCEIVER_FIBER_FD:
                                    if (switchState == SWITCH_ACTIVE)
                                        portType = TCVR_100M_ID;
                                    else
                                        portType = TCVR_100M_INACTIVE_ID;
                                    break;

                                default:
                                    portType = TCVR_BLANK_ID;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            else
            if (portConnector == PORT_TP)
            {
                portType = "Port";
            }
        }
        return portType;
    }

    // This method converts the unit type to
    // an appropriate AdvMedia Unit type.
    private String getUnitType(AADArnieAccelDecoder vfd)
    {
        String unitType = null;
        int moduleType;

        // If unit type cannot be found, return null.
        if ((moduleType = vfd.unitType()) == -1)
            ;
        else
        if (moduleType == UNIT_12_UTP)
            unitType = UNIT_12_UTP_ID;
        else
        if (moduleType == UNIT_24_UTP)
            unitType = UNIT_24_UTP_ID;
        else
        if (moduleType == UNIT_24_UTP_SWITCH)
            unitType = UNIT_24_UTP_SWITCH_ID;
        else
            unitType = UNIT_UNKNOWN_ID;

        return unitType;
    }

    // This method adds the ports to a supplied unit,
    // skipping blank transceiver slots.
    private int addPorts(AADArnieAccelDecoder vfd, NMDeviceBuilder unit, String unitKey)
    {
        int portNum = 1;
        String portIndex;
        int DMReturn = NMBaseElement.DM_OKAY;
        NMDeviceBuilder port = null;
        // Ports run from 1 to getNumPorts inclusive. The loop stops at the first port whose type
        // is null, and ports added before it stay attached to the unit.
        while (portNum <= vfd.getNumPorts() && DMReturn == NMBaseElement.DM_OKAY)
        {
            String key = String.valueOf(portNum);
            portIndex = unitKey + "." + key;

            // Get the port information.
            String portType = getPortType(portNum, vfd);
            DMReturn = (portType == null) ? NMBaseElement.DM_FAILURE : NMBaseElement.DM_OKAY;

            if (DMReturn == NMBaseElement.DM_OKAY)
            {
                // Identity comparison works because getPortType returns the constant instance
                // itself. An equal string built elsewhere would not match.
                if (portType != TCVR_BLANK_ID)
                {
                    // Add the port to the Advanced Media device model.
                    addPortToUnit(unit, createPortInfo(new Integer(unitKey).intValue(), 
                        portNum, portIndex, vfd));
                }
            }
            portNum++;
        }
        return DMReturn;
    }

    /**
     * A new handler is made for each request. The shared DM_STRUCT_poll travels as event data, so
     * every response decrements the same counter.
     */
    class MainPollCBHandler
        implements NWSnmpEventInterface
    {
        MainPollCBHandler()
        {
        }

        public void handleSnmpEvent(NWSnmpEvent pEvent)
        {
            mainPollResponse(pEvent.getRequest(),
                (DM_STRUCT_poll)pEvent.getData());
        }
    }

    protected int getPortIfIndex(int unitNum, int portNum, String portKey, Object pVfd)
    {
        AADArnieAccelDecoder vfd;
        int ifIndex = 0;

        vfd = (AADArnieAccelDecoder)pVfd;

        // The 100 Mb transceiver has its own interface index on the switch. Every other port
        // reports its repeater interface number.
        if (isSwitchTransceiver(portNum, vfd))
            ifIndex = vfd.switchIfIndex(SWITCH_PORT_TRANSCEIVER);
        else
            ifIndex = vfd.portRptrIfNumber(portNum);

        return ifIndex;
    }

    protected int getPortSpeed(int unitNum, int portNum, String portKey, Object pVfd)
    {
        // Speeds are in bits per second: 10 Mb/s by default and 100 Mb/s for a switch transceiver,
        // e.g. port 25 of a 24 utp switch holding a fibre full duplex module.
        int portSpeed = 10000000;

        // if the port is a switch transceiver then it is 100Mbs
        if (isSwitchTransceiver(portNum, (AADArnieAccelDecoder)pVfd))
            portSpeed = 100000000;

        return new DEPortSpeed().getDRPortSpeed(portSpeed);
    }

    protected int getPortResilienceMode(int unitNum, int portNum, String portKey, Object pVfd)
    {
        String oid;
        int resilience = 0;
        String cacheValue;
        NWValueInfo value = new NWValueInfo();
    
        oid = PORT_RES_STATE; 

        // The cache index is "1." followed by portKey, e.g. "1.2.5" for portKey "2.5". A cache
        // miss or a null value leaves mode 0. A non-numeric value throws NumberFormatException.
        if (getValueFromCache(null, oid, "1." + portKey, value))
        {
            cacheValue = value.getValue();

            if (cacheValue != null)
                resilience = Integer.valueOf(cacheValue).intValue();
        }
        return resilience;
    }

    protected int getPortMedia(int unitNum, int portNum, String portKey, Object pVfd)
    {
        AADArnieAccelDecoder vfd;
        int media;
        // tport and subport are fixed values passed straight to the media translation.
        int tport = 1;
        int subport = 2;

        vfd = (AADArnieAccelDecoder)pVfd;

        if (isSwitchTransceiver(portNum, vfd))
            media = vfd.switchMediaType(SWITCH_PORT_TRANSCEIVER);
        else
            media = vfd.portMediaType(portNum);

        return new DEMediaTypes().getDRPortMedia(tport,subport,media);
    }

    protected boolean isPortPartitioned(int unitNum, int portNum, String portKey, Object pVfd)
    {
        // Only state 1 counts as partitioned; -1 or any other value reads as not partitioned.
        if (((AADArnieAccelDecoder)pVfd).portPartitionState(portNum) != 1)
            return false;
        else
            return true;
    }

    protected boolean isPortLinkPresent(int unitNum, int portNum, String portKey, Object pVfd)
    {
        AADArnieAccelDecoder vfd;
        vfd = (AADArnieAccelDecoder)pVfd;

        // Only state 1 counts as link present, and isPortEnabled applies the same rule to admin
        // state. A -1 from the decoder reads as false.
        if (isSwitchTransceiver(portNum, vfd))
        {
            if (vfd.switchLinkState(SWITCH_PORT_TRANSCEIVER) != 1)
                return false;
            else
                return true;
        }
        else
        {
            if (vfd.portLinkState(portNum) != 1)
                return false;
            else
                return true;
        }
    }

    protected boolean isPortEnabled(int unitNum, int portNum, String portKey, Object pVfd)
    {
        AADArnieAccelDecoder vfd;
        vfd = (AADArnieAccelDecoder)pVfd;

        if (isSwitchTransceiver(portNum, vfd))
        {
            if (vfd.switchAdminState(SWITCH_PORT_TRANSCEIVER) != 1)
                return false;
            else
                return true;
        }
        else
        {
            if (vfd.portAdminState(portNum) != 1)
                return false;
            else
                return true;
        }
    }

    // A port is a switch transceiver if it lies beyond the first 24 ports
    // of a 24 utp switch unit and the switch slot holds a 100 Mb transceiver.
    private boolean isSwitchTransceiver(int portNum, AADArnieAccelDecoder vfd)
    {
        boolean isSwitch = false;
        // Only UNIT_24_UTP_SWITCH qualifies. A port that getPortType marks TCVR_100M_ID on a 12 or
        // 24 utp unit therefore still has its speed, media, link and admin state read as a
        // repeater port.
        if (portNum > 24 && vfd.unitType() == UNIT_24_UTP_SWITCH)
        {
            int mediaType = vfd.switchMediaType(SWITCH_PORT_TRANSCEIVER);
            if (mediaType == SWITCH_PORT_TRANSCEIVER_UTP_FD || mediaType == SWITCH_PORT_TRANSCEIVER_UTP_HD ||
                mediaType == SWITCH_PORT_TRANSCEIVER_FIBER_HD || mediaType == SWITCH_PORT_TRANSCEIVER_FIBER_FD)
                isSwitch = true;
        }
        return isSwitch;
    }

    protected String getAgentVersionPropertyKey(int module)
    {
        // Returns the raw cached unit type value, or null when the unit has no cached entry.
        String unitType = null;
        String oid;
        NWValueInfo value = new NWValueInfo();
    
        oid = UNIT_TYPE; 
        if (getValueFromCache(null, oid, String.valueOf(module), value))
            unitType = value.getValue();

        return unitType;
    }

    protected DRMacAddress getUnitMacAddress(int module)
    {
        String mib = UNIT_ADDRESS; 
        DRMacAddress mac = null;
        NWValueInfo value = new NWValueInfo();
    
        // Null on a cache miss, so callers must handle a unit with no address.
        if (getValueFromCache(null, mib, String.valueOf(module), value))
        {
            mac = new DRMacAddress();
            mac.setValue(value.getValue());
        }
        return mac;
    }

    // Gets the unit agent version attribute from the request.
    protected String getUnitAgentVersion(int module, String key, Object request)
    {
        NWRequest nwRequest = (NWRequest)request;
        String agentVersion = "";
        NWValueInfo value = new NWValueInfo();
        String oid = SW_VERSION;

        // Gives an empty string, not null, when the request carries no version for this unit. The
        // request must be an NWRequest or the cast throws ClassCastException.
        if (nwRequest.getValue(oid, 0, String.valueOf(module), value))
            agentVersion = value.getValue();

        return agentVersion;
    }

    // This method adds a unit to the supplied module.
    private int addUnit(AADArnieAccelDecoder vfd, String index,
        NWRequest request)
    {
        int DMReturn = NMBaseElement.DM_OKAY;
        NMDeviceBuilder module;
        NMDeviceBuilder unit = null;

        // Get the parent module.
        module = m_deviceTree.getChildNode("Stack", "");

        // determine the unit type.
        String unitType = getUnitType(vfd);
        // An unknown or unreadable unit type fails before any node is created, so this path needs
        // no purge.
        if (unitType == null || unitType.equals(UNIT_UNKNOWN_ID))
            DMReturn = NMBaseElement.DM_FAILURE;

        if (DMReturn == NMBaseElement.DM_OKAY)
        {
            // Add the unit to the device model.
            unit = addUnitToStack(module, createUnitInfo(Integer.valueOf(index).intValue(), index, unitType, request));
        }

        if (DMReturn == NMBaseElement.DM_OKAY)
        {
            // Add the unit ports to the device model.
            if ((DMReturn = addPorts(vfd, unit, index)) != NMBaseElement.DM_OKAY)
            {
                // We were not able to add a port to the device model.
                // This is not good, because if we have a half-built thing in
                // units we'll cause problems when we try to do it again.
                // So we purge invalid unit.

                // Purge unit.
                m_deviceTree.removeNode(unitType, index);
            }
        }

        return DMReturn;
    }

    protected NWRequest createChangePollReq()
    {
        return null;
    }

    // This method sets the flag that tells the world if there's more than 1 segment.
    // It must be called after buildNodeModel because it needs the unit nodes.
    protected void setMultiSegmentInUse()
    {
                    // we need to look for ports that do not belong to segment 1.
                    DRUnitInfo pUnit;
                    AADArnieAccelDecoder vfd;
                    DRPortInfo[] pPorts;

                    // 0 means one segment, 1 more than one, and -1 that a unit has no node info.
                    // With several units, any unit whose repeater 1 state is 0 decides it at once;
                    // otherwise any port on a repeater other than 1 does.
                    m_multiSegmentInUse = 0;
                    if (m_accelInfo.size() > 1)
                    {
                        // more than one unit, check the unit repeater states.
                        for (int j = 0; j < m_accelInfo.size(); j++)
                        {
                            vfd = ((DMAccelInfo)m_accelInfo.elementAt(j)).getAccelDecoder();
                            if (vfd.rptrState((short)1) == 0)
                            {
                                m_multiSegmentInUse = 1;
                                return;
                            }
                        }
                    }

                    // check the repeater number of every port of every unit.
                    for (int j = 0; j < m_accelInfo.size(); j++)
                    {
                        DMAccelInfo a = (DMAccelInfo)m_accelInfo.elementAt(j);
                        vfd = a.getAccelDecoder();
                        pUnit = getUnitInfo(a.getUnitIndex());
                        if (pUnit == null)
                        {
                            m_multiSegmentInUse = -1;
                            return;
                        }
                        pPorts = getPortsInfo(pUnit);
                        for (int i = 0; i < pPorts.length; i++)
                        {
                            if (vfd.portRptrNumber(pPorts[i].getPortNum()) != 1)
                            {
                                m_multiSegmentInUse = 1;
                                return;
                            }
                        }
                    }
    }

    // Set Advanced Media  10Mb/s Cascade in use
    // - used to determine if unit cascade is present.
    protected void set10MbsCascadeInUse()
    {
        // Stays 1 when no unit reports a non-zero repeater 1 state, including when there are no
        // units. It becomes 2 as soon as one does.
        m_10MbsCascadeInUse = 1;

        for (int j = 0; j < m_accelInfo.size(); ++j)
        {
            if (((DMAccelInfo)m_accelInfo.elementAt(j)).getAccelDecoder().rptrState((short)1) != 0)
            {
                m_10MbsCascadeInUse = 2;
                break;
            }
        }
    }


    // This method is called by ResizeNodeModel as part of 
    // its callback chain and is called upon the completion of
    // the refresh cycle.  It sets the returnCode to pass to the
    // client and delete the data storage used during the refresh.
    protected void mainPollResponse(NWRequest request, DM_STRUCT_poll data)
    {
        NMArnieSizing.DM_STRUCT_poll mainData;
        NMResizeEvent pEvent;
        int returnCode = NMBaseElement.DM_NORESPONSE;
        DTPortResState op = new DTPortResState();
        // This runs on every response, including responses in error, before the counter changes.
        op.translateFromMIB(request, null, null);
        mainData = data;
        mainData.outstandingResponses--;
        if (!request.getRequestIsInError())
        {
            // Only the first response to arrive flushes the cache, and only if it is not in error.
            // Later responses add to what it wrote.
            if (mainData.outstandingResponses == mainData.sentRequests - 1)
                CacheFlush();
                
            CacheWrite(request, true, true);
            if (mainData.outstandingResponses <= 0)
            {
                // Everybody has responded so, refresh the object model, free data.
                invalidateNodeModel(m_deviceTree);
                // Order matters: the tree is rebuilt from the cache before it is saved and purged,
                // and setMultiSegmentInUse needs the unit nodes this build creates.
                buildNodeModel(null);
                saveNodeModelToDb(m_deviceTree, m_db, (DRNodeID) m_nodeInfo.getId());
                purgeNodeModel();
                // set in use.
                setMultiVlanInUse(null);
                setMultiSegmentInUse();
                set10MbsCascadeInUse();
                set100MbsCascadeInUse(null);
                setAddressAgingTimeout(null);
            }
            // returnCode reflects only the last response to arrive, so earlier errors do not reach
            // the client.
            returnCode = NMBaseElement.DM_OKAY;
        }

        // If all the responses are back callback to the client.
        if (mainData.outstandingResponses <= 0)
        {
            // The client is notified once, when the counter reaches zero.
            if (mainData.clientObj != null)
            {
                pEvent = new NMResizeEvent(mainData.clientObj, mainData.clientData, mainData.clientQueue, returnCode);
                pEvent.execute();
            }
            // This clears only the local reference; other handlers of the same poll still hold the
            // structure.
            mainData = null;
        }
    }

    // The mainPoll method is a virtual implementation
    // of the NMBaseElement method.  It provides all the
    // SNMP requests necessary to refresh the device model
    // for the Advanced Media class in a single refresh.
    protected void mainPoll(NMSizingElement.ResizeCBData callback)
    {
        int requests = 0;

        // Allocate a data structure to keep track of the 
        // number of outstanding responses, requests and the
        // call back information to be passed to the client
        // when done with the refresh.

        DM_STRUCT_poll data = new DM_STRUCT_poll();

        data.clientObj = callback.clientObj;
        data.clientData = callback.clientData;
        data.clientQueue = callback.clientQueue;
        // Both counters start at zero and rise with each request. With an empty context no request
        // is sent and the client callback never runs.
        data.outstandingResponses = requests;
        data.sentRequests = requests;

        // Issue a request for each stack unit in the context.
        for (Enumeration e = m_context.getItems(); e.hasMoreElements();)
        {
            NWRequest req;
            String unit = (String)(e.nextElement());

            data.outstandingResponses++;
            data.sentRequests++;
            req = createRequest();

            // Add the following SNMP attributes to the request:
            //    stackUnitAddress - Get the unit mac address.
            //    stackUnitType    - Get the unit type.
            //    stackUnitSummary - Get the unit accelerator table.
            //    stackUnitSWVersion
            req.addAttribute(UNIT_ADDRESS, 0, unit, null, 0);
            req.addAttribute(UNIT_TYPE, 0, unit, null, 0);
            req.addAttribute(UNIT_SUMMARY, 0, unit, null, 0);
            req.addAttribute(SW_VERSION, 0, unit, null, 0);

            // Add the port resilience object to the first request only.
            if (data.sentRequests == 1)
            {
                // Look for indexes after 0 to get all indexes.
                req.addAttribute(PORT_RES_STATE, -1, "0",
                    null, 0);
                req.setMode(1);
                new DTPortResState().translateToMIB(req, null, null);
            }

            // Call getDataAsync to issue the snmp request.
            getDataAsync(req,
                new MainPollCBHandler(), (data));
        }
    }

    // The refreshAccelDecoders method is called after receiving 
    // a refresh response from the device.  It parses the
    // SNMP responses and rebuilds the accelerated decoding
    // information for every unit.

    private void refreshAccelDecoders(NWRequest req)
    {
        // An empty index makes nextValue start at the first unit, and each hit moves on from the
        // index it returned.
        String index = "";
        String acc;
        NWValueInfo value;

        // Clean the vector for reloading.
        m_accelInfo.removeAllElements();

        value = new NWValueInfo();

        // Get accelerated decoding data for all the units
        // in the context and save them in temporary storage.
        // The temporary storage will be used by the Advanced Media
        // refresh methods to perform unit, port, and interface
        // discovery.

        while (req.nextValue(UNIT_SUMMARY, 0, index, value))
        {
            acc = value.getValue();
            index = value.getIndex();

            // Convert the hex string to octets.
            String hex = ADAccelDecoder.convertStringHexToOctet(acc);
            // A summary that fails hex conversion is dropped, so that unit is left out of the
            // rebuilt model.
            if (hex != null)
                m_accelInfo.addElement(new DMAccelInfo(index, hex));
        }
    }

    public void finalize()
    {
        m_accelInfo = null;
    }

    /**
     * One instance per poll, shared by every request of that poll.
     */
    class DM_STRUCT_poll
    {
        NMSizingEventInterface clientObj;
        Object clientData;
        CMCommandQueue clientQueue;
        int outstandingResponses;
        int sentRequests;
    }

    class DMAccelInfo
    {
        DMAccelInfo(String u, String a)
        {
            m_unitIndex = u;
            // The decoder is built once from the octet string and reused for every port query on
            // the unit.
            m_accelDecoder = new AADArnieAccelDecoder(a);
        }

        String getUnitIndex()
        {
            return m_unitIndex;
        }

        AADArnieAccelDecoder getAccelDecoder()
        {
            return m_accelDecoder;
        }

        private String m_unitIndex;
        private AADArnieAccelDecoder m_accelDecoder;
    }

    // This method initializes the device model data structure
    // by adding the stack device.  This method is called by
    // buildNodeModel prior to adding any units.
    private void initDeviceTree()
    {
        addStackToNodeModel();
    }

    /**
     * The parameter is not read; data comes from the cache. If the cache read fails, m_accelInfo
     * keeps the previous units.
     */
    protected void buildNodeModel(NWRequest ignored)
    {
        // This instance of request exists only to tell cache for what we want data.
        NWRequest request = createRequest();
        request.addAttribute(UNIT_SUMMARY, -1, "0", null, 0);
        request.addAttribute(PORT_RES_STATE, -1, "0", null, 0);
        request.addAttribute(SW_VERSION, -1, "0", null, 0);
        CacheRead(request);
        if (request.getRequestIsInError())
        {
            return;
        }
        // Initialize the accel information
        // from the saved SNMP request PDU.
        refreshAccelDecoders(request);

        // For each unit in the accel info structure.
        // Add its unit info to the device model and
        // process its associated ports.
        int size = m_accelInfo.size();
        // With no units, the stack node is not added either.
        if (size > 0)
        {
            initDeviceTree();
            for (int j = 0; j < size; ++j)
            {
                // Add the unit to the device model.
                addUnit(((DMAccelInfo)m_accelInfo.elementAt(j)).getAccelDecoder(),
                   ((DMAccelInfo)m_accelInfo.elementAt(j)).getUnitIndex(), request);
            }
        }
    }

}
