/*
 * Holds one port utilisation reading: a single value for a half-duplex port, or separate in and
 * out values when full duplex is set. The setters are package-private, so only code in this
 * package fills the reading in.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public class PortUtilization
{
	private boolean m_isFullDuplex = false;

	private double m_utilization = 0;

	private double m_utilizationOut = 0;

	private double m_utilizationIn = 0;

	public double getValue()
	{
		return m_utilization;
	}

	void setValue(double value)
	{
		m_utilization = value;
	}

	/**
	 * The format follows the duplex flag; for example, in 12.5 and out 3.0 give "In 12.5 Out 3.0",
	 * and the single value is then left out.
	 */
	public String toString()
	{
		if (isFullDuplex())
			return "In " + m_utilizationIn + " Out " + m_utilizationOut;
		return Double.toString(m_utilization);
	}

	void setFullDuplex(boolean b)
	{
		m_isFullDuplex = b;
	}

	public double getInValue()
	{
		return m_utilizationIn;
	}

	void setInValue(double value)
	{
		m_utilizationIn = value;
	}

	public boolean isFullDuplex()
	{
		return m_isFullDuplex;
	}

	public double getOutValue()
	{
		return m_utilizationOut;
	}

	void setOutValue(double value)
	{
		m_utilizationOut = value;
	}
}
