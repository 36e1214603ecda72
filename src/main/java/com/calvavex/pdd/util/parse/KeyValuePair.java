package com.calvavex.pdd.util.parse;

/**
 * One qualifier of a config instruction: KEY=VALUE.
 */
public class KeyValuePair
{
    private String m_key;
    private String m_value;

    public KeyValuePair(String key, String value)
    {
        m_key = key;
        m_value = value;
    }

    public String getKey()
    {
        return m_key;
    }

    public String getValue()
    {
        return m_value;
    }

    /**
     * @return "KEY=VALUE", as written in a config file
     */
    public String toString()
    {
        return m_key + "=" + m_value;
    }
}
