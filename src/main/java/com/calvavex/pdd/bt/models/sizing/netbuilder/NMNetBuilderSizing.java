package com.calvavex.pdd.bt.models.sizing.netbuilder;

import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;

/**
 * Responsible for the detailed operations of polling a NetBuilder and creating
 * a node model tailored to its needs.
 *
 */
public class NMNetBuilderSizing extends NMSizingElement
                                implements NMNetBuilderSizingConsts
{
    /**
     * buildNodeModel sets this as it walks the ifType rows. The per-port getters read it instead
     * of their arguments, so they answer for the interface being walked and are valid only during
     * that walk.
     */
    String m_currentIfIndex;

    /**
     * Accesses a Netbuilder port speed.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   main poll request
     *
     * @return port speed
     */
    protected int getPortSpeed(int unitNum, int unitPortNum,
                               String portNumStr, Object pollInfoObj)
    {
        int portSpeed;
        DEPortSpeed peSpeed;
        NWValueInfo kpPortSpeedLv;
        NWRequest cachePollInfo;

        // 10,000,000 is used when ifSpeed is missing. A non-numeric value throws
        // NumberFormatException.
        portSpeed = 10000000;
        peSpeed = new DEPortSpeed();
        cachePollInfo = (NWRequest)pollInfoObj;
        kpPortSpeedLv = new NWValueInfo();

        if (getValueFromRequest(cachePollInfo, PORT_IFSPEED,
                                m_currentIfIndex, kpPortSpeedLv))
        {
            portSpeed = (Integer.valueOf(kpPortSpeedLv.getValue())).intValue();
        }

        return peSpeed.getDRPortSpeed(portSpeed);
    }

    /**
     * Accesses whether or not a Netbuilder port has a link.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   main poll request
     *
     * @return Port Link Present Status
     */
    protected boolean isPortLinkPresent(int unitNum, int unitPortNum,
                                        String portNumStr, Object pollInfoObj)
    {
        boolean linkPresent;
        NWValueInfo linkPresentLv;
        NWRequest linkCheckReq;
        String linkPresenceString;

        // A missing ifOperStatus reads as no link; only an exact, case-sensitive "up" counts.
        linkPresenceString = "";
        linkCheckReq = (NWRequest) pollInfoObj;
        linkPresentLv = new NWValueInfo();

        if (getValueFromRequest(linkCheckReq, PORT_LINK_STATE,
                                m_currentIfIndex, linkPresentLv))
        {
            linkPresenceString = linkPresentLv.getValue();
        }

        linkPresent = linkPresenceString.equals(LINK_PRESENT);

        return linkPresent;
    }

    /**
     * Accesses whether or not a Netbuilder port is enabled.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   main poll request
     *
     * @return Port Enabled Status
     */
    protected boolean isPortEnabled(int unitNum, int unitPortNum,
                                    String portNumStr, Object pollInfoObj)
    {
        boolean portEnabled;
        NWValueInfo enabledLv;
        NWRequest enableCheckReq;
        String enabledString;

        // A missing ifAdminStatus reads as disabled.
        enabledString = "";
        enableCheckReq = (NWRequest) pollInfoObj;
        enabledLv = new NWValueInfo();

        if (getValueFromRequest(enableCheckReq, PORT_ADMIN_STATUS,
                                m_currentIfIndex, enabledLv))
        {
            enabledString = enabledLv.getValue();
        }

        portEnabled = ADMIN_ENABLED.equals(enabledString);

        return portEnabled;
    }

    /**
     * Accesses a Netbuilder port's index.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   not used
     *
     * @return Port IfIndex
     */
    protected int getPortIfIndex(int unitNum, int unitPortNum,
                                    String portNumStr, Object pollInfoObj)
    {
        // The value is parsed from m_currentIfIndex and auto-unboxed. Called while the index is
        // still "", it throws NumberFormatException.
        return Integer.valueOf(m_currentIfIndex);
    }

    /**
     * Flushes the cache before handling the main poll response.
     */
    protected void mainPollResponse(NWRequest mainResp,
                                    NMSizingElement.ResizeCBData repCnfg)
    {
        // Unlike FMS100, no port resilience translation is done here.
        CacheFlush();

        super.mainPollResponse(mainResp, repCnfg);
    }

    /**
     * Accesses a Netbuilder port IfType.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   main poll request
     *
     * @return port ifType, or -1 if unavailable
     */
    protected int getPortIfType(int unitNum, int unitPortNum,
                                    String portNumStr, Object pollInfoObj)
    {
        int ifType;
        NWValueInfo pitRs;
        NWRequest ifTypePoll;
        NWInteger ifTypeInt;

        // The result stays -1 when the value is missing or its raw value is null. The cast expects
        // the raw value to be an NWInteger.
        ifType = -1;
        ifTypePoll = (NWRequest)pollInfoObj;
        pitRs = new NWValueInfo();

        if (ifTypePoll.getValue(PORT_IFTYPE, 0, m_currentIfIndex, pitRs))
        {
            ifTypeInt = (NWInteger)pitRs.getRawValue();

            if (ifTypeInt != null)
            {
                ifType = ifTypeInt.getInt();
            }
        }

        return ifType;
    }

    /**
     * Accesses a Netbuilder port media.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   not used
     *
     * @return port media type, always -1
     */
    protected int getPortMedia(int unitNum, int unitPortNum,
                               String portNumStr, Object pollInfoObj)
    {
        int portMedia;

        portMedia = -1;

        return portMedia;
    }

    /**
     * Accesses the duplex state of a Netbuilder physical port.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   not used
     *
     * @return one-to-one port duplex type
     */
    protected int getDuplexMode(int unitNum, int unitPortNum,
                                String portNumStr, Object pollInfoObj)
    {
        int duplexMode;

        // Every port reports the same fixed value, 2.
        duplexMode = 2;

        return duplexMode;
    }

    /**
     * Sets the Netbuilder address aging timeout from the poll, or -1 if
     * it is unavailable.
     *
     * @param ageAccessPoll main poll request
     */
    protected void setAddressAgingTimeout(NWRequest ageAccessPoll)
    {
        NWValueInfo agingTimeoutLv;

        agingTimeoutLv = new NWValueInfo();

        // Address Aging Timeout
        if (ageAccessPoll.getValue(AGING_TIMEOUT, 0, TABLE_INDEX,
                                   agingTimeoutLv))
        {
            try
            {
                // Any parse failure gives -1, the same as a missing value.
                m_addressAgingTimeout =
                                     Integer.valueOf(agingTimeoutLv.getValue());
            }
            catch (Exception aexc)
            {
                m_addressAgingTimeout = -1;
            }
        }
        else
        {
            m_addressAgingTimeout = -1;
        }
    }

    /**
     * Creates poll on all of the changing variables related to a Netbuilder
     * and the first of the non-changing variables necessary for descriptor
     * creation.
     *
     * @return the main poll request
     */
    protected NWRequest createMainPollReq()
    {
        NWRequest mainPoll;

        mainPoll = createRequest();
        // Every attribute starts at TABLE_INDEX "0". AGING_TIMEOUT is read back with getValue at
        // that same index.
        mainPoll.addAttribute(PORT_IFTYPE, -1,
                              TABLE_INDEX, null, 0);
        mainPoll.addAttribute(PORT_IFSPEED, -1,
                              TABLE_INDEX, null, 0);
        mainPoll.addAttribute(PORT_ADMIN_STATUS, -1,
                              TABLE_INDEX, null, 0);
        mainPoll.addAttribute(PORT_LINK_STATE, -1,
                              TABLE_INDEX, null, 0);
        mainPoll.addAttribute(AGING_TIMEOUT, 0,
                              TABLE_INDEX, null, 0);

        return mainPoll;
    }

    /**
     * Builds up a Netbuilder device, dumping static information into
     * already-created request objects, and cycling through the changing
     * information to obtain physical interface data.
     *
     * @param mainPollCache The main poll cache used by the Sizing Element.
     */
    protected void buildNodeModel(NWRequest mainPollCache)
    {
        int unitNum, portNum;
        NWValueInfo netbuilderPortVl;
        NMDeviceBuilder netbuilder, netbuilderUnit;

        // portNum starts at 1 and is never reset, so a unit is created only for the first
        // interface and every interface is added to unit 1. If there is no ifType row, the stack
        // has no unit.
        unitNum = 1;
        portNum = 1;
        netbuilder = addStackToNodeModel();
        netbuilderUnit = null;

        m_currentIfIndex = "";
        netbuilderPortVl = new NWValueInfo();

        // Each pass continues from the index just read, starting from "". That is how the loop
        // moves forward through the table.
        while (mainPollCache.nextGoodValue(PORT_IFTYPE,
                                           0,
                                           m_currentIfIndex,
                                           netbuilderPortVl))
        {
            m_currentIfIndex = netbuilderPortVl.getIndex();

            if (portNum == 1)
            {

                netbuilderUnit = addUnitToStack(netbuilder,
                                                createUnitInfo(unitNum,
                                                Integer.toString(unitNum),
                                                NMNetBuilderSizingConsts.UNIT_UNKNOWN,
                                                mainPollCache));
            }

            // The port number is passed negated and the index is the walk position, not the
            // ifIndex. For example, the third interface, with ifIndex 7, gets -3 and "1.3", while
            // the getters use "7".
            addPortToUnit(netbuilderUnit,
                          createPortInfo(unitNum, -portNum,
                                         "" + unitNum + "." + portNum,
                          mainPollCache));

            portNum++;
        }
    }

    /**
     * Accesses the unit agent version, taken from the part of the
     * system description after the first comma.
     *
     * @param unitNum       not used
     * @param unitNumStr    not used
     * @param pollInfoObj   not used
     *
     * @return UnitAgent Version
     */
    protected String getUnitAgentVersion(int unitNum, String unitNumStr,
                                         Object pollInfoObj)
    {
        int commaIndex;
        String unitAgentVersion, sysDesc;

        unitAgentVersion = "";

        sysDesc = m_nodeInfo.getMgmtInfo().getSysDesc();
        // The text after the first comma is returned with any leading space kept; "a,b c" gives "b
        // c". With no comma the result is "".
        commaIndex = sysDesc.indexOf(',');

        if (commaIndex != -1)
        {
            unitAgentVersion = sysDesc.substring(commaIndex + 1);
        }

        return unitAgentVersion;
    }
}
