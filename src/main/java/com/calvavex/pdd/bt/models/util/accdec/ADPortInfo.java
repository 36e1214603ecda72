package com.calvavex.pdd.bt.models.util.accdec;

/**
 * The entry of one port in a port info compound.
 */
public class ADPortInfo
{
    private int   m_portNumber;
    private int   m_status;
    private short m_connectorType;

    public int getPortNumber()
    {
        return m_portNumber;
    }

    public void setPortNumber(int portNumber)
    {
        m_portNumber = portNumber;
    }

    /**
     * The status bits of the port.
     */
    public int getStatus()
    {
        return m_status;
    }

    public void setStatus(int status)
    {
        m_status = status;
    }

    public short getConnectorType()
    {
        return m_connectorType;
    }

    public void setConnectorType(short connectorType)
    {
        m_connectorType = connectorType;
    }
}
