/*
 * Tests DeviceCompiler and the port, link, trunk and end-station compilers on a model of a device
 * "sw1" at 127.0.0.1. compileDevice first builds a ConfigObject from Device.config and the config
 * files of its monitors. constructDevice, called through the unit helpers, then builds a
 * MonitoredUnit and its monitors from that config, and the other compilers attach ports, links,
 * trunks and end stations to the unit. Errors collect in a TaskResult that each test checks. One
 * test also starts the server and an event database and polls the device for real.
 */
package com.calvavex.pdd.sd.device.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.idserver.IDItemDetails;
import com.calvavex.pdd.bt.models.health.aggregates.AggregateHealthElement;
import com.calvavex.pdd.bt.models.health.monitors.PingMonitor;
import com.calvavex.pdd.bt.models.health.monitors.SNMPMonitor;
import com.calvavex.pdd.bt.models.ports.health.ethernet.monitors.AbstractEtherUtilMonitor;
import com.calvavex.pdd.bt.models.ports.health.ethernet.trunks.monitors.EtherUtilIfaceTrunkMonitor;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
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
import com.calvavex.pdd.sd.device.server.objects.MonitoredEndstation;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLink;
import com.calvavex.pdd.sd.device.server.objects.MonitoredTrunk;
import com.calvavex.pdd.sd.device.server.objects.MonitoredUnit;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitor;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A device without a health model of its own is compiled from the shipped Device.config and the
 * config files of its monitors.
 */
public class DeviceCompilerTest
{
  /**
   * Holds the event database of the polling test only.
   */
  @Rule
  public TemporaryFolder m_mapDir = new TemporaryFolder();

  @Test
  public void defaultDeviceCompilesWithItsMonitorConfigs()
  {
    NMModel model = model("127.0.0.1");
    AggregateHealthElement he = new AggregateHealthElement();
    TaskResult result = new TaskResult();

    // Compiled with no ports; failures go into result and are not thrown.
    ConfigObject config = DeviceCompiler.compileDevice(0, he, new DRPortInfo[0], null, model, true, result);
    assertTrue(result.isSuccessful());
    assertNotNull(config);

    // each ADD_MONITOR of Device.config brings in the SETs of the monitor's own config file
    ConfigObject ping = config.getConfigObject("Ping");
    assertNotNull(ping);
    assertEquals("Ping", ping.getSetting("NAME"));
    // Settings are held as strings, here the threshold from Ping's own config file.
    assertEquals("1000", ping.getSetting("THRESHOLD"));
    assertEquals("SNMP", config.getConfigObject("SNMP").getSetting("NAME"));

    // the unit gets the monitors the config names, with their settings applied
    MonitoredUnit unit = unit(model, he, config, result);
    assertTrue(result.toString(), result.isSuccessful());
    Object[] monitors = unit.getChildren(BaseHealthObjectIfc.CHILD_MONITOR);
    // Two monitors, in the order the config names them: Ping at index 0 and SNMP at index 1.
    assertEquals(2, monitors.length);
    PingMonitor pingMonitor = (PingMonitor)monitors[0];
    assertEquals("Ping", pingMonitor.getName());
    // The setting string "1000" becomes the threshold 1000.0 on the built monitor.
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
    assertTrue(ServerSessionTest.startServer());
    // the health server (as the health client starts it), then the map's event database
    assertNotNull(SDToolkit.getMOM());
    EventServiceImpl events = EventServiceImpl.instance();
    // Opened after the server and health server have started, so the monitor's events are stored
    // in this map's database.
    events.openDatabase(m_mapDir.getRoot().getPath(), "Test");
    EventServiceSession session = events.getSession();
    NMModel model = model("127.0.0.1");
    AggregateHealthElement he = new AggregateHealthElement();
    TaskResult result = new TaskResult();
    ConfigObject config = DeviceCompiler.compileDevice(0, he, new DRPortInfo[0], null, model, true, result);
    MonitoredUnit unit = unit(model, he, config, result);
    PingMonitor ping = (PingMonitor)unit.getChildren(BaseHealthObjectIfc.CHILD_MONITOR)[0];

    unit.setEnabledConfig(ClientHealthObjectIfc.AUTO);
    new DoStartMonitoringCommand(unit, 2).runCommand();
    // state 1 (working) once the first polled answer came in
    for (int i = 0; i < 100 && ping.getState() != HealthSourceStateIfc.STATE_WORKING; i++) {
      Thread.sleep(100);
    }
    assertEquals(HealthSourceStateIfc.STATE_WORKING, ping.getState());
    HealthValue hv = ping.getLiveHealth();
    assertTrue(hv.isAvailable());
    assertTrue(hv.getValue() < 75);
    assertEquals("Ping response good", ping.monitorGetExplainTitle(ping.monitorGetMonitorData()));

    // events on, as in the event settings dialog; a custom threshold of 0 ms stresses any answer
    unit.setEventsEnabled(true);
    // A threshold of 0 ms is exceeded by any answer, so a later poll raises an event. The loop
    // waits up to 150 × 100 ms, that is 15 seconds, querying one event at a time.
    ping.setCustomThreshold(0);
    Event[] found = new Event[1];
    for (int i = 0; i < 150 && found[0] == null; i++) {
      Thread.sleep(100);
      session.getEvents(new BasicEventFilter(), null, new SortBy()).next_n(1, found);
    }
    // The cleanup runs before the assertions, so a failed check does not leave the unit polling or
    // the database open.
    unit.stopMonitoring(0);
    events.releaseSession(session);
    events.closeDatabase();
    assertNotNull("no event", found[0]);
    assertEquals(Severity.EVENT, found[0].getSeverity());
    assertTrue(found[0].getDescription(), found[0].getDescription().startsWith("The device answers a ping in"));
    MonitoredObjectEventSource source = (MonitoredObjectEventSource)found[0].getSource();
    // The item name is the node name "sw1" set in model.
    assertEquals("sw1", source.getItemName());
    assertEquals("Ping response time", source.getEventName());
  }

