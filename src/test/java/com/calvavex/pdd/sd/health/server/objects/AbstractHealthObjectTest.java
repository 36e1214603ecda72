/*
 * Builds one device unit with three ports, each owning a single ValueMonitor, and checks how
 * health, lookups, settings and explain data flow between monitor, port and unit. The node model
 * is stubbed so that no network is reached. Every test starts from the unit that buildUnit makes,
 * and the tests that need polled health call startAndPoll first. The monitors' values of 40, 90
 * and 120 against a threshold of 100 make one port healthy, one in the warning band and one over
 * the threshold.
 */
package com.calvavex.pdd.sd.health.server.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.IfIndex;
import com.calvavex.pdd.sd.datarep.PortIndex;
import com.calvavex.pdd.sd.datarep.StringID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.device.server.objects.MonitoredPort;
import com.calvavex.pdd.sd.device.server.objects.MonitoredUnit;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthStatesIfc;
import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.monitors.PollingMonitor;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.junit.Before;
import org.junit.Test;

/**
 * A standalone unit with ports and monitors, built as the config compilers build it.
 */
public class AbstractHealthObjectTest
{
  /** A polled monitor whose polled value is set by the test (value * 100 / threshold). */
  static class ValueMonitor extends PollingMonitor
  {
    /**
     * Read on each call to monitorGetMonitorData, so a test can change it and the next live fetch
     * sees the new number.
     */
    double value;
    /**
     * Counts live fetches, so a test can show that a cached health is returned without polling
     * again.
     */
    int liveCalls;
    /**
     * Set only when the monitor is started with its device, which shows whether a disabled port's
     * monitor was skipped.
     */
    boolean sourcesSought;

    ValueMonitor(String name, double value)
    {
      setProperty("NAME", name);
      setProperty("THRESHOLD", "100");
      setProperty("WARNING_THRESHOLD", "75");
      this.value = value;
    }

    public HealthValue getLiveHealth()
    {
      // Counted before delegating, so every live fetch is counted, whatever the superclass does
      // with it.
      liveCalls++;
      return super.getLiveHealth();
    }

    public void monitorFindSources()
    {
      sourcesSought = true;
    }

    public AbstractMonitorData monitorNewMonitorData()
    {
      return new SimpleMonitorData(this);
    }

    public AbstractMonitorData monitorGetMonitorData()
    {
      // A new data object on each call carries the current value, so no earlier poll is reused.
      SimpleMonitorData d = new SimpleMonitorData(this);
      d.value = value;
      return d;
    }

    public HealthValue monitorGetHealth(AbstractMonitorData d)
    {
      // With threshold 100, a value of 90 gives 90 * 100 / 100 = 90; the int cast drops any
      // fraction.
      return new HealthValue((int) (((SimpleMonitorData) d).value * 100 / d.threshold));
    }

    public Object monitorGetRawValue(AbstractMonitorData d, boolean live)
    {
      return new Double(((SimpleMonitorData) d).value);
    }

    public void monitorNewPolledData(NetworkDataSet data, Object clientData)
    {
    }

    public void monitorCheckForEvents(Object data)
    {
    }

    public ColumnDesc[] monitorGetColumns(Object data)
    {
      return null;
    }

    public String monitorGetExplainText(AbstractMonitorData data)
    {
      return "";
    }

    public String monitorGetExplainTitle(AbstractMonitorData data)
    {
      return getName();
    }

    public ImageIcon monitorGetExplainIcon(AbstractMonitorData data)
    {
      return null;
    }

    public String monitorGetDataSourceName(Object data)
    {
      return "";
    }

    public String monitorGetHelpText(AbstractMonitorData data)
    {
      return "";
    }
  }

  private MonitoredUnit m_unit;
  private MonitoredPort m_ports[] = new MonitoredPort[3];
  private ValueMonitor m_monitors[] = new ValueMonitor[3];

