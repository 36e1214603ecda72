/*
 * Sizes the node model of a single-unit switch with a fixed count of ports (NUM_PORTS).
 * createMainPollReq builds one request for port admin and link state, physical addresses, trunk
 * membership, VLAN status, the interface stack, the aging timeout, the software version and port
 * resilience state. mainPollResponse flushes the cache, translates resilience modes back from the
 * reply and adds MAC addresses before passing on to the superclass. buildNodeModel adds one stack,
 * one unit and every port, handing the request to createPortInfo; the per-port getters cast their
 * timeoutData back to NWRequest and read from it. Speed, media, interface type and duplex are
 * fixed values, and only the last port gets different ones.
 */
package com.calvavex.pdd.bt.models.sizing.switch9300;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * <H2>Description</H2>
 * 
 * NMSwitch9300Sizing is used to perform a sizing of the node model for
 * the Switch 9300 device.
 *    
 **/
public class NMSwitch9300Sizing extends NMSizingElement 
   implements NMSwitch9300SizingConsts {

   
   protected NWRequest createMainPollReq()
   {
      NWRequest request = createRequest();

      // Port table
      request.addAttribute(PORT_ADMIN_STATUS, NUM_PORTS, "0", null, 0);
      request.addAttribute(PORT_LINK_STATE, NUM_PORTS, "0", null, 0);
      request.addAttribute(PHYS_ADDRESS, NUM_PORTS, "0", null, 0);
      request.addAttribute(TRUNK_TCMP_MAC_STATE, -1, "0", null, 0);
      
      // VLAN table
      request.addAttribute(VLAN_STATUS, -1, "0", null, 0);
      
      // Interface stack table
      request.addAttribute(IF_STACK_STATUS, -1, "0", null, 0);

      // Aging timeout 
      request.addAttribute(AGING_TIMEOUT, 0, "0", null, 0);

      // Agent version
      request.addAttribute(SW_VERSION, 0, "0", null, 0);

      // Add port resilience status objects the Port Res Status Table 
      request.addAttribute(PORT_RES_STATE, -1, "0", null, 0);

      // The mode is set and every attribute added before the resilience translator runs, so it
      // sees the finished request.
      request.setMode(1);

      // Resilience modes
      DTPortResState trans = new DTPortResState();
      // mainPollResponse runs the matching translateFromMIB on the reply to this request.
      trans.translateToMIB(request, null, null);

      return request;
   }   


   protected void mainPollResponse(NWRequest request, ResizeCBData data)
   {
      // The cache is flushed before anything from the new reply is translated or added.
      CacheFlush();

      // Resilience modes
      new DTPortResState().translateFromMIB(request, null, null);

      // MAC addresses come from the physical address column requested for every port.
      addMacsToNode(request, PHYS_ADDRESS);

      super.mainPollResponse(request, data);
   }

   /**
    * Leaves -1 when there is no port info or no active VLAN has a member port, 0 when exactly one
    * has, and 1 as soon as a second is found. For example, with active VLANs 10, 20 and 30 where
    * only 10 and 30 hold device ports, VLAN 10 sets 0, VLAN 20 changes nothing and VLAN 30 sets 1
    * and ends the walk.
    */
   protected void setMultiVlanInUse(NWRequest request)
   {
      m_multiVlanInUse = -1;
      
      DRPortInfo[] allPortsInfo = getAllPortsInfo();
      
      if (allPortsInfo != null)
      {
         NWValueInfo vlanInfo = new NWValueInfo();
         // An empty index starts the walk at the first row; each pass then feeds back the index
         // just returned.
         String vlanIndex = "";
      
         while (request.nextGoodValue(VLAN_STATUS, 0, vlanIndex, vlanInfo) == true)
         {
            vlanIndex = vlanInfo.getIndex();
            
            if (VLAN_ACTIVE.equals(vlanInfo.getValue()))
            {
               if (containsPortMembers(request, vlanIndex, allPortsInfo) == true)
               {
                  if (m_multiVlanInUse == 0)
                  {
                     m_multiVlanInUse = 1;
                     break;
                  }
                  
                  m_multiVlanInUse = 0;
               }  
            }
         }
      }
   }
   
   /**
    * Interface stack rows are indexed as "upper.lower". A row whose upper part equals vlanIndex
    * and whose lower part equals a device port's ifIndex gives true; for example row "1000.5"
    * matches VLAN "1000" if a port has ifIndex 5. When the lower part is not a device port and not
    * "0", it is treated as a VLAN stacked under this one and searched again by recursion, which
    * restarts its own walk from the first row.
    */
   private boolean containsPortMembers(NWRequest request, String vlanIndex, DRPortInfo[] portsInfo)
   {
      String ifStackIndex = "";
      NWValueInfo ifStackInfo = new NWValueInfo();
      boolean portMemberFound = false;
      
      while (request.nextGoodValue(IF_STACK_STATUS, 0, ifStackIndex, ifStackInfo) == true)
      {
         ifStackIndex = ifStackInfo.getIndex();
         int dotPos = ifStackIndex.indexOf(".");
         String vlanStackEntry = ifStackIndex.substring(0, dotPos); 
         String portStackEntry = ifStackIndex.substring(dotPos + 1);
         
         if (vlanIndex.equals(vlanStackEntry) == true)
         {
            // We have found a port that is a member of this vlan.  Now we 
            // must verify this port exists in our device port list. 
            for (int i = 0; i < portsInfo.length; i++)
            {
               if (portStackEntry.equals(String.valueOf(portsInfo[i].getIfIndex())) == true)
               {
                  portMemberFound = true;
                  break;
               }
            }
            
            // The first member found is enough; the rest of the table is not read.
            if (portMemberFound == true)
            {
               break;
            }
            
            // We did not find the port in the port list so now let's check
            // to see if it is member of the other vlans that are known
            // to be stacked on this vlan
            if (("0".equals(portStackEntry) == false) &&
                (containsPortMembers(request, portStackEntry, portsInfo) == true))
            {
               portMemberFound = true;
               break;
            }
         }
      }

      return portMemberFound;
   }
   
   /**
    * -1 is stored both when the value is missing and when Integer.valueOf rejects it, for example
    * an empty or non-numeric string.
    */
   protected void setAddressAgingTimeout(NWRequest request)
   {
      NWValueInfo agingtimeoutInfo = new NWValueInfo();

      if (request.getValue(AGING_TIMEOUT, 0, "0", agingtimeoutInfo) == true)
      {
         try
         {
            m_addressAgingTimeout = Integer.valueOf(agingtimeoutInfo.getValue());
         }
         catch (Exception ex)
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
    * Reads the one scalar version value for any unit number and returns an empty string when it is
    * absent.
    */
   protected String getUnitAgentVersion(int unit, String unitStr, Object timeoutData)
   {
      NWRequest request = (NWRequest)timeoutData;
      String versionStr = "";
      
      NWValueInfo versionInfo = new NWValueInfo();
      
      if (request.getValue(SW_VERSION, 0, "0", versionInfo) == true)
      {
         versionStr = versionInfo.getValue();
      }

      return versionStr;
   }
   
   protected void buildNodeModel(NWRequest request)
   {
      // Build the top part of the tree - Stack, Unit
      NMDeviceBuilder stackDeviceBuilder = addStackToNodeModel();    
      // The unit is always index 1 with type MODULE_ID, so port indexes are built as "1.n".
      NMDeviceBuilder unitDeviceBuilder = addUnitToStack(stackDeviceBuilder, createUnitInfo(1, "1", MODULE_ID, request));

      // Add the fixed set of ports
      for (int zi=1; zi<=NUM_PORTS; zi++) 
      {
         // Ports 1 to NUM_PORTS are each added, giving indexes "1.1" through "1.13".
         addPortToUnit(unitDeviceBuilder, createPortInfo(1, zi, "1" + "." + zi, request));
      }
   }

   /**
    * Looks up the resilience table under "1.<portStr>" and returns 0 when no entry or value is
    * found.
    */
   protected int getPortResilienceMode(int unit, int port, String portStr, Object timeoutData)
   {
      NWRequest request = (NWRequest)timeoutData;
      int resilienceMode = 0;
      
      NWValueInfo portResStateInfo = new NWValueInfo();
      
      if (getValueFromRequest(request, PORT_RES_STATE, "1" + "." +portStr, portResStateInfo) == true)
      {
         String portResStateValue = portResStateInfo.getValue();
         if (portResStateValue != null)
         {
            resilienceMode = Integer.valueOf(portResStateValue).intValue();
         }
      }
      
      return resilienceMode;
   }
   
   protected int getPortIfType(int unit, int port, String portStr, Object timeoutData)
   {
      // Ports 1 to 12 get 117 and the last port (13) gets 6.
      int portType = 117;
      
      if (port == NUM_PORTS)
      {
         portType = 6;
      }
      
      return portType;
   }
   
   /**
    * Walks trunk rows indexed as "trunk.port" and returns the trunk part of the first row whose
    * port part matches; for example row "2.7" gives trunk 2 for port 7. Returns -1 when no row
    * names the port.
    */
   protected int getPortTrunkID(int unit, int port, String portStr, Object timeoutData)
   {
      int trunkID = -1;
      NWRequest request = (NWRequest)timeoutData;
      String trunkMacStateIndex = "";
      NWValueInfo trunkInfo = new NWValueInfo();
      String trunkPortName;

      while (request.nextGoodValue(TRUNK_TCMP_MAC_STATE, 0, trunkMacStateIndex, trunkInfo) == true)
      {
         trunkMacStateIndex = trunkInfo.getIndex();
         trunkPortName = trunkMacStateIndex.substring(trunkMacStateIndex.indexOf(".") + 1);
         
         if (port == Integer.valueOf(trunkPortName).intValue())
         {
            String trunkName = trunkMacStateIndex.substring(0, trunkMacStateIndex.indexOf("."));
            trunkID = Integer.valueOf(trunkName).intValue();
            break;
         }
      }

      return trunkID;
   }

   
   protected int getPortSpeed(int unit, int port, String portStr, Object timeoutData)
   {
      // Ports 1 to 12 report 1000 and the last port reports 10.
      int speed = 1000;
      
      if (port == NUM_PORTS)
      {
         speed = 10;
      }
      
      return speed;
   }
   
   protected int getPortMedia(int unit, int port, String portStr, Object timeoutData)
   {
      // Ports 1 to 12 report media 1 and the last port reports 0.
      int mediaType = 1;
      
      if (port == NUM_PORTS)
      {
         mediaType = 0;
      }
      
      return mediaType;
   }
   
   /**
    * The link table is keyed by the bare port number, not "1.port". A failed lookup keeps
    * LINK_ABSENT and a null value also gives false, so only a read value other than LINK_ABSENT
    * counts as link present.
    */
   protected boolean isPortLinkPresent(int unit, int port, String portStr, Object timeoutData)
   {
      NWRequest request = (NWRequest)timeoutData;
      String linkPresentStr = LINK_ABSENT;

      NWValueInfo portLinkInfo = new NWValueInfo();

      if (getValueFromRequest(request, PORT_LINK_STATE, String.valueOf(port), portLinkInfo) == true)
      {
         linkPresentStr = portLinkInfo.getValue();
      }

      return ((linkPresentStr != null) && (linkPresentStr.equals(LINK_ABSENT) != true));
   }


   /**
    * Also keyed by the bare port number; a missing lookup leaves the empty string, so only an
    * exact "up" counts as enabled.
    */
   protected boolean isPortEnabled(int unit, int port, String index, Object timeoutData)
   {
      NWRequest request = (NWRequest)timeoutData;
      String portAdminStatusStr = "";

      NWValueInfo portAdminStatusInfo = new NWValueInfo();

      if (getValueFromRequest(request, PORT_ADMIN_STATUS, String.valueOf(port), portAdminStatusInfo) == true)
      {
         portAdminStatusStr = portAdminStatusInfo.getValue();
      }

      return (ADMIN_ENABLED.equals(portAdminStatusStr));
   }


   /**
    * Every port reports duplex mode 2.
    */
   protected int getDuplexMode(int unit, int port, String portStr, Object timeoutData)
   {
      return 2;
   }
   

   /**
    * The ifIndex is the port number itself, 1 to 13, matching the bare port keys used for the link
    * and admin lookups.
    */
   protected int getPortIfIndex(int unit, int port, String portStr, Object timeoutData)
   {
      return port;
   }
}
