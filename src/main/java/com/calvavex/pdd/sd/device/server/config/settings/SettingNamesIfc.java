/*
 * Defines the string keys that settings classes store values under and pass to monitors as
 * property names; the settings classes implement this interface so the names are in scope without
 * qualification.
 */
package com.calvavex.pdd.sd.device.server.config.settings;

public interface SettingNamesIfc
{
  /**
   * Down to HEALTH_BAR_OPEN, each value equals its constant name, except the STR_ group, whose
   * values drop the STR_ prefix.
   */
  public static final String ICON = "ICON";
  public static final String HELP_ID = "HELP_ID";
  public static final String MONITORING_ENABLED = "MONITORING_ENABLED";
  public static final String WARNING_HYSTERESIS = "WARNING_HYSTERESIS";
  public static final String SEVERE_HYSTERESIS = "SEVERE_HYSTERESIS";
  public static final String SUPPRESS_POLLS = "SUPPRESS_POLLS";
  public static final String SUPPRESS_SECONDS = "SUPPRESS_SECONDS";
  public static final String REARM_POLLS = "REARM_POLLS";
  public static final String REARM_SECONDS = "REARM_SECONDS";
  public static final String NAME = "NAME";
  /**
   * THRESHOLD, FUZZY_THRESHOLD, THRESHOLD_CONFIG and WARNING_THRESHOLD, together with
   * MONITORING_ENABLED and UNITS_INDEX, form the MonitorVolatileSettings property list.
   */
  public static final String THRESHOLD = "THRESHOLD";
  public static final String STRESSMAP = "STRESSMAP";
  public static final String FUZZY_THRESHOLD = "FUZZY_THRESHOLD";
  public static final String MIN_THRESHOLD = "MIN_THRESHOLD";
  public static final String MAX_THRESHOLD = "MAX_THRESHOLD";
  public static final String THRESHOLD_CONFIG = "THRESHOLD_CONFIG";
  public static final String WARNING_THRESHOLD = "WARNING_THRESHOLD";
  
  public static final String STR_ON = "ON";
  public static final String STR_OFF = "OFF";
  public static final String STR_AUTO = "AUTO";
  
  public static final String PORT_NUMBER = "PORT_NUMBER";
  public static final String HISTORY_LENGTH = "HISTORY_LENGTH";
  public static final String CHILD_1 = "CHILD_1";
  public static final String CHILD_2 = "CHILD_2";
  public static final String CHILD_3 = "CHILD_3";
  public static final String UNITS_INDEX = "UNITS_INDEX";
  
  /**
   * These six keys, together with MONITORING_ENABLED, make up the MOVolatileSettings property
   * list.
   */
  public static final String MONITORING_TYPE = "MONITORING_TYPE";
  public static final String EVENTS_ENABLED = "EVENTS_ENABLED";
  public static final String ALERTS_ENABLED = "ALERTS_ENABLED";
  public static final String ATTACHED_ALERTS = "ATTACHED_ALERTS";
  public static final String IMPORTANCE = "IMPORTANCE";
  public static final String HEALTH_BAR_OPEN = "HEALTH_BAR_OPEN";
  
  /**
   * The values here drop the DEVICE_ prefix of their constant names, so DEVICE_IS_SWITCH is stored
   * as IS_SWITCH, and DEVICE_NEW_REPEATER_MIB maps to REPEATER_MIB_RFC2108.
   */
  public static final String DEVICE_IS_SWITCH = "IS_SWITCH";
  public static final String DEVICE_IS_REPEATER = "IS_REPEATER";
  public static final String DEVICE_SMA_DEVICE = "SMA_DEVICE";
  public static final String DEVICE_RMON_ETHERSTATS = "RMON_ETHERSTATS";
  public static final String DEVICE_RMON_HOST = "RMON_HOST";
  public static final String DEVICE_RMON_MATRIX = "RMON_MATRIX";
  public static final String DEVICE_NEW_REPEATER_MIB = "REPEATER_MIB_RFC2108";

}
