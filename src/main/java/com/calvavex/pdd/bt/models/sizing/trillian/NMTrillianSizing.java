/*
 * Sizes a stack of units whose per-unit state arrives as an encoded summary string decoded by
 * TADTrillianAccelDecoder. mainPoll sends one async request per context item and counts them in
 * one shared DM_STRUCT_poll. Each reply goes through MainPollCBHandler to mainPollResponse, which
 * caches it; after the last reply it rebuilds the model from the cache, saves it, recomputes the
 * VLAN, segment, cascade and aging flags and fires an NMResizeEvent. buildNodeModel reads the
 * summaries back from the cache, refreshes m_accelInfo and adds a stack and each unit with its
 * ports. The cascade and segment setters read m_accelInfo, so they must run after that rebuild,
 * and the per-port getters take a unit's decoder as their timeoutData.
 */
package com.calvavex.pdd.bt.models.sizing.trillian;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;
import com.calvavex.pdd.bt.models.util.accdec.hub.trillian.TADTrillianAccelDecoder;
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

import java.util.Enumeration;
import java.util.Vector;

public class NMTrillianSizing extends NMSizingElement implements NMTrillianSizingConsts
{
   /**
    * Per-unit cascade states as returned by getCascadeState(DMAccelInfo, int).
    */
   private static final int CASCADE_ISOLATED = 0;
   private static final int CASCADE_CONNECTED = 1;

   // The list of accel decoders per device and their respective unit indices
   Vector m_accelInfo = new Vector();
   
   /**
    * The change poll asks only for the scalar systemConfigChangeTime.
    */
   protected NWRequest createChangePollReq()
   {
      NWRequest request = createRequest();
      
      request.addAttribute("systemConfigChangeTime", 0, "0", null, 0);
      return request;
   }
   
   /**
    * Stays 0 with fewer than two units. Otherwise it is 1 if any unit has both cascades isolated,
    * or if some unit has its 10 cascade connected and some unit has its 100 cascade connected
    * while no unit has both connected. For example, unit A with only 10 connected and unit B with
    * only 100 connected gives 1; if A also had 100 connected the result would stay 0.
    */
   private void setMultiSegmentInUse()
   {
      m_multiSegmentInUse = 0;
      
      if (m_accelInfo.size() > 1)
      {
         int anyCascade10Connected = 0;
         int anyCascade100Connected = 0;
         int allCascadeConnected = 0;
         
         for (int i=0; i<m_accelInfo.size(); i++)
         {
            DMAccelInfo accelInfo = (DMAccelInfo)m_accelInfo.elementAt(i);
            
            int cascade10State = getCascadeState(accelInfo, 10/*10mbs*/);
            int cascade100State = getCascadeState(accelInfo, 100/*100mbs*/);
            
            // Both cascades of this unit are isolated
            if ((cascade10State == CASCADE_ISOLATED) && (cascade100State == CASCADE_ISOLATED))
            {
               m_multiSegmentInUse = 1;
               break;
            }

            // Each of these three flags is a sticky OR: once set to 1 by any unit it stays 1 for
            // the remaining units.
            anyCascade10Connected = (anyCascade10Connected == 0) ? (cascade10State == CASCADE_CONNECTED ? 1 : 0) : 1;
            anyCascade100Connected = (anyCascade100Connected == 0) ? (cascade100State == CASCADE_CONNECTED ? 1 : 0) : 1;
            allCascadeConnected = (allCascadeConnected == 0) ? ((cascade10State == CASCADE_CONNECTED) && (cascade100State == CASCADE_CONNECTED) ? 1 : 0) : 1;
         }
         
         // Collectively do we seem to be in use?
         if ((allCascadeConnected == 0) && (anyCascade10Connected != 0) && (anyCascade100Connected != 0))
         {
            m_multiSegmentInUse = 1;
         }
      }
   }
   
