package com.calvavex.pdd.bt.models.util.accdec;

/**
 * A port info compound: an octet string field made of fixed-length
 * entries, one a port. Subclasses give the entry length and unpack an entry.
 */
public abstract class ADPortInfoCompound
{
    protected ADString m_portInfoCompound;
    protected int      m_numPorts;

    public ADPortInfoCompound(int fieldId)
    {
        m_portInfoCompound = new ADString(fieldId);
    }

    /**
     * Reads the compound; the number of ports follows from its length.
     *
     * @param buffer   the stream
     * @param expectId true if the field identifier comes first
     * @return true if the compound was read
     */
    public boolean read(ADBuffer buffer, boolean expectId)
    {
        boolean ok = m_portInfoCompound.read(buffer, expectId);
        m_numPorts = ok ? m_portInfoCompound.getLength() / getPortInfoLength() : 0;
        return ok;
    }

    public int getNumPorts()
    {
        return m_numPorts;
    }

    /**
     * Length in octets of the entry of one port.
     */
    protected abstract int getPortInfoLength();

    /**
     * Fills portInfo with the entry of a port (1-based).
     *
     * @return false if there is no such port
     */
    public abstract boolean getPortInfo(int port, Object portInfo);
}
