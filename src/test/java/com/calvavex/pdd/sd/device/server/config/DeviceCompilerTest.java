package com.calvavex.pdd.sd.device.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.models.health.aggregates.AggregateHealthElement;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import org.junit.Test;

/**
 * A device without a health model of its own is compiled from the shipped Device.config and the
 * config files of its monitors.
 */
public class DeviceCompilerTest
{
  @Test
  public void defaultDeviceCompilesWithItsMonitorConfigs()
  {
    DRNodeInfo node = new DRNodeInfo();
    node.setId(new DRItemID(3, 1));
    node.setName("sw1");
    NMModel model = new NMModel(null, node, null)
    {
      public NMInterface getInterface(String elemName, String bindingIndex)
      {
        return null;
      }

      public NMInterface getInterface(String elemName, String bindingIndex, boolean bSizingCheck)
      {
        return null;
      }

      public void cancelAll(NMElementEventInterface netAccess)
      {
      }
    };
    AggregateHealthElement he = new AggregateHealthElement();
    TaskResult result = new TaskResult();

    ConfigObject config = DeviceCompiler.compileDevice(0, he, new DRPortInfo[0], null, model, true, result);
    assertTrue(result.isSuccessful());
    assertNotNull(config);

    // each ADD_MONITOR of Device.config brings in the SETs of the monitor's own config file
    ConfigObject ping = config.getConfigObject("Ping");
    assertNotNull(ping);
    assertEquals("Ping", ping.getSetting("NAME"));
    assertEquals("1000", ping.getSetting("THRESHOLD"));
    assertEquals("SNMP", config.getConfigObject("SNMP").getSetting("NAME"));
  }
}
