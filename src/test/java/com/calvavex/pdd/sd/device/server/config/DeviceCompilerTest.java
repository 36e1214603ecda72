package com.calvavex.pdd.sd.device.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.models.health.aggregates.AggregateHealthElement;
import com.calvavex.pdd.bt.models.health.monitors.PingMonitor;
import com.calvavex.pdd.bt.models.health.monitors.SNMPMonitor;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventServiceSession;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.events.server.EventServiceImpl;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;
import com.calvavex.pdd.sd.device.server.objects.DoStartMonitoringCommand;
import com.calvavex.pdd.sd.device.server.objects.MonitoredUnit;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

import java.awt.Toolkit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A device without a health model of its own is compiled from the shipped Device.config and the
 * config files of its monitors.
 */
public class DeviceCompilerTest
{
  @Rule
  public TemporaryFolder m_mapDir = new TemporaryFolder();

  @Test
  public void defaultDeviceCompilesWithItsMonitorConfigs()
  {
    NMModel model = model("127.0.0.1");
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

    // the unit gets the monitors the config names, with their settings applied
    MonitoredUnit unit = unit(model, he, config, result);
    assertTrue(result.toString(), result.isSuccessful());
    Object[] monitors = unit.getChildren((byte)4);
    assertEquals(2, monitors.length);
    PingMonitor pingMonitor = (PingMonitor)monitors[0];
    assertEquals("Ping", pingMonitor.getName());
    assertEquals(1000.0, pingMonitor.getThreshold(), 0.0);
    assertEquals("Ping response time", pingMonitor.getEvent().getType());
    assertEquals("SNMP", ((SNMPMonitor)monitors[1]).getName());
  }

  /**
   * The built monitors poll a device on loopback: the ping of 127.0.0.1 (through the PingServer
   * stand-in) gives a live, good health; below a threshold of 0 ms it is severe, and the event
   * reaches the map's event database.
   */
  @Test
  public void builtPingMonitorPollsALoopbackDevice() throws Exception
  {
    // the stand-alone start (as BTClient), which registers the schedulers and the network access
    App app = App.Instance(Toolkit.getDefaultToolkit());
    app.setUseWFC(false);
    app.setServerInfo("", 6789, -1);
    assertTrue(CRController.getController().startup());
    // the health server (as the health client starts it), then the map's event database
    assertNotNull(SDToolkit.getMOM());
    EventServiceImpl events = EventServiceImpl.instance();
    events.openDatabase(m_mapDir.getRoot().getPath(), "Test");
    EventServiceSession session = events.getSession();
    NMModel model = model("127.0.0.1");
    AggregateHealthElement he = new AggregateHealthElement();
    TaskResult result = new TaskResult();
    ConfigObject config = DeviceCompiler.compileDevice(0, he, new DRPortInfo[0], null, model, true, result);
    MonitoredUnit unit = unit(model, he, config, result);
    PingMonitor ping = (PingMonitor)unit.getChildren((byte)4)[0];

    unit.setEnabledConfig(2);
    new DoStartMonitoringCommand(unit, 2).runCommand();
    // state 1 (working) once the first polled answer came in
    for (int i = 0; i < 100 && ping.getState() != 1; i++) {
      Thread.sleep(100);
    }
    assertEquals(1, ping.getState());
    HealthValue hv = ping.getLiveHealth();
    assertTrue(hv.isAvailable());
    assertTrue(hv.getValue() < 75);
    assertEquals("Ping response good", ping.monitorGetExplainTitle(ping.monitorGetMonitorData()));

    // events on, as in the event settings dialog; a custom threshold of 0 ms stresses any answer
    unit.setEventsEnabled(true);
    ping.setCustomThreshold(0);
    Event[] found = new Event[1];
    for (int i = 0; i < 150 && found[0] == null; i++) {
      Thread.sleep(100);
      session.getEvents(new BasicEventFilter(), null, new SortBy()).next_n(1, found);
    }
    unit.stopMonitoring(0);
    events.releaseSession(session);
    events.closeDatabase();
    assertNotNull("no event", found[0]);
    assertEquals(Severity.EVENT, found[0].getSeverity());
    assertTrue(found[0].getDescription(), found[0].getDescription().startsWith("The device answers a ping in"));
    MonitoredObjectEventSource source = (MonitoredObjectEventSource)found[0].getSource();
    assertEquals("sw1", source.getItemName());
    assertEquals("Ping response time", source.getEventName());
  }

  private static MonitoredUnit unit(NMModel model, AggregateHealthElement he, ConfigObject config, TaskResult result)
  {
    DRUnitInfo unitInfo = new DRUnitInfo();
    unitInfo.setIndex("0");
    MonitoredUnit unit = new MonitoredUnit(null, model, unitInfo);
    DeviceCompiler.constructDevice(unit, 0, he, new DRPortInfo[0], config, null, true, result);
    return unit;
  }

  private static NMModel model(String ip)
  {
    DRNodeInfo node = new DRNodeInfo();
    node.setId(new DRItemID(3, 1));
    node.setName("sw1");
    DRIpAddress addr = new DRIpAddress();
    addr.setValue(ip);
    DRIpAddressInfo info = new DRIpAddressInfo();
    info.setIpAddress(addr);
    node.addIpInfo(info);
    DRMgmtInfo mgmt = new DRMgmtInfo();
    mgmt.setSysOid("1.3.6.1.4.1.43.1.16");
    node.setMgmtInfo(mgmt);
    return new NMModel(null, node, null)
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
  }
}
