/*
 * Collects each interface's duplex mode, resilience mode and tooltip text in the order
 * addIfChangeDetails is called, and reads them back by that position. The getters turn an
 * out-of-range position into a default instead of an exception: -1 for either mode and an empty
 * string for the text.
 */
package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class will hold the link details that have changed.
 * It is part of the MapItemDetailsChange msg.
 */

public class LinkInfoChangeDetails implements Serializable {

	private Vector	m_ifChanges = new Vector();
	
	public LinkInfoChangeDetails()
	{
	}
	
	public int getIfDuplexMode(int serialNum)
	{
		int	mode = -1;
		try
		{
			// elementAt throws ArrayIndexOutOfBoundsException for a negative index or one at or
			// past the size, and the catch keeps mode at -1; for example, after two adds,
			// serialNum 2 returns -1.
			IfChangeDetails	details = (IfChangeDetails) m_ifChanges.elementAt(serialNum);
			
			mode = details.m_duplexMode;
		}
		catch (ArrayIndexOutOfBoundsException e1)
		{
		}
		
		return mode;
	}


	public int getIfResilienceMode(int serialNum)
	{
		int	mode = -1;
		try
		{
			IfChangeDetails	details = (IfChangeDetails) m_ifChanges.elementAt(serialNum);
			
			mode = details.m_resilienceMode;
		}
		catch (ArrayIndexOutOfBoundsException e1)
		{
		}
		
		return mode;
	}
	
	public String getIfToolTipText(int serialNum)
	{
		String	text = "";
		try
		{
			IfChangeDetails	details = (IfChangeDetails) m_ifChanges.elementAt(serialNum);
			
			text = details.m_tooltipText;
		}
		catch (ArrayIndexOutOfBoundsException e1)
		{
		}
		
		return text;
	}
	
	public void addIfChangeDetails(int duplexMode, int resilienceMode, String tooltipText)
	{
		IfChangeDetails		details = new IfChangeDetails(duplexMode, resilienceMode, tooltipText);
		
		m_ifChanges.addElement(details);
	}
	
	private class IfChangeDetails implements Serializable
	{
		public int 	m_duplexMode;
		public int 	m_resilienceMode;
		public String 	m_tooltipText;
		
		public IfChangeDetails(int duplexMode, int resilienceMode, String tooltipText)
		{
			m_duplexMode = duplexMode;
			m_resilienceMode = resilienceMode;
			m_tooltipText = tooltipText;	
		}
	}

}
