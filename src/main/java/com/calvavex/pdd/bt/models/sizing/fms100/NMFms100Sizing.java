package com.calvavex.pdd.bt.models.sizing.fms100;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.bt.nodemodel.NMUnitAgentVersion;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Vector;

/**
 * Sizing element for an FMS100 stack. Every per-port getter casts pollInfoObj to NWRequest without
 * a check, so callers must pass the main poll request.
 */
public class NMFms100Sizing extends NMSizingElement
                                implements NMFms100SizingConsts
{
    /**
     * Stipulates the speed of a forefronts manageable hub's physical port.
     * It is always the same, as the hub does not have different types of
     * repeater ports.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    not used
     * @param pollInfoObj   not used
     *
     * @return single port integer speed
     */
    protected int getPortSpeed(int unitNum, int unitPortNum,
                               String portNumStr, Object pollInfoObj)
    {
        int portSpeed;
        DEPortSpeed peSpeed;

        // Every port reports the same fixed 100,000,000 figure whatever the arguments; DEPortSpeed
        // converts it to the descriptor value.
        portSpeed = 100000000;
        peSpeed = new DEPortSpeed();

        return peSpeed.getDRPortSpeed(portSpeed);
    }

    /**
     * Determines whether or not a port is auto-partitioned.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    port index
     * @param pollInfoObj   main poll request
     *
     * @return true if the port is partitioned
     */
    protected boolean isPortPartitioned(int unitNum, int unitPortNum,
                                        String portNumStr, Object pollInfoObj)
    {
        boolean partitioned;
        NWValueInfo auRs;
        NWRequest repeaterPoll;
        String portState;

        // The empty default means a port with no auto-partition value reads as not partitioned,
        // because only an exact, case-sensitive match counts.
        portState = "";
        repeaterPoll = (NWRequest) pollInfoObj;
        auRs = new NWValueInfo();

        if (getValueFromRequest(repeaterPoll, AUTO_STATUS,
                                portNumStr, auRs))
        {
            portState = auRs.getValue();
        }

        partitioned = portState.equals(PARTITIONED_HARDCODE);

        return partitioned;
    }

    /**
     * Creates a poll specifically intended to verify whether or not the Forefront
     * stack has changed.
     *
     * @return the change poll request
     */
    protected NWRequest createChangePollReq()
    {
        NWRequest changePoll;

        changePoll = createRequest();
        // Only SYS_CHANGED at index "0" is polled, so a change check needs this one value alone.
        changePoll.addAttribute(SYS_CHANGED, 0, "0",
                                null, 0);

        return changePoll;
    }

    /**
     * Determines whether or not a port is enabled by accessing
     * the forefronts admin status.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    port index
     * @param pollInfoObj   main poll request
     *
     * @return Port Enabled Status
     */
    protected boolean isPortEnabled(int unitNum, int unitPortNum,
                                    String portNumStr, Object pollInfoObj)
    {
        boolean enabled;
        NWValueInfo peRs;
        NWRequest repeaterPoll;
        String portState;

        // A port with no admin status value reads as disabled.
        portState = "";
        repeaterPoll = (NWRequest) pollInfoObj;
        peRs = new NWValueInfo();

        if (getValueFromRequest(repeaterPoll, ADMIN_STATUS,
                                portNumStr, peRs))
        {
            portState = peRs.getValue();
        }

        enabled = ENABLED_HARDCODE.equals(portState);

        return enabled;
    }

    /**
     * Determines whether or not a port has a link.
     *
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    port index
     * @param pollInfoObj   main poll request
     *
     * @return Port Link Present Status
     */
    protected boolean isPortLinkPresent(int unitNum, int unitPortNum,
                                        String portNumStr, Object pollInfoObj)
    {
        boolean linkPresent;
        NWValueInfo lpRs;
        NWRequest repeaterPoll;
        String portState;

        // The defaults run the other way from isPortEnabled: a missing link state leaves "", which
        // is not ABSENT_HARDCODE, so the port counts as having a link.
        portState = "";
        repeaterPoll = (NWRequest) pollInfoObj;
        lpRs = new NWValueInfo();

        if (getValueFromRequest(repeaterPoll, OPER_STATUS,
                                portNumStr, lpRs))
        {
            portState = lpRs.getValue();
        }

        linkPresent = !portState.equals(ABSENT_HARDCODE);

        return linkPresent;
    }

    /**
     * Accesses the port index.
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
        // Every port reports ifIndex 1, whatever the arguments.
        return 1;
    }

    /**
     * Purges the obsolete repeater information.
     */
    protected void mainPollResponse(NWRequest mainResp,
                                    NMSizingElement.ResizeCBData repCnfg)
    {
        // The cache is flushed before the response is handled. Port resilience values are
        // translated before the base class processes the response, so it sees the translated form.
        CacheFlush();

        new DTPortResState().translateFromMIB(mainResp, null, null);

        super.mainPollResponse(mainResp, repCnfg);
    }

    /**
     * Returns the abstraction necessary to create a port media.
     *
     * @param unitNum       unit (slot) number
     * @param unitPortNum   port number within the unit
     * @param portNumStr    port index
     * @param pollInfoObj   main poll request
     *
     * @return Port Media Descriptor
     */
    protected int getPortMedia(int unitNum, int unitPortNum,
                               String portNumStr, Object pollInfoObj)
    {
        String mediaType, groupType;
        NWValueInfo pmsRs;
        NWRequest repeaterPoll;
        int maxSlotPortCount;

        // "twistedPair" is kept when the module's GROUP_ID is missing, when the port is not the
        // slot's last one, or when the connector lookup fails.
        mediaType = "twistedPair";
        repeaterPoll = (NWRequest) pollInfoObj;
        pmsRs = new NWValueInfo();

        if (getValueFromRequest(repeaterPoll, GROUP_ID,
                                Integer.toString(unitNum), pmsRs))
        {
            groupType = pmsRs.getValue();

            // Determine the slot's port count from the module type.
            if (groupType.equals(TX24_ID))
            {
                maxSlotPortCount = FMS100_24PORT_MAX;
            }
            else
            {
                maxSlotPortCount = FMS100_12PORT_MAX;
            }

            // Only the last port of the slot is looked up for its
            // connector type.
            if ((maxSlotPortCount == FMS100_12PORT_MAX &&
                 unitPortNum == FMS100_12PORT_MAX)
                 ||
                (maxSlotPortCount == FMS100_24PORT_MAX &&
                 unitPortNum == FMS100_24PORT_MAX))
            {
                // This is reached only when unitPortNum equals the slot maximum, for example port
                // 13 of a 12-port module or port 25 of a TX24 module. pmsRs is reused from the
                // GROUP_ID lookup.
                if (getValueFromRequest(repeaterPoll, CONNECTOR_TYPE,
                                        portNumStr, pmsRs))
                {
                    mediaType = pmsRs.getValue();

                    if (mediaType.equals("unknown"))
                    {
                        // A reported "unknown" is passed on as null rather than as a type name.
                        mediaType = null;
                    }
                }
            }
        }

        return new DEMediaTypes().getDRPortMedia(
                                      1,
                                      1, mediaType);
    }

    /**
     * Accesses the unit agent versions, taken from the first unit.
     *
     * @return UnitAgent Versions
     */
    public Vector getUnitAgentVersions()
    {
        DRUnitInfo[] repcUnitArr;
        Vector unitAgentVersions;
        NMUnitAgentVersion unitAgentVersion;

        unitAgentVersions = new Vector();

        repcUnitArr = getUnitsInfo();

        // A null or empty unit array gives an empty Vector. Otherwise only the first unit is
        // reported, however many the stack holds.
        if (repcUnitArr != null && repcUnitArr.length > 0)
        {
            unitAgentVersion = new NMUnitAgentVersion(
                                    repcUnitArr[0].getUnitNum(),
                                    repcUnitArr[0].getAgentVersion());
            unitAgentVersions.addElement(unitAgentVersion);
        }

        return unitAgentVersions;
    }

    /**
     * Acquires the port learning state.
     * @param unitNum       not used
     * @param unitPortNum   not used
     * @param portNumStr    port index
     * @param pollInfoObj   main poll request
     *
     * @return Port Learning State
     */
    protected int getPortLearningState(int unitNum, int unitPortNum,
                                   String portNumStr, Object pollInfoObj)
    {
        boolean learning;
        NWValueInfo lsRs;
        NWRequest repeaterPoll;
        String lsState;

        lsState = "";
        repeaterPoll = (NWRequest) pollInfoObj;
        // Learning defaults to on. A missing value and any value other than LEARNING_DISABLED both
        // give 1, so only an exact match gives 0.
        learning = true;
        lsRs = new NWValueInfo();

        if (getValueFromRequest(repeaterPoll, LEARNING_STATUS,
                                portNumStr, lsRs))
        {
            lsState = lsRs.getValue();

            if (LEARNING_DISABLED.equals(lsState))
            {
                learning = false;
            }
        }

        return learning?1:0;
    }

    /**
     * Creates request on all of the unchanging variables of an FMS100
     * stack.
     */
    protected NWRequest createMainPollReq()
    {
        int i;
        NWRequest mainPoll;
        String portDesignator;

        // Create response with all of the attributes
        // associated with the FMS100.
        mainPoll = createRequest();
        // getUnitAgentVersion reads this with nextGoodValue from the start of the table.
        mainPoll.addAttribute(SW_VERSION, -1,
                              "0",
                              null, 0);

        // As these are used frequently, instigate general changes
        // to the request to allow caching at the repeater-module layer.
        mainPoll.addAttribute(GROUP_ID, -1,
                              "0",
                              null, 0);
        mainPoll.addAttribute(ADMIN_STATUS,
                              -1,
                              "0",
                              null, 0);
        mainPoll.addAttribute(LEARNING_STATUS,
                              -1,
                              "0",
                              null, 0);
        mainPoll.addAttribute(OPER_STATUS,
                              -1,
                              "0",
                              null, 0);
        mainPoll.addAttribute(AUTO_STATUS,
                              -1,
                              "0",
                              null, 0);


        // buildNodeModel reads CARD_TYPE at index "1", so the index here must stay the same.
        mainPoll.addAttribute(CARD_TYPE, 0,
                              "1",
                              null, 0);

        // Grab port resilience state.
        mainPoll.addAttribute(PORT_RES_STATE, -1,
                              "0",
                              null, 0);

        // Grab connector types of all available modules
        for (i = 1; i <= MAX_MODULES; i++)
        {
            // With i = 3 this builds "3.13", and the next one builds "3.25".
            portDesignator = new StringBuffer()
                                 .append(i)
                                 .append(".")
                                 .append(FMS100_12PORT_MAX)
                                 .toString();
            mainPoll.addAttribute(CONNECTOR_TYPE,
                                  -1,
                                  "0",
                                  null, 0);
            portDesignator = new StringBuffer()
                                 .append(i)
                                 .append(".")
                                 .append(FMS100_24PORT_MAX)
                                 .toString();
            mainPoll.addAttribute(CONNECTOR_TYPE,
                                  -1,
                                  "0",
                                  null, 0);
        }

        // Applied after every attribute has been added, matching translateFromMIB in
        // mainPollResponse.
        new DTPortResState().translateToMIB(mainPoll, null, null);

        return mainPoll;
    }

    /**
     * Obtains the port resilience state.
     */
    protected int getPortResilienceMode(int unitNum, int unitPortNum,
                                        String indexStr, Object pollInfoObj)
    {
        int portResilienceMode;
        NWValueInfo drsRs;
        NWRequest drsPoll;
        String drsString;

        drsPoll = (NWRequest)pollInfoObj;
        // The result stays 0 when the value is missing or null. A non-numeric value throws
        // NumberFormatException out of this method.
        portResilienceMode = 0;

        drsRs = new NWValueInfo();

        if (getValueFromRequest(drsPoll, PORT_RES_STATE, indexStr, drsRs))
        {
            drsString = drsRs.getValue();

            if (drsString != null)
            {
                portResilienceMode = (Integer.valueOf(drsString)).intValue();
            }
        }

        return portResilienceMode;
    }

    /**
     * Builds the FMS100 node model: a stack holding one unit per module
     * up to the highest present one, each non-management unit with its ports.
     *
     * @param mainPollCache The main poll cache used by the Sizing Element.
     */
    protected void buildNodeModel(NWRequest mainPollCache)
    {
        String currentIndex;
        String unitType, unitTypes;
        String prefix, prefixUnkn;
        String boxID;
        int hardPortNum, portNum;
        int unitNum, highestUnitNum, portIndex;
        NMDeviceBuilder repcDev, repcUnit;
        NWValueInfo nuRs;

        highestUnitNum = 0;
        unitNum = 0;
        repcDev = null;
        repcUnit = null;
        unitTypes = null;
        unitType = null;
        boxID = null;
        nuRs = new NWValueInfo();

        // Determine what type of stack this is.
        if (getValueFromCache(mainPollCache, CARD_TYPE,
                              "1", nuRs))
        {
            // This single value holds a 2-character code per module at offset (unitNum - 1) * 3;
            // for example, module 3 reads characters 6 and 7. With 8 modules the value needs at
            // least 23 characters, or substring throws.
            unitTypes = nuRs.getValue();

            for (unitNum = 1; unitNum <= MAX_MODULES; unitNum++)
            {
                portIndex = (unitNum - 1) * 3;

                unitType = unitTypes.substring(portIndex, portIndex + 2);

                // highestUnitNum ends as the last module whose code is not "00". Dead modules
                // below it still get units in the loop below.
                if (!unitType.equals(MODULE_DEAD_ID))
                {
                    highestUnitNum = unitNum;
                }
            }
        }

        // First add the stack up to its device builder.
        if (highestUnitNum != 0)
        {
            // No stack is added when CARD_TYPE was not read or every module is "00". repcDev then
            // stays null and the loop below does not run.
            repcDev = addStackToNodeModel();
        }

        for (unitNum = 1; unitNum <= highestUnitNum; unitNum++)
        {
            // Obtain the current module type.
            portIndex = (unitNum - 1) * 3;
            unitType = unitTypes.substring(portIndex, portIndex + 2);

            // Management modules get a unit but no ports. A module coded
            // MODULE_BACKUP_MANAGEMENT_ID takes the else branch.
            if (unitType.equals(MODULE_MANAGEMENT_ID))
            {
                prefix = new StringBuffer().append(MODULE_PK_ID)
                                           .append(MGMT_PK_ID)
                                           .toString();
                repcUnit = addUnitToStack(repcDev,
                                          createUnitInfo(unitNum,
                                                         Integer.toString(unitNum), prefix, mainPollCache));
            }

            else
            {
                // Determine the module's package ID from its
                // group object ID.
                prefixUnkn = new StringBuffer()
                                 .append(MODULE_PK_ID)
                                 .append(UNKNOWN_PK_ID)
                                 .toString();
                // Prefixes come out as, for example, "Module_FMS100_24_TX". Anything unrecognised
                // becomes "Module_FMS100_Unknown".
                prefix = prefixUnkn;
                boxID = null;
                
                if (getValueFromCache(mainPollCache, GROUP_ID,
                                      Integer.toString(unitNum), nuRs))
                {
                    prefix = MODULE_PK_ID;
                    // nuRs is reused from the CARD_TYPE lookup.
                    boxID = nuRs.getValue();
                    
                    if (boxID.equals(UTP_ID))
                    {   
                        prefix = new StringBuffer().append(prefix)
                                                   .append(UTP_PK_ID)
                                                   .toString();
                    }
                    else if (boxID.equals(UTPT4_ID))
                    {
                        prefix = new StringBuffer().append(prefix)
                                                   .append(UTPT4_PK_ID)
                                                   .toString();
                    }
                    else if (boxID.equals(TX12_ID))
                    {
                        prefix = new StringBuffer().append(prefix)
                                                   .append(TX12_PK_ID)
                                                   .toString();
                    }
                    else if (boxID.equals(TX24_ID))
                    {
                        prefix = new StringBuffer().append(prefix)
                                                   .append(TX24_PK_ID)
                                                   .toString();
                    }
                    else
                    {
                        prefix = prefixUnkn;
                    }
                }

                repcUnit = addUnitToStack(repcDev,
                                          createUnitInfo(unitNum,
                                          Integer.toString(unitNum),
                                          prefix, mainPollCache));

                // 24-port modules have 25 ports, all others 13.
                portNum = 13;
                if (TX24_ID.equals(boxID))
                {
                    // These counts equal FMS100_12PORT_MAX and FMS100_24PORT_MAX, so the last port
                    // is the one getPortMedia checks for a connector type.
                    portNum = 25;
                }

                // Now we must add in all of the ports known for this
                // particular unit type.
                for (hardPortNum = 1; hardPortNum <= portNum;
                     hardPortNum++)
                {
                    // For unit 3, port 25 this gives "1.3.25".
                    currentIndex = new StringBuffer()
                                       .append("1")
                                       .append(".")
                                       .append(unitNum)
                                       .append(".")
                                       .append(hardPortNum)
                                       .toString();

                    // The last port is only added if it has a connector type.
                    if (hardPortNum < portNum ||
                        mainPollCache.getValue(CONNECTOR_TYPE,
                                               0,
                                               currentIndex, new NWValueInfo()))
                    {
                        // Ports before the last are always added. Because || short-circuits, the
                        // connector lookup runs only for the last port.
                        addPortToUnit(repcUnit,
                                      createPortInfo(unitNum, hardPortNum,
                                                     currentIndex,
                                                     mainPollCache));
                    }
                }
            }
        }
    }

    /**
     * Accesses the unit agent version.
     *
     * @param unitNum     not used
     * @param unitNumStr  not used
     * @param pollInfoObj main poll request
     *
     * @return UnitAgent Version
     */
    protected String getUnitAgentVersion(int unitNum, String unitNumStr,
                                         Object pollInfoObj)
    {
        String unitAgentVersion;
        NWValueInfo unitAgentRs;
        NWRequest agentVerPoll;

        agentVerPoll = (NWRequest)pollInfoObj;
        unitAgentVersion = "";

        unitAgentRs = new NWValueInfo();

        // Starting from "" returns the first good SW_VERSION value, whatever unitNum is. When
        // there is none, the result is "".
        if (agentVerPoll.nextGoodValue(SW_VERSION,
                                       0,
                                       "", unitAgentRs))
        {
            unitAgentVersion = unitAgentRs.getValue();
        }

        return unitAgentVersion;
    }
}
