/*
 * Sizes a fixed nine-port device with one unit on module "1". createMainPollReq asks for each
 * port's admin status, link state, learning state and partition state at index "1.1.<port>", plus
 * the software version, the resilience state table and DEVICE_AVAILABLE. mainPollResponse
 * translates the resilience state back from MIB form, then hands the response to the superclass.
 * buildNodeModel adds one stack, one unit and nine ports, but only when DEVICE_AVAILABLE is in the
 * cache. Each per-port method casts its Object argument to NWRequest and looks up its value by the
 * same index string.
 */
package com.calvavex.pdd.bt.models.sizing.officeconnect;

import com.calvavex.pdd.bt.models.dimatranslator.DTPortResState;
import com.calvavex.pdd.bt.models.util.dimaenumeration.DEMediaTypes;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMDeviceBuilder;
import com.calvavex.pdd.bt.nodemodel.NMSizingElement;

public class NMOfficeConnectSizing extends NMSizingElement implements NMOfficeConnectSizingConsts {

/**
 * Returns true only for the exact value PARTITIONED_HARDCODE; a missing value leaves val empty, so
 * the port counts as not partitioned.
 */
protected boolean isPortPartitioned(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;
       String    val = "";

       NWValueInfo  pport = new NWValueInfo();

       if (getValueFromRequest(pollData, PORT_PARTITION_STATE, idx, pport))
          val = pport.getValue();

       return val.equals(PARTITIONED_HARDCODE);
    }

  protected NWRequest createChangePollReq()
    {
       NWRequest retReq  = createRequest();

       retReq.addAttribute(SYS_CHANGED, 0, TABLE_INDEX, null, 0);
       return retReq;
    }

  protected boolean isPortEnabled(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;
       String val = "";

       NWValueInfo pport = new NWValueInfo();

       if (getValueFromRequest(pollData, PORT_ADMIN_STATUS, idx, pport))
          val = pport.getValue();

       // Calling equals on the constant gives false both when the value is missing and when
       // getValue returns null.
       return ENABLED_HARDCODE.equals(val);
    }

  /* This method doesn't really give you presence, it just
     gets LinkState, which will be "absent" or something else. */

  protected boolean isPortLinkPresent(int unit, int port, String idx, Object data)
    {
       // A missing link state leaves val empty, which differs from ABSENT_HARDCODE, so the port is
       // reported present unless the device explicitly reports it absent.
       NWRequest pollData  = (NWRequest)data;
       String val = "";

       NWValueInfo pport = new NWValueInfo();

       if (getValueFromRequest(pollData, PORT_LINK_STATE, idx, pport))
          val = pport.getValue();

       return !val.equals(ABSENT_HARDCODE);
    }

  /**
   * Every port gets interface index 1, whatever idx or the poll data hold.
   */
  protected int getPortIfIndex(int unit, int port, String idx, Object data)
    {
       return 1;
    }

  protected void mainPollResponse(NWRequest response, ResizeCBData data)
    {
       CacheFlush();

       DTPortResState portResState  = new DTPortResState();
       // This mirrors the translateToMIB call in createMainPollReq, so the resilience state is
       // converted back before the superclass receives the response.
       portResState.translateFromMIB(response, null, null);
       super.mainPollResponse(response, data);
    }

  /**
   * Media depends only on the port number: port 9 (MAX_ETHERNET_PORTS) maps to "thinCoax" and
   * ports 1 to 8 to "twistedPair"; the poll data is not read.
   */
  protected int getPortMedia(int unit, int port, String idx, Object data)
    {
       String val = "twistedPair";

       // if this is port 9, then it will be thinCoax.

       if (port == MAX_ETHERNET_PORTS)
          val = "thinCoax";

       DEMediaTypes  s = new DEMediaTypes();

       return s.getDRPortMedia(1, 1, val);
    }

  /**
   * Learning is on (1) by default and off (0) only when the filter state reads LEARNING_DISABLED;
   * a missing value keeps 1.
   */
  protected int getPortLearningState(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;
       int val = 1;

       NWValueInfo filterState = new NWValueInfo();

       if (getValueFromRequest(pollData, PORT_LEARNING_STATE, idx, filterState))
          if (LEARNING_DISABLED.equals(filterState.getValue()))
             val = 0;

       return val;
    }

  protected NWRequest createMainPollReq()
    {
       NWRequest retReq  = createRequest();

       for (int cnt = 1; cnt <= MAX_ETHERNET_PORTS; cnt++)
             {
                StringBuffer  idx = new StringBuffer();

                // Produces keys such as "1.1.9" for port 9, the same form buildNodeModel builds
                // for createPortInfo, so lookups by idx match these attributes.
                idx.append("1.").append(MODULE_INDEX).append(".").append(cnt);

                retReq.addAttribute(PORT_ADMIN_STATUS, 0, idx.toString(), null, 0);
                retReq.addAttribute(PORT_LINK_STATE, 0, idx.toString(), null, 0);
                retReq.addAttribute(PORT_LEARNING_STATE, 0, idx.toString(), null, 0);
                retReq.addAttribute(PORT_PARTITION_STATE, 0, idx.toString(), null, 0);
             }

       retReq.addAttribute(SW_VERSION, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(PORT_RES_STATE, -1, TABLE_INDEX, null, 0);
       retReq.addAttribute(DEVICE_AVAILABLE, 0, MODULE_INDEX, null, 0);

       retReq.setMode(1);

       DTPortResState port_res_mode  = new DTPortResState();
       // The resilience state attribute is translated to its MIB form only after all attributes
       // are added and the mode is set.
       port_res_mode.translateToMIB(retReq, null, null);

       return retReq;
    }

  protected int getPortResilienceMode(int unit, int port, String idx, Object data)
    {
       NWRequest pollData  = (NWRequest)data;
       int     val = 0;

       NWValueInfo value = new NWValueInfo();

       // The value is parsed as a decimal integer; a missing or null value gives 0.
       if (getValueFromRequest(pollData, PORT_RES_STATE, idx, value))
          {
             String  tempValue = value.getValue();

             if (tempValue != null)
                val = (Integer.valueOf(tempValue)).intValue();
          }

       return val;
    }

  protected void buildNodeModel(NWRequest pollData)
    {
       NWValueInfo devAvail = new NWValueInfo();
       // Without a cached DEVICE_AVAILABLE value nothing at all is added to the node model.
       if (getValueFromCache(pollData, DEVICE_AVAILABLE, MODULE_INDEX, devAvail))
          {
             NMDeviceBuilder mdstack = addStackToNodeModel();
             NMDeviceBuilder  mdb = addUnitToStack(mdstack, createUnitInfo(1, MODULE_INDEX, MODULE_ID, pollData));
             for (int cnt = 1; cnt <= MAX_ETHERNET_PORTS; cnt++)
                {
                   StringBuffer  idx = new StringBuffer();

                   idx.append("1.").append(MODULE_INDEX).append(".").append(cnt);

                   addPortToUnit(mdb, createPortInfo(1, cnt, idx.toString(), pollData));
                }
          }
    }

  protected String getUnitAgentVersion(int unit, String idx, Object data)
    {
       NWRequest pollResponse = (NWRequest)data;
       NWValueInfo pcval = new NWValueInfo();

       String val = "";

       // Takes the first good SW_VERSION value from the start of the table, or an empty string
       // when there is none.
       if (pollResponse.nextGoodValue(SW_VERSION, 0, "", pcval))
          val = pcval.getValue();

       return val;

    }

} // class
