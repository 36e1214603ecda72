package com.calvavex.pdd.bt.models.util.httptopology;

public class HTStage2Script extends HTScript
{
	String 	m_macList;

	/**
	 * This matches only when the whole token text equals MAC_LIST. Spaces or a line break between
	 * the markers make it fall through to HTScript, which yields "".
	 */
	static final String	MAC_LIST_TOKEN = "MAC_LIST";

	public HTStage2Script(String 	sTemplatePath, String 	sMacList)
	{
		super(sTemplatePath);
		// The same string replaces every MAC_LIST token in the template.
		m_macList = sMacList;
	}

	/**
	 * Replaces the MAC_LIST token with the MAC list; other tokens are
	 * handled by the superclass.
	 */
	protected String substituteToken(String sToken)
	{
		String	sData;

		if ( sToken.equals(MAC_LIST_TOKEN) == true)
		{
			sData = m_macList;
		}
		else
		{
			sData = super.substituteToken(sToken);
		}
		return sData;

	}  // end method.

	public static void main(String[] args)
	{
		String sMacList = "{0.32.138.1.194.195}, {0.32.138.3.217.140}, {8.0.143.19.161.113}, {8.0.143.17.41.178}";
		HTStage2Script hhhet = new HTStage2Script("x:\\bottletop\\dev\\com\\calvavex\\pdd\\bt\\models\\httphostextension\\HTTP_HOST_EXT_STAGE2.SCR", sMacList);

		String sData = hhhet.getData();
		System.err.println(sData);
	}

}  // end class.
