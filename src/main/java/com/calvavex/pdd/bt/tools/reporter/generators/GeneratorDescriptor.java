package com.calvavex.pdd.bt.tools.reporter.generators;

import java.io.Serializable;

/**
 * Describes one report type for the Reports dialog: its title, description and generator class.
 */
public class GeneratorDescriptor implements Serializable {

	public GeneratorDescriptor (String title, String desc, String className)
	{
		m_title = title;
		m_desc = desc;
		m_className = className;
	}

	public String getTitle ()
	{
		return m_title;
	}

	public String getDesc ()
	{
		return m_desc;
	}

	public String getClassname ()
	{
		return m_className;
	}

	private String m_title;
	private String m_desc;
	private String m_className;
}
