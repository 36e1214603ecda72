/*
 * Sizes a switch whose port count, downlink port and unit name come from polled values.
 * createIndexPollReq asks for the port count, the downlink unit ids and the interface indexes of
 * ports 13 and 25. createMainPollReq reads these from the cache, sets the port-layout fields and
 * builds the main poll around them. mainPollResponse flushes the cache, converts the response back
 * through the translators used on the request, and passes it to the superclass. buildNodeModel
 * walks ports 1 to m_numPorts through buildPhysicalTree, and the per-port methods rely on the
 * layout fields that createMainPollReq sets.
 */
package com.calvavex.pdd.bt.models.sizing.switch1000;

import com.calvavex.pdd.bt.models.dimatranslator.DTAtmPt;
import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.indextranslator.ITService;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEDuplexMode;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEPortSpeed;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMIndexTranslator;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class NMSwitch1000Sizing extends NMSizingElement implements NMSwitch1000SizingConsts
{
/**
 * Port count from the cache, set in createMainPollReq and rounded up to an even number; zero when
 * the cache has no count.
 */
private int    m_numPorts;
/**
 * Downlink port number: 13 when the module has up to 14 ports, 25 otherwise.
 */
private int    m_downlinkPort;
/**
 * Always one above m_downlinkPort, so 14 or 26.
 */
private int    m_fastEthernetPort;
/**
 * Interface index of the downlink port as a string, "-1" when not cached; it is the index for the
 * ifSpeed request and lookup.
 */
private String m_downlinkIfIndex;


/**
 * Classifies a port by number: the downlink by its cached connector type, the fast Ethernet port
 * and ordinary ports as "Port", and port 1 by its module state. Only the downlink can come back as
 * PORT_UNKNOWN_ID.
 */
String getPortType(NWRequest response, int portId)
  {
      String retVal;

      if (portId == m_downlinkPort)
            retVal = getDownlinkModuleType(response, portId);
      else if (portId == m_fastEthernetPort)
            retVal = "Port";
      else if (portId == TRANSCEIVER_PORT)
            retVal = getTransceiverModuleType(response, portId);
      else  retVal = getNormalPortType(portId);

      return retVal;
  }

  String getNormalPortType(int portId)
  {
     return "Port";
  }

  /**
   * Returns the first good SW_VERSION value from the start of the table, or an empty string.
   */
  protected String getUnitAgentVersion(int unit, String idx, Object data)
    {
       NWRequest      response = (NWRequest)data;
       NWValueInfo    val = new NWValueInfo();
       String retVal = "";

       if (response.nextGoodValue(SW_VERSION, 0, "", val))
          retVal = val.getValue();

       return retVal;
    }

  /**
   * Adds one unit and, unless the unit is unknown, its ports 1 through m_numPorts under keys
   * "1.<port>". Ports typed PORT_UNKNOWN_ID are left out. With m_numPorts 14 and no connector
   * cached for port 13, ports 1 to 12 and 14 are added.
   */
  void buildPhysicalTree(NWRequest response, String unitId, NMDeviceBuilder mdstack)
  {
     NMDeviceBuilder  unitBuilder = addUnitToStack(mdstack, createUnitInfo(DEVICE_UNIT, DEVICE_INDEX, unitId, response));

     if (!unitId.equals(MODULE_UNKNOWN_ID))
     {
       for (int port = TRANSCEIVER_PORT; port <= m_numPorts; port++)
       {
           if (!getPortType(response, port).equals(PORT_UNKNOWN_ID))
           {
               StringBuffer        indexBuilder = new StringBuffer();

               indexBuilder.append(DEVICE_UNIT).append(".").append(port);
               addPortToUnit(unitBuilder, createPortInfo(DEVICE_UNIT, port, indexBuilder.toString(), response));
           }
       }
     }
 }

 /**
  * Ordinary ports are 10,000,000 bit/s and the fast Ethernet port 100,000,000. The downlink uses
  * the polled ifSpeed and keeps 10,000,000 when that value is missing. The bits-per-second figure
  * is then mapped through DEPortSpeed.
  */
 protected int getPortSpeed(int unit, int port, String idx, Object data)
    {
       int speed = 10000000;

       if (port == m_downlinkPort)
          {
             NWRequest    response  = (NWRequest)data;

             NWValueInfo  val = new NWValueInfo();

             // idx is not used here: ifSpeed is indexed by interface index rather than by
             // "unit.port", so the lookup uses m_downlinkIfIndex.
             if (getValueFromRequest(response, PORT_IFSPEED, m_downlinkIfIndex, val))
                speed = (Integer.valueOf(val.getValue())).intValue();
          }
      else if (port == m_fastEthernetPort)
          {
             speed = 100000000;
          }

       DEPortSpeed s = new DEPortSpeed();

       return s.getDRPortSpeed(speed);
    }

	protected NWRequest createChangePollReq()
    {
       NWRequest retReq  = createRequest();

       retReq.addAttribute(SYS_CHANGED, 0, TABLE_INDEX, null, 0);
       return retReq;
    }

  /**
   * A missing admin status or a null value gives false, because equals is called on the constant.
   */
  protected boolean isPortEnabled(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;
       String val = "";

       NWValueInfo pport = new NWValueInfo();

       if (getValueFromRequest(pollData, PORT_ADMIN_STATUS, idx, pport))
          val = pport.getValue();

       return ENABLED_HARDCODE.equals(val);
    }

  /* This method doesn't really give you presence, it just
     gets LinkState, which will be "absent" or something else. */

  protected boolean isPortLinkPresent(int unit, int port, String idx, Object data)
    {
       // A missing link state leaves val empty, which is not ABSENT_HARDCODE, so the port counts
       // as present unless it is reported absent.
       NWRequest pollData  = (NWRequest)data;
       String val = "";

       NWValueInfo pport = new NWValueInfo();


       if (getValueFromRequest(pollData, PORT_LINK_STATE, idx, pport))
          val = pport.getValue();

       return !val.equals(ABSENT_HARDCODE);
    }

  protected int getPortIfIndex(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;

       // -1 is returned when no interface index was polled for this port key; a found value is
       // parsed as a decimal integer.
       int     ifIndex = -1;

       NWValueInfo  pport = new NWValueInfo();

       if (getValueFromRequest(pollData, PORT_IF_INDEX, idx, pport))
           ifIndex = (Integer.valueOf(pport.getValue())).intValue();

       return ifIndex;
    }

  String getDeviceName(NWRequest response, String unitId)
    {
       NWValueInfo  groupInfo = new NWValueInfo();
       String      retVal = "";

       // An empty result makes buildNodeModel fall back to MODULE_UNKNOWN_ID.
       if (getValueFromCache(response, GROUP_ID, unitId, groupInfo))
        retVal = groupInfo.getValue();

       return retVal;
    }

  String getTransceiverModuleType(NWRequest response, int portId)
    {
       String       idx = TRANSCEIVER_INDEX;
       NWValueInfo  moduleState = new NWValueInfo();
       String      retVal = "";

       // Port 1's module state is read at TRANSCEIVER_INDEX "1.1". MODULAR_PORT gives
       // TRANSCEIVER_ID; any other value, or none, gives the plain "Port" type.
       if (getValueFromRequest(response, PORT_MODULE_STATE, idx, moduleState))
          retVal = moduleState.getValue();

       if (retVal.equals(MODULAR_PORT))
            retVal = TRANSCEIVER_ID;
       else retVal = getNormalPortType(portId);

       return retVal;
    }

  protected void mainPollResponse(NWRequest response, ResizeCBData data)
    {
       CacheFlush();

       // The response is converted back for the same attributes the request was translated for:
       // the resilience state and ATM downlink first, then the five indexed attributes through
       // ITService, all before the superclass sees it.
       DTPortResState portResState  = new DTPortResState();
       portResState.translateFromMIB(response, null, null);

       DTAtmPt atmPt = new DTAtmPt();
       atmPt.translateFromMIB(response, null, null);

       NMIndexTranslator ifoid = new ITService();

       ifoid.translateFromMIB(this, response, PORT_ADMIN_STATUS);
       ifoid.translateFromMIB(this, response, PORT_LINK_STATE);
       ifoid.translateFromMIB(this, response, PORT_MODULE_STATE);
       ifoid.translateFromMIB(this, response, PORT_CONNECTOR_TYPE);
       ifoid.translateFromMIB(this, response, PORT_RES_STATE);

	super.mainPollResponse(response, data);
    }

  String getDownlinkModuleType(NWRequest response, int portId)
    {
       String retVal = "";
       String      idx = TRANSCEIVER_INDEX;

       StringBuffer indexBuilder = new StringBuffer();

       // The key becomes "1.<portId>", for example "1.25", replacing the initial TRANSCEIVER_INDEX
       // value.
       indexBuilder.append(DEVICE_UNIT).append(".").append(portId);
       idx = indexBuilder.toString();

       NWValueInfo  physicalConnector = new NWValueInfo();

       retVal = PORT_UNKNOWN_ID;
       // Only the presence of a cached connector type matters, not its value; without one the
       // downlink is PORT_UNKNOWN_ID and buildPhysicalTree skips it.
       if (getValueFromCache(response, PORT_CONNECTOR_TYPE, idx, physicalConnector))
          retVal = DOWNLINK_ID;

       return retVal;
    }

  protected int getPortIfType(int unit, int port, String idx, Object data)
    {
       int val = 6;

       NWRequest pollData  = (NWRequest)data;

       // the downlink port is ATM when an ATM downlink is present,
       // else its an ethernetCsmacd

       if (port == m_downlinkPort)
          {
             val = 6;             // ethernetCsmacd
             NWValueInfo  pport = new NWValueInfo();
             // 37 is the standard ifType for atm. It applies whenever any DTAtmPt value exists at
             // index "1", whatever that value is.
             if (getValueFromRequest(pollData, PORT_ATM_DOWNLINK, "1", pport))
                val = 37;
          }

       return val;
    }

  protected int getPortMedia(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;
       int val = 1;
       String mediaIndex = "twistedPair";

       // the transceiver and downlink ports report their connector type,
       // else its twistedPair

       if ( (port == TRANSCEIVER_PORT) || (port == m_downlinkPort) )
          {
             NWValueInfo  pport = new NWValueInfo();

             if (getValueFromRequest(pollData, PORT_CONNECTOR_TYPE, idx, pport))
                {
                   // mediaIndex is taken before the ATM lookup because that lookup reuses pport
                   // and would overwrite the connector value. Without a connector value the port
                   // stays "twistedPair" with val 1, and the ATM check is skipped.
                   mediaIndex = pport.getValue();
                   if (port == m_downlinkPort)
                      {
                         if (getValueFromRequest(pollData, PORT_ATM_DOWNLINK, "1", pport))
                            val = 2;      // ATM downlink
                      }
                }
          }

      DEMediaTypes s = new DEMediaTypes();

      return s.getDRPortMedia(val, 1, mediaIndex);
    }

  protected String getAgentVersionPropertyKey(int unit)
    {
       // Resolves the agent's system object id to a node name in m_mibName. It returns SWITCH1000
       // if the name contains it, else DESKTOP_SWITCH if that is contained, else null.
       String         retVal = null;
       String         sysOid = m_nodeInfo.getMgmtInfo().getSysOid();

       NWObjectID     objectId = new NWObjectID(sysOid);
       String        mibNodeName = objectId.getMibNodeName(NWRequest.createMibList(new String[] {m_mibName}));

       if (mibNodeName != null)
         {
	      if (mibNodeName.indexOf(SWITCH1000) != -1)
                 retVal = SWITCH1000;
              else if (mibNodeName.indexOf(DESKTOP_SWITCH) != -1)
                 retVal = DESKTOP_SWITCH;
         }

       return retVal;
    }

  protected NWRequest createIndexPollReq()
    {
       NWRequest retReq  = createRequest();

       // createMainPollReq reads all of these back from the cache. Both downlink candidates, 13
       // and 25, are requested because the module size is not yet known here.
       retReq.addAttribute(PORT_SERVICE_ID, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(NUMBER_OF_PORTS, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_DOWNLINK_UNIT, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_IF_INDEX, 0, DEVICE_INDEX + "." + DOWNLINK_ID_12_PORT, null, 0);
       retReq.addAttribute(PORT_IF_INDEX, 0, DEVICE_INDEX + "." + DOWNLINK_ID_24_PORT, null, 0);

       return retReq;
    }

  protected int getDuplexMode(int unit, int port, String idx, Object data)
    {
       // Without a per-port mode, "halfDuplex10Mbps" is used. A port set to USE_DEFAULT_DUPLEX
       // takes the unit-wide mode keyed by the unit number, for example "1" for unit 1, and stays
       // "useDefault" if that is missing.
       String   val = "halfDuplex10Mbps";
       NWRequest  pollData  = (NWRequest)data;

       NWValueInfo  pport = new NWValueInfo();

       if (getValueFromRequest(pollData, PORT_DUPLEX_MODE, idx, pport))
         {
           val = pport.getValue();
           if (val.equals(USE_DEFAULT_DUPLEX))
           {
             if (getValueFromRequest(pollData, DEFAULT_DUPLEX_MODE, String.valueOf(unit), pport))
               val = pport.getValue();
           }
         }

       DEDuplexMode  s = new DEDuplexMode();

       return s.getDuplexMode(3, val);
    }

  protected void setMultiVlanInUse(NWRequest response)
    {
		// Counts active VLANs that hold polled ports: the first match sets 0, the second sets 1
		// and stops the scan. So -1 means none, 0 exactly one and 1 two or more; with no port info
		// the value stays -1.
		m_multiVlanInUse = -1;

		DRPortInfo[] portInfos = getAllPortsInfo();

		if (portInfos != null)
		{
			String       idx = "";
			NWValueInfo  vlanStatus = new NWValueInfo();
			while (response.nextGoodValue(VLAN_STATUS, 0, idx, vlanStatus))
			{
				idx = vlanStatus.getIndex();
				if (VLAN_ACTIVE.equals(vlanStatus.getValue()) && containsPortMembers(response, idx, portInfos))
				{
					if (m_multiVlanInUse == 0)
					{
						m_multiVlanInUse = 1;
						break;
					}
					else m_multiVlanInUse = 0;
				}
			}
		}
    }

  /**
   * Returns 0 for any port whose number appears as a PORT_DOWNLINK_NUM value, for example "25" for
   * port 25, and 1 otherwise. createMainPollReq requests those values only for entries whose
   * downlink unit is "1".
   */
  protected int getPortLearningState(int unit, int port, String idx, Object data)
    {
       int val = 1;

       NWRequest  pollData  = (NWRequest)data;

       NWValueInfo  downlinkPort = new NWValueInfo();
       String      index = "";

       while (pollData.nextGoodValue(PORT_DOWNLINK_NUM, 0, index, downlinkPort))
	{
	   index = downlinkPort.getIndex();

	   if ( String.valueOf(port).equals(downlinkPort.getValue()) )
	      val = 0;
	}

       return val;
    }

  protected void setAddressAgingTimeout(NWRequest response)
    {
       NWValueInfo  agingTimeout = new NWValueInfo();

       // A missing value, or one that fails to parse, falls through to -1; otherwise the value is
       // stored as read, in the seconds dot1dTpAgingTime uses.
       if (response.getValue(AGING_TIMEOUT, 0, DEVICE_INDEX, agingTimeout) )
	{
	    try
	    {
	       m_addressAgingTimeout = Integer.valueOf(agingTimeout.getValue());
	       return;
	    }
	    catch (Exception e)
	    {
	    }
	}
       m_addressAgingTimeout = -1;
    }

  /**
   * Reports whether the VLAN interface vlanId has a member, directly or through stacked lower
   * layers, whose interface index matches one in portInfos. Each ifStackStatus index is
   * "higher.lower", and a lower part of "0" means nothing is below. When lowId is not a port, the
   * method recurses with lowId as the higher layer and scans the table from the start.
   */
  private boolean containsPortMembers(NWRequest response, String vlanId, DRPortInfo[] portInfos)
    {
       String       idx = "";
       NWValueInfo  stackStatus = new NWValueInfo();

       while (response.nextGoodValue(IF_STACK_STATUS, 0, idx, stackStatus))
	{
	   idx = stackStatus.getIndex();
           int    dotIdx = idx.indexOf(".");
           String highId = idx.substring(0, dotIdx);
           String lowId = idx.substring(dotIdx + 1);

           if (vlanId.equals(highId) && !"0".equals(lowId))
           {
              for (int cnt = 0; cnt < portInfos.length; cnt++) {
                 if (lowId.equals(String.valueOf(portInfos[cnt].getIfIndex())))
                   return true;
              }
              if (containsPortMembers(response, lowId, portInfos))
                 return true;
           }
        }

       return false;
    }

  protected NWRequest createMainPollReq()
    {
       NWValueInfo  lastPort = new NWValueInfo();
       // The port count is the cached NUMBER_OF_PORTS value at LAST_PORT_INDEX; no request is
       // passed to the cache lookup.
       if (getValueFromCache(null, NUMBER_OF_PORTS, LAST_PORT_INDEX, lastPort))
	 m_numPorts = Integer.valueOf(lastPort.getValue());
       else m_numPorts = 0;

       // An odd count rounds up by one, so 13 becomes 14 and 25 becomes 26. Up to 14 counts as a
       // twelve-port module, giving downlink 13 and fast Ethernet 14; larger counts give 25 and
       // 26.
       m_numPorts += (m_numPorts % 2);
       m_downlinkPort = (isTwelvePortModule() ? DOWNLINK_ID_12_PORT : DOWNLINK_ID_24_PORT);
       m_fastEthernetPort = m_downlinkPort + 1;

       StringBuffer indexBuilder = new StringBuffer();
       indexBuilder.append(DEVICE_UNIT).append(".").append(m_downlinkPort);
       String downlinkPortIndex = indexBuilder.toString();

       indexBuilder = new StringBuffer();
       indexBuilder.append(DEVICE_UNIT).append(".").append(m_fastEthernetPort);
       String fastEthernetPortIndex = indexBuilder.toString();

       NWValueInfo  ifIndex = new NWValueInfo();
       // The downlink's interface index must be known before the request is built because it is
       // the index of the ifSpeed attribute below; "-1" is used when it is absent.
       if (getValueFromCache(null, PORT_IF_INDEX, downlinkPortIndex, ifIndex))
         m_downlinkIfIndex = ifIndex.getValue();
       else
         m_downlinkIfIndex = String.valueOf(-1);

       NWRequest retReq  = createRequest();

       retReq.addAttribute(GROUP_ID, 0, DEVICE_INDEX, null, 0);
       retReq.addAttribute(DEFAULT_DUPLEX_MODE, 0, DEVICE_INDEX, null, 0);
       retReq.addAttribute(PORT_ADMIN_STATUS, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_LINK_STATE, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_IF_INDEX, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_MODULE_STATE, 0, TRANSCEIVER_INDEX, null, 0);
       retReq.addAttribute(PORT_CONNECTOR_TYPE, 0, TRANSCEIVER_INDEX, null, 0);
       retReq.addAttribute(PORT_CONNECTOR_TYPE, 0, downlinkPortIndex, null, 0);
       retReq.addAttribute(PORT_DUPLEX_MODE, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_IFSPEED, 0, m_downlinkIfIndex, null, 0);
       retReq.addAttribute(PORT_RES_STATE, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_ATM_DOWNLINK, 0, "1", null, 0);
       retReq.addAttribute(VLAN_STATUS, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(IF_STACK_STATUS, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(AGING_TIMEOUT, 0, DEVICE_INDEX, null, 0);
       retReq.addAttribute(SW_VERSION, -1, TABLE_INDEX, null, 0);

       NWValueInfo  portNumber = new NWValueInfo();
       String      index = "";
       // Adds one PORT_DOWNLINK_NUM attribute, at its own index, for each cached downlink unit
       // entry whose value is "1"; getPortLearningState reads these.
       while (getNextValueFromCache(PORT_DOWNLINK_UNIT, index, portNumber))
	{
	  index = portNumber.getIndex();
	  if ("1".equals(portNumber.getValue()))
	    retReq.addAttribute(PORT_DOWNLINK_NUM, 0, index, null, 0);
	}

       NMIndexTranslator ifoid = new ITService();

       // The indexed attributes added above are translated to MIB form first; then the mode is set
       // and the resilience state and ATM downlink are translated. mainPollResponse reverses the
       // same set.
       ifoid.translateToMIB(this, retReq, PORT_ADMIN_STATUS);
       ifoid.translateToMIB(this, retReq, PORT_LINK_STATE);
       ifoid.translateToMIB(this, retReq, PORT_MODULE_STATE);
       ifoid.translateToMIB(this, retReq, PORT_CONNECTOR_TYPE);
       ifoid.translateToMIB(this, retReq, PORT_RES_STATE);

       retReq.setMode(1);

       DTPortResState portResState  = new DTPortResState();

       portResState.translateToMIB(retReq, null, null);

       DTAtmPt atmPt = new DTAtmPt();
       atmPt.translateToMIB(retReq, null, null);

	return retReq;
    }

   protected int getPortResilienceMode(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;
       int     val = 0;

       NWValueInfo value = new NWValueInfo();

       // Parsed as a decimal integer; a missing or null value gives 0.
       if (getValueFromRequest(pollData, PORT_RES_STATE, idx, value))
	{
	    String  tempValue = value.getValue();

	    if (tempValue != null)
		val= (Integer.valueOf(tempValue)).intValue();
	}

       return val;
    }

  protected void buildNodeModel(NWRequest response)
    {
       // Nothing is built when no port count was cached. A missing group id gives
       // MODULE_UNKNOWN_ID, which buildPhysicalTree adds as a unit without ports.
       if (m_numPorts > 0)
          {
             String     unitId;
             NMDeviceBuilder mdstack = addStackToNodeModel();
             unitId = getDeviceName(response, DEVICE_INDEX);
             if (unitId.equals(""))
                unitId = MODULE_UNKNOWN_ID;
             buildPhysicalTree(response, unitId, mdstack);
          }
     }

  boolean isTwelvePortModule()
   {
      // True for counts up to MAX_LINKSWITCH_12_PORTS (14), including zero, so a count missing
      // from the cache selects the twelve-port layout.
      if (m_numPorts > MAX_LINKSWITCH_12_PORTS)
         return false;

      return true;
   }

} // NMSwitch1000Sizing
