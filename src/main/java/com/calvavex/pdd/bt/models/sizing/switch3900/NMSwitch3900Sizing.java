/*
 * Sizes a switch whose ports are numbered by a device port-count value, building one stack, one
 * unit and its ports. The index poll fetches only that count. createMainPollReq reads it back from
 * the cache, stores the count minus 3 in m_NumTen100Ports, and requests per-port values for that
 * many ports, several tables, and the port type of the last two ports. mainPollResponse flushes
 * the cache, translates the resilience state, adds the port MAC addresses, then delegates to the
 * superclass. m_NumTen100Ports, set only in createMainPollReq, decides port type and media and
 * bounds the port loops in buildNodeModel, so those give meaningful results only after the main
 * poll request was built.
 */
package com.calvavex.pdd.bt.models.sizing.switch3900;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class NMSwitch3900Sizing extends NMSizingElement
                                implements NMSwitch3900SizingConsts {

    /**
     * Count of ports treated as 10/100, equal to the device port count minus 3; it is 0 on a new
     * instance and stays unchanged when the count is missing from the cache.
     */
    private int m_NumTen100Ports;

    /*
     * =================================================================================================
     * Abstract methods
     * =================================================================================================
     */

    protected int getPortSpeed(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        // Falls back to 10000000 when the port's ifSpeed row is absent; either way the raw value
        // is converted by DEPortSpeed.
        int portSpeed = 10000000;
        NWRequest mainPollReq = (NWRequest)cookie;
        NWValueInfo valueInfo = new NWValueInfo();

        if (getValueFromRequest(mainPollReq,
                                PORT_IFSPEED,
                                portIndex + "",
                                valueInfo)) {
           portSpeed = Integer.valueOf(valueInfo.getValue()).intValue();
        }//endif get port speed

        return (new DEPortSpeed().getDRPortSpeed(portSpeed));
   }

   protected boolean isPortLinkPresent(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        NWRequest mainPollReq = (NWRequest)cookie;
        // The default equals LINK_ABSENT, so a missing link-state row reads as no link; any other
        // non-null value counts as linked.
        String portLinkStateValStr = "inActive";
        NWValueInfo valueInfo = new NWValueInfo();

        if (getValueFromRequest(mainPollReq,
                                PORT_LINK_STATE,
                                portIndex + "",
                                valueInfo)) {
           portLinkStateValStr = valueInfo.getValue();
        }//endif get port link state
        return ((portLinkStateValStr != null) &&
                (!portLinkStateValStr.equals(LINK_ABSENT)));
    }

    protected boolean isPortEnabled(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        NWRequest mainPollReq = (NWRequest)cookie;
        String enabledStatusValStr = "";
        NWValueInfo valueInfo = new NWValueInfo();

        if (getValueFromRequest(mainPollReq,
                                PORT_ADMIN_STATUS,
                                portIndex + "",
                                valueInfo)) {
           enabledStatusValStr = valueInfo.getValue();
        }

        // True only for "up"; a missing row leaves the empty string and gives false.
        return (ADMIN_ENABLED.equals(enabledStatusValStr));
    }

    protected int getPortIfIndex(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {

        // The port index doubles as the if index on this device.

        return (portIndex);
    }

    protected void mainPollResponse(NWRequest response, NMSizingElement.ResizeCBData resizeData) {
        // The cache is flushed here, after createMainPollReq has already read the port count from
        // it.
        CacheFlush();
        // DTPortResState converts the response before MACs are added and before the superclass
        // reads it, pairing with its translateToMIB call in createMainPollReq.
        new DTPortResState().translateFromMIB(response, null, null);

        /* The mac addresses of the ethernet ports are added
         * to the node separately from the physical address table
         */

        addMacsToNode(response, PHYS_ADDRESS);

        // Resume parsing the results
        super.mainPollResponse(response, resizeData);
    }

    protected int getPortIfType(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        int portIfType = 62;  // FastEthernet

        // With 27 ports m_NumTen100Ports is 24, so ports 1 to 24 get 62 and ports 25 and up get
        // 117.
        if(portIndex > this.m_NumTen100Ports) {
            portIfType = 117;  // GigabitEthernet
        }
        return portIfType;
    }

    protected int getPortMedia(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {

        // Ports past the 10/100 ports are gigs
        int portMediaType = 0;

        // Uses the same threshold as getPortIfType: with 27 ports, ports 25 and up get media 1.
        if(portIndex > this.m_NumTen100Ports) {
            portMediaType = 1;
        }

        return portMediaType;
    }

    protected NWRequest createIndexPollReq()
    {
        // The port count is the only attribute; createMainPollReq later reads its value from the
        // cache rather than from this response.
        NWRequest req = createRequest();
        req.addAttribute(NUMBER_OF_PORTS,
                         0,
                         DEVICE_INDEX,
                         null,
                         0);
        return req;
    }

    protected int getDuplexMode(int unitIndex, int portIndex, String ifIndexStr, Object cookie)
    {
        // The same code 2 for every port, with no poll data consulted.
        return (2);
    }

     protected int getPortTrunkID(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        // The trunk table is indexed by "trunkId.portIndex"
        NWRequest response = (NWRequest)cookie;

        int retVal = -1;
        int parseIdx;
        String tempIdxStr = "";
        NWValueInfo info = new NWValueInfo();

        // Scans the trunk table for the first row whose part after the dot equals portIndex and
        // returns the part before it; row "3.12" gives trunk 3 for port 12, and no match leaves
        // -1.
        while(response.nextGoodValue(TRUNK_TCMP_MAC_STATE, 0, tempIdxStr,
                info))
        {
            tempIdxStr = info.getIndex();
            parseIdx = tempIdxStr.indexOf(".");
            if (portIndex == Integer.valueOf(tempIdxStr.substring(parseIdx+1)).intValue())
            {
                retVal = Integer.valueOf(tempIdxStr.substring(0, parseIdx)).intValue();
                break;
            }
        }
        return retVal;
    }

    /**
     * Same three states as the 3800 element: -1 when there is no port info or no active VLAN
     * reaching a port, 0 for exactly one such VLAN, and 1 as soon as a second appears, which ends
     * the walk.
     */
    protected void setMultiVlanInUse(NWRequest poll) {
        m_multiVlanInUse = -1;
        DRPortInfo[] portInfo = getAllPortsInfo();

        if (portInfo != null) {
            String idxStr = "";
            NWValueInfo info = new NWValueInfo();

            while(poll.nextGoodValue(VLAN_STATUS, 0, idxStr,
                    info)) {
                idxStr = info.getIndex();
                String statusStr = info.getValue();

                if (VLAN_ACTIVE.equals(statusStr) &&
                        containsPortMembers(poll, idxStr, portInfo)) {
                    if (m_multiVlanInUse == 0) {
                        //two or more active VLANs are using ports
                        m_multiVlanInUse = 1;
                        return;
                    } else {
                        m_multiVlanInUse = 0;
                    }
                }
            }
        }
    }

    protected void setAddressAgingTimeout(NWRequest poll) {
        NWValueInfo info = new NWValueInfo();
        // -1 when the scalar at index "0" is missing or cannot be parsed.
        if(poll.getValue(AGING_TIMEOUT, 0, "0",
                info)) {

            try {
                m_addressAgingTimeout = Integer.valueOf(info.getValue()).intValue();
            } catch (Exception e) {
                m_addressAgingTimeout = -1;
            }
        } else {
            m_addressAgingTimeout = -1;
        }
    }

    /**
     * Rescans ifStackStatus from the start on each call and matches rows whose part before the
     * first dot equals intIdxStr. The part after the dot is compared with every port ifIndex and,
     * when not "0", searched further down; rows "100.50" and "50.3" with a port at ifIndex 3 make
     * index 100 true through 50.
     */
    private boolean containsPortMembers(NWRequest poll, String intIdxStr,
            DRPortInfo[] portInfo) {
        String idxStr = "";
        NWValueInfo info = new NWValueInfo();

        while(poll.nextGoodValue(IF_STACK_STATUS, 0, idxStr,
                info)) {
            idxStr = info.getIndex();
            int pos = idxStr.indexOf(".");
            String idxStr1 = idxStr.substring(0, pos);
            String idxStr2 = idxStr.substring(pos+1);

            if (intIdxStr.equals(idxStr1)) {
                //we've found a range of indices rooted at this idxStr
                //now check to see if any of the port indices match any of
                //the used port indices
                for (int portNo = 0; portNo < portInfo.length; portNo++) {
                    if (idxStr2.equals(String.valueOf(portInfo[portNo].getIfIndex()))) {
                        return true;
                    }
                }

                if(!"0".equals(idxStr2) && containsPortMembers(poll, idxStr2, portInfo)){
                    return true;
                }
            }
        }

        return false;
    }


    protected NWRequest createMainPollReq()
    {
        NWRequest req = createRequest();
        NWValueInfo rspInfo = new NWValueInfo();
        int numberOfPorts = 0;

        // The count is read from the cache with a null request; with 27 ports m_NumTen100Ports
        // becomes 24. If the count is missing, numberOfPorts stays 0 and the per-port attributes
        // below ask for 0 ports.
        if (getValueFromCache(null,
                              NUMBER_OF_PORTS,
                              DEVICE_INDEX,
                              rspInfo)) {
            numberOfPorts = Integer.valueOf(rspInfo.getValue()).intValue();
            //the 3900 equates gigs as 1,2,3 after the 100 port
            m_NumTen100Ports = numberOfPorts - 3;
        }

        // Per-port values use the port count with DEVICE_INDEX, while the trunk, VLAN and stack
        // tables use -1 with TABLE_INDEX.
        req.addAttribute(PORT_IFSPEED,
                         numberOfPorts,
                         DEVICE_INDEX,
                         null,
                         0);
        req.addAttribute(PORT_ADMIN_STATUS,
                         numberOfPorts,
                         DEVICE_INDEX,
                         null,
                         0);
        req.addAttribute(PORT_LINK_STATE,
                         numberOfPorts,
                         DEVICE_INDEX,
                         null,
                         0);
        req.addAttribute(PHYS_ADDRESS,
                         numberOfPorts,
                         DEVICE_INDEX,
                         null,
                         0);
        req.addAttribute(TRUNK_TCMP_MAC_STATE,
                         -1,
                         TABLE_INDEX,
                         null,
                         0);
        req.addAttribute(VLAN_STATUS,
                         -1,
                         TABLE_INDEX,
                         null,
                         0);
        req.addAttribute(IF_STACK_STATUS,
                         -1,
                         TABLE_INDEX,
                         null,
                         0);
        req.addAttribute(AGING_TIMEOUT,
                         0,
                         DEVICE_INDEX,
                         null,
                         0);

        req.addAttribute(SW_VERSION,
                         0,
                         DEVICE_INDEX,
                         null,
                         0);

        req.addAttribute(PORT_RES_STATE,
                         -1,
                         DEVICE_INDEX,
                         null,
                         0);

        // Port type is requested only for the last two ports (26 and 27 when there are 27 ports),
        // which buildNodeModel checks before adding them.
        req.addAttribute(PORT_TYPE,
                         0,
                         "" + (numberOfPorts - 1),
                         null,
                         0);

        req.addAttribute(PORT_TYPE,
                         0,
                         "" + numberOfPorts,
                         null,
                         0);

        // Mode 1 is set before DTPortResState adds its attributes.
        req.setMode(1);
        DTPortResState translator = new DTPortResState();
        translator.translateToMIB(req, null, null);
        return req;
    }//end createMainPollReq

    protected int getPortResilienceMode(
        int unitId, int portIndex, String ifIndexStr, Object cookie)
    {
        NWRequest req = (NWRequest)cookie;
        // Keyed as MODULE_INDEX plus ifIndexStr, so ifIndexStr "5" reads "1.5"; the result is 0
        // when the row is missing or null.
        int resState = 0;
        NWValueInfo valueInfo = new NWValueInfo();

        if (getValueFromRequest(req,
                                PORT_RES_STATE,
                                MODULE_INDEX + "." + ifIndexStr,
                                valueInfo)) {
            String resStateStr = valueInfo.getValue();
            if(resStateStr != null) {
                resState = Integer.valueOf(resStateStr).intValue();
            }
        }

        return resState;
    }

    /* For this device type, the ports are built from the port count read
     * when the main poll request was created.
     */
    protected void buildNodeModel(NWRequest response)
    {
        NMDeviceBuilder rtr = addStackToNodeModel();

        rtr = addUnitToStack(rtr,
                             createUnitInfo(1, MODULE_INDEX, MODULE_ID, response));


        //
        // The 10/100 ports first
        //
        for (int portNo = 1; portNo <= (m_NumTen100Ports + 1); portNo++) {
           // The loop runs to m_NumTen100Ports + 1, so with 27 ports it adds ports 1 to 25
           // unconditionally, and getPortIfType types port 25 as gigabit.
           addPortToUnit(rtr,
                            createPortInfo(1, portNo, "1" + "." + portNo,
                                                          response));
        }

        // We must check for the gigs after the 10/100 ports

        for (int portNo = m_NumTen100Ports + 2; portNo <= (m_NumTen100Ports + 3); portNo++) {
            // The last two ports, 26 and 27 when there are 27 ports, are checked against the port
            // types requested in createMainPollReq.
            NWValueInfo valueInfo = new NWValueInfo();

            if (getValueFromRequest(response,
                                     PORT_TYPE,
                                    portNo + "",
                                    valueInfo)) {
                 String portMedia = valueInfo.getValue();

                 // A port is added only when its type is one of the five listed gigabit types; any
                 // other type, or a missing row, leaves it out.
                 if( (portMedia.equals(SC_1000BASE_LX_SM)) ||
                     (portMedia.equals(SC_1000BASE_LX_MM)) ||
                     (portMedia.equals(SC_1000BASE_LX_SM_MM)) ||
                     (portMedia.equals(SC_1000BASE_LX_10KM)) ||
                     (portMedia.equals(SC_1000BASE_SX))) {
                     addPortToUnit(rtr,
                        createPortInfo(1, portNo, "1" + "." + portNo,
                                                      response));
                 }

            }
        }
    }


    protected String getUnitAgentVersion(
        int unitId, String requestIndex, Object cookie)
    {
        String agentVersion = "";
        NWRequest response = (NWRequest)cookie;
        NWValueInfo info = new NWValueInfo();

        // Reads the single SW_VERSION value at index "0", ignoring unitId and requestIndex; the
        // empty string when it is absent.
        if(response.getValue(SW_VERSION, 0, "0",
                info)) {
            agentVersion = info.getValue();
        }

        return (agentVersion);
    }

};
