/*
 * Sizes one switch unit from MIB poll answers and adds its ports to the node model that the base
 * sizing element builds. The index poll response reads the module identifier, which chooses a port
 * layout stored in the fields: port count, fixed ports, and the transceiver, downlink and fixed
 * twisted-pair slots. createMainPollReq builds its request from that layout, so indexPollResponse
 * must run first. On the main poll response, translators rework the answers before the base class
 * handles them. The per-port getters then read values back from the request passed as
 * user_reference, and use a default when a value is missing.
 */
package com.calvavex.pdd.bt.models.sizing.switch3000;

import com.calvavex.pdd.bt.models.dimatranslator.DTAtmPt;
import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.indextranslator.ITService;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEDuplexMode;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMBaseElement;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMIndexTranslator;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class NMSwitch3000Sizing extends NMSizingElement implements
    NMSwitch3000SizingConsts {

    /**
     * Module identifier read from GROUP_ID during the index poll, or MODULE_UNKNOWN_ID when the
     * read fails; it is null until setDeviceName runs. It drives setPortIndexes, getPortMedia and
     * buildPhysicalTree.
     */
    private String m_deviceName;

    /**
     * Highest port number probed, counting from 1. It is reset to 0 for an unrecognised module, so
     * no ports are added and PORT_IFSPEED is requested for zero rows.
     */
    private int m_maxNumPorts;

    private int m_numFixedPorts;

    /**
     * Port number of the transceiver slot. Ports are numbered from 1, so 0 means the layout has no
     * transceiver and never matches a port.
     */
    private int m_transceiverPort;

    private int m_downlinkPort;

    /**
     * On fiber modules this is the one port treated as twisted pair; 0 for the other layouts.
     */
    private int m_fixedTpPort;

    protected String getUnitAgentVersion(int unitIndex, String device,
        Object user_reference) {
        // Stays empty unless a good SW_VERSION value is found from the table start.
        String agentVersion = "";
        NWRequest netRequest = (NWRequest)user_reference;
        NWValueInfo answerInfo = new NWValueInfo();
        if (netRequest.nextGoodValue(SW_VERSION, 0, "", answerInfo) == true) {
            agentVersion = answerInfo.getValue();
        }
        return agentVersion;
    }

    void buildPhysicalTree(NWRequest netRequest, NMDeviceBuilder builder) {
        // Adds unit 1, then probes ports 1..m_maxNumPorts and adds each port that getPortType
        // recognises, under index "1.i". Example for a fiber module: ports 1-5 and 8 are always
        // added, while 6 and 7 are added only when their connector type is cached.
        NMDeviceBuilder unitNode = addUnitToStack(builder,
            createUnitInfo(DEVICE_UNIT, "1", m_deviceName, netRequest));
        // An unknown module still gets its unit node but no ports.
        if (m_deviceName.equals(MODULE_UNKNOWN_ID) == false) {
            for (int i = 1; i <= m_maxNumPorts; i++) {
                String type = getPortType(netRequest, i);
                if (type.equals(PORT_UNKNOWN_ID) == false) {
                    String index = DEVICE_UNIT + "." + i;
                    addPortToUnit(unitNode, createPortInfo(DEVICE_UNIT, i,
                        index, netRequest));
                }
            }
        }
    }

    protected int getPortSpeed(int unitIndex, int port_index, String device,
        Object user_reference) {
        // 10,000,000 is used when the ifSpeed answer is missing. The row index is offset plus port
        // number, so port 3 reads row "103".
        int ifSpeed = 10000000;
        String curIfIndex = PORT_IFINDEX_OFFSET + port_index + "";
        NWRequest netRequest = (NWRequest)user_reference;
        NWValueInfo answerInfo = new NWValueInfo();
        if (getValueFromRequest(netRequest, PORT_IFSPEED, curIfIndex,
                answerInfo)) {
            // A non-numeric answer, or one outside the int range, throws NumberFormatException
            // here.
            ifSpeed = Integer.valueOf(answerInfo.getValue()).intValue();
        }
        DEPortSpeed speedTranslator = new DEPortSpeed();
        return speedTranslator.getDRPortSpeed(ifSpeed);
    }

    protected NWRequest createChangePollReq() {
        NWRequest netRequest = createRequest();
        netRequest.addAttribute(SYS_CHANGED, 0, "0", null, 0);
        return netRequest;
    }

    protected boolean isPortEnabled(int unitIndex, int port_index,
        String index, Object user_reference) {
        boolean enabled = false;
        NWRequest netRequest = (NWRequest)user_reference;
        String portAdminStatus = "";
        NWValueInfo answerInfo = new NWValueInfo();
        if (getValueFromRequest(netRequest, PORT_ADMIN_STATUS, index,
                answerInfo)) {
            portAdminStatus = answerInfo.getValue();
        }
        // Only the exact value "enabled" counts, so a missing answer reports the port as disabled.
        if (ENABLED_HARDCODE.equals(portAdminStatus)) {
            enabled = true;
        }
        return enabled;
    }

    protected boolean isPortLinkPresent(int unitIndex, int port_index,
        String index, Object user_reference) {
        boolean present = false;
        NWRequest netRequest = (NWRequest)user_reference;
        String portLinkState = "";
        NWValueInfo answerInfo = new NWValueInfo();
        if (getValueFromRequest(netRequest, PORT_LINK_STATE, index, answerInfo)) {
            portLinkState = answerInfo.getValue();
        }
        // The default works the other way here: a missing answer leaves "", which is not "absent",
        // so the link is reported as present.
        if (portLinkState.equals(ABSENT_HARDCODE) == false) {
            present = true;
        }
        return present;
    }

    protected int getPortIfIndex(int unitIndex, int port_index, String device,
        Object user_reference) {
        int ifIndex = PORT_IFINDEX_OFFSET + port_index;
        return ifIndex;
    }

    private void setDeviceName(NWRequest netRequest) {
        // Set before the lookup so that a failed read leaves the unknown identifier rather than an
        // earlier name.
        m_deviceName = MODULE_UNKNOWN_ID;
        NWValueInfo answerInfo = new NWValueInfo();
        if (getValueFromCache(netRequest, GROUP_ID, DEVICE_INDEX, answerInfo)) {
            m_deviceName = answerInfo.getValue();
        }
    }

    protected void mainPollResponse(NWRequest netRequest,
        NMSizingElement.ResizeCBData resizingData) {
        CacheFlush();
        // The response is translated before the base class handles it, so values read later from
        // this request come in translated form. These are the same translators, and the same four
        // attributes, that createMainPollReq applies with translateToMIB.
        DTPortResState resilianceTranslator = new DTPortResState();
        resilianceTranslator.translateFromMIB(netRequest, null, null);
        DTAtmPt atmDownLinkTranslator = new DTAtmPt();
        atmDownLinkTranslator.translateFromMIB(netRequest, null, null);
        NMIndexTranslator baseTranslator = new ITService();
        baseTranslator.translateFromMIB(this, netRequest, PORT_ADMIN_STATUS);
        baseTranslator.translateFromMIB(this, netRequest, PORT_LINK_STATE);
        baseTranslator.translateFromMIB(this, netRequest, PORT_RES_STATE);
        baseTranslator.translateFromMIB(this, netRequest, PORT_CONNECTOR_TYPE);
        super.mainPollResponse(netRequest, resizingData);
    }

    protected int getPortIfType(int unitIndex, int port_index, String device,
        Object user_reference) {
        NWRequest netRequest = (NWRequest)user_reference;
        // 6 = ethernetCsmacd, 37 = atm
        int ifType = 6;
        // Only the downlink port can be ATM. Only the presence of a PORT_ATM_DOWNLINK answer is
        // checked, not its value.
        if (port_index == m_downlinkPort) {
            if (getValueFromRequest(netRequest, PORT_ATM_DOWNLINK, DEVICE_INDEX,
                    new NWValueInfo()) == true) {
                ifType = 37;
            }
            else {
                ifType = 6;
            }
        }
        return ifType;
    }

    protected int getPortMedia(int unitIndex, int port_index, String device,
        Object user_reference) {
        NWRequest netRequest = (NWRequest)user_reference;
        String interfaceType = "twistedPair";
        int mediaType = 1;
        // On fiber modules every port except the fixed twisted-pair one starts as fiber. Example:
        // port 3 on SS_FX gives "fiber", and port 8 stays "twistedPair".
        if ((m_deviceName.equals(SS_FX) == true || m_deviceName.equals(SSII_FX) == true)
            && port_index != m_fixedTpPort) {
            interfaceType = "fiber";
        }
        // Transceiver and downlink ports take the reported connector type instead, looked up under
        // the device argument. mediaType becomes 2 only for a downlink that also has an ATM
        // answer, and stays 1 otherwise.
        if (port_index == m_transceiverPort || port_index == m_downlinkPort) {
            NWValueInfo answerInfo = new NWValueInfo();
            if (getValueFromRequest(netRequest, PORT_CONNECTOR_TYPE, device,
                    answerInfo)) {
                interfaceType = answerInfo.getValue();
                if (port_index == m_downlinkPort) {
                    // answerInfo is reused here, which is fine because interfaceType has already
                    // been copied out.
                    if (getValueFromRequest(netRequest, PORT_ATM_DOWNLINK,
                            DEVICE_INDEX, answerInfo) == true) {
                        mediaType = 2;
                    }
                }
            }
        }
        DEMediaTypes mediaTranslator = new DEMediaTypes();
        return mediaTranslator.getDRPortMedia(mediaType, DEVICE_UNIT, 
            interfaceType);
    }

    protected NWRequest createIndexPollReq() {
        NWRequest netRequest = createRequest();
        netRequest.addAttribute(PORT_SERVICE_ID, -1, TABLE_INDEX, null, 0);
        // setDeviceName later reads this GROUP_ID answer from the cache.
        netRequest.addAttribute(GROUP_ID, 0, DEVICE_INDEX, null, 0);
        return netRequest;
    }

    protected int getDuplexMode(int unitIndex, int port_index, String index,
        Object user_reference) {
        String duplexModeStr = "";
        NWRequest netRequest = (NWRequest)user_reference;
        NWValueInfo answerInfo = new NWValueInfo();
        if (getValueFromRequest(netRequest, PORT_DUPLEX_MODE, index, answerInfo)) {
            duplexModeStr = answerInfo.getValue();
            // "useDefault" is resolved through the unit-level default, keyed by unitIndex. If that
            // read fails, the string stays "useDefault". A missing port answer passes "" to the
            // translator.
            if (duplexModeStr.equals(USE_DEFAULT_DUPLEX)) {
                if (getValueFromRequest(netRequest, DEFAULT_DUPLEX_MODE,
                        String.valueOf(unitIndex), answerInfo)) {
                    duplexModeStr = answerInfo.getValue();
                }
            }
        }
        DEDuplexMode modeTranslator = new DEDuplexMode();
        return modeTranslator.getDuplexMode(3,
            duplexModeStr);
    }

    private void setPortIndexes() {
        // Only the port count is reset. For a name that matches none of the six identifiers, the
        // other fields keep their earlier values, but with zero ports no port is built.
        m_maxNumPorts = 0;
        // Fiber layout: ports 1-5 fixed, 6 transceiver, 7 downlink, 8 fixed twisted pair.
        if (m_deviceName.equals(SS_FX) || m_deviceName.equals(SSII_FX)) {
            m_maxNumPorts = MAX_FIBER_PORTS;
            m_numFixedPorts = FIBER_FIXED_PORTS;
            m_transceiverPort = FIBER_TRANSCEIVER_INDEX;
            m_downlinkPort = FIBER_DOWNLINK_INDEX;
            m_fixedTpPort = FIBER_FIXED_TP_INDEX;
        }
        else if (m_deviceName.equals(SS_TP) || m_deviceName.equals(SSII_TP)) {
            m_maxNumPorts = MAX_TP_PORTS;
            m_numFixedPorts = TP_FIXED_PORTS;
            m_transceiverPort = 0;
            m_downlinkPort = TP_DOWNLINK_INDEX;
            m_fixedTpPort = 0;
        }
        else if (m_deviceName.equals(OLIVER) || 
			 m_deviceName.equals(OLIVERII)) {
            m_maxNumPorts = MAX_OLIVER_PORTS;
            m_numFixedPorts = OLIVER_FIXED_PORTS;
            m_transceiverPort = 0;
            m_downlinkPort = OLIVER_DOWNLINK_INDEX;
            m_fixedTpPort = 0;
        }
    }

    protected void indexPollResponse(NWRequest netRequest,
        NMBaseElement.DM_STRUCT_Poll_callback pollStruct) {
        // The name has to be read before the layout can be chosen from it, and both must be in
        // place before the base class continues.
        setDeviceName(netRequest);
        setPortIndexes();
        super.indexPollResponse(netRequest, pollStruct);
    }

    // -1 = unknown, 0 = one active VLAN with port members, 1 = more than one
    protected void setMultiVlanInUse(NWRequest netRequest) {
        // Walks the VLAN_STATUS rows, starting each read from the last index returned. Each active
        // VLAN with port members moves the value from -1 to 0 to 1, and the walk stops at the
        // second. Example: VLAN 5 active with ports, 6 inactive, 7 active with ports gives -1, 0,
        // then 1 at VLAN 7. Without port info the value stays -1.
        m_multiVlanInUse = -1;
        DRPortInfo portInfo[] = getAllPortsInfo();
        if (portInfo != null) {
            String vlanIndex = "";
            NWValueInfo answerInfo = new NWValueInfo();
            while (netRequest.nextGoodValue(VLAN_STATUS, 0, vlanIndex, answerInfo) ==
                true) {
                vlanIndex = answerInfo.getIndex();
                if (VLAN_ACTIVE.equals(answerInfo.getValue()) &&
                    containsPortMembers(netRequest, vlanIndex, portInfo)) {
                    if (m_multiVlanInUse == 0) {
                        m_multiVlanInUse = 1;
                        break;
                    }
                    else {
                        m_multiVlanInUse = 0;
                    }
                }
            }
        }
    }

    protected void setAddressAgingTimeout(NWRequest netRequest) {
        NWValueInfo answerInfo = new NWValueInfo();
        // Gives -1 when the answer is missing or does not parse as an int.
        if (netRequest.getValue(AGING_TIMEOUT, 0, DEVICE_INDEX,
                answerInfo) == true) {
            try {
                m_addressAgingTimeout = Integer.valueOf(answerInfo.getValue()).
                    intValue();
            }
            catch (Exception e) {
                m_addressAgingTimeout = -1;
            }
        }
        else {
            m_addressAgingTimeout = -1;
        }
    }

    /**
     * Walks every IF_STACK_STATUS row, whose index has the form "first.second". For a row whose
     * first part equals vlanIndex, it returns true when the second part is a port's ifIndex.
     * Otherwise it recurses with the second part as the new layer, and that recursion starts a
     * fresh walk from the table start. Example: rows "1001.2001" and "2001.103" with a port at
     * ifIndex 103 match VLAN 1001 through the recursion.
     */
    private boolean containsPortMembers(NWRequest netRequest, String vlanIndex,
        DRPortInfo portInfo[]) {
        String index = "";
        NWValueInfo answerInfo = new NWValueInfo();
        while (netRequest.nextGoodValue(IF_STACK_STATUS, 0, index, answerInfo) ==
            true) {
            index = answerInfo.getIndex();
            // An index without a "." gives -1 here, and substring then throws
            // StringIndexOutOfBoundsException.
            int separatorIndex = index.indexOf(".");
            String stackLow = index.substring(0, separatorIndex);
            String stackHigh = index.substring(separatorIndex + 1);
            if (vlanIndex.equals(stackLow)) {
                for (int i = 0; i < portInfo.length; i++) {
                    if (stackHigh.equals(String.valueOf(portInfo[i].getIfIndex()))) {
                        return true;
                    }
                }
                // follow the stack down to its lower layers; 0 means there is none
                if (!"0".equals(stackHigh)
                        && containsPortMembers(netRequest, stackHigh, portInfo) == true) {
                    return true;
                }
            }
        }
        return false;
    }

    protected NWRequest createMainPollReq() {
        // Reads the layout fields, so it depends on indexPollResponse having run. ifSpeed is
        // requested for m_maxNumPorts rows starting at "100".
        int ifIndex = PORT_IFINDEX_OFFSET;
        String ifIndexStr = ifIndex + "";
        String portIndex = DEVICE_UNIT + "." + m_downlinkPort;
        NWRequest netRequest = createRequest();
        netRequest.addAttribute(SW_VERSION, -1, TABLE_INDEX, null, 0);
        netRequest.addAttribute(DEFAULT_DUPLEX_MODE, 0, DEVICE_INDEX, null, 0);
        netRequest.addAttribute(PORT_DUPLEX_MODE, -1, TABLE_INDEX, null, 0);
        netRequest.addAttribute(PORT_ADMIN_STATUS, -1, TABLE_INDEX, null, 0);
        netRequest.addAttribute(PORT_LINK_STATE, -1, TABLE_INDEX, null, 0);
        netRequest.addAttribute(PORT_IFSPEED, m_maxNumPorts, ifIndexStr, null, 0);
        netRequest.addAttribute(PORT_RES_STATE, -1, TABLE_INDEX, null, 0);
        netRequest.addAttribute(PORT_ATM_DOWNLINK, 0, DEVICE_INDEX, null, 0);
        netRequest.addAttribute(PORT_CONNECTOR_TYPE, 0, portIndex, null, 0);
        netRequest.addAttribute(VLAN_STATUS, -1, TABLE_INDEX, null, 0);
        netRequest.addAttribute(IF_STACK_STATUS, -1, TABLE_INDEX, null, 0);
        netRequest.addAttribute(AGING_TIMEOUT, 0, DEVICE_INDEX, null, 0);
        // The connector type is always requested for the downlink, and for the transceiver only
        // when the layout has one.
        if (m_transceiverPort != 0) {
            portIndex = DEVICE_UNIT + "." + m_transceiverPort;
            netRequest.addAttribute(PORT_CONNECTOR_TYPE, 0, portIndex, null, 0);
        }
        NMIndexTranslator baseTranslator = new ITService();
        // These must match the translateFromMIB calls in mainPollResponse, which undo them on the
        // answer.
        baseTranslator.translateToMIB(this, netRequest, PORT_ADMIN_STATUS);
        baseTranslator.translateToMIB(this, netRequest, PORT_LINK_STATE);
        baseTranslator.translateToMIB(this, netRequest, PORT_RES_STATE);
        baseTranslator.translateToMIB(this, netRequest, PORT_CONNECTOR_TYPE);
        netRequest.setMode(1);
        DTPortResState resilianceTranslator = new DTPortResState();
        resilianceTranslator.translateToMIB(netRequest, null, null);
        DTAtmPt atmDownLinkTranslator = new DTAtmPt();
        atmDownLinkTranslator.translateToMIB(netRequest, null, null);
        return netRequest;
    }

    protected int getPortResilienceMode(int unitIndex, int port_index,
        String index, Object user_reference) {
        NWRequest netRequest = (NWRequest)user_reference;
        // The mode defaults to 0 when there is no answer or the value is null. A non-numeric value
        // throws NumberFormatException.
        int portRes = 0;
        NWValueInfo answerInfo = new NWValueInfo();
        if (getValueFromRequest(netRequest, PORT_RES_STATE, index, answerInfo)) {
            String portResStr = answerInfo.getValue();
            if (portResStr != null) {
                portRes = Integer.valueOf(portResStr).intValue();
            }
        }
        return portRes;
    }

    protected void buildNodeModel(NWRequest netRequest) {
        NMDeviceBuilder stackNode = addStackToNodeModel();
        // An empty identifier is treated as unknown, so no ports are built. m_deviceName must
        // already be set by indexPollResponse; if it is still null, the equals call throws.
        if (m_deviceName.equals("")) {
            m_deviceName = MODULE_UNKNOWN_ID;
        }
        buildPhysicalTree(netRequest, stackNode);
    }

    private String getPortType(NWRequest netRequest, int port_index) {
        // The branch order sets the precedence. A number inside the fixed range is always "Port",
        // and the transceiver and downlink slots need a cached connector type. Any other number
        // stays unknown and is skipped by buildPhysicalTree.
        String portType = PORT_UNKNOWN_ID;
        NWValueInfo answerInfo = new NWValueInfo();
        if (port_index <= m_numFixedPorts) {
            portType = "Port";
        }
        else if (port_index == m_transceiverPort) {
            String index = DEVICE_UNIT + "." + port_index;
            if (getValueFromCache(netRequest, PORT_CONNECTOR_TYPE, index,
                    answerInfo)) {
                portType = TRANSCEIVER_ID;
            }
        }
        else if (port_index == m_downlinkPort) {
            String index = DEVICE_UNIT + "." + port_index;
            if (getValueFromCache(netRequest, PORT_CONNECTOR_TYPE, index,
                    answerInfo)) {
                portType = DOWNLINK_ID;
            }
        }
        else if (port_index == m_fixedTpPort) {
            portType = "Port";
        }
        return portType;
    }

}
