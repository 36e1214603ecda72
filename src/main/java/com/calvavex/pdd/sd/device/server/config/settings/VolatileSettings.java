/*
 * Keeps named setting values in a table and pushes them onto a monitor. Subclasses supply the list
 * of names through getPropertyNames, store values through the define overloads and build clone on
 * copyValuesOnto. applySettings then sends each listed, defined value as a string through
 * setIfDefined. The getters read values back with fixed defaults for missing names, except
 * getDouble.
 */
package com.calvavex.pdd.sd.device.server.config.settings;

import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectConfigIfc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class VolatileSettings
  implements SettingNamesIfc, Serializable, Cloneable
{
  /**
   * Hashtable rejects null keys and values, so a name is either absent or maps to a non-null
   * value, and isDefined amounts to a key lookup.
   */
  private Hashtable m_hValues = new Hashtable(1);

  protected abstract String[] getPropertyNames();

  protected boolean isDefined(String aName)
  {
    if (m_hValues.get(aName) == null)
    {
      return false;
    }
    return true;
  }

  public void clear()
  {
    m_hValues.clear();
  }


  protected void undefine(String aName)
  {
    m_hValues.remove(aName);
  }

  /**
   * Passing a null value throws NullPointerException from the Hashtable; undefine is the way to
   * remove a setting.
   */
  protected void define(String aName, Object aValue)
  {
    m_hValues.put(aName, aValue);
  }

  protected void define(String aName, int anInt)
  {
    define(aName, new Integer(anInt));
  }

  protected void define(String aName, double aDouble)
  {
    define(aName, new Double(aDouble));
  }

  protected void define(String aName, boolean aFlag)
  {
    define(aName, new Boolean(aFlag));
  }

  public Object get(String aName)
  {
    return m_hValues.get(aName);
  }

  public int getInteger(String aName)
  {
    // Returns -1 for an undefined name; a value that is not an Integer, such as a Double
    // threshold, throws ClassCastException.
    Integer anInt = (Integer)get(aName);
    int nVal = -1;
    if (anInt != null)
    {
      nVal = anInt.intValue();
    }
    return nVal;
  }

  public double getDouble(String aName)
  {
    // Has no default: an undefined name gives null here and a NullPointerException on the next
    // line.
    Double aDouble = (Double)get(aName);
    return aDouble.doubleValue();
  }

  public boolean getBoolean(String aName)
  {
    Object aFlag = get(aName);
    // Returns false both when the name is undefined and when the value is not a Boolean.
    boolean bVal = false;
    if (aFlag instanceof Boolean)
    {
      bVal = ((Boolean)aFlag).booleanValue();
    }
    return bVal;
  }

  protected void setIfDefined(HealthObjectConfigIfc aMon, String aName)
  {
    if (isDefined(aName))
    {
      // The value becomes text by concatenation, so Integer 3 is sent as 3 and Boolean true as
      // true.
      aMon.setProperty(aName, get(aName) + "");
    }
  }
  
  protected boolean exists(String name)
  {
    boolean bExists = false;
    
    String[] prop_names = getPropertyNames();
    
    // Checks every name in the subclass's list and is true only for an exact, case-sensitive
    // match.
    for (int i = prop_names.length; --i >= 0;)
    {
      if (prop_names[i].equals(name))
      {
        bExists = true;
        break;
      }
    }
    return bExists;
  }
  
  /**
   * Synchronized on the source only; keys already in the replica are overwritten, and the
   * replica's other keys are kept.
   */
  protected synchronized void copyValuesOnto(VolatileSettings replica)
  {
    Enumeration keys = m_hValues.keys();
    String key = null;
    while (keys.hasMoreElements())
    {
      key = (String)keys.nextElement();
      replica.define(key, get(key));
    }
  }


  public String toString()
  {
    return toString("");
  }

  /**
   * returns object contents in String
   */

  public String toString(String anIndent)
  {
    String cmds = "";
    String aProp = null;
    
    Enumeration keys = m_hValues.keys();
    while (keys.hasMoreElements())
    {
      aProp = (String)keys.nextElement();
      if (isDefined(aProp))
      {
        cmds += anIndent + aProp + " = '" + m_hValues.get(aProp) + "'\n";
      }
    }
    return cmds;
  }

  public abstract Object clone();

  public void applySettings(ClientHealthObjectIfc aMonitor)
  {
    HealthObjectConfigIfc obj = 
      (HealthObjectConfigIfc)aMonitor;
    
    String[] props = getPropertyNames();
    // Walks the names from last to first and skips undefined ones, so the monitor receives only
    // listed settings that have a value.
    for (int i = props.length; --i >= 0;)
    { 
      setIfDefined(obj, props[i]);
    }
  }
}
