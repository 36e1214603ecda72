package com.calvavex.pdd.bt.models.sizing.switch2200;

import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;

/**
 * Sizes a Switch2200 as one module with 16 Ethernet ports followed by FDDI ports 17 and 18.
 */
public class NMSwitch2200Sizing extends NMSizingElement implements
        NMSwitch2200SizingConsts
{

    protected int getPortSpeed(int unitId, int portId, String id, Object ctx)
    {
        int speed = 10000000;
        // The two FDDI ports run at 100 Mbps and the Ethernet ports at 10 Mbps.
        if (portId == FDDI_PORT1 || portId == FDDI_PORT2)
            speed = 100000000; // 100 Mbps
        DEPortSpeed portSpeed = new DEPortSpeed();
        return portSpeed.getDRPortSpeed(speed);
    }

    /**
     * Switch 2200 series specific implementation. 
     * 
     */
    protected boolean isPortLinkPresent(int unitId, int portId, String id, Object ctx)
    {
        NWRequest req = (NWRequest)ctx;
        String portIndex = "";
        boolean status = false;

        // Ethernet port N reads interface row N+1, e.g. port 1 reads "2". Any port above
        // NUM_ETHERNET_PORTS is treated as FDDI.
        if (portId <= NUM_ETHERNET_PORTS)
        {
            portIndex = "" + (portId + 1);
            NWValueInfo valueInfo = new NWValueInfo();
            if (getValueFromRequest(req, PORT_LINK_STATE, portIndex, valueInfo))
            {
                String portState = valueInfo.getValue();
                // Unlike the Switch140, a missing value here reports no link.
                status = !portState.equals(LINK_ABSENT);
            }
        }
        else
        { 
            // FDDI rows are module.(port - 16), so port 17 reads "1.1" and port 18 reads "1.2".
            portIndex = MODULE_INDEX + "." + (portId - FDDI_PORT1 + 1);
            NWValueInfo valueInfo = new NWValueInfo();
            if (getValueFromRequest(req, FDDI_CONNECT_STATE, portIndex, valueInfo))
            {
                String portState = valueInfo.getValue();
                // Only standby or active count as a link; any other state, or a missing one,
                // reports none.
                status = portState.equals(STANDBY) || portState.equals(ACTIVE);
            }
        }
        return status;
    }
    
     /**
     * This method is specific to switch2200 series
     */
    protected boolean isPortEnabled(int unitId, int portId, String id, Object ctx)
    {
        NWRequest req = (NWRequest)ctx;
        String portStatus = "";
        String portIndex = "";

        // get appropriate index - portIndex = 1 for FDDI port
        if (portId <= NUM_ETHERNET_PORTS)
        {
            portIndex = "" + (portId+1);
        }
        else 
        {
            // Both FDDI ports share admin status row 1, so they always report the same enabled
            // state.
            portIndex = "1";
        }
        
        NWValueInfo valueinfo = new NWValueInfo();
        if (getValueFromRequest(req, PORT_ADMIN_STATUS, portIndex, valueinfo))
        {
            portStatus = valueinfo.getValue();
        }

        return ADMIN_ENABLED.equals(portStatus);
    }


     /**
     * This method is specific to Switch2200  series
     */
    protected int getPortIfIndex(int unitId, int portId, String id, Object ctx)
    {
        // Both FDDI ports report ifIndex 1; Ethernet port N reports N+1, e.g. port 16 reports 17.
        int portIfIndex = 1;
        if (portId <= NUM_ETHERNET_PORTS)
        {
             portIfIndex = (portId+1);
        }

        return portIfIndex;
    }
    

    /**
     * Updates the address table on poll response, in addition to the base 
     * class functionality.
     * @param req NWRequest block containing information about the device.
     * @param cbData ResizeCBData block passed as callback data
     */
    protected void mainPollResponse(NWRequest req, ResizeCBData cbData)
    {
        CacheFlush();
      
        // Add all the known unicast MACs to the node.
        addMacsToNode(req, PHYS_ADDRESS);

        // Let the base class handle the rest of the response.
        super.mainPollResponse(req, cbData);
    }

   /**
   *  This method is supposed to be specific to switch2200 series  
   */
   protected int getPortIfType(int unitId, int portId, String id,
                Object ctx)
   {
     int portIfType = 6;
     if ((portId == FDDI_PORT1) || (portId == FDDI_PORT2))
     {
       portIfType = 15;
     }

     return portIfType;
   }

 /**
  * This method is supposed to be specific to Switch2200 series.
  */
   protected int getPortMedia(int unitId, int portId, String id,
                          Object ctx)
    {
       int portMedia = 0;
       if ((portId == FDDI_PORT1) || (portId == FDDI_PORT2))
       {
           portMedia = 201;
       }
       return portMedia;
    }


   /**
     * Performs resources that need to be set up before buid the node model 
     * of the Switch device.
     * Retrieves the aging timeout for MAC addresses.
     * @param req Request block containg information about the device. Useful to get aging timeout which will be used in calculating if a mac is enabled to dormant.
     */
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
 
       // Polls rows 1 to 17. Row 1 serves the FDDI admin status and rows 2 to 17 serve Ethernet
       // ports 1 to 16.
       for(int i=1 ; i <= (NUM_ETHERNET_PORTS + 1); i++)
       {
          String portIndex = "" + i;
          req.addAttribute(PORT_ADMIN_STATUS,0,portIndex, null, 0);
          req.addAttribute(PORT_LINK_STATE,0,portIndex, null, 0);
          req.addAttribute(PHYS_ADDRESS, 0,portIndex, null, 0);

       }
       req.addAttribute(FDDI_CONNECT_STATE, -1, TABLE_INDEX, null, 0);
       req.addAttribute(AGING_TIMEOUT, 0, TABLE_INDEX, null, 0);
       req.addAttribute(SW_VERSION, 0, TABLE_INDEX, null, 0);   

        return req;
    } // createMainPollReq()

    
    /**
     * Builds the node model for Switch2200 bag. Creates the stack level, 
     * unit level, and port levels.
     * 
     * @param req NWRequest block containing information about the device
     */
    protected void buildNodeModel(NWRequest req)
    {
       NMDeviceBuilder stack = addStackToNodeModel();
       stack = addUnitToStack(stack, createUnitInfo(1, MODULE_INDEX, 
                                        MODULE_ID, req));
       // Port ids are module.port, e.g. "1.3". The request indexes are derived from portId, not
       // from this id.
       for(int j = 1; j <= NUM_ETHERNET_PORTS; j++)
       {
          String portIndex = MODULE_INDEX + "." + j;
          addPortToUnit(stack, createPortInfo(1, j, portIndex, req));
       }

       String portIndex = MODULE_INDEX + "." + FDDI_PORT1;
       addPortToUnit(stack, createPortInfo(1, FDDI_PORT1, portIndex, req));

       portIndex = MODULE_INDEX + "." + FDDI_PORT2;
       addPortToUnit(stack, createPortInfo(1, FDDI_PORT2, portIndex, req));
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
        String agentVer = "";
        NWValueInfo valueinfo = new NWValueInfo();
        // Returns an empty string when the version is not in the response.
        if (req.getValue(SW_VERSION, 0, TABLE_INDEX, valueinfo))
        {
            agentVer = valueinfo.getValue();
        }
 
        return agentVer;
    } //getUnitAgentVersion

    

} // NMSwitch2200Sizing
