/*
 * Holds string configuration for a health object: key/value properties that can be enumerated
 * through getProperties, plus per-tag overrides. Each override names an alternative data source or
 * health calculator and has its own getter and setter.
 */
package com.calvavex.pdd.sd.health.server.objects;

import java.util.Enumeration;

public interface HealthObjectConfigIfc
{
    public void setProperty(String strKey, String strValue);

    public String getProperty(String strKey);

    public String getDataSourceOverride(String strTag);

    public void setDataSourceOverride(String strTag, String strOverride);

    public void setHealthCalculatorOverride(String strTag,
                                            String strOverride);

    public String getHealthCalculatorOverride(String strTag);

    public Enumeration getProperties();

}
