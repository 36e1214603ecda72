package com.calvavex.pdd.bt.models.sizing.cb3500;

import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

/**
 * Sizing element for the CB3500 switch.
 */

public class NMCB3500Sizing extends NMSizingElement
                            implements  NMCB3500SizingConsts
{
 /*
  * The private instance variables
  */
    private String m_currentIfIndex;
    /**
     * buildNodeModel sets m_currentIfIndex and m_moduleName to the port and module being added.
     * The port getters below read these fields and ignore their unit and port index arguments, so
     * they are right only while buildNodeModel has the fields on that port.
     */
    private String m_moduleName;
    
 /**
  * Returns the speed of the port.
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected int getPortSpeed( int unitIndex, int portIndex, String portType,
                                Object sizingData)
    {
        // This default is used when no ifSpeed row exists for the current port. A value that is
        // not a decimal int, including one above Integer.MAX_VALUE, makes Integer.valueOf throw
        // NumberFormatException.
        int speed = 10000000;
        NWRequest request = (NWRequest)sizingData;
        NWValueInfo info = new NWValueInfo();

        if (getValueFromRequest(request, PORT_IFSPEED, m_currentIfIndex, info))
            speed = Integer.valueOf(info.getValue()).intValue();
        return (new DEPortSpeed()).getDRPortSpeed(speed);
    }

 /**
  * Determines if the port is up or down. An FDDI port is
  * up if the connect state is active or standby. Ethernet ports are
  * up unless the link status is inactive.
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data. 
  */
    protected boolean isPortLinkPresent( int unitIndex, int portIndex, String portType,
                                         Object sizingData)
    {
        NWRequest request   = (NWRequest)sizingData;
        boolean linkPresent = false;
        String linkState;

        if ((m_moduleName.equals(FDDI_MM_FIBER_SC)) ||
            (m_moduleName.equals(FDDI_SM_FIBER_SC))) {

            NWValueInfo info     = new NWValueInfo();
            String      tableIdx = "";

            // An empty index fetches the first row, and each step resumes after the previous row's
            // index. The row whose value equals the current ifIndex supplies the FDDI table index
            // used to read its connect state. With no matching row the link is reported absent.
            while(request.nextGoodValue(FDDI_MAC_IFINDEX, 0, tableIdx, info)) {
                tableIdx = info.getIndex();

                if(m_currentIfIndex.equals(info.getValue())) {
                    request.getValue(FDDI_CONNECT_STATE, 0, tableIdx, info);
                    linkState = info.getValue();
                    if((linkState.equals(STANDBY)) ||
                       (linkState.equals(ACTIVE)))
                        linkPresent = true;
                    break;
                }
            }
        } else if ((m_moduleName.equals(ATM_2PORT_MM_FIBER_SC)) ||
                   (m_moduleName.equals(ATM_1PORT_MM_FIBER_SC)) ||
                   (m_moduleName.equals(ATM_2PORT_SM_FIBER_SC)) ||
                   (m_moduleName.equals(ATM_1PORT_SM_FIBER_SC))) {
            linkPresent = false; // No way to determine link status
        } else {
            NWValueInfo info = new NWValueInfo();
            String      tableIdx = "";

            while(request.nextGoodValue(PORT_IFINDEX, 0, tableIdx, info)) {
                tableIdx = info.getIndex();
                if(m_currentIfIndex.equals(info.getValue())) {
                    request.getValue(PORT_LINK_STATE, 0, tableIdx, info);
                    linkState = info.getValue();
                    // Any state other than the exact string LINK_ABSENT counts as link present,
                    // including an unexpected one. With no matching row the result stays false.
                    if (!linkState.equals(LINK_ABSENT))
                        linkPresent = true;
                    break;
                }
            }
        }
        return linkPresent;
    }

 /**
  * Determines if the port is enabled or disabled. The
  * admin status's up corresponds to enabled, all other values
  * are considered disabled.
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected boolean isPortEnabled ( int unitIndex, int portIndex, String portType,
                                      Object sizingData)
    {
      NWRequest request     = (NWRequest)sizingData;
      String adminStatus    = "";
      NWValueInfo info      = new NWValueInfo();

      if (getValueFromRequest(request, PORT_ADMIN_STATUS, m_currentIfIndex, info))
          adminStatus = info.getValue();
      // A missing row leaves the empty string, so the port reads as disabled. Only the exact value
      // ADMIN_ENABLED counts as enabled.
      return ADMIN_ENABLED.equals(adminStatus);
    }
   
 /**
  * Returns the ifIndex of the port.
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected int getPortIfIndex( int unitIndex, int portIndex, String portType,
                                  Object sizingData)
    {
        // This throws NumberFormatException unless m_currentIfIndex holds a numeric row index.
        // buildNodeModel sets it before adding each port.
        return Integer.valueOf(m_currentIfIndex).intValue();
    }

 /**
  * Sets the unit MAC address from the physical address of the given port.
  * 
  * @param request - NWRequest instance
  * @param unitInfo - the unit to set the MAC address on.
  * @param portInfo - the port whose physical address is used.
  */    
    protected void setUnitMacAddress(NWRequest request, DRUnitInfo unitInfo,
                                     DRPortInfo portInfo)
    {
        int ifIndex           = portInfo.getIfIndex();
        NWValueInfo valueInfo = new NWValueInfo();
        DRMacAddress mac      = null;

        // Without a PHYS_ADDRESS row for this ifIndex, the unit's MAC address is left unchanged.
        if(getValueFromCache(request, PHYS_ADDRESS, String.valueOf(ifIndex), valueInfo)) {
           mac = new DRMacAddress();
           mac.setValue(valueInfo.getValue());
           unitInfo.setMacAddress(mac);
        }
    }

 /**
  * Overridden to add the unit mac address to the node model.
  *
  * @param request The top level request.
  * @param data The resize callback data.
  */
    protected void mainPollResponse(NWRequest request, ResizeCBData data)
    {
        CacheFlush();    // Clear cache of any previous entries.

        addMacsToNode(request, PHYS_ADDRESS);
        super.mainPollResponse(request, data);
    }

 /**
  * Returns the ifType of the port.
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType An optional field specifying the type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected int getPortIfType(int unitIndex, int portIndex, String portType,
                                Object sizingData)
    {
        // The values follow the IANA ifType numbering. Modules not listed below get -1.
        int ifType = -1;

        if ((m_moduleName.equals(ATM_2PORT_MM_FIBER_SC)) ||
            (m_moduleName.equals(ATM_1PORT_MM_FIBER_SC)) ||
            (m_moduleName.equals(ATM_2PORT_SM_FIBER_SC)) ||
            (m_moduleName.equals(ATM_1PORT_SM_FIBER_SC))) {
            ifType = 37; // atm
        } else if ((m_moduleName.equals(PROCESSOR_MODULE)) ||
                   (m_moduleName.equals(ENET_10_TP)))     {
            ifType = 6;  // ethernet
        } else if (m_moduleName.equals(ENET_10_100_TP))   {
            ifType = 62; // fast ethernet
        } else if ((m_moduleName.equals(ENET_100_MM_FIBER_SC)) ||
                   (m_moduleName.equals(ENET_100_SM_FIBER_SC))) {
            ifType = 69; // fast ether like
        } else if ((m_moduleName.equals(ENET_1000_SX_MM_FIBER_SC)) ||
                   (m_moduleName.equals(ENET_1000_LX_SM_FIBER_SC)) ||
                   (m_moduleName.equals(ENET_1000_CX)) ||
                   (m_moduleName.equals(ENET_1000)) ||
                   (m_moduleName.equals(ENET_1000_SX_MM_AND_LX_SM_FIBER_SC))) {
            ifType = 117; // Gigabit ethernet
        } else if ((m_moduleName.equals(FDDI_MM_FIBER_SC)) ||
                   (m_moduleName.equals(FDDI_SM_FIBER_SC))) {
            ifType = 15; // fddi
        }
        return ifType;
    }

 /**
  * Returns the media type of a port, based on the module it belongs to.
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected int getPortMedia(int unitIndex, int portIndex, String portType,
                               Object sizingData)
    {
        // Modules not listed below also get -1.
        int mediaType = -1; // Unknown

        if ((m_moduleName.equals(ATM_2PORT_MM_FIBER_SC)) ||
            (m_moduleName.equals(ATM_1PORT_MM_FIBER_SC)) ||
            (m_moduleName.equals(ATM_2PORT_SM_FIBER_SC)) ||
            (m_moduleName.equals(ATM_1PORT_SM_FIBER_SC))) {
            mediaType = 101; // atmUnknown
        } else if ((m_moduleName.equals(PROCESSOR_MODULE)) ||
                   (m_moduleName.equals(ENET_10_TP)) ||
                   (m_moduleName.equals(ENET_10_100_TP))) {
            mediaType = 0;   // Copper
        } else if ((m_moduleName.equals(ENET_100_MM_FIBER_SC)) ||
                   (m_moduleName.equals(ENET_100_SM_FIBER_SC)) ||
                   (m_moduleName.equals(ENET_1000_SX_MM_FIBER_SC)) ||
                   (m_moduleName.equals(ENET_1000_LX_SM_FIBER_SC)) ||
                   (m_moduleName.equals(ENET_1000_CX)) ||
                   (m_moduleName.equals(ENET_1000)) ||
                   (m_moduleName.equals(ENET_1000_SX_MM_AND_LX_SM_FIBER_SC))) {
            mediaType = 1;  // Fiber
        } else if ((m_moduleName.equals(FDDI_MM_FIBER_SC)) ||
                   (m_moduleName.equals(FDDI_SM_FIBER_SC))) {
            mediaType = 201; // fddi
        }
        return mediaType;
    }

 /**
  * Returns a fixed duplex mode for every port.
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected int getDuplexMode(int unitIndex, int portIndex, String portType,
                                Object sizingData)
    {
        // Every port gets the same value, and the arguments are ignored.
        return 2;
    }

 /**
  * Returns the trunk id of the port. Returns -1, if the
  * port does not belong to a trunk. 
  *
  * @param unitIndex The index of the unit that this port belongs to.
  * @param portIndex The index of this port on the device.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected int getPortTrunkID(int unitIndex, int portIndex, String portType,
                                 Object sizingData)
    {
        int override  = -1;
        NWRequest req = (NWRequest) sizingData;
        NWValueInfo valueInfo = new NWValueInfo();
        String indexField = "";

        // Rows are indexed as <trunk>.<ifIndex>. For index "3.17" and current ifIndex "17", the
        // text after the first dot matches and the trunk id is 3. The first match wins, and no
        // match returns -1.
        while(req.nextGoodValue(TRUNK_TCMP_MAC_STATE, 0, indexField, valueInfo)) {
            indexField = valueInfo.getIndex();
            int x = indexField.indexOf(".");
            String slot = indexField.substring(x+1);
            if(m_currentIfIndex.equals(slot)) {
                override = Integer.valueOf(indexField.substring(0,x)).intValue();
                break;
            }
        }
        return(override);
    }

 /**
  * Set the value of the multiVlanInUse.
  */
    protected void setMultiVlanInUse(NWRequest req)
    {
        // The result is -1 when there are no ports or no active VLAN has a member among them. It
        // is 0 when exactly one does, and 1 once a second is found, which also ends the walk.
        m_multiVlanInUse = -1; // Assume no access to VLAN information

        DRPortInfo[] portsInfo = getAllPortsInfo();
        if (portsInfo != null) {
            NWValueInfo valueInfo = new NWValueInfo();
            String      indexField = "";

            while(req.nextGoodValue(VLAN_STATUS, 0, indexField, valueInfo)) {
                indexField = valueInfo.getIndex();

                if(VLAN_ACTIVE.equals(valueInfo.getValue())) {
                    if(containsPortMembers(req, indexField, portsInfo)) {
                        if (m_multiVlanInUse == 0) {
                            m_multiVlanInUse = 1;
                            break;
                        } else {
                            m_multiVlanInUse = 0;
                        }
                    }
                }
            }
        }
    }

 /**
  * Sets the address aging timeout (units are in seconds).
  */
    protected void setAddressAgingTimeout(NWRequest req)
    {
        NWValueInfo valueInfo = new NWValueInfo();

        // The aging time is read at TABLE_INDEX. A missing value and a non-numeric value both give
        // -1.
        if(req.getValue(AGING_TIMEOUT, 0, TABLE_INDEX, valueInfo))
            try {
                m_addressAgingTimeout = Integer.valueOf(valueInfo.getValue()).intValue();
            } catch (Exception e) {
                m_addressAgingTimeout = -1;
            }
        else
            m_addressAgingTimeout = -1;
    }

 /**
  * Determines if the VLAN member list includes the ports
  * in the DRPortInfo array.
  * @param req the main request
  * @param vlanIndex the vlanIndex
  * @param portInfoArray the port array
  */
    private boolean containsPortMembers(NWRequest req, String vlanIndex, DRPortInfo[] portInfoArray)
    {
        NWValueInfo valueInfo = new NWValueInfo();
        String indexField     = "";
        String stringChild, stringParent;
        int indexOfDot;

        // ifStackStatus rows are indexed as <higher>.<lower>, so for "1001.17" the parent is
        // "1001" and the child "17". When the parent is the VLAN, the child either matches a
        // port's ifIndex or is searched in turn as a parent. This finds ports stacked several
        // layers below the VLAN. Each nested call starts its own walk from the first row.
        while(req.nextGoodValue(IF_STACK_STATUS, 0, indexField, valueInfo)) {
            indexField   = valueInfo.getIndex();
            indexOfDot   = indexField.indexOf( "." );
            stringParent = indexField.substring(0, indexOfDot);
            stringChild  = indexField.substring(indexOfDot + 1);

            if(vlanIndex.equals(stringParent)) {
                for(int i=0;i<portInfoArray.length;i++) {
                    if(stringChild.equals(String.valueOf(portInfoArray[i].getIfIndex()))) {
                        return true;
                    }
                }
                // The child may itself be a stacked interface; check its members
                if(!"0".equals(stringChild) && containsPortMembers(req, stringChild, portInfoArray))
                    return true;
            }
        }
        return false;
    }

 /**
  * Build the request for the main poll for the device.
  */
    protected NWRequest createMainPollReq()
    {
        // Each attribute this class reads is listed here. The last two are fetched at index 0,
        // matching the TABLE_INDEX lookups in setAddressAgingTimeout and getUnitAgentVersion. The
        // rest use -1.
        NWRequest req = createRequest();
        req.addAttribute(TYPE, -1, TABLE_INDEX, null, 0);
        req.addAttribute(TYPE_INDEX, -1, TABLE_INDEX, null, 0);
        req.addAttribute(LOCAL_INDEX, -1, TABLE_INDEX, null, 0);
        req.addAttribute(SYSTEM_MODULE_INDEX, -1, TABLE_INDEX, null, 0);
        req.addAttribute(MODULE_SPECIFIC_TYPE, -1, TABLE_INDEX, null, 0);
        req.addAttribute(PORT_IFSPEED, -1, TABLE_INDEX, null, 0);
        req.addAttribute(PORT_ADMIN_STATUS, -1, TABLE_INDEX, null, 0);
        req.addAttribute(PORT_IFINDEX, -1, TABLE_INDEX, null, 0);
        req.addAttribute(PORT_LINK_STATE, -1, TABLE_INDEX, null, 0);
        req.addAttribute(PHYS_ADDRESS, -1, TABLE_INDEX, null, 0);
        req.addAttribute(TRUNK_TCMP_MAC_STATE, -1, TABLE_INDEX, null, 0);
        req.addAttribute(FDDI_MAC_IFINDEX, -1, TABLE_INDEX, null, 0);
        req.addAttribute(FDDI_CONNECT_STATE, -1, TABLE_INDEX, null, 0);
        req.addAttribute(VLAN_STATUS, -1, TABLE_INDEX, null, 0);
        req.addAttribute(IF_STACK_STATUS, -1, TABLE_INDEX, null, 0);
        req.addAttribute(AGING_TIMEOUT, 0, TABLE_INDEX, null, 0);
        req.addAttribute(SW_VERSION, 0, TABLE_INDEX, null, 0);
        return req;
    }

// ------------------------------------------------------------------------------
// 
// The following methods are used to create the CB3500 node model. The DeviceBuilder interface
// is used to create the node model. 
//
// The CB3500 node model consists of a stack and up to 5 units. The processor
// module is added in the last slot and has a single port.
//
////////////////////////////////////////////////////////////////////////////////////////
 /**
  * Builds the node model from the main poll response.
  */
    protected void buildNodeModel(NWRequest req)
    {
        String localIndexField;
        String moduleIndexField;
        NWValueInfo valueInfo = new NWValueInfo();
        // A CB3500 device is represented as a single stack of units
        NMDeviceBuilder stack = addStackToNodeModel();

        // Loop through the module slots.
        int moduleIndex = 1;
        // There is one pass per module slot, from 1 to MAX_NUM_MODULES. Each pass walks the whole
        // TYPE table and keeps only the rows belonging to that slot.
        do {
            NMDeviceBuilder unit    = null; 
            DRPortInfo      portTmp;

            moduleIndexField = String.valueOf(moduleIndex);
            // This reset makes the walk start at the first row. The walk's cursor is
            // m_currentIfIndex, not valueInfo, because the getValue calls below reuse valueInfo.
            // The port getters read the same field.
            m_currentIfIndex = "";

            // Add the ports on the unit
            while(req.nextGoodValue(TYPE, 0, m_currentIfIndex, valueInfo)) {
                m_currentIfIndex = valueInfo.getIndex();
                if(valueInfo.getValue().equals(MODULAR_CARD)) {
                    DRUnitInfo unitTmp = null;
                    req.getValue(TYPE_INDEX, 0, m_currentIfIndex, valueInfo);
                    if(valueInfo.getValue().equals(moduleIndexField)) {
                        // The unit is created from the first row found for this slot, and later
                        // rows only add ports to it. Its module name comes from a second lookup
                        // keyed by the row's system module index.
                        if (unit == null) {
                            req.getValue(SYSTEM_MODULE_INDEX, 0, m_currentIfIndex, valueInfo);
                            req.getValue(MODULE_SPECIFIC_TYPE, 0, valueInfo.getValue(), valueInfo);
                            m_moduleName = valueInfo.getValue();
    
                            unitTmp = createUnitInfo(moduleIndex, moduleIndexField, m_moduleName, req);
                            unit = addUnitToStack(stack, unitTmp);
                        }
                        req.getValue(LOCAL_INDEX, 0, m_currentIfIndex, valueInfo);
                        localIndexField = valueInfo.getValue();
                        // For slot 2 and local index 4 the port is named "2.4". The local index
                        // must be numeric for the Integer.valueOf below.
                        String portName = (moduleIndexField + "." + localIndexField);

                        portTmp = createPortInfo(moduleIndex, 
                                                 Integer.valueOf(localIndexField).intValue(),
                                                 portName, req);
                        addPortToUnit(unit, portTmp);
                        // The unit MAC address is taken from its first port only
                        if (unitTmp != null) {
                            setUnitMacAddress(req, unitTmp, portTmp);
                        }
                    }
                } else if( (valueInfo.getValue()).equals(CHASSIS) &&
                           (moduleIndex == MAX_NUM_MODULES) ) {
                    // Only a chassis row seen in the last slot's pass is used. The processor
                    // module therefore always sits in slot MAX_NUM_MODULES, with its port named
                    // like "5.1". m_currentIfIndex stays on the chassis row while the port getters
                    // run.
                    m_moduleName = PROCESSOR_MODULE;
                    // Main backplane processor module. The main processor has
                    // only one port.
                    DRUnitInfo unitTmp = createUnitInfo(moduleIndex, String.valueOf(moduleIndex), m_moduleName, req);
                    unit = addUnitToStack(stack, unitTmp);
                    String portName = (moduleIndexField + "." + 1);
                    portTmp = createPortInfo(moduleIndex, 1, portName, req);
                    addPortToUnit(unit, portTmp);
                    setUnitMacAddress(req, unitTmp, portTmp);
                }
            }
        } while(++moduleIndex <= MAX_NUM_MODULES);
    }
   
 /**
  * Returns the agent version of the unit.
  *
  * @param unitIndex The index of the unit.
  * @param portType The type of the port.
  * @param sizingData The sizing request interface implementation pointing
  *                   to cached sizing data.
  */
    protected String getUnitAgentVersion(int unitIndex, String portType,
                                         Object sizingData)
    {
        // The revision is one device-wide value, so every unit reports the same version and
        // unitIndex is ignored. It is the empty string when absent.
        NWRequest request = (NWRequest)sizingData;
        String swRevision = "";
        NWValueInfo info  = new NWValueInfo();

        if(request.getValue(SW_VERSION, 0, TABLE_INDEX, info))
            swRevision = info.getValue();
        return swRevision;
    }


}
