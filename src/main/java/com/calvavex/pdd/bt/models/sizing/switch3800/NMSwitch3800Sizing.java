/*
 * Sizes a switch into a node model of one stack holding one unit and its ports, working from two
 * polls. The index poll asks for the unit/port-to-ifIndex mapping tables plus whatever DTIfDescr
 * adds, and its response flushes the cache before translation. The main poll asks for per-port
 * speed, MAU type and admin status, the VLAN and interface stack tables, and two device values.
 * Its response first counts the ports into m_totalPorts, then hands over to the superclass.
 * buildNodeModel and getPortMedia both read that count, so they only give meaningful results after
 * mainPollResponse has run; the per-port callbacks read their values from the request passed as
 * cookie.
 */
package com.calvavex.pdd.bt.models.sizing.switch3800;

import com.calvavex.pdd.bt.models.dimatranslator.DTIfDescr;
import com.calvavex.pdd.bt.models.dimatranslator.DTIfMauLinkState;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEDuplexMode;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMBaseElement;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.HashSet;
import java.util.Set;

public class NMSwitch3800Sizing extends NMSizingElement
                                implements NMSwitch3800SizingConsts {

    /**
     * Port count from the most recent mainPollResponse, 0 until one has run; it is the upper bound
     * of the port loop in buildNodeModel and the threshold in getPortMedia.
     */
    int m_totalPorts;

    /*
     * =================================================================================================
     * Abstract methods
     * =================================================================================================
     */
    protected int getPortSpeed(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        NWValueInfo info = new NWValueInfo();
        NWRequest mainPollResponse = (NWRequest) cookie;
        int portSpeed = 0;
        String portSpeedStr = "";

        // Looks up ifSpeed by port index alone, ignoring unitIndex and ifIndexStr; when the row is
        // absent or null the raw speed stays 0, and that 0 is still passed to DEPortSpeed for
        // conversion.
        if (getValueFromRequest(mainPollResponse, IF_SPEED, portIndex + "", info)) {
            portSpeedStr = info.getValue();
            if (portSpeedStr != null) {
                portSpeed = Integer.valueOf(portSpeedStr).intValue();
            }
        }

        return (new DEPortSpeed().getDRPortSpeed(portSpeed));
    }

    /**
     * Link presence is inferred from ifSpeed rather than a link-state column: the default "0"
     * equals UNKNOWN_SPEED, so a missing row gives false, while any other non-null speed, such as
     * "100000000", gives true.
     */
    protected boolean isPortLinkPresent(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        NWValueInfo info = new NWValueInfo();
        NWRequest mainPollResponse = (NWRequest) cookie;
        String linkPresent = "0";

        if (getValueFromRequest(mainPollResponse, IF_SPEED, String.valueOf(portIndex), info)) {
            linkPresent = info.getValue();
        }

        return ((linkPresent != null) && (!linkPresent.equals(UNKNOWN_SPEED)));
    }

    /**
     * Enabled only when ifAdminStatus for the port is exactly "up"; a missing row leaves the empty
     * string and yields false.
     */
    protected boolean isPortEnabled(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        NWValueInfo info = new NWValueInfo();
        NWRequest mainPollResponse = (NWRequest) cookie;
        String portEnabledStr = "";

        if (getValueFromRequest(mainPollResponse, PORT_ADMIN_STATUS, portIndex + "", info)) {
            portEnabledStr = info.getValue();
        }

        return (PORT_ADMIN_ENABLED_HARDCODE.toString().equals(portEnabledStr));
    }

    /**
     * Reads the mapping from the cache rather than the request, keyed as "unit.port" (unit 1, port
     * 3 gives "1.3"); returns 0 when the entry is missing or null.
     */
    protected int getPortIfIndex(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        NWValueInfo info = new NWValueInfo();
        NWRequest mainPollResponse = (NWRequest) cookie;
        String portIfIndexStr = "";
        int portIfIndex = 0;

        if (getValueFromCache(mainPollResponse,
                              UNIT_PORT_TO_IF_INDEX,
                              unitIndex + "." + portIndex + "",
                              info)) {
            portIfIndexStr = info.getValue();
            if (portIfIndexStr != null)
            {
                portIfIndex = Integer.valueOf(portIfIndexStr).intValue();
            }
        }

        return portIfIndex;
    }

    protected void mainPollResponse(NWRequest response, NMSizingElement.ResizeCBData resizeData)
    {
        NWValueInfo info = new NWValueInfo();
        String index="";
        // DTIfMauLinkState converts the response before the MAU table is walked and before the
        // superclass sees it, pairing with its translateToMIB call in createMainPollReq.
        new DTIfMauLinkState().translateFromMIB(response, null, null);

        // There must be a better way...sometimes the mautype returned
        // for the 25 port isn ot right.
        m_totalPorts = 0;
        // Walks every good IF_MAU_TYPE row in order, starting from the empty index, with each pass
        // resuming after the index of the previous row.
        while (response.nextGoodValue(IF_MAU_TYPE, 0, index, info)) {
            index=info.getIndex();

            // The first 24 rows are counted unconditionally. Whichever row arrives while the count
            // is 24 is counted only if its MAU type is not "0.0" or, failing that, if ifSpeed at
            // index 25 exists and is not "0". A rejected row leaves the count at 24, so the next
            // row faces the same test: with 26 rows where row 25 has type "0.0" and speed "0" but
            // row 26 has a real type, the count ends at 25.
            if (m_totalPorts == 24 ) { // check 25th port
                if (!info.getValue().equals(UNKNOWN_MAU_TYPE)) { // it exists
                    m_totalPorts++;
                } else { // is 25th port possibly totally non-gettable
                    if (response.getValue(IF_SPEED, 0, (m_totalPorts+1)+"", info)) {
                        if (!info.getValue().equals(UNKNOWN_SPEED)) {
                            // we think it is there
                            m_totalPorts++;
                        }
                    }
                }
            } else {
                m_totalPorts++;
            }
        }
        // The port count is settled before the superclass processes the response.
        super.mainPollResponse(response, resizeData);
    }

    protected int getPortMedia(int unitIndex, int portIndex, String ifIndexStr, Object cookie) {
        //
        // There is no info I can find (sysdescr or otherwise) can tell me whether
        // the port is a gig or not on the 3800.
        //
        // So, assume that with fewer than 24 ports all are gigs, otherwise ports 25 and up are gigs
        //
        int mediaType = 0;

        // With 25 counted ports, ports 1 to 24 get media 0 and port 25 gets 1; with 12 counted
        // ports every port gets 1; with exactly 24 every port gets 0.
        if ((portIndex >= 25) || (m_totalPorts < 24)) {
            mediaType = 1;
        }
        return mediaType;
    }

    private boolean isS3800() {
        // A substring match of "Switch 3800" anywhere in the management sysDescr; every other
        // description is treated as the non-3800 model, which is the branch getDuplexMode relies
        // on.
        if (m_nodeInfo.getMgmtInfo().getSysDesc().indexOf(S3800_SYSDESCR_MATCH) == -1) {
            // Probably an S9000
            return false;
        }
        // 3800 for sure
        return true;
    }

    protected NWRequest createIndexPollReq() {

        NWRequest req = createRequest();
        // Both mapping tables are requested whole, with -1 and TABLE_INDEX, the same form this
        // class uses for every table attribute.
        req.addAttribute(IF_INDEX_TO_UNIT_PORT,
                         -1,
                         TABLE_INDEX,
                         null,
                         0);
        req.addAttribute(UNIT_PORT_TO_IF_INDEX,
                         -1,
                         TABLE_INDEX,
                         null,
                         0);

        DTIfDescr translator = new DTIfDescr();
        // Mode 1 is set on the request before DTIfDescr adds its own attributes through
        // translateToMIB.
        req.setMode(1);
        translator.translateToMIB(req, null, null);

        return req;
    }

// Get the ifdescr for the index poll
    protected void indexPollResponse(NWRequest response, NMBaseElement.DM_STRUCT_Poll_callback UI_Poll_callback) {
        // Flushing first means cached values from an earlier poll are gone before this response is
        // translated and handed to the superclass.
        this.CacheFlush();

        DTIfDescr translator = new DTIfDescr();
        translator.translateFromMIB(response, null, null);

        super.indexPollResponse(response, UI_Poll_callback);
    }

    protected NWRequest createMainPollReq() {
        NWRequest req = createRequest();
        // Per-port values and the VLAN and interface stack tables are requested as whole tables,
        // while AGING_TIMEOUT and SW_VERSION are single device values with count 0 at
        // DEVICE_INDEX.
        req.addAttribute(IF_SPEED,
                         -1,
                         TABLE_INDEX,
                         null,
                         0);
        req.addAttribute(IF_MAU_TYPE,
                         -1,
                         TABLE_INDEX,
                         null,
                         0);
        req.addAttribute(PORT_ADMIN_STATUS,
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

        // DTIfMauLinkState adds its attributes here and converts the matching response at the
        // start of mainPollResponse.
        DTIfMauLinkState translator = new DTIfMauLinkState();
        translator.translateToMIB(req, null, null);
        return req;
    }

     /**
      * On the 3800 model the MAU type is read from the main poll at index "port.1" (port 5 gives
      * "5.1"), leaving the empty string if absent; any other model gets a fixed MAU type string.
      * Either string goes to DEDuplexMode together with the constant 2.
      */
     protected int getDuplexMode(int unitIndex, int portIndex, String ifIndexStr, Object cookie)
     {
         DEDuplexMode deTrans = new DEDuplexMode();
         String ifMauTypeValStr = "";
         // get the mau type here

         if (isS3800()) {
             NWRequest mainPollReq = (NWRequest)cookie;
             NWValueInfo valueInfo = new NWValueInfo();

             if (getValueFromRequest(mainPollReq,
                                        IF_MAU_TYPE,
                                        portIndex + ".1",
                                        valueInfo)) {
                 ifMauTypeValStr = valueInfo.getValue();
             }
         } else {
             // 9000, which only ever supports Gig full duplex
             ifMauTypeValStr="ss9000MauType1000BaseSXFD";
         }
         return (deTrans.getDuplexMode(2,
                                       ifMauTypeValStr));
     }

    protected void buildNodeModel(NWRequest response)
    {
        NWValueInfo info = new NWValueInfo();

        // The node model is only built when the admin status of port 1 was returned.
        String indexStr = MODULE_INDEX + "";

        if (getValueFromRequest(response, PORT_ADMIN_STATUS, indexStr, info))
        {
            NMDeviceBuilder rtr = addStackToNodeModel();

            rtr = addUnitToStack(rtr,
                                 createUnitInfo(1, MODULE_INDEX, MODULE_ID, response));

           // Ports run from 1 to m_totalPorts with request index "1.n", so 25 counted ports give
           // "1.1" to "1.25"; a count of 0 leaves the unit with no ports.
           for (int portNo = 1; portNo <= m_totalPorts; portNo++)
           {
              addPortToUnit(rtr,
                            createPortInfo(1, portNo, "1." + portNo, response));
           }
        }
    }

    /**
     * Returns the first good SW_VERSION value whatever unitId and requestIndex are, or the empty
     * string when the response has none.
     */
    protected String getUnitAgentVersion(
        int unitId, String requestIndex, Object cookie)
    {
        String sysDescr = "";
        NWRequest request = (NWRequest)cookie;
        NWValueInfo info = new NWValueInfo();

        if (request.nextGoodValue(SW_VERSION, 0, "", info)) {
            String valueStr = info.getValue();
            sysDescr = valueStr;
        }
        return (sysDescr);
    }

    /**
     * Leaves m_multiVlanInUse at -1 when there is no port info or no active VLAN has port members,
     * 0 when exactly one does, and 1 as soon as a second is found. For example, active VLANs at
     * indexes 10 and 20 that both reach a port give 0 after 10 and 1 at 20, which ends the walk.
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

    /**
     * A missing row, or a value Integer.valueOf cannot parse such as null or "abc", leaves
     * m_addressAgingTimeout at -1.
     */
    protected void setAddressAgingTimeout(NWRequest poll) {
        NWValueInfo info = new NWValueInfo();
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


    private boolean containsPortMembers(NWRequest poll, String intIdxStr,
            DRPortInfo[] portInfo) {
        // Starts the recursive search with an empty set of visited interface indexes.
        return containsPortMembers(poll, intIdxStr, portInfo, new HashSet());
    }

    /**
     * Searches ifStackStatus rows, indexed "higher.lower", for any reachable lower interface whose
     * ifIndex belongs to a known port. Each call rescans the table from the start, and a row whose
     * higher part equals intIdxStr either matches a port directly or is followed downward. With
     * rows "100.50" and "50.3" and a port of ifIndex 3, index 100 fails to match 50, recurses into
     * 50, and finds 3.
     */
    private boolean containsPortMembers(NWRequest poll, String intIdxStr,
            DRPortInfo[] portInfo, Set visited) {
        // An index already in the visited set answers false at once, so a loop in the stack table
        // ends instead of recursing forever.
        if (!visited.add(intIdxStr)) {
            return false;
        }
        String idxStr = "";
        NWValueInfo info = new NWValueInfo();

        while(poll.nextGoodValue(IF_STACK_STATUS, 0, idxStr,
                info)) {
            idxStr = info.getIndex();
            // Splits at the first dot, so "100.50" gives "100" and "50".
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

                // A lower layer of 0 is the table's "none" marker, not an interface.
                if(!"0".equals(idxStr2) && containsPortMembers(poll, idxStr2, portInfo, visited)){
                    return true;
                }
            }
        }

        return false;
    }

};