   protected void set10MbsCascadeInUse()
   {
      // Stores 2 when any unit's 10 cascade is connected and 1 otherwise, including when there are
      // no units.
      m_10MbsCascadeInUse = getCascadeState(10/*10mbs*/);
   }
   
   protected void set100MbsCascadeInUse()
   {
      m_100MbsCascadeInUse = getCascadeState(100/*100mbs*/);
   }
   
   protected boolean isPortEnabled(int unit, int port, String portStr, Object timeoutData)
   {
      TADTrillianAccelDecoder accelDecoder = (TADTrillianAccelDecoder)timeoutData;

      // Only admin state code 1 counts as enabled; any other code, including -1, counts as
      // disabled.
      return (accelDecoder.portAdminState(port) == 1);
   }

   protected boolean isPortPartitioned(int unit, int port, String portStr, Object timeoutData)
   {
      TADTrillianAccelDecoder accelDecoder = (TADTrillianAccelDecoder)timeoutData;

      return (accelDecoder.portPartitionState(port) == 1);
   }

   protected int getPortSpeed(int unit, int port, String portStr, Object timeoutData)
   {
      // The port is mapped to its repeater; only the two 100 Mbit/s repeater classes raise the raw
      // speed from 10000000 to 100000000 before DEPortSpeed converts it.
      int speedVal = 10000000;
      TADTrillianAccelDecoder accelDecoder = (TADTrillianAccelDecoder)timeoutData;
      int rptrPort = accelDecoder.portRptrIfIndex(port);
      int rptrType = accelDecoder.rptrType(rptrPort);

      if ((rptrType == TRILLIAN_TYPE_100MBPSecClass1) || (rptrType == TRILLIAN_TYPE_100MBPSecClass2))
      {
         speedVal = 100000000;
      }

      return new DEPortSpeed().getDRPortSpeed(speedVal);
   }
      
   protected int getPortMedia(int unit, int port, String portStr, Object timeoutData)
   {
      TADTrillianAccelDecoder accelDecoder = (TADTrillianAccelDecoder)timeoutData;

      int mediaType = accelDecoder.portMediaType(port);

      return new DEMediaTypes().getDRPortMedia(1, 2, mediaType);
   }

   /**
    * The four media codes listed report duplex 1 and every other code, including -1, reports 0.
    */
   protected int getDuplexMode(int unit, int port, String portStr, Object timeoutData)
   {
      TADTrillianAccelDecoder accelDecoder = (TADTrillianAccelDecoder)timeoutData;

      int duplexMode;
      int portMediaType = accelDecoder.portMediaType(port);

      // Full duplex media types
      switch (portMediaType)
      {
         case 11:
         case 13:
         case 16:
         case 18:
            duplexMode = 1;
            break;
         default: 
            duplexMode = 0;
            break;
      }

      return duplexMode;
   }

   protected boolean isPortLinkPresent(int unit, int port, String portStr, Object timeoutData)
   {
      TADTrillianAccelDecoder accelDecoder = (TADTrillianAccelDecoder)timeoutData;

      return (accelDecoder.portLinkState(port) == 1);
   }

   /**
    * Reads stackUnitAddress from the cache keyed by the unit number and returns null when nothing
    * is cached.
    */
   protected DRMacAddress getUnitMacAddress(int unit)
   {
      DRMacAddress macAddress = null;
      NWValueInfo valueInfo = new NWValueInfo();

      if (getValueFromCache(null, "stackUnitAddress", String.valueOf(unit), valueInfo))
      {
         // Construct the MAC address
         macAddress = new DRMacAddress();
         macAddress.setValue(valueInfo.getValue());
      }
      
      return macAddress;
   }

   protected int getPortIfIndex(int unit, int port, String portStr, Object timeoutData)
   {
      TADTrillianAccelDecoder accelDecoder = (TADTrillianAccelDecoder)timeoutData;

      int portIfIndex = accelDecoder.portIfIndex(port);

      // A -1 from the decoder is reported as ifIndex 0.
      if (portIfIndex == -1)
      {
         portIfIndex = 0;
      }

      return portIfIndex;
   }

