/*
 * Grades a port's broadcast rate into health, events and explanation text. Each poll refreshes a
 * Data object whose two fields after the base fields are the broadcast and packet values.
 * setParent binds the broadcast health calculator that monitorGetHealth uses with the health map,
 * so a parent must be set before health is asked for. monitorCheckForEvents and
 * monitorGetExplainText both compute the health level first and pick severe, warning or ok text
 * with the rate and the broadcast percentage filled in.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimplePortMonitor;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;

import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractEtherBcastMonitor extends SimplePortMonitor {
  static final String[] s_units = {"broadcasts/s"};

  public void monitorCheckForEvents(Object traffic)  {
    // check the monitor for severe or warning events
    AbstractMonitorData val = monitorGetMonitorData();
    HealthValue health = monitorGetHealth(val);
    if (health.isAvailable()) {
      int healthLevel = health.getValue();
      Data data = (Data) val;
      // check compares the level with the warning health and returns a fire code; only the severe
      // and warning codes raise an event, and any other result raises none.
      switch (getMOEvent().check(healthLevel, getWarningHealth(val))) {
      case MOEvent.FIRE_SEVERE: // severe
        double etherBcastPercent = getEtherBcastPercent(data.bcasts, data.pkts);
        eventTrigger(getMOEvent(), SEVERITY_POOR, ResUtil.get(getResourceBundle(), "eventDescr.severe", Formatter.format(data.bcasts), Formatter.format(etherBcastPercent)), val.formExplainParams());
        break;
      case MOEvent.FIRE_WARNING: // warning
        etherBcastPercent = getEtherBcastPercent(data.bcasts, data.pkts);
        eventTrigger(getMOEvent(), SEVERITY_WARNING, ResUtil.get(getResourceBundle(), "eventDescr.warning", Formatter.format(data.bcasts), Formatter.format(etherBcastPercent)), val.formExplainParams());
        break;
      }
    }
  }
  /**
   * Broadcasts as a percentage of packets, capped at 100: 30 over 200 gives 15.0, while 300 over
   * 200 would give 150 and returns 100.0. With no packets, any broadcasts give 100.0 and none give
   * 0.0 instead of the NaN of 0/0.
   */
  public double getEtherBcastPercent(double bcasts, double pkts) {
    if (pkts > 0.0) {
      double ret = bcasts * 100 / pkts;
      if (ret > 100) return 100.0;
      return ret;
    }
    else if (bcasts > 0.0) return 100.0;
    else return 0.0; // who cares, as long as its not NaN
  }

  public AbstractEtherBcastMonitor(ColumnDesc[] cols) {
    super("com/calvavex/pdd/bt/models/ports/health/ethernet/links/monitors/EtherBcast", s_units, cols);
  }

  private MapMonitorHealthCalculatorIfc m_healthCalc;
  public void setParent(BaseHealthObjectIfc newParent) {
    super.setParent(newParent);
    // The calculator class is loaded by name on the first setParent and kept in a static for every
    // later instance; m_healthCalc stays null until this runs.
    m_healthCalc = HealthCalculatorFactory.getMapMonitorHealthCalculator(this,
      etherBcastHealthCalcClass != null ? etherBcastHealthCalcClass : (etherBcastHealthCalcClass = loadClassByName("com.calvavex.pdd.bt.models.ports.health.ethernet.calculators.EtherBcastHealthCalculator")));
  }

  public AbstractMonitorData monitorNewMonitorData() { return new Data(this); }

  // Calculator class, loaded on first use
  static private Class etherBcastHealthCalcClass;

  // Helpful methods
  static private Class loadClassByName(String className) {
    Class ret = null;
    try {
      ret = Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Turns the checked lookup failure into an unchecked error so setParent need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
    return ret;
  }


  protected Data getBcastData() { return (Data) getData(); }

  public Object monitorGetRawValue(AbstractMonitorData val, boolean beFormatted) {
    double bcasts = ((Data)val).bcasts;
    Object ret = null;
    // Written as !(x >= 1.0) so NaN also takes this branch; formatted 0.4 gives "< 1
    // broadcasts/s", while unformatted calls always get the Double.
    if (beFormatted && !(bcasts >= 1.0)) {
      ret = "< 1 "+s_units[0];
    }
    else {
      ret = new Double (bcasts);
    }
    return ret;
  }


  public HealthValue monitorGetHealth(AbstractMonitorData val) {
    return (m_healthCalc.calculateHealth(val, getHealthMap()));
  }

  public String monitorGetExplainText(AbstractMonitorData val) {
    String ret = null;
    HealthValue health = monitorGetHealth(val);
    if (health.isAvailable()) {
      int healthLevel = health.getValue();
      Data data = (Data) val;
      double etherBcastPercent = getEtherBcastPercent(data.bcasts, data.pkts);
      // Levels of 100 and up read as severe, levels from the warning health up as warning, and
      // lower ones as ok; with warning health 70, level 85 gives the warning text. Unavailable
      // health returns null.
      if (healthLevel >= 100)
        ret = ResUtil.get(getResourceBundle(), "explain.severe", Formatter.format(data.bcasts), Formatter.format(etherBcastPercent));
      else if (healthLevel >= getWarningHealth(data))
        ret = ResUtil.get(getResourceBundle(), "explain.warning", Formatter.format(data.bcasts), Formatter.format(etherBcastPercent));
      else
        ret = ResUtil.get(getResourceBundle(), "explain.ok", Formatter.format(data.bcasts), Formatter.format(etherBcastPercent));
    }
    return ret;
  }

  public static class Data extends AbstractMonitorData {
    public Data(AbstractMonitorData.Ifc sd) { super(sd); }
    public Enumeration refresh(Vector dataLine) {
      // The base class consumes its own leading fields; the next two strings must be the broadcast
      // and packet values in that order, and the returned enumeration sits past them.
      Enumeration en = super.refresh(dataLine);
      bcasts = Double.valueOf((String) en.nextElement()).doubleValue();
      pkts = Double.valueOf((String) en.nextElement()).doubleValue();
      return en;
    }

    public double bcasts;
    public double pkts;

    public Vector formExplainParams() {
      Vector ret = super.formExplainParams();
      // Broadcasts then packets are appended as strings after the base parameters.
      ret.addElement(new Double(bcasts).toString());
      ret.addElement(new Double(pkts).toString());
      return ret;
    }

  }
}
