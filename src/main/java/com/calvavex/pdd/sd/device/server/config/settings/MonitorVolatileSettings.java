/*
 * Holds the threshold and monitoring settings for a single monitor as a flat value table, with no
 * children or port count. Its setters store typed values, and the inherited applySettings pushes
 * them to the monitor as strings.
 */
package com.calvavex.pdd.sd.device.server.config.settings;

import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.io.Serializable;

public class MonitorVolatileSettings extends VolatileSettings
  implements SettingNamesIfc, Serializable, Cloneable
{
  /**
   * MONITORING_ENABLED appears here as in MOVolatileSettings, so both kinds push it under the same
   * property name.
   */
  private static String[] m_props =
  {
    THRESHOLD,
    THRESHOLD_CONFIG,
    WARNING_THRESHOLD,
    MONITORING_ENABLED,
    FUZZY_THRESHOLD,
    UNITS_INDEX,
  };

  
  public void setThreshold(double anThreshold)
  {
    // Stored as a Double, so setThreshold(75.0) is later pushed as the string 75.0.
    define(THRESHOLD, anThreshold);
  }

  public void setFuzzyThreshold(
      ClientHealthObjectIfc.FuzzyThreshold threshold)
  {
    define(FUZZY_THRESHOLD, threshold);
  }

  public String toString(String anIndent)
  {
    String cmds = anIndent + "MonitorVolatileSettings\n";
    cmds += super.toString(anIndent);
    return cmds;
  }


  public void setWarningThreshold(int anThreshold)
  {
    define(WARNING_THRESHOLD, anThreshold);
  }

  protected String[] getPropertyNames()
  {
    return m_props;
  }
  
  public Object clone()
  {
    // Only the value table is copied, and the values themselves are shared with the original.
    MonitorVolatileSettings newMon = new MonitorVolatileSettings();
    copyValuesOnto(newMon);
    return newMon;
  }
  
  public void setEnabled(int anEnabled)
  {
    define(MONITORING_ENABLED, anEnabled);
  }

  public void setUnitsIndex(int i)
  {
    define(UNITS_INDEX, i);
  }

  public void setThresholdConfiguration(int index)
  {
    define(THRESHOLD_CONFIG, index);
  }
}