   /**
    * Unlike the port getters, timeoutData here is the NWRequest that buildNodeModel passed to
    * createUnitInfo, and the version is keyed by the unit number; an empty string is returned when
    * it is absent.
    */
   protected String getUnitAgentVersion(int unit, String unitStr, Object timeoutData)
   {
      NWRequest request = (NWRequest)timeoutData;
      String versionStr = "";
      NWValueInfo valueInfo = new NWValueInfo();

      if (request.getValue("stackUnitSWVersion", 0, String.valueOf(unit), valueInfo))
      {
         versionStr = valueInfo.getValue();
      }

      return versionStr;         
   }

   /**
    * Covers ports 1 to getNumPorts() - 2, so the last two decoder ports are never added; for
    * example 28 decoder ports give ports 1 to 26. The first port whose type comes back null stops
    * the loop with DM_FAILURE, and ports added before it stay in the unit.
    */
   private int addPorts(TADTrillianAccelDecoder accelDecoder, NMDeviceBuilder unitDeviceBuilder, String unitIndex)
   {
      int retcode = NMBaseElement.DM_OKAY;
      
      for (int i=1; i<=accelDecoder.getNumPorts() - 2; i++)
      {
         String index = String.valueOf(i);
         String portIndex = unitIndex + "." + index;
      
         String portType = getPortType(i, accelDecoder);

         retcode = (portType == null) ? NMBaseElement.DM_FAILURE : NMBaseElement.DM_OKAY;

         if (retcode != NMBaseElement.DM_OKAY)
         {
            break;
         }

         // Blank transceiver slots and management modules are skipped, while plain ports,
         // transceivers and bridge transceivers are added.
         if ((portType.equals("Port_Transceiver_Blank") != true) && 
             (portType.equals("Transceiver_Management_Module") != true))
         {
            addPortToUnit(unitDeviceBuilder,
                    createPortInfo(Integer.valueOf(unitIndex).intValue(), i, portIndex, accelDecoder));
         }
      }
      
      return retcode;
   }
   
   /**
    * Expects the stack node to exist already, so initDeviceTree must run first. A null or unknown
    * unit type fails before anything is added. A port failure removes the unit again by its type
    * and index.
    */
   private int addUnit(TADTrillianAccelDecoder accelDecoder, String unitIndex, NWRequest request)
   {
      int retcode = NMBaseElement.DM_OKAY;
      
      NMDeviceBuilder stackDeviceBuilder = m_deviceTree.getChildNode("Stack", "");
      
      String unitType = getUnitType(accelDecoder);
      
      retcode = (unitType == null) ||
                (unitType.equals("Module_DSH_Unknown") == true) ? NMBaseElement.DM_FAILURE : NMBaseElement.DM_OKAY;
                
      if (retcode == NMBaseElement.DM_OKAY)
      {
         NMDeviceBuilder unitDeviceBuilder = addUnitToStack(stackDeviceBuilder,
                 createUnitInfo(Integer.valueOf(unitIndex).intValue(), unitIndex, unitType, request)); 

         retcode = addPorts(accelDecoder, unitDeviceBuilder, unitIndex);
         
         if (retcode != NMBaseElement.DM_OKAY)
         {
            m_deviceTree.removeNode(unitType, unitIndex);
            
            retcode = NMBaseElement.DM_FAILURE;
         }
      }

      return retcode;
   }
   
   private void initDeviceTree()
   {
      addStackToNodeModel();
   }
   
