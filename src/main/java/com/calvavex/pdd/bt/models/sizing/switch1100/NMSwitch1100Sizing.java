/*
 * Builds a node model of a stacked switch from polled values and answers per-port and per-unit
 * questions about it. createMainPollReq asks for port resilience state, aging timeout, and each
 * unit's address, type, summary and software version. mainPollResponse reloads the cache from the
 * reply. buildNodeModel decodes each unit summary into an SADSwitchAccelDecoder held in
 * m_accelInfo, then adds a stack node with one unit node and its ports per decoder. The port
 * getters receive that decoder as their meta-info object and turn its raw codes into model values,
 * while the unit getters read the cache; setMultiVlanInUse only sees units once m_accelInfo has
 * been filled.
 */
package com.calvavex.pdd.bt.models.sizing.switch1100;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;
import com.calvavex.pdd.bt.models.util.accdec.swtch.SADSwitchAccelDecoder;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMBaseElement;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.util.datarep.DRMacAddress;

import java.util.Enumeration;
import java.util.Vector;

public class NMSwitch1100Sizing extends NMSizingElement
                                implements NMSwitch1100SizingConsts
{
   /**
    * One AccelInfo per decodable unit summary, in the order the request returned them;
    * refreshAccelDecoders empties and refills it, and buildNodeModel and setMultiVlanInUse read
    * it.
    */
   Vector       m_accelInfo  =  new Vector();

	/**
	 *   getUnitAgentVersion - gets the unit agent s/w version
	 */
	protected String
	getUnitAgentVersion(
		int      ai_unitId,
		String   as_unitIndex,
		Object   ao_req)
	{
		NWRequest	req		 =	(NWRequest)ao_req;
		String		as_prop	 =	"";
		NWValueInfo	vi		 =	new NWValueInfo();

		// Reads the request itself, not the cache, with the unit id as index; an empty string
		// comes back when the value is absent.
		if (req.getValue(SW_VERSION, 0, String.valueOf(ai_unitId), vi) == true)
		{
			as_prop	=	vi.getValue();
		}
		return as_prop;
	}

	/**
	 *   addPorts - creates the ports for the specified unit
	 */
	private int
	addPorts(
	   SADSwitchAccelDecoder    ao_accelDecoder,
	   NMDeviceBuilder          ao_node,
	   String                   as_unitIndex)
	{
	   String               as_portType          = "";
	   String               as_portId            = "";
	   int                  ai_numPorts          = 0;
	   boolean              ae_success           = true;
	   int                  ai_status            = NMBaseElement.DM_OKAY;

	   ai_numPorts = ao_accelDecoder.getNumPorts();

	   for (int i = 1; i <= ai_numPorts; i++)
	   {
	      // Port ids join unit index and 1-based port number, e.g. unit "2", port 5 gives "2.5".
	      as_portId   = (new StringBuffer(as_unitIndex)).append(".").append(i).toString();
	      as_portType = getPortType(i, ao_accelDecoder);				
	      ae_success  = (as_portType != null);
	      ai_status = (ae_success == true) ? NMBaseElement.DM_OKAY : NMBaseElement.DM_FAILURE;
	      if (ae_success == true)
	      {
		 // The unit index must be a decimal integer string, or the Integer constructor throws
		 // NumberFormatException.
		 addPortToUnit(ao_node, createPortInfo((new Integer(as_unitIndex)).intValue(), i,
										as_portId, ao_accelDecoder));
	      }
	   }
	   return ai_status;
	}

	/**
	 *   getPortSpeed - gets the speed of the specified port
	 */
	protected int
	getPortSpeed(
		int		ai_unitId,
		int		ai_portId,
		String		as_unitIndex,
		Object		ao_metaInfo)
	{
	   int				ai_portSpeed		= 0;
	   SADSwitchAccelDecoder	ao_accelDecoder		= null;

	   ao_accelDecoder = (SADSwitchAccelDecoder)ao_metaInfo;
	   // Decoder speed codes 1 to 5 each select a raw rate that DEPortSpeed converts; any other
	   // code falls back to the code-1 rate, so code 7 yields the same result as code 1.
	   switch (ao_accelDecoder.portSpeed(ai_portId))
	   {
	   case 1:		ai_portSpeed = 10000000; break;
	   case 2:		ai_portSpeed = 100000000; break;
	   case 3:		ai_portSpeed = 1000000000; break;
	   case 4:		ai_portSpeed = 155000000; break;
	   case 5:		ai_portSpeed = 622000000; break;
	   default:	ai_portSpeed = 10000000; break;
	   }

	   return new DEPortSpeed().getDRPortSpeed(ai_portSpeed);
	}

	/**
	 *   addUnit  - adds the specified unit
	 */
	private int
	addUnit(
	   SADSwitchAccelDecoder    ao_accelDecoder,
	   String                   as_unitIndex,
	   NWRequest                ao_req) 
	{
	   String		as_unitId	= "";		
	   boolean		ae_success	= true;		
	   NMDeviceBuilder      ao_node	= null;
	   int                  ai_status	= NMBaseElement.DM_OKAY;

	   // Unit nodes are hung under the "Stack" child that buildNodeModel creates through
	   // addStackToNodeModel before calling here.
	   NMDeviceBuilder m_stack  = m_deviceTree.getChildNode("Stack", "");
	   as_unitId = getUnitType(ao_accelDecoder);
	   // An unrecognised unit type adds no node and reports failure.
	   ae_success = ((as_unitId != null) && (as_unitId.equals(UNIT_UNKNOWN_ID) == false));
	   ai_status = (ae_success == true) ? NMBaseElement.DM_OKAY : NMBaseElement.DM_FAILURE;
	   if (ae_success == true)
	   {
	      ao_node  = addUnitToStack(m_stack, createUnitInfo((new Integer(as_unitIndex)).intValue(), as_unitIndex, as_unitId, ao_req));
	      if (addPorts(ao_accelDecoder, ao_node, as_unitIndex) != NMBaseElement.DM_OKAY)
	      {
	         // A unit whose ports could not all be added is removed again, looked up by its type
	         // id and index.
	         m_deviceTree.removeNode(as_unitId, as_unitIndex);
	         ai_status = NMBaseElement.DM_FAILURE;
	      }
	   }
	   return ai_status;
	}

	/**
	 *   isPortEnabled - returns true if the specified port is enabled
	 */
	protected boolean
	isPortEnabled(
		int		ai_unitId,
		int		ai_portId,
		String		as_unitIndex,
		Object		ao_metaInfo)
	{
	   SADSwitchAccelDecoder        ao_accelDecoder         = null;

	   ao_accelDecoder = (SADSwitchAccelDecoder)ao_metaInfo;
	   // Only an admin state of exactly 1 counts as enabled; every other code, including 0, is
	   // disabled.
	   if (ao_accelDecoder.portAdminState(ai_portId) != 1)
	   {
	      return false;
	   }
	   return true;
	}

	/**
	 * getPortIfIndex		
	 * get the interface index for the specified port
	 */
	protected int	
	getPortIfIndex(
		int		ai_unitId,
		int		ai_portId,
		String		as_unitIndex,
		Object		ao_metaInfo)
	{
	   SADSwitchAccelDecoder    ao_accelDecoder		= null;
	   int                      ai_ifIndex			= 0;

	   ao_accelDecoder = (SADSwitchAccelDecoder)ao_metaInfo;
	   ai_ifIndex = ao_accelDecoder.portIfIndex(ai_portId);
	   // A decoder result of -1 is reported as interface index 0.
	   if (ai_ifIndex == -1)
	   {
	      ai_ifIndex = 0;
	   }
	   return ai_ifIndex;
	}

	/**
	 *   isPortLinkPresent - returns true if the specified port is connected
	 */
	protected boolean
	isPortLinkPresent(
		int		ai_unitId,
		int		ai_portId,
		String		as_unitIndex,
		Object		ao_metaInfo)
	{
	   SADSwitchAccelDecoder        ao_accelDecoder         = null;

	   ao_accelDecoder = (SADSwitchAccelDecoder)ao_metaInfo;
	   // Only a link state of exactly 1 counts as a present link.
	   if (ao_accelDecoder.portLinkState(ai_portId) != 1)
	   {
	      return false;
	   }
	   return true;
	}

	/**
	 *   getUnitMacAddress - gets the mac address of the specified unit
	 */
	protected DRMacAddress
	getUnitMacAddress(
		int		ai_unitId)
	{
	   DRMacAddress             ao_macAddr		= null;
	   NWValueInfo		    ao_newValue		= new NWValueInfo();
	   String		    as_macAddr		= "";

	   // Returns null when the cache holds no address for the unit.
	   if (getValueFromCache(null, UNIT_ADDRESS, String.valueOf(ai_unitId), ao_newValue) == true)
	   {
	      as_macAddr = ao_newValue.getValue();
	      ao_macAddr = new DRMacAddress();
	      ao_macAddr.setValue(as_macAddr);
	   }
	   return ao_macAddr;
	}

	/**
	 * mainPollResponse		
	 * translates the port resilience state, refreshes the cache and passes the response on
	 */
	protected void
	mainPollResponse(
		NWRequest           ao_req,
		ResizeCBData ao_cbData) 
	{
	    DTPortResState	ae_res	= new DTPortResState();

	    ae_res.translateFromMIB(ao_req, null, null);
	    // The cache is flushed before this response is written, so no values from an earlier poll
	    // survive; the base handler runs only after the cache holds the new values.
	    CacheFlush();
	    CacheWrite(ao_req, true, true);
	    super.mainPollResponse(ao_req, ao_cbData);
	}

	/**
	 *   getUnitType - gets the type id of the specified module
	 */
	private String
	getUnitType(
	   SADSwitchAccelDecoder    ao_accelDecoder)
	{
	   String       as_unitType     = "";

	   switch (ao_accelDecoder.unitType())
	   {
	   // Maps the decoder's numeric unit type to a module id string; any code not listed gives
	   // UNIT_UNKNOWN_ID, which makes addUnit skip the unit.
	   case UNIT_APOLLO_24_UTP:  as_unitType = UNIT_APOLLO_24_UTP_ID; break;
	   case UNIT_APOLLO_12_UTP:  as_unitType = UNIT_APOLLO_12_UTP_ID; break;
	   case UNIT_APOLLO_8_FX:    as_unitType = UNIT_APOLLO_8_FX_ID; break;
	   case UNIT_APOLLO_XM_24_UTP:     as_unitType = UNIT_APOLLO_XM_24_UTP_ID; break;
	   case UNIT_LILLYHAMMER_24_UTP:    as_unitType = UNIT_LILLYHAMMER_24_UTP_ID; break;
	   case UNIT_PROTEUS_24_UTP: as_unitType = UNIT_PROTEUS_24_UTP_ID; break;
	   case UNIT_PROTEUS_12_UTP: as_unitType = UNIT_PROTEUS_12_UTP_ID; break;
	   case UNIT_BERGEN_24_UTP:  as_unitType = UNIT_BERGEN_24_UTP_ID; break;


	   default:                     as_unitType = UNIT_UNKNOWN_ID;
	   }
	   return as_unitType;
	}

	/**
	 * getPortMedia		
	 * get the interface type for the specified port
	 */
	protected int
	getPortMedia(
		int		ai_unitId,
		int		ai_portId,
		String		as_unitIndex,
		Object		ao_metaInfo)
	{
	   SADSwitchAccelDecoder    ao_accelDecoder		= null;
	   int                      ai_ctyp                     = 0;

	   ao_accelDecoder = (SADSwitchAccelDecoder)ao_metaInfo;
	   // Only the connector type comes from the port; the other two arguments are fixed.
	   ai_ctyp = ao_accelDecoder.portConnectorType(ai_portId);
	   // media is derived from fixed type codes and the port connector type
           return new DEMediaTypes().getDRPortMedia(
                  1,
                  3,
                  ai_ctyp);
	}

	/**
	 *   getAgentVersionPropertyKey - gets the agent version key string (the unit type) for the specified unit
	 */
	protected String
	getAgentVersionPropertyKey(
	   int      ai_unitId)
	{
	   String	as_property	= null;
	   NWValueInfo	ao_newValue	= new NWValueInfo();

	   // The key is the unit type value cached by the main poll, or null if none is cached for
	   // this unit.
	   if (getValueFromCache(null, UNIT_TYPE, String.valueOf(ai_unitId), ao_newValue) == true)
	   {
	      as_property = ao_newValue.getValue();
	   }
	   return as_property;		
	}

	/**
	 *  refreshAccelDecoders		
	 *  rebuilds the accelerator decoders from the unit summary values of the request
	 */
	private void
	refreshAccelDecoders(
	   NWRequest        ao_nwReq)
	{
	   String           as_unitIndex = "";
	   String           as_setStr   = "";
	   String           as_valueStr = "";
	   String           as_index = "";
	   NWValueInfo      ao_newValueInfo = new NWValueInfo();

	   // Cleared first so repeated builds do not accumulate duplicate units.
	   m_accelInfo.removeAllElements();
	   // Walks every UNIT_SUMMARY value: each call passes the previous value's index, starting
	   // from the empty string, until nextValue returns false.
	   while (ao_nwReq.nextValue(UNIT_SUMMARY, 0, as_index, ao_newValueInfo) == true)
	   {
	                as_valueStr = ao_newValueInfo.getValue();
	                as_index = ao_newValueInfo.getIndex();
	                as_setStr = ADAccelDecoder.convertStringHexToOctet(as_valueStr);
	        // Summaries whose hex text cannot be converted are skipped, so that unit gets no
	        // decoder and no node.
	        if (as_setStr != null)
	        {
		   m_accelInfo.addElement(new AccelInfo(as_index, as_setStr));
	        }
	   }
	}

	/**
	 * getDuplexMode		
	 * get the duplex mode for the specified port
	 */
	protected int
	getDuplexMode(
		int		ai_unitId,
		int		ai_portId,
		String		as_unitIndex,
		Object		ao_metaInfo)
	{
	   SADSwitchAccelDecoder    ao_accelDecoder		= null;
	   int                      ai_duplexMode		= DUPLEX_MODE_FULL;

	   ao_accelDecoder = (SADSwitchAccelDecoder)ao_metaInfo;

	   // A duplex code of 0 means half duplex; any other code is reported as full.
	   if (ao_accelDecoder.portDuplexMode(ai_portId) == 0)
	   {
	      ai_duplexMode = DUPLEX_MODE_HALF;
	   }
	   return ai_duplexMode;

	}

	/**
	 * getPortTrunkID		
	 * get the trunk id for the specified port
	 */
	protected int
	getPortTrunkID(
		int		ai_unitId,
		int		ai_portId,
		String		as_unitIndex,
		Object		ao_metaInfo)
	{
	   SADSwitchAccelDecoder    ao_accelDecoder		= null;
	   int                      ai_trunkId			= 0;

	   ao_accelDecoder = (SADSwitchAccelDecoder)ao_metaInfo;
	   ai_trunkId = ao_accelDecoder.getIndividualPortTrunkMembership(ai_portId);
	   // A trunk membership of 0 is reported as -1.
	   if (ai_trunkId == 0)
	   {
	      ai_trunkId = -1;
	   }
	   return ai_trunkId;
	}

	/**
	 * setMultiVlanInUse		
	 * sets the multivlan in use feature by checking if any VLAN 
	 *   other than the default DEFAULT_VLAN_GLOBAL_ID has any ports configured
	 */
	protected void
	setMultiVlanInUse(
		NWRequest		ao_req)
	{
	   SADSwitchAccelDecoder		ao_accelDecoder		= null;
	   int					ai_numUnits		= 0;
	   int					ai_numVlans		= 0;
	   int					ai_numPorts		= 0;
	   int					ai_globalId		= 0;
	   AccelInfo				ao_accelInfo		= null;

	   // Reset first, so the flag ends as 1 only if some unit has a VLAN with at least one port
	   // and a global id other than DEFAULT_VLAN_GLOBAL_ID. A unit whose only populated VLAN has
	   // global id 1 leaves it 0, and one with ports in global id 5 sets it to 1. The scan stops
	   // at the first match.
	   m_multiVlanInUse = 0;
	   ai_numUnits = m_accelInfo.size();
	   for (int i = 0; i < ai_numUnits; i++)
	   {
	      ao_accelInfo = (AccelInfo)m_accelInfo.elementAt(i);
	      ao_accelDecoder = ao_accelInfo.getAccelDecoder();
	      ai_numVlans = ao_accelDecoder.getNumVlans();
	      for (short j = 0; j < ai_numVlans; j++)
	      {
	      	 ai_numPorts = ao_accelDecoder.getNumPortsInVlan(j);
	      	 if (ai_numPorts > 0)
	      	 {
		 	ai_globalId = ao_accelDecoder.getVlanGlobalId(j);
		 	if (ai_globalId != DEFAULT_VLAN_GLOBAL_ID)
		 	{
		    	   m_multiVlanInUse = 1;
		    	   return;
		        }
	      	 }
	      }
	   }
	}

	/**
	 * setAddressAgingTimeout		
	 * sets the aging time out as provided by the aging timeout '0' value of the request
	 * if the value is not available or not a number, it sets the timeout to -1
	 */
	protected void
	setAddressAgingTimeout(
		NWRequest ao_req)
	{
	   NWValueInfo		    	ao_newValue     = new NWValueInfo();

	   // A value of "300" sets 300; a missing value or text such as "abc" sets -1.
	   if (ao_req.getValue(AGING_TIMEOUT, 0, "0", ao_newValue) == true)
	   {
	      try
	      {
	         m_addressAgingTimeout = new Integer(ao_newValue.getValue()).intValue();
	      }
	      catch (Exception ao_e)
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
	 * createMainPollReq		
	 * create the primary unit request for the switches
	 */
	protected NWRequest
	createMainPollReq()
	{
	   NWRequest		ao_req		= null;
	   Enumeration          ae_enum		= null;
	   String               as_unitId	= "";
	   DTPortResState       ao_port		= null;

	   ao_req	 = createRequest();
	   // The request gets two device-wide attributes plus four per unit id in m_context, so two
	   // units give ten attributes before translateToMIB adjusts the port resilience entry.
	   ao_req.setMode(1);
	   ao_req.addAttribute(PORT_RES_STATE, -1, "0", null, 0);
	   ao_req.addAttribute(AGING_TIMEOUT, 0, "0", null, 0);
	   ae_enum = m_context.getItems();
	   while (ae_enum.hasMoreElements() == true)
	   {
	      as_unitId = (String)ae_enum.nextElement();
	      ao_req.addAttribute(UNIT_ADDRESS, 0, as_unitId, null, 0);	
	      ao_req.addAttribute(UNIT_TYPE, 0, as_unitId, null, 0);
	      ao_req.addAttribute(UNIT_SUMMARY, 0, as_unitId, null, 0);
	      ao_req.addAttribute(SW_VERSION, 0, as_unitId, null, 0);
	   }
	   ao_port = new DTPortResState();
	   ao_port.translateToMIB(ao_req, null, null);
	   return ao_req;
	}


   /**
	 * getPortResilienceMode		
	 * get the resilience mode for the specified port
	 */
	protected int
	getPortResilienceMode(
	   int ai_unitId,
	   int ai_portId,
	   String as_unitIndex,
	   Object ao_metaInfo)
	{
	    int ai_mode = 0;
	    NWValueInfo vi = new NWValueInfo();
	    
	    // The cache is looked up with index "1." plus the unit index, e.g. "1.3" for unit "3",
	    // regardless of port id. A missing value gives mode 0, and a non-numeric value throws
	    // NumberFormatException.
	    if (getValueFromCache(null, PORT_RES_STATE, "1."+as_unitIndex, vi) == true)
	    {
	    	String as_value = vi.getValue();
	    	if (as_value != null)
	    		ai_mode = new Integer(as_value).intValue();
	    }
	    return ai_mode;

	}

	/**
	 *   buildNodeModel - builds the node model
	 */
	protected void buildNodeModel(
	   NWRequest       ao_nwResp)
	{
	   NWValueInfo      ao_newValueInfo	= new NWValueInfo();
	   NWRequest	    ao_req		= null;
	   int		    ai_accelDecoders	= 0;

	   //	FIRST, we need to find out how many units
	   ao_req = createRequest();
	   // This request is only used to load the cache and check for errors; the units themselves
	   // are decoded from ao_nwResp.
	   ao_req.addAttribute(UNIT_SUMMARY, -1, "0", null, 0);
	   ao_req.addAttribute(PORT_RES_STATE, -1, "0", null, 0);

	   CacheRead(ao_req);
	   if (ao_req.getRequestIsInError() == false)
	   {		
	      // EXTRACT AND STORE ACCELDECODERS HERE
	      refreshAccelDecoders(ao_nwResp);
	      ai_accelDecoders = m_accelInfo.size();
	      // The stack node is added only when at least one unit summary was decoded.
	      if (ai_accelDecoders > 0)
	      {
		 addStackToNodeModel();
		 for (int i = 0; i < ai_accelDecoders; i++)
	       	 {
		    addUnit(((AccelInfo)m_accelInfo.elementAt(i)).getAccelDecoder(),
		    	    ((AccelInfo)m_accelInfo.elementAt(i)).getUnitIndex(),
		    	    ao_nwResp);
		 }
	      }
	   }
	}

	/**
	 *   getPortType - gets the type of the specified port
	 */
	private	String
	getPortType(
		int		ai_portId,
		SADSwitchAccelDecoder	ao_accelDecoder)
	{
	   String               as_portType         = "";

	   // A non-modular port is a plain "Port". A modular port is the transceiver if it is port
	   // TRANSCEIVER_PORT_NUMBER, and a downlink otherwise. No branch returns null.
	   if (ao_accelDecoder.portIsModular(ai_portId) == 0)
	   {
	      as_portType = "Port";
	   }
	   else if (ai_portId == TRANSCEIVER_PORT_NUMBER)
	   {
	      as_portType = PORT_TRANSCEIVER_ID;
	   }
	   else
	   {
	      as_portType = PORT_ETHERNET_DOWNLINK_ID;
	   }
	   return as_portType;
	}

	/**
	 * AccelInfo	
	 * holds the unit index and accelerator decoder of one stack unit
	 */
	class AccelInfo
	{
	   private String  m_unitIndex = "";

	   private SADSwitchAccelDecoder    m_accelDecoder  = null;

	   /**
	    * as_values is the octet string from convertStringHexToOctet; the decoder is built once
	    * here and reused for every query about this unit.
	    */
	   AccelInfo (
	      String           as_unitIndex,
	      String           as_values)
	   {
	      m_unitIndex = as_unitIndex;
	      m_accelDecoder = new SADSwitchAccelDecoder(as_values);
	   }

	   String
	   getUnitIndex()
	   {
	      return m_unitIndex;
	   }

	   SADSwitchAccelDecoder
	   getAccelDecoder()
	   {
	      return m_accelDecoder;
	   }

	}


}
