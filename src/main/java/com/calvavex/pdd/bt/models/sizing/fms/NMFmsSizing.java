/*
 * Sizes a modular repeater chassis of up to MAX_MODULES slots by polling management attributes and
 * turning the answers into a node model of one stack, its units and their ports. createMainPollReq
 * builds the attribute request, including interface type and module status at each transceiver
 * position of every slot. mainPollResponse flushes the cache and translates resilience state
 * before passing the reply to the base class. buildNodeModel and the per-port getters then read
 * values from that request, which they receive as the opaque fmsSpecificInfo object. The module id
 * reported for each slot decides which port numbers count as ordinary, AUI or transceiver ports.
 */
package com.calvavex.pdd.bt.models.sizing.fms;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;
import com.calvavex.pdd.bt.nodemodel.NMUnitAgentVersion;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Vector;

public class NMFmsSizing extends NMSizingElement
	implements NMFmsSizingConsts
{

	/**
	 * Learning is reported as on (1) unless the port's filter attribute is found and equals
	 * "forwardNone", which gives 0; a missing value keeps the default 1.
	 */
	protected int getPortLearningState(int moduleIndex, int portIndex, String index, Object fmsSpecificInfo)
	{
		NWRequest request = (NWRequest)fmsSpecificInfo;
		int learningState = 1;
		NWValueInfo valueInfo = new NWValueInfo();
		if(getValueFromRequest(request, "mrmPortESTFilter", index, valueInfo) && "forwardNone".equals(valueInfo.getValue()))
			learningState = 0;
		return learningState;
	}

	/**
	 * A system OID match forces "BRG"; otherwise cached hardware version 1, 2 or 3 maps to "FMS",
	 * "FMA" or "FMR". Any other version, a failed lookup or a nonzero result returns null.
	 */
	protected String getAgentVersionPropertyKey(int moduleIndex)
	{
		String key = null;
		if("1.3.6.1.4.1.43.1.8.10".equals(m_nodeInfo.getMgmtInfo().getSysOid()))
		{
			key = "BRG";
		} else
		{
			NWValueInfo valueInfo = new NWValueInfo();
			if(getNextValueFromCache("slHardwareVersion", "0", valueInfo) && valueInfo.getResult() == 0)
			{
				switch(Integer.valueOf(valueInfo.getValue()).intValue())
				{
				case 1:
					key = "FMS";
					break;

				case 2:
					key = "FMA";
					break;

				case 3:
					key = "FMR";
					break;
				}
			}
		}
		return key;
	}

	/**
	 * Scalar and table attributes are requested at index "0", then per-slot lookups are added for
	 * the transceiver positions.
	 */
	protected NWRequest createMainPollReq()
	{
		NWRequest request = createRequest();
		request.addAttribute("slSoftwareVersion", -1, "0", null, 0);
		request.addAttribute("slHardwareVersion", -1, "0", null, 0);
		request.addAttribute("rptrGroupObjectID", -1, "0", null, 0);
		request.addAttribute("rptrGroupPortCapacity", -1, "0", null, 0);
		request.addAttribute("mrmPortAdminStatus", -1, "0", null, 0);
		request.addAttribute("mrmPortESTFilter", -1, "0", null, 0);
		request.addAttribute("mrmPortLinkState", -1, "0", null, 0);
		request.addAttribute("mrmPortAutoPartitionState", -1, "0", null, 0);
		request.addAttribute("DTPortResState", -1, "0", null, 0);
		// One pass per slot; with MAX_MODULES = 8 and four positions of two attributes each, this
		// adds 64 per-port attributes.
		int moduleIndex = 1;
		do
		{
			String prefix = (new StringBuffer()).append("1.").append(moduleIndex).append(".").toString();
			// decrementIndex gets the full "1.slot.port" index, for example "1.1.13" for slot 1 at
			// the 12-port transceiver position, and these lookups use mode 1 rather than the -1
			// used above.
			String suffix = decrementIndex((new StringBuffer()).append(prefix).append(FMS12_TRANSCIEVER_PORT_INDEX).toString());
			request.addAttribute("mrmPortInterfaceType", 1, suffix, null, 0);
			request.addAttribute("mrmPortModule", 1, suffix, null, 0);
			String suffix2 = decrementIndex((new StringBuffer()).append(prefix).append(FMS24_TRANSCIEVER_PORT_INDEX).toString());
			request.addAttribute("mrmPortInterfaceType", 1, suffix2, null, 0);
			request.addAttribute("mrmPortModule", 1, suffix2, null, 0);
			String suffix3 = decrementIndex((new StringBuffer()).append(prefix).append(FMS_TRANSCIEVER_FIBER_PORT_INDEX).toString());
			request.addAttribute("mrmPortInterfaceType", 1, suffix3, null, 0);
			request.addAttribute("mrmPortModule", 1, suffix3, null, 0);
			String suffix4 = decrementIndex((new StringBuffer()).append(prefix).append(FMS_TRANSCIEVER_COAX_PORT_INDEX).toString());
			request.addAttribute("mrmPortInterfaceType", 1, suffix4, null, 0);
			request.addAttribute("mrmPortModule", 1, suffix4, null, 0);
		} while(++moduleIndex <= MAX_MODULES);
		request.setMode(1);
		// translateToMIB works on this request and pairs with translateFromMIB in
		// mainPollResponse, which supplies the DTPortResState value read by getPortResilienceMode.
		DTPortResState dTPortResState = new DTPortResState();
		dTPortResState.translateToMIB(request, null, null);
		return request;
	}

	/**
	 * Returns the first good slSoftwareVersion value in the request, or an empty string when there
	 * is none; the slot and index arguments are not used.
	 */
	protected String getUnitAgentVersion(int moduleIndex, String index, Object fmsSpecificInfo)
	{
		NWRequest request = (NWRequest)fmsSpecificInfo;
		String version = "";
		NWValueInfo valueInfo = new NWValueInfo();
		if(request.nextGoodValue("slSoftwareVersion", 0, "", valueInfo))
			version = valueInfo.getValue();
		return version;
	}

	/**
	 * Every port reports interface index 1, whatever its slot or port.
	 */
	protected int getPortIfIndex(int moduleIndex, int portIndex, String index, Object fmsSpecificInfo)
	{
		return 1;
	}

	/**
	 * Returns a transceiver's interface type, or null when the lookup fails or reads "unknown".
	 * "maleSCSI" becomes "twistedPair" only when the module attribute reads "notModularPort".
	 */
	private String getTransceiverMedia(NWRequest netRequest, String portIndex)
	{
		String media = null;
		NWValueInfo valueInfo = new NWValueInfo();
		if(getValueFromRequest(netRequest, "mrmPortInterfaceType", portIndex, valueInfo))
		{
			media = valueInfo.getValue();
			if(media.equals("unknown"))
				media = null;
			else
			if(media.equals("maleSCSI"))
			{
				String isModular = "";
				// valueInfo is reused here; if this lookup fails isModular stays empty and the
				// media remains "maleSCSI".
				if(getValueFromRequest(netRequest, "mrmPortModule", portIndex, valueInfo))
					isModular = valueInfo.getValue();
				if(isModular.equals("notModularPort"))
					media = "twistedPair";
			}
		}
		return media;
	}

	/**
	 * The translated resilience value is parsed as an integer; a failed lookup or a null value
	 * gives 0.
	 */
	protected int getPortResilienceMode(int moduleIndex, int portIndex, String index, Object fmsSpecificInfo)
	{
		NWRequest request = (NWRequest)fmsSpecificInfo;
		int portResilienceState = 0;
		NWValueInfo valueInfo = new NWValueInfo();
		if(getValueFromRequest(request, "DTPortResState", index, valueInfo))
		{
			String translatedValue = valueInfo.getValue();
			if(translatedValue != null)
				portResilienceState = Integer.valueOf(translatedValue);
		}
		return portResilienceState;
	}

	/**
	 * Maps the slot's module id and the port number to a media name, then converts it with
	 * DEMediaTypes. Ports below the transceiver position get the module's base media, the AUI
	 * position gets "femaleAUI", and the transceiver position asks getTransceiverMedia, whose null
	 * passes through. Unknown modules and ports that match no branch keep "twistedPair".
	 */
	protected int getPortMedia(int moduleIndex, int portIndex, String index, Object fmsSpecificInfo)
	{
		NWRequest netRequest = (NWRequest)fmsSpecificInfo;
		String media = "twistedPair";
		String moduleId = getDeviceName(netRequest, String.valueOf(moduleIndex));
		if(moduleId.equals("linkBuilderFMS-cards-fiber") || moduleId.equals("linkBuilderFMSII-cards-6fiber-st") || moduleId.equals("superStackHub10-cards-6fiber-st"))
		{
			// Fiber modules: ports 1–6 are fiber, 7 is the transceiver and 8 is AUI.
			if(portIndex < FMS_TRANSCIEVER_FIBER_PORT_INDEX)
				media = "fiber";
			else
			if(portIndex == FMS_AUI_FIBER_PORT_INDEX)
				media = "femaleAUI";
			else
			if(portIndex == FMS_TRANSCIEVER_FIBER_PORT_INDEX)
				media = getTransceiverMedia(netRequest, index);
		} else
		if(moduleId.equals("linkBuilderFMS-cards-coax"))
		{
			// Coax modules: ports 1–10 are thin coax, 11 is the transceiver and 13 is AUI.
			if(portIndex < FMS_TRANSCIEVER_COAX_PORT_INDEX)
				media = "thinCoax";
			else
			if(portIndex == FMS_AUI_COAX_PORT_INDEX)
				media = "femaleAUI";
			else
			if(portIndex == FMS_TRANSCIEVER_COAX_PORT_INDEX)
				media = getTransceiverMedia(netRequest, index);
		} else
		if(moduleId.equals("linkBuilderFMS-cards-utp") || moduleId.equals("linkBuilderFMS-cards-12utp") || moduleId.equals("linkBuilderFMSII-cards-12tp-rj45") || moduleId.equals("superStackHub10-cards-12tp-rj45"))
		{
			if(portIndex < FMS12_TRANSCIEVER_PORT_INDEX)
				media = "twistedPair";
			else
			if(portIndex == FMS12_TRANSCIEVER_PORT_INDEX)
				media = getTransceiverMedia(netRequest, index);
		} else
		if(moduleId.equals("linkBuilder10BT-cards-utp"))
		{
			// Ports 1–12 are twisted pair and 13 is AUI; this family has no transceiver branch.
			if(portIndex < FMS10BT_AUI_PORT_INDEX)
				media = "twistedPair";
			else
			if(portIndex == FMS10BT_AUI_PORT_INDEX)
				media = "femaleAUI";
		} else
		if(moduleId.equals("linkBuilderFMS-cards-24utp") || moduleId.equals("linkBuilderFMSII-cards-24tp-rj45") || moduleId.equals("linkBuilderFMSII-cards-24tp-telco") || moduleId.equals("superStackHub10-cards-24tp-rj45") || moduleId.equals("superStackHub10-cards-24tp-telco"))
		{
			// 24-port modules: 1–24 twisted pair, 25 AUI, 26 transceiver. This first test stands
			// alone, so the chain below is checked for every port but matches only 25 and 26.
			if(portIndex < FMS24_AUI_PORT_INDEX)
				media = "twistedPair";
			if(portIndex == FMS24_AUI_PORT_INDEX)
				media = "femaleAUI";
			else
			if(portIndex == FMS24_TRANSCIEVER_PORT_INDEX)
				media = getTransceiverMedia(netRequest, index);
		}
		DEMediaTypes mediaTypes = new DEMediaTypes();
		return mediaTypes.getDRPortMedia(1, 1, media);
	}

	/**
	 * Enabled only when the admin status reads exactly "enabled"; a missing value counts as
	 * disabled.
	 */
	protected boolean isPortEnabled(int moduleIndex, int portIndex, String index, Object fmsSpecificInfo)
	{
		NWRequest request = (NWRequest)fmsSpecificInfo;
		String portState = "";
		NWValueInfo valueInfo = new NWValueInfo();
		if(getValueFromRequest(request, "mrmPortAdminStatus", index, valueInfo))
			portState = valueInfo.getValue();
		return "enabled".equals(portState);
	}

	/**
	 * Partitioned only on an exact "partitioned" reply; a missing value counts as not partitioned.
	 */
	protected boolean isPortPartitioned(int moduleIndex, int portIndex, String index, Object fmsSpecificInfo)
	{
		NWRequest request = (NWRequest)fmsSpecificInfo;
		String portState = "";
		NWValueInfo valueInfo = new NWValueInfo();
		if(getValueFromRequest(request, "mrmPortAutoPartitionState", index, valueInfo))
			portState = valueInfo.getValue();
		return portState.equals("partitioned");
	}

	/**
	 * Link counts as present unless the state reads "absent", so a failed lookup reports link
	 * present.
	 */
	protected boolean isPortLinkPresent(int moduleIndex, int portIndex, String index, Object fmsSpecificInfo)
	{
		NWRequest request = (NWRequest)fmsSpecificInfo;
		String portState = "";
		NWValueInfo valueInfo = new NWValueInfo();
		if(getValueFromRequest(request, "mrmPortLinkState", index, valueInfo))
			portState = valueInfo.getValue();
		return !portState.equals("absent");
	}

	/**
	 * The change poll asks for the single systemConfigChangeTime attribute.
	 */
	protected NWRequest createChangePollReq()
	{
		NWRequest request = createRequest();
		request.addAttribute("systemConfigChangeTime", 0, "0", null, 0);
		return request;
	}

	/**
	 * The cache is flushed and DTPortResState translated from the reply before
	 * super.mainPollResponse runs, so the translated value is already in the request when it does.
	 */
	protected void mainPollResponse(NWRequest request, NMSizingElement.ResizeCBData data)
	{
		CacheFlush();
		DTPortResState dTPortResState = new DTPortResState();
		dTPortResState.translateFromMIB(request, null, null);
		super.mainPollResponse(request, data);
	}

	/**
	 * Returns the slot's group object id if it is one of the fourteen ids listed below, else
	 * "FMS_Unknown", which also covers a failed cache lookup.
	 */
	private String getDeviceName(NWRequest request, String index)
	{
		String deviceName = "FMS_Unknown";
		NWValueInfo valueInfo = new NWValueInfo();
		if(getValueFromCache(request, "rptrGroupObjectID", index, valueInfo))
			deviceName = valueInfo.getValue();
		if(deviceName.equals("linkBuilderFMS-cards-24utp"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMS-cards-utp"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMS-cards-12utp"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMS-cards-coax"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMS-cards-fiber"))
			return deviceName;
		if(deviceName.equals("linkBuilder10BT-cards-utp"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMSII-cards-6fiber-st"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMSII-cards-24tp-rj45"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMSII-cards-12tp-rj45"))
			return deviceName;
		if(deviceName.equals("linkBuilderFMSII-cards-24tp-telco"))
			return deviceName;
		if(deviceName.equals("superStackHub10-cards-6fiber-st"))
			return deviceName;
		if(deviceName.equals("superStackHub10-cards-24tp-rj45"))
			return deviceName;
		if(deviceName.equals("superStackHub10-cards-12tp-rj45"))
			return deviceName;
		if(deviceName.equals("superStackHub10-cards-24tp-telco"))
			return deviceName;
		else
			return "FMS_Unknown";
	}

	/**
	 * Names a port "Port", "Port_Transceiver" or "Port_Unknown" using the same module families and
	 * port ranges as getPortMedia; the last argument carries the module id. A transceiver position
	 * is named only when getTransceiverMedia returns non-null, so an "unknown" transceiver is left
	 * out of the model.
	 */
	private String getPortName(NWRequest request, int busIndex, int portIndex, String stackPortNumber)
	{
		// For example, slot 2, port 7 gives "1.2.7".
		String requestIndex = (new StringBuffer()).append("1.").append(busIndex).append(".").append(portIndex).toString();
		String portName = "Port_Unknown";
		if(stackPortNumber.equals("linkBuilderFMS-cards-fiber") || stackPortNumber.equals("linkBuilderFMSII-cards-6fiber-st") || stackPortNumber.equals("superStackHub10-cards-6fiber-st"))
		{
			if(portIndex < FMS_TRANSCIEVER_FIBER_PORT_INDEX || portIndex == FMS_AUI_FIBER_PORT_INDEX)
				portName = "Port";
			else
			if(portIndex == FMS_TRANSCIEVER_FIBER_PORT_INDEX)
			{
				if(getTransceiverMedia(request, requestIndex) != null)
					portName = "Port_Transceiver";
			}
		} else
		if(stackPortNumber.equals("linkBuilderFMS-cards-coax"))
		{
			if(portIndex < FMS_TRANSCIEVER_COAX_PORT_INDEX || portIndex == FMS_AUI_COAX_PORT_INDEX)
				portName = "Port";
			else
			if(portIndex == FMS_TRANSCIEVER_COAX_PORT_INDEX)
			{
				if(getTransceiverMedia(request, requestIndex) != null)
					portName = "Port_Transceiver";
			}
		} else
		if(stackPortNumber.equals("linkBuilderFMS-cards-utp") || stackPortNumber.equals("linkBuilderFMS-cards-12utp") || stackPortNumber.equals("linkBuilderFMSII-cards-12tp-rj45") || stackPortNumber.equals("superStackHub10-cards-12tp-rj45"))
		{
			if(portIndex < FMS12_TRANSCIEVER_PORT_INDEX)
				portName = "Port";
			else
			if(portIndex == FMS12_TRANSCIEVER_PORT_INDEX)
			{
				if(getTransceiverMedia(request, requestIndex) != null)
					portName = "Port_Transceiver";
			}
		} else
		if(stackPortNumber.equals("linkBuilder10BT-cards-utp"))
		{
			// Here 1–13 are all named "Port", the AUI position included.
			if(portIndex <= FMS10BT_AUI_PORT_INDEX)
				portName = "Port";
		} else
		if(stackPortNumber.equals("linkBuilderFMS-cards-24utp") || stackPortNumber.equals("linkBuilderFMSII-cards-24tp-rj45") || stackPortNumber.equals("linkBuilderFMSII-cards-24tp-telco") || stackPortNumber.equals("superStackHub10-cards-24tp-rj45") || stackPortNumber.equals("superStackHub10-cards-24tp-telco"))
		{
			if(portIndex <= FMS24_AUI_PORT_INDEX)
				portName = "Port";
			else
			if(portIndex == FMS24_TRANSCIEVER_PORT_INDEX)
			{
				if(getTransceiverMedia(request, requestIndex) != null)
					portName = "Port_Transceiver";
			}
		}
		return portName;
	}

	/**
	 * First pass: the highest slot with a cached group id sets the unit count. Second pass: each
	 * slot from 1 to that count becomes a unit. A gap slot with no id still becomes a unit named
	 * "FMS_Unknown" but gets no ports.
	 */
	protected void buildNodeModel(NWRequest request)
	{
		int maxUnits = 0;
		NMDeviceBuilder deviceBuilder = null;
		NMDeviceBuilder unitBuilder = null;
		// highest module slot that reports a group id
		for(int u = 1; u <= MAX_MODULES; u++)
		{
			String unitIndex = String.valueOf(u);
			NWValueInfo valueInfo = new NWValueInfo();
			if(getValueFromCache(request, "rptrGroupObjectID", unitIndex, valueInfo))
				maxUnits = u;
		}

		// With no reporting slot there is no stack and the unit loop does not run, so a null
		// deviceBuilder is never used.
		if(maxUnits > 0)
			deviceBuilder = addStackToNodeModel();
		for(int unitIndex = 1; unitIndex <= maxUnits; unitIndex++)
		{
			String unitNumStr = String.valueOf(unitIndex);
			String deviceName = getDeviceName(request, unitNumStr);
			unitBuilder = addUnitToStack(deviceBuilder, createUnitInfo(unitIndex, unitNumStr, deviceName, request));
			if(!deviceName.equals("FMS_Unknown"))
			{
				NWValueInfo valueInfo = new NWValueInfo();
				getValueFromRequest(request, "rptrGroupPortCapacity", unitNumStr, valueInfo);
				String maxPortsStr = valueInfo.getValue();
				// A missing capacity gives zero ports for the unit.
				int maxPorts = maxPortsStr != null ? Integer.valueOf(maxPortsStr).intValue() : 0;
				// Coax modules scan ports 1–13, up to the AUI index, whatever capacity the device
				// reports.
				if(deviceName.equals("linkBuilderFMS-cards-coax"))
					maxPorts = FMS_AUI_COAX_PORT_INDEX;
				for(int portIndex = 1; portIndex <= maxPorts; portIndex++)
				{
					String portName = getPortName(request, unitIndex, portIndex, deviceName);
					// Ports named "Port_Unknown" are skipped, so capacity beyond the recognised
					// ranges adds no ports.
					if(!portName.equals("Port_Unknown"))
					{
						addPortToUnit(unitBuilder, createPortInfo(unitIndex, portIndex, (new StringBuffer()).append("1.").append(unitIndex).append(".").append(portIndex).toString(), request));
					}
				}

			}
		}

	}

	/**
	 * Only the first unit's agent version is returned, as a one-element Vector, or an empty Vector
	 * when there are no units.
	 */
	public Vector getUnitAgentVersions()
	{
		Vector vAgentVersions = new Vector();
		DRUnitInfo aUnitInfo[] = getUnitsInfo();
		if(aUnitInfo.length > 0)
			vAgentVersions.addElement(new NMUnitAgentVersion(aUnitInfo[0].getUnitNum(), aUnitInfo[0].getAgentVersion()));
		return vAgentVersions;
	}

}