   /**
    * Runs on a different scale from the per-unit overload: 2 for "some unit connected", with
    * CASCADE_CONNECTED's value 1 meaning none.
    */
   private int getCascadeState(int speed)
   {
      int cascadeState = CASCADE_CONNECTED;
      
      // Reports 2 if any unit's cascade at this speed is connected, otherwise 1
      for (int i=0; i<m_accelInfo.size(); i++)
      {
         DMAccelInfo accelInfo = (DMAccelInfo)m_accelInfo.elementAt(i);

         int rcState = getCascadeState(accelInfo, speed);
         
         if (rcState == CASCADE_CONNECTED)
         {
            cascadeState = 2;
            break;
         }
      }
      
      return cascadeState;
   }
   
   /**
    * Finds the repeater serving this speed and reports isolated only when its state is 0; any
    * other state counts as connected.
    */
   private int getCascadeState(DMAccelInfo accelInfo, int speed)
   {
      int cascadeState = CASCADE_CONNECTED;

      TADTrillianAccelDecoder accelDecoder = accelInfo.getAccelDecoder();

      int rptrIfIndex = accelDecoder.rptrIfIndexBySpeed(speed);

      if (accelDecoder.rptrState(rptrIfIndex) == 0)
      {
         cascadeState = CASCADE_ISOLATED;
      }
      
      return cascadeState;
   }
   
   /**
    * Clears the list and rebuilds it in table walk order from every stackUnitSummary row, keeping
    * each row's index as the unit index. Rows whose hex value does not convert to octets are left
    * out, so list positions need not match unit numbers.
    */
   private void refreshAccelDecoders(NWRequest request)
   {
      String index = "";
      NWValueInfo valueInfo = new NWValueInfo();
      
      // Remember all of the accel decoders in case we need them later
      m_accelInfo.removeAllElements();
      
      while (request.nextValue("stackUnitSummary", 0, index, valueInfo) == true)
      {
         String accelUnitStr = valueInfo.getValue();
         index = valueInfo.getIndex();
         String accelUnitStrOctet = ADAccelDecoder.convertStringHexToOctet(accelUnitStr);
         
         if (accelUnitStrOctet != null)
         {
            m_accelInfo.addElement(new DMAccelInfo(index, accelUnitStrOctet));
         }
      }
   }
   
   /**
    * The argument is not read. Instead a fresh request for summaries, resilience state and
    * versions is filled from the cache by CacheRead, so mainPollResponse can pass null. If that
    * read is in error or yields no units, the device tree is left untouched.
    */
   protected void buildNodeModel(NWRequest request)
   {
      NWRequest accelSnmpReq = createRequest();
      
      // We need to get the accel unit data.  Set up the request now.
      accelSnmpReq.addAttribute("stackUnitSummary", -1, "0", null, 0);
      
      // Add port resilience status objects the Port Res Status Table 
      accelSnmpReq.addAttribute("DTPortResState", -1, "0", null, 0);

      // Agent version
      accelSnmpReq.addAttribute("stackUnitSWVersion", -1, "0", null, 0);

      CacheRead(accelSnmpReq);
      
      if (accelSnmpReq.getRequestIsInError() == false)
      {
         // Refresh the accel decoders and device tree
         refreshAccelDecoders(accelSnmpReq);

         // Now add all of the units to the device tree by order of unit index
         int numUnits = m_accelInfo.size();
         
         if (numUnits > 0)
         {
            initDeviceTree();

            for (int i=0; i<numUnits; i++)
            {
               addUnit(((DMAccelInfo)m_accelInfo.elementAt(i)).getAccelDecoder(),
                       ((DMAccelInfo)m_accelInfo.elementAt(i)).getUnitIndex(), accelSnmpReq);
            }
         }
      }
   }

   /**
    * Reads from the cache under "1.<portStr>" and returns 0 when no entry or value exists.
    */
   protected int getPortResilienceMode(int unit, int port, String portStr, Object timeoutData)
   {
      int resilienceMode = 0;
      
      NWValueInfo portResStateInfo = new NWValueInfo();
      
      if (getValueFromCache(null, "DTPortResState", "1" + "." +portStr, portResStateInfo) == true)
      {
         String portResStateValue = portResStateInfo.getValue();
         if (portResStateValue != null)
         {
            resilienceMode = Integer.valueOf(portResStateValue).intValue();
         }
      }
      
      return resilienceMode;
   }
   
