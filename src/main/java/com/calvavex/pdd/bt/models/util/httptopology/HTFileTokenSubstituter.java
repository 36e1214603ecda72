package com.calvavex.pdd.bt.models.util.httptopology;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * This is a utility class that contains logic for substituting text
 * for tokens in a file.
 */
public class HTFileTokenSubstituter
{
	/**
	 * Text between a REPLACE_START and the next REPLACE_END may span lines. That text is passed to
	 * substituteToken, and the result replaces the whole marker pair.
	 */
	final static String REPLACE_START   = "<REPLACE>";
	final static String REPLACE_END     = "</REPLACE>";
	/**
	 * readLine strips line terminators, so this is appended after every output line and the result
	 * always uses CRLF endings.
	 */
	final static String EOL				= "\r\n";

	private BufferedReader 	m_input;
	private String			m_searchToken;
	private String			m_substituteToken;

	/**
	 * Subclasses must override this method to provide replacement
	 * data for tokens.
	 */
	protected String substituteToken(String sToken)
	{
		// The default returns the token text unchanged, so the markers are removed but their
		// content is kept.
		return sToken;
	}

	public static void main(String[] args)
	{
		HTFileTokenSubstituter 	hftt = new HTFileTokenSubstituter();
		String					sData;

		sData = hftt.substituteTokens("x:\\bottletop\\dev\\com\\calvavex\\pdd\\bt\\models\\util\\httptopology\\TEST1.SCR");
		System.err.println(sData);
	}

	/**
	 * This fetches the file, as named with the passed path, and replaces
	 * all <REPLACE> && </REPLACE> token pairs with substituteToken(tokenString).
	 * It returns the substituted file.
	 */
	public String substituteTokens(String sFilePath)
	{
		String	sData			= "";
		String	sLine;

		// This state is reset on each call so that an unclosed token left from an earlier file
		// does not carry over.
		m_searchToken	 	= REPLACE_START;
		m_substituteToken	= "";
		try
		{
			m_input = new BufferedReader(new FileReader(sFilePath));
			sLine   = m_input.readLine();
			// An empty file yields an empty string, not null.
			if (sLine != null)
			{
				while (sLine != null)
				{
					sData += parseLine(sLine);
					sLine  = m_input.readLine();
				}
				// The file ended inside an unclosed token. The collected raw text is appended
				// without its markers and without substitution.
				if (m_searchToken.equals(REPLACE_END) == true)
				{
					sData += m_substituteToken;
				}
			}
		}
		catch (IOException e)
		{
			// Any read error returns null, and callers treat null as no script.
			sData = null;
			String sError = "Reading file: " + sFilePath + ".";
			System.err.println(sError + " " + e);
		}
		finally
		{
			try
			{
				if (m_input != null)
				{
					m_input.close();
				}
			}
			catch (IOException e)
			{
			}
		}
		return sData;

	}  // End get Data method.

	/**
	 * Scans one line. m_searchToken carries the in-token state across lines. For example,
	 * "a<REPLACE>X</REPLACE>b" gives "a" + substituteToken("X") + "b\r\n".
	 */
	private String parseLine(
		String	sLine
	)
	{
		String 	sData 	= "";
		int		iStart	= 0;
		int		iPos	= 0;

		while (iPos != -1)
		{
			iPos = sLine.indexOf(m_searchToken, iStart);
			if (m_searchToken.equals(REPLACE_START) == true)
			{
				if (iPos == -1)
				{
					sData += (sLine.substring(iStart) + EOL);
				}
				else
				{
					sData 		 = sData + sLine.substring(iStart, iPos);
					iStart 		 = iPos + REPLACE_START.length();
					m_searchToken = REPLACE_END;
				}
			}
			else
			{
				if (iPos == -1)
				{
					// The token continues on the next line, so the line break is kept inside the
					// token text.
					m_substituteToken += (sLine.substring(iStart) + EOL);
				}
				else
				{
					m_substituteToken += (sLine.substring(iStart, iPos));
					sData += substituteToken(m_substituteToken);
					m_substituteToken = "";
					iStart			  = iPos + REPLACE_END.length();
					m_searchToken     = REPLACE_START;
				}
			}
		}
		return sData;
	}
}
