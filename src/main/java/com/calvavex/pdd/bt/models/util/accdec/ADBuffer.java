package com.calvavex.pdd.bt.models.util.accdec;

/**
 * A read position over the octets of an accelerated data stream (one char
 * a byte, values 0..255).
 */
public class ADBuffer
{
    private String m_data;
    private int    m_pos;

    public ADBuffer(String data)
    {
        m_data = (data == null) ? "" : data;
        m_pos = 0;
    }

    /**
     * Puts the next count octets into dest (its old content is replaced).
     * Octets past the end of the stream read as 0.
     *
     * @param dest  receives the octets
     * @param count number of octets
     * @param peek  true to leave the read position where it is
     * @return false if the stream held fewer than count octets
     */
    public boolean read(StringBuffer dest, int count, boolean peek)
    {
        dest.setLength(0);
        int available = Math.min(count, m_data.length() - m_pos);
        if (available > 0)
            dest.append(m_data, m_pos, m_pos + available);
        for (int i = Math.max(available, 0); i < count; i++)
            dest.append('\0');
        if (!peek)
            m_pos += Math.max(available, 0);
        return available == count;
    }

    /**
     * Reads one octet.
     *
     * @return the octet, or -1 at the end of the stream
     */
    public int readByte()
    {
        if (m_pos >= m_data.length())
            return -1;
        return m_data.charAt(m_pos++) & 0xff;
    }

    /**
     * Skips count octets.
     *
     * @return false if the stream ended first (the position is then at its end)
     */
    public boolean skip(int count)
    {
        if (m_pos + count > m_data.length())
        {
            m_pos = m_data.length();
            return false;
        }
        m_pos += count;
        return true;
    }

    /**
     * Moves the read position to the end of the stream.
     */
    public void skipToEnd()
    {
        m_pos = m_data.length();
    }

    public boolean endOfBuffer()
    {
        return m_pos >= m_data.length();
    }
}