   /**
    * Returns null when the decoder reports -1. The two known codes map to their module names, and
    * any other code maps to "Module_DSH_Unknown", which addUnit rejects.
    */
   private String getUnitType(TADTrillianAccelDecoder accelDecoder)
   {
      String unitType = null;
      
      int unitTypeCode = accelDecoder.unitType();

      if (unitTypeCode != -1)
      {
         switch (unitTypeCode)
         {
            case UNIT_12_UTP: {unitType = "Module_DSH_12utp_Switch10_100";break;}
            case UNIT_24_UTP: {unitType = "Module_DSH_24utp_Switch10_100";break;}

            default: 
            {
               unitType = "Module_DSH_Unknown";
               break;
            }
         }
      }
      
      return unitType;
   }

   /**
    * Returns null when the connector or unit type is -1. Ports above the unit's front-panel count
    * (12 or 24) are transceiver slots: a bridge function wins, an unknown connector becomes a
    * management module or a blank depending on mgmtCardFitted, and the listed connectors become
    * "Port_Transceiver". Lower ports are "Port" only with a twisted-pair connector. Any other case
    * stays null and makes addPorts fail; for example port 13 of a 12-port unit with an unknown
    * connector and no card becomes a blank and is skipped.
    */
   private String getPortType(int port, TADTrillianAccelDecoder accelDecoder)
   {
      String portType = null;
      
      int connectorType = accelDecoder.portConnectorType(port);

      if (connectorType != -1)
      {
         int unitType = accelDecoder.unitType();
         
         if (unitType != -1)
         {
            if (((unitType == UNIT_12_UTP) && (port>12)) ||
                ((unitType == UNIT_24_UTP) && (port>24 )))
            {
               // If a port is set as a bridge port do not consider it as having a transceiver
               if (accelDecoder.portFunction(port) == PORT_FUNC_BRIDGE)
               {
                  // Is a bridge
                  portType = "Port_Bridge_Transceiver";
               }
               else 
               {
                  switch (connectorType)
                  {
                     case PORT_UNKNOWN:
                           portType = (accelDecoder.mgmtCardFitted(port) == 1) ?
                                       "Transceiver_Management_Module" : "Port_Transceiver_Blank";
                           break;

                     case PORT_TP:
                     case PORT_COAX:
                     case PORT_FEMALE_DTYPE:
                     case PORT_MALE_DTYPE:
                     case PORT_FIBRE_SC:
                     case PORT_FIBRE_SMA:
                     case PORT_FIBRE_ST:
                        portType = "Port_Transceiver";
                        break;
                  }
               }
            }
            else if (connectorType == PORT_TP)
            {
               portType = "Port";
            }
         }
      }
      
      return portType;
   }

   protected void mainPollResponse(NWRequest req, DM_STRUCT_poll poll)
   {
      int retcode = NMBaseElement.DM_NORESPONSE;

      // Translate the port resilience states from the MIB
      DTPortResState portStateDm = new DTPortResState();

      portStateDm.translateFromMIB(req, null, null);
      // The count drops for every reply, errored ones included, so the round still completes.
      poll.outstandingResponses--;


      if ( ! req.getRequestIsInError())
      {
         // True only for the first reply handled in the round, so the cache is flushed once before
         // any reply of this round is written.
         if (poll.outstandingResponses == poll.sentRequests - 1)
         {
            CacheFlush();
         }

         // Cache req's data.
         CacheWrite(req, true, true);

         // The rebuild runs only when this final reply is itself good. The model is invalidated,
         // rebuilt from the cache, saved and purged first, because the flag setters that follow
         // read the freshly refreshed m_accelInfo.
         if (poll.outstandingResponses <= 0) 
         {
            invalidateNodeModel(m_deviceTree);

            buildNodeModel(null);

            saveNodeModelToDb(m_deviceTree, m_db, (DRNodeID)m_nodeInfo.getId());

            purgeNodeModel();

            setMultiVlanInUse(null);
            setMultiSegmentInUse();
            set10MbsCascadeInUse();
            set100MbsCascadeInUse();
            setAddressAgingTimeout(null);
         }

         retcode = NMBaseElement.DM_OKAY;
      }

      // The client is told once the count reaches zero even if the last reply failed, and then
      // gets DM_NORESPONSE.
      if (poll.outstandingResponses <= 0) 
      {      
            if (poll.clientObj != null)
            {
               NMResizeEvent ev = new NMResizeEvent(poll.clientObj, poll.clientData, poll.clientQueue, retcode);
               ev.execute();
            }
            poll = null;
      }
   }

