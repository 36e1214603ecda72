package com.calvavex.pdd.bt.models.util.accdec;

/**
 * An integer field of an accelerated data stream: type 1, a length and
 * that many octets, most significant first, read as an unsigned value.
 */
public class ADInteger
{
    private int  m_fieldId;
    private long m_value;

    public ADInteger(int fieldId)
    {
        m_fieldId = fieldId;
    }

    /**
     * @param buffer   the stream
     * @param expectId true if the field identifier comes first and must be read and checked
     * @return true if an integer was read
     */
    public boolean read(ADBuffer buffer, boolean expectId)
    {
        if (expectId && !ADUtils.decodeName(buffer, m_fieldId))
            return false;
        if (buffer.readByte() != ADUtils.TYPE_INTEGER)
            return false;
        int length = ADUtils.getUInteger15(buffer);
        if (length < 0)
            return false;
        long value = 0;
        for (int i = 0; i < length; i++)
        {
            int octet = buffer.readByte();
            if (octet < 0)
                return false;
            value = (value << 8) | octet;
        }
        m_value = value;
        return true;
    }

    public long getIntVal()
    {
        return m_value;
    }
}