  /**
   * The utilisation monitors of a port, a link, a trunk and an end station, built from the
   * shipped configs, map their polled value through the health map of their config: 50 is past
   * the shipped thresholds, so every one of them is severe.
   */
  @Test
  public void utilisationMonitorsMapTheirHealth()
  {
    AggregateHealthElement he = new AggregateHealthElement();
    // Here the model answers interface lookups with he, which the port, link, trunk and end
    // station builds use.
    NMModel model = model("127.0.0.1", he);
    TaskResult result = new TaskResult();
    DRPortInfo port = new DRPortInfo();
    // ifType 6 is ethernetCsmacd in the standard interfaces MIB.
    port.setIfType(6);
    port.setSpeed(10);
    DRPortInfo[] ports = {port};
    MonitoredUnit unit = unit(model, he, DeviceCompiler.compileDevice(0, he, ports, null, model, true, result), result);
    // The port is first built without monitors; attachPortMonitors then adds them. After these two
    // steps unit.getPort(port) returns the port used below.
    PortCompiler.constructPortWithoutMonitors(0, he, unit, port, new ConfigObject(2, "port"), null, "ethernet", 0, result);
    DeviceCompiler.attachPortMonitors(unit, he, port, result);
    // The link and trunk get IDs of their own, different from the node's DRItemID(3, 1).
    MonitoredLink link = new MonitoredLink("sw1 to h1", new DRItemID(3, 2), unit, port, (DRNodeInfo)null);
    LinkCompiler.constructLink(link, model, port, LinkCompiler.compileLink(model, port, unit, result), result);
    MonitoredTrunk trunk = new MonitoredTrunk("sw1 to h2", new DRItemID(4, 3), unit, ports, (DRNodeInfo)null);
    TrunkCompiler.constructTrunk(trunk, model, ports, TrunkCompiler.compileTrunk(model, ports, unit, result), result);
    MonitoredEndstation station = new MonitoredEndstation(model.getNodeInfo(), unit, port, true);
    EndStationCompiler.constructEndStation(station, model, port, EndStationCompiler.compileEndStation(model, unit, port, result), result);
    assertTrue(result.toString(), result.isSuccessful());

    BaseHealthObjectIfc[] items = {unit.getPort(port), link, trunk, station};
    int monitors = 0;
    for (int i = 0; i < items.length; i++) {
      Object[] children = items[i].getChildren(BaseHealthObjectIfc.CHILD_MONITOR);
      for (int j = 0; j < children.length; j++) {
        AbstractMonitor monitor = (AbstractMonitor)children[j];
        if (monitor instanceof EtherUtilIfaceTrunkMonitor) {
          ((EtherUtilIfaceTrunkMonitor)monitor).getSpeed(); // sets up the ports, as the start does
        }
        AbstractMonitorData data = monitor.monitorNewMonitorData();
        if (data instanceof AbstractEtherUtilMonitor.Data) {
          ((AbstractEtherUtilMonitor.Data)data).util = 50;
        } else if (data instanceof SimpleMonitorData) {
          ((SimpleMonitorData)data).value = 50;
        } else {
          continue; // the port's availability has no health map
        }
        // A utilisation or value of 50 maps to a health of 125 for every monitor that has a health
        // map.
        assertEquals(monitor.getName(), 125, monitor.monitorGetHealth(data).getValue());
        monitors++;
      }
    }
    // Five monitors with a health map across the four items; any without a map is skipped and not
    // counted.
    assertEquals(5, monitors);
  }

