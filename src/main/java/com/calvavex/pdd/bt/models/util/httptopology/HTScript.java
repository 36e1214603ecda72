package com.calvavex.pdd.bt.models.util.httptopology;

/**
 * This is a utility class that contains logic for replace tokens in
 * a script with callback data defined by subclasses.
 */
public class HTScript extends HTFileTokenSubstituter
{
	private String 	m_templateFile;
	private String	m_data;

	public HTScript(String sTemplatePath)
	{
		m_templateFile = sTemplatePath;
		m_data		   = null;
	}

	/**
	 * Subclasses must override this method to provide replacement
	 * data for tokens.
	 */
	protected String substituteToken(String sToken)
	{
		// Unknown tokens become empty, so both their markers and their contents vanish from the
		// script.
		String	sData = "";
		String	sWarning;

		sWarning  = "Token not supported: " + sToken + ".";
		return sData;
	}  // end method

	public String getData()
	{
		// The file is read and substituted only once, and later calls return the cached result. A
		// failed read leaves null, so the read is tried again on the next call.
		if (m_data == null)
		{
			m_data = this.substituteTokens(m_templateFile);
		}
		return m_data;
	}  // end method.

	public static void main(String[] args)
	{
		HTScript hfdbscript = new HTScript("x:\\bottletop\\dev\\com\\coms\\pdd\\bt\\models\\httpfdb\\HTTP_FDB_STAGE1.SCR");

		String sData = hfdbscript.getData();
		System.err.println(sData);
	}

}  // end class.
