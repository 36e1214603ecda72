/*
 * Hands out one sectioned property store per name, created on first request and kept in a static
 * table so later callers get the same object. The constructor maps the name through a resource
 * bundle to the file path it loads.
 */
package com.calvavex.pdd.util.systeminfo;

import java.util.Hashtable;
import java.util.ResourceBundle;

public class SIAppInfo extends SISectionedProperties {

	public static final String GENERAL_SECTION = "options.general";	
	public static final String SECURITY_SECTION = "options.security";	

	public static final String WINDOW_SECTION = "Window";
	public static final String ENV_SECTION = "Environment";

	static Hashtable m_instances;

	/**
	 * Throws MissingResourceException if the bundle or its entry for propfilename is absent.
	 */
	private SIAppInfo(String propfilename)
	{
		super(ResourceBundle.getBundle("com.calvavex.pdd.util.systeminfo.SIAppInf").getString(propfilename));
	}

	public synchronized void save()
	{
		super.save("Bottletop Application Properties");

	}

	public static SIAppInfo getAppInfo(String propfilename)
	{
		if (m_instances == null)
			m_instances = new Hashtable();

		SIAppInfo ret = (SIAppInfo) m_instances.get(propfilename);
		if (ret == null)
		{
			ret = new SIAppInfo(propfilename);
			m_instances.put(propfilename, ret);
		}

		return ret;
	}
}