  /**
   * A link built on a port of the device names that port after the link's other end.
   */
  @Test
  public void linkNamesItsProbePort()
  {
    AggregateHealthElement he = new AggregateHealthElement();
    NMModel model = model("127.0.0.1", he);
    TaskResult result = new TaskResult();
    DRPortInfo port = new DRPortInfo();
    MonitoredUnit unit = unit(model, he, DeviceCompiler.compileDevice(0, he, new DRPortInfo[] {port}, null, model, true, result), result);
    PortCompiler.constructPortWithoutMonitors(0, he, unit, port, new ConfigObject(2, "port"), null, "ethernet", 0, result);
    new MonitoredLink("sw1 to h1", new DRItemID(3, 2), unit, port, (DRNodeInfo)null);
    // The port now takes its name from the link's far end, "h1" in "sw1 to h1".
    assertTrue(unit.getPort(port).getName(), unit.getPort(port).getName().startsWith("link to h1"));
  }

  /**
   * A trunk that has no port on this device is skipped: the device is still built.
   */
  @Test
  public void trunkWithoutPortsOnThisDeviceIsSkipped()
  {
    NMModel model = model("127.0.0.1");
    AggregateHealthElement he = new AggregateHealthElement();
    TaskResult result = new TaskResult();
    ConfigObject config = DeviceCompiler.compileDevice(0, he, new DRPortInfo[0], null, model, true, result);
    // Every device and port answer is empty, so the trunk has no port on this device.
    IDItemDetails trunk = new IDItemDetails()
    {
      public DRNodeInfo getDevice1OnLink() { return null; }
      public DRNodeInfo getDevice2OnLink() { return null; }
      public DRNodeInfo getDevice1OnTrunk() { return null; }
      public DRPortInfo[] getPortsOnDevice2() { return new DRPortInfo[0]; }
    };
    unit(model, he, config, new IDItemDetails[] {trunk}, result);
    assertTrue(result.toString(), result.isSuccessful());
  }

  private static MonitoredUnit unit(NMModel model, AggregateHealthElement he, ConfigObject config, TaskResult result)
  {
    // No trunks; the null goes on to constructDevice.
    return unit(model, he, config, null, result);
  }

  private static MonitoredUnit unit(NMModel model, AggregateHealthElement he, ConfigObject config,
                                    IDItemDetails[] trunks, TaskResult result)
  {
    DRUnitInfo unitInfo = new DRUnitInfo();
    // The unit index is given as the string "0".
    unitInfo.setIndex("0");
    MonitoredUnit unit = new MonitoredUnit(null, model, unitInfo);
    // The unit is built with no ports, whatever ports the config was compiled with.
    DeviceCompiler.constructDevice(unit, 0, he, new DRPortInfo[0], config, trunks, true, result);
    return unit;
  }

  private static NMModel model(String ip)
  {
    return model(ip, null);
  }

  private static NMModel model(String ip, final NMInterface he)
  {
    DRNodeInfo node = new DRNodeInfo();
    // Node ID (3, 1) and name "sw1". That name is what the ping test finds as the event source's
    // item name.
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
      // The two-argument lookup answers every element with he, which model(ip) leaves null; the
      // three-argument lookup always answers null, and cancelAll does nothing.
      public NMInterface getInterface(String elemName, String bindingIndex)
      {
        return he;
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