   /**
    * Both counters rise by one per context item, and sentRequests is also what limits the
    * resilience table, the mode and the translator to the first request.
    */
   protected void mainPoll(ResizeCBData data)
   {
      DM_STRUCT_poll poll =  new DM_STRUCT_poll();
      poll.clientObj = data.clientObj;
      poll.clientData = data.clientData;
      poll.clientQueue = data.clientQueue;
      poll.outstandingResponses = 0;
      poll.sentRequests = 0;

      Enumeration keys = m_context.getItems();

      while (keys.hasMoreElements())
      {
         String unitID = (String)keys.nextElement();
         poll.outstandingResponses++;
         poll.sentRequests++;

         NWRequest request = createRequest();

         // Stack table
         request.addAttribute("stackUnitAddress", 0, unitID, null, 0);
         request.addAttribute("stackUnitSummary", 0, unitID, null, 0);
         request.addAttribute("stackUnitSWVersion", 0, unitID, null, 0);

         // Add port resilience status objects the Port Res Status Table 
         // However only do this on the first request
         if (poll.sentRequests == 1)
         {
            request.addAttribute("DTPortResState", -1, "0", null, 0);
            request.setMode(1);

            // Resilience modes
            DTPortResState trans = new DTPortResState();
            trans.translateToMIB(request, null, null);
         }
 
         getDataAsync(request, new MainPollCBHandler(), poll);
      }
   }
   
   /**
    * Drops the reference to the decoder list.
    */
   public void finalize()
   {
      m_accelInfo = null;
   }   
   
   /**
    * The event data is the poll structure given to getDataAsync, which is cast back here so every
    * reply of one round shares its counters.
    */
   class MainPollCBHandler implements NWSnmpEventInterface
   {
      public void handleSnmpEvent(NWSnmpEvent event)
      {
         mainPollResponse(event.getRequest(), (DM_STRUCT_poll)event.getData());
      }
   }   

   
   /**
    * One instance is shared by every request of a single mainPoll round.
    */
   class DM_STRUCT_poll
   {
      NMSizingEventInterface clientObj;      // notified through NMResizeEvent once all responses are in
      /**
       * clientData and clientQueue are passed unchanged to NMResizeEvent with clientObj.
       */
      Object clientData;
      CMCommandQueue clientQueue;

      int outstandingResponses;              // Number of async requests still awaiting a response
      int sentRequests;                      // Number of async requests sent
   };
   
   /**
    * Pairs a summary row index with a decoder that is built as soon as the entry is created, from
    * the octet form of that row.
    */
   class DMAccelInfo
   {
      private String m_unitIndex;
      private TADTrillianAccelDecoder m_accelDecoder;
      
      DMAccelInfo(String unitIndex, String accelUnitStrOctet)
      {
         m_unitIndex = unitIndex;
         m_accelDecoder = new TADTrillianAccelDecoder(accelUnitStrOctet);
      }
      
      String getUnitIndex()
      {
         return m_unitIndex;
      }
      
      TADTrillianAccelDecoder getAccelDecoder()
      {
         return m_accelDecoder;
      }
   }   
}
