/*
 * Grades a port's collision rate into health, events and explanation text. Each poll refreshes a
 * Data object whose single extra field is the collision rate. setParent binds the collision health
 * calculator that monitorGetHealth relies on, so health cannot be asked for before a parent is
 * set. Event checks and explain text both compute the health level first and choose severe,
 * warning or ok messages with the formatted collision rate.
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

public abstract class AbstractEtherCollMonitor extends SimplePortMonitor {
  static final String[] s_units = {"collisions/s"};

  public void monitorCheckForEvents(Object traffic)  {
    // check the monitor for severe or warning events
    AbstractMonitorData val = monitorGetMonitorData();
    HealthValue health = monitorGetHealth(val);
    if (health.isAvailable()) {
      int healthLevel = health.getValue();
      Data data = (Data) val;
      // Only the severe and warning codes from check raise an event, at poor or warning severity;
      // any other code raises nothing.
      switch (getMOEvent().check(healthLevel, getWarningHealth(val))) {
      case MOEvent.FIRE_SEVERE: // severe
        eventTrigger(getMOEvent(), SEVERITY_POOR, ResUtil.get(getResourceBundle(), "eventDescr.severe", Formatter.format(data.collisions)), val.formExplainParams());
        break;
      case MOEvent.FIRE_WARNING: // warning
        eventTrigger(getMOEvent(), SEVERITY_WARNING, ResUtil.get(getResourceBundle(), "eventDescr.warning", Formatter.format(data.collisions)), val.formExplainParams());
        break;
      }
    }
  }

  public AbstractEtherCollMonitor(ColumnDesc[] cols) {
    super("com/calvavex/pdd/bt/models/ports/health/ethernet/links/monitors/EtherColl", s_units, cols);
  }

  private MapMonitorHealthCalculatorIfc m_healthCalc;
  public void setParent(BaseHealthObjectIfc newParent) {
    super.setParent(newParent);
    // Loads the calculator class by name on first use and reuses the static copy afterwards;
    // m_healthCalc is null until this runs.
    m_healthCalc = HealthCalculatorFactory.getMapMonitorHealthCalculator(this,
     etherCollHealthCalcClass != null ? etherCollHealthCalcClass : (etherCollHealthCalcClass = loadClassByName("com.calvavex.pdd.bt.models.ports.health.ethernet.calculators.EtherCollHealthCalculator")));
  }

  public AbstractMonitorData monitorNewMonitorData() { return new Data(this); }

  // Calculator class, loaded on first use
  static private Class etherCollHealthCalcClass;

  // Helpful methods
  static private Class loadClassByName(String className) {
    Class ret = null;
    try {
    ret = Class.forName(className);
      }
    catch (ClassNotFoundException e) {
      // Rethrown as an unchecked error so setParent need not declare the checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
    return ret;
  }

  protected Data getCollData() { return (Data) getData(); }

  public Object monitorGetRawValue(AbstractMonitorData val, boolean beFormatted) {
    double collisions = ((Data)val).collisions;
    Object ret = null;
    // NaN fails >= 1.0 too, so it is also shown as "< 1 collisions/s" when formatted; unformatted
    // calls always get the Double.
    if (beFormatted && !(collisions >= 1.0)) {
      ret = "< 1 "+s_units[0];
    }
    else {
      ret = new Double(collisions);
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
      String formatedCol = Formatter.format(data.collisions);
      // 100 and above is severe, from the warning health up is warning, and below is ok; with
      // warning health 70, level 70 already gives the warning text. Unavailable health leaves
      // null.
      if (healthLevel >= 100)
        ret = ResUtil.get(getResourceBundle(), "explain.severe", formatedCol);
      else if (healthLevel >= getWarningHealth(data))
        ret = ResUtil.get(getResourceBundle(), "explain.warning", formatedCol);
      else
        ret = ResUtil.get(getResourceBundle(), "explain.ok", formatedCol);
    }
    return ret;
  }

  public static class Data extends AbstractMonitorData {
    public Data(AbstractMonitorData.Ifc sd) { super(sd); }
    public Enumeration refresh(Vector dataLine) {
        // The base class reads its own leading fields first; the next string must parse as the
        // collision rate, and the enumeration is returned positioned after it.
        Enumeration en = super.refresh(dataLine);
      collisions = Double.valueOf((String) en.nextElement()).doubleValue();
      return en;
    }

    public double collisions;

    public Vector formExplainParams() {
      Vector ret = super.formExplainParams();
      ret.addElement(new Double(collisions).toString());
      return ret;
    }

  }
}
