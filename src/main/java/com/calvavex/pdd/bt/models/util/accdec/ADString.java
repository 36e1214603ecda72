package com.calvavex.pdd.bt.models.util.accdec;

/**
 * An octet string field of an accelerated data stream: type 2, a length
 * and that many octets.
 */
public class ADString
{
    private int    m_fieldId;
    private String m_value = "";

    public ADString(int fieldId)
    {
        m_fieldId = fieldId;
    }

    /**
     * @param buffer   the stream
     * @param expectId true if the field identifier comes first and must be read and checked
     * @return true if a string was read
     */
    public boolean read(ADBuffer buffer, boolean expectId)
    {
        if (expectId && !ADUtils.decodeName(buffer, m_fieldId))
            return false;
        if (buffer.readByte() != ADUtils.TYPE_STRING)
            return false;
        int length = ADUtils.getUInteger15(buffer);
        if (length < 0)
            return false;
        StringBuffer octets = new StringBuffer();
        boolean complete = buffer.read(octets, length, false);
        if (complete)
            m_value = octets.toString();
        return complete;
    }

    /**
     * The octets read, one char each.
     */
    public String getString()
    {
        return m_value;
    }

    public int getLength()
    {
        return m_value.length();
    }
}
