package com.calvavex.pdd.bt.models.util.accdec.hub;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADInteger;
import com.calvavex.pdd.bt.models.util.accdec.ADString;

/**
 * One repeater info compound of a hub: the sub-fields every hub sends
 * (10 ifIndex, 11 name, 12 enabled); subclasses read the compound with their
 * own identifiers.
 */
public abstract class HADRepeaterInfo
{
    public static final int RPTR_IF_INDEX = 10;
    public static final int RPTR_NAME     = 11;
    public static final int RPTR_ENABLED  = 12;

    protected ADInteger m_rptrIfIndex = new ADInteger(RPTR_IF_INDEX);
    protected ADString  m_rptrName = new ADString(RPTR_NAME);
    protected ADInteger m_enabled = new ADInteger(RPTR_ENABLED);

    /**
     * Reads one repeater info compound.
     *
     * @param buffer   the stream
     * @param expectId true if the field identifier comes first
     * @return true if the compound was read
     */
    public abstract boolean read(ADBuffer buffer, boolean expectId);

    public int getRptrIfIndex()
    {
        return (int) m_rptrIfIndex.getIntVal();
    }

    /**
     * The name up to its first 0 octet.
     */
    public String getRptrName()
    {
        String name = m_rptrName.getString();
        int end = name.indexOf('\0');
        return (end < 0) ? name : name.substring(0, end);
    }

    public boolean isEnabled()
    {
        return m_enabled.getIntVal() != 0;
    }

    /**
     * The state value the repeater reports (0 when it is isolated).
     */
    public int getState()
    {
        return (int) m_enabled.getIntVal();
    }
}