  @Before
  public void buildUnit()
  {
    DRNodeInfo node = new DRNodeInfo();
    node.setId(new DRItemID(7, 1));
    node.setName("sw1");
    // Interface lookups return null and cancelAll does nothing, so the unit can be built and
    // started without a live device.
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
    m_unit = new MonitoredUnit(null, model, new DRUnitInfo());
    // These give healths of 40, 90 and 120 for ports 1 to 3.
    double values[] = {40, 90, 120};
    for (int i = 0; i < 3; i++)
    {
      DRPortInfo info = new DRPortInfo();
      // Ports get numbers 1 to 3 and ifIndexes 100 to 102; the tests look up port number 2 and
      // expect ifIndex 100 as port 1's persistent ID.
      info.setPortNum(i + 1);
      info.setIfIndex(100 + i);
      // The name format is what getNameContext turns into "link to host0 (port 1)".
      m_ports[i] = new MonitoredPort(m_unit, info, "sw1 -- host" + i, null, null, 0);
      m_monitors[i] = new ValueMonitor("Util" + i, values[i]);
      // The monitor needs its port as parent to reach the device for properties, importance and
      // IDs.
      m_monitors[i].setParent(m_ports[i]);
      m_ports[i].setMonitors(new MonitorIfc[] {m_monitors[i]});
      m_ports[i].setMonitorsAttached(true);
      m_unit.addPort(m_ports[i]);
    }
    m_unit.setMapUpdator(false);
  }

  private void startAndPoll()
  {
    // On AUTO, monitors that are themselves left on AUTO start along with the device.
    m_unit.setEnabledConfig(ClientHealthObjectIfc.AUTO);
    m_unit.startMonitoring(30);
    for (int i = 0; i < 3; i++)
    {
      // Each monitor gets one poll, the disabled one too; its port's health still stays
      // unavailable.
      m_monitors[i].newData(null);
    }
  }

  @Test
  public void unitReportsWorstPortAndSkipsDisabledPort()
  {
    // Disabled before starting, so the 120 monitor, the worst one, must not count toward the
    // unit's health.
    m_ports[2].setEnabledConfig(ClientHealthObjectIfc.OFF);
    startAndPoll();

    // monitors left on AUTO start with their device; the disabled port's monitor does not
    assertTrue(m_monitors[0].sourcesSought && m_monitors[1].sourcesSought);
    assertFalse(m_monitors[2].sourcesSought);
    assertTrue(m_monitors[1].isWorking());
    assertTrue(m_monitors[2].isForcedDisabled());

    HealthValue health = m_unit.getHealth(HealthTolerance.LIVE);
    assertTrue(health.isAvailable());
    // The unit reports the worst enabled port, 90, not the disabled port's 120.
    assertEquals(90, health.getValue());
    // 90 is at or above the warning threshold of 75 but below 100, so the state is WARN.
    assertEquals(HealthStatesIfc.WARN, m_unit.getHealthState());
    assertFalse(m_ports[2].getHealth().isAvailable());

    ClientHealthObjectIfc stressed[] = m_unit.getCurrentStressedObjects();
    // Only the 90 monitor is stressed: 40 is under 75, and the 120 monitor is disabled.
    assertEquals(1, stressed.length);
    assertSame(m_monitors[1], stressed[0]);
  }

  @Test
  public void findsMonitorByHealthObjectID()
  {
    // Port index 2 is the second port, whose monitor is named Util1; the device ID matches the
    // node's (7, 1).
    HealthObjectID id = new HealthObjectID(1, new DRItemID(7, 1), new WildCardID(), new PortIndex(2),
                                           new StringID("Util1"));
    assertSame(m_monitors[1], m_unit.findChild(id));

    // Only the monitor name changes, so a null result shows that the name takes part in the match.
    id.setMonitorID(new StringID("Other"));
    assertNull(m_unit.findChild(id));

    // the port and monitor IDs are built from the unit's own
    HealthObjectID monitorID = m_monitors[1].getHealthObjectID();
    assertEquals(new PortIndex(2).toStringRep(), monitorID.getPortID().toStringRep());
    assertEquals(new DRItemID(7, 1), monitorID.getDeviceID());
  }

