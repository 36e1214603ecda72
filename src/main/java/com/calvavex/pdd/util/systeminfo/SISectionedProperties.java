/*
 * Adds sections to the flat property store by joining section and key with a dot, so section
 * "Environment" and key "Home" become the key "Environment.Home".
 */
package com.calvavex.pdd.util.systeminfo;

public class SISectionedProperties extends SIProperties {

	public synchronized String getProperty(String section, String key)
	{
		return super.getProperty(section + "." + key);
	}

	public synchronized void setProperty(String section, String key, String value)
	{
		super.setProperty(section + "." + key, value);
	}

	public SISectionedProperties(String filePath)
	{
		super(filePath);
	}
}
