package com.calvavex.pdd.bt.models.sizing.switch140;

import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;

/**
 * Sizes a Switch140 as one unit with NUM_PORTS ports; only port 5 has polled duplex state and a
 * higher speed.
 */
public class NMSwitch140Sizing extends NMSizingElement implements NMSwitch140SizingConsts
{
    /**
     * Adds the single unit and its ports to the stack.
     */
    void buildPhysicalTree(NWRequest req, String deviceId, NMDeviceBuilder pdb)
    {
        int unitId = DEVICE_UNIT;
        pdb = addUnitToStack(pdb, createUnitInfo(unitId, UNIT_INDEX, deviceId, req));

        // Ports are numbered 1 to NUM_PORTS inclusive; each port id is VLAN_INDEX.unit.port, e.g.
        // "1001.1.3" for port 3.
        for(int j = 1; j <= NUM_PORTS; j++)
        {
            addPortToUnit(pdb, createPortInfo(unitId, j, VLAN_INDEX + "." + unitId + "." + j, req));
        }

    } // buildPhysicalTree()


    /**
     * Port 5 runs at 100 Mbps, all other ports at 10 Mbps.
     */
    protected int getPortSpeed(int unitId, int portId, String id, Object ctx)
    {
        // Raw bit rate in bits per second, converted by DEPortSpeed; 10000000 is 10 Mbps.
        int speed = 10000000;
        if (portId == 5)
            speed = 100000000;   // 100 Mbps
        DEPortSpeed portSpeed = new DEPortSpeed();
        return portSpeed.getDRPortSpeed(speed);
    }


    protected NWRequest createChangePollReq()
    {
        NWRequest req = createRequest();
        req.addAttribute(SYS_CHANGED, 0, TABLE_INDEX, null, 0);
        return req;
    }

    protected boolean isPortEnabled(int unitId, int portId, String id, Object ctx)
    {
        NWRequest req = (NWRequest)ctx;
        String portStatus = "";
        NWValueInfo valueInfo = new NWValueInfo();
        // If the status is not in the response, portStatus stays empty and the port is reported
        // disabled.
        if (getValueFromRequest(req, PORT_ADMIN_STATUS, id, valueInfo))
            portStatus = valueInfo.getValue();
        return ENABLED_HARDCODE.equals(portStatus);

    } // isPortEnabled()


    protected boolean isPortLinkPresent(int unitId, int portId, String id, Object ctx)
    {
        NWRequest req = (NWRequest)ctx;
        String linkStatus = "";
        NWValueInfo valueInfo = new NWValueInfo();
        // If the state is not in the response, linkStatus stays empty, does not match
        // ABSENT_HARDCODE, and the link is reported present.
        if (getValueFromRequest(req, PORT_LINK_STATE, id, valueInfo))
            linkStatus = valueInfo.getValue();
        return !linkStatus.equals(ABSENT_HARDCODE);
    }


    protected int getPortIfIndex(int unitId, int portId, String id, Object ctx)
    {
        // Port 3 gets ifIndex 100 + 3 = 103.
        return PORT_IFINDEX_OFFSET+portId;
    }



    protected void mainPollResponse(NWRequest req, ResizeCBData cbData)
    {
        CacheFlush();
        super.mainPollResponse(req, cbData);
    }


    protected int getPortMedia(int unitId, int portId, String id, Object ctx)
    {
        DEMediaTypes portMedia = new DEMediaTypes();
        // Every port reports twisted pair, whatever the unit or port.
        return portMedia.getDRPortMedia(1, 1, "twistedPair");
    }

    /*
     * Only port 5 can run full duplex; all other ports report half duplex.
    */
    protected int getDuplexMode(int unitId, int portId, String id, Object ctx)
    {
        int duplexMode = 0;
        // Ports other than 5 return half duplex (0) without reading the request.
        if (portId != 5) return duplexMode;

        NWRequest req = (NWRequest)ctx;

        // check on port mode
        String portIndex = "" + unitId + "." + portId;
        String portMode = "";
        NWValueInfo valueInfo = new NWValueInfo();
        if (getValueFromRequest(req, PORT_DUPLEX_MODE, portIndex, valueInfo))
        {
            portMode = valueInfo.getValue();

            // if default used, need to check on default mode 
            if (portMode.equals(USE_DEFAULT_DUPLEX))
            {
                // The default duplex is per unit, indexed by the unit id alone, e.g. "1". If this
                // lookup fails, portMode stays USE_DEFAULT_DUPLEX and the result is half duplex.
                portIndex = String.valueOf(unitId);
                if (getValueFromRequest(req, DEFAULT_DUPLEX_MODE, portIndex, valueInfo))
                   portMode = valueInfo.getValue();
            }

            // Any value other than FULL_DUPLEX, including a missing one, gives half duplex.
            if (portMode.equals(FULL_DUPLEX))
                duplexMode = 1;
        }

        return duplexMode;

    } // getDuplexMode()

   
    protected void setAddressAgingTimeout(NWRequest req)
    {
        NWValueInfo valueInfo = new NWValueInfo();
        // A missing or non-numeric aging time both leave the timeout at -1.
        if (req.getValue(AGING_TIMEOUT, 0, TABLE_INDEX, valueInfo))
        {
            try{
                m_addressAgingTimeout = Integer.valueOf(valueInfo.getValue()).intValue();
            }catch(Exception e){ m_addressAgingTimeout = -1; }
        }
        else
            m_addressAgingTimeout = -1;  

    } // setAddressAgingTimeout()

    protected NWRequest createMainPollReq()
    {
        NWRequest req = createRequest(); 
 
        // Only row "1.5" is polled for port duplex, matching getDuplexMode, which reads port 5
        // alone.
        String index = UNIT_INDEX + "." + NUM_PORTS;
        req.addAttribute(PORT_ADMIN_STATUS, -1, TABLE_INDEX, null, 0);
        req.addAttribute(PORT_LINK_STATE, -1,TABLE_INDEX, null, 0);
        req.addAttribute(PORT_DUPLEX_MODE, 0,index, null, 0); 
        req.addAttribute(DEFAULT_DUPLEX_MODE, 0, UNIT_INDEX, null, 0);
        req.addAttribute(AGING_TIMEOUT,0,TABLE_INDEX, null, 0);
        req.addAttribute(SW_VERSION,-1,TABLE_INDEX, null, 0);   

        return req;
    } // createMainPollReq()
    
    /**
     * Builds the node model for Switch140 NM element. Creates the stack
     * level info.
     * 
     * @param req NWRequest block containing information about the device
     */
    protected void buildNodeModel(NWRequest req)
    {
      String deviceId = DEVICE_NAME ;
      NMDeviceBuilder nodeDevice = addStackToNodeModel();
      buildPhysicalTree(req, deviceId, nodeDevice);
 
   } //buildNodeModel
   
    
    
    /**
     * Gets the Unit Agent Version. In the node model, agent version is
     * a unit level info.
     * 
     * @param unitId unit number
     * @param id String containing OID to be appended to GET
     * @param ctx Request block passed as packet context
     * @return String containing the Unit Agent Version
     */
    protected String getUnitAgentVersion(int unitId, String id, Object ctx)
    {
        NWRequest req = (NWRequest)ctx;
        String agentVer="";
        NWValueInfo valueInfo = new NWValueInfo();
        // Returns an empty string when no version value is found.
        if (req.nextGoodValue(SW_VERSION, 0, "", valueInfo))
        {
            agentVer = valueInfo.getValue();
        }
 
        return agentVer;
    } //getUnitAgentVersion
} // NMSwitch140Sizing