  @Test
  public void portsAndMonitorsAskTheirDevice()
  {
    // Set on the unit only; the assertions below read it back through a port's monitor.
    m_unit.setProperty("IS_SWITCH", "true");
    m_unit.setImportance(ClientHealthObjectIfc.MINOR);

    assertTrue(m_monitors[0].isDeviceSwitch());
    assertEquals(new IfIndex(100).toStringRep(), m_ports[0].getPersistentID().toStringRep());
    assertEquals(ClientHealthObjectIfc.MINOR, m_monitors[0].getImportance());
    assertSame(m_unit, m_monitors[0].getParentItem());
    assertSame(m_unit, m_monitors[0].getParentDevice());
    assertEquals("sw1", m_monitors[0].getItemName());
    assertEquals("sw1 / link to host0 (port 1)", m_monitors[0].getNameContext());
  }

  @Test
  public void cachedHealthIsKeptUntilLiveIsAsked()
  {
    startAndPoll();
    ValueMonitor mon = m_monitors[0];
    // LIVE forces a fetch, so the call count is taken after it.
    HealthValue first = mon.getHealth(HealthTolerance.LIVE);
    int calls = mon.liveCalls;

    // A changed value must not show through until a live fetch: both the plain call and a 60
    // tolerance return the same cached object.
    mon.value = 80;
    assertSame(first, mon.getHealth());
    assertSame(first, mon.getHealth(new HealthTolerance(60)));
    assertEquals(calls, mon.liveCalls);

    // Asking LIVE again fetches once more and now gives 80.
    assertEquals(80, mon.getHealth(HealthTolerance.LIVE).getValue());
    assertEquals(calls + 1, mon.liveCalls);

    // the explain context of a monitor gives the health it was formed from
    String context = mon.formExplainParams();
    mon.value = 10;
    assertEquals(80, mon.getHealth(context).getValue());
  }

  @Test
  public void eventSettingsComeFromTheDeviceUnlessSetOnTheMonitor()
  {
    // Monitor 0 has no setting of its own, so the device's 2 applies: the first check of 110
    // against 75 fires nothing and the second fires severe.
    m_unit.setProperty("SUPPRESS_POLLS", "2");
    MOEvent event = new MOEvent(m_monitors[0], "Utilization");
    assertEquals(MOEvent.FIRE_NONE, event.check(110, 75));
    assertEquals(MOEvent.FIRE_SEVERE, event.check(110, 75));

    // A setting on the monitor overrides the device's 2, so a severe event fires on the first
    // check.
    m_monitors[1].setProperty("SUPPRESS_POLLS", "1");
    assertEquals(MOEvent.FIRE_SEVERE, new MOEvent(m_monitors[1], "Utilization").check(110, 75));
  }

  @Test
  public void healthForExplainParamsLeavesThePolledDataAlone()
  {
    // Caches one polled data object, so a test can check that computing health from params doesn't
    // overwrite it.
    ValueMonitor mon = new ValueMonitor("Util", 40)
    {
      SimpleMonitorData polled;

      // one data object holds the polled value, as in the real monitors
      public AbstractMonitorData monitorGetMonitorData()
      {
        if (polled == null)
        {
          polled = new SimpleMonitorData(this);
          polled.value = value;
        }
        return polled;
      }
    };
    // With a threshold of 100 and a value of 10, the health is 10 * 100 / 100 = 10.
    Vector params = new Vector();
    params.addElement("100");
    params.addElement("75");
    params.addElement("10");

    assertEquals(10, mon.getHealth(params).getValue());
    // The polled raw value is still 40, so the params were applied to separate data.
    assertEquals(40.0, ((Number) mon.getRawValue()).doubleValue(), 0);
  }
}
