package com.calvavex.pdd.bt.models.util.accdec.hub;

import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;
import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADInteger;

import java.util.Vector;

/**
 * Base of the hub decoders: repeaters, port states built from the status
 * bits, and the switch module of the hub (one SWITCH_INFO compound a switch
 * port, and whether the switch is active).
 * <p>
 * The fields below are set while the superclass constructor decodes, so they
 * have no initialisers.
 */
public abstract class HADHubAccelDecoder extends ADAccelDecoder
{
    public static final int SWITCH_ACTIVE = 13;

    // Status bits of a switch port.
    public static final int SWITCH_LINK_STATE_MASK  = 0x01;
    public static final int SWITCH_ADMIN_STATE_MASK = 0x04;

    // Bits of portRepState().
    public static final int REP_STATE_LINK_PRESENT = 0x01;
    public static final int REP_STATE_ADMIN_ENABLED = 0x02;
    public static final int REP_STATE_PARTITIONED = 0x04;

    protected int      m_numRepeaters;
    private ADInteger  m_switchActive;
    private Vector     m_switchInfoTable;

    public HADHubAccelDecoder()
    {
        super();
    }

    public HADHubAccelDecoder(String octets)
    {
        super(octets);
    }

    public abstract int portAdminState(int port);

    public abstract int portLinkState(int port);

    public abstract int portPartitionState(int port);

    protected void init()
    {
        super.init();
        m_switchActive = new ADInteger(SWITCH_ACTIVE);
        m_switchInfoTable = new Vector();
    }

    protected void initDecodeStatus()
    {
        super.initDecodeStatus();
        m_decodeStatus.setStatus(SWITCH_ACTIVE, false);
        m_decodeStatus.setStatus(HADSwitchInfo.SWITCH_INFO, false);
    }

    protected void decodeField(ADBuffer buffer, int fieldId)
    {
        switch (fieldId)
        {
            case SWITCH_ACTIVE:
                m_decodeStatus.setStatus(fieldId, m_switchActive.read(buffer, false));
                break;
            case HADSwitchInfo.SWITCH_INFO:
            {
                HADSwitchInfo info = new HADSwitchInfo();
                if (info.read(buffer, false))
                {
                    m_switchInfoTable.addElement(info);
                    m_decodeStatus.setStatus(fieldId, true);
                }
                break;
            }
            default:
                super.decodeField(buffer, fieldId);
                break;
        }
    }

    public int getNumRptrs()
    {
        return m_numRepeaters;
    }

    protected boolean isRepeaterValid(int rptrNumber)
    {
        return rptrNumber > 0 && rptrNumber <= m_numRepeaters;
    }

    /**
     * The state of a port as the sum of REP_STATE_* bits, -1 if not known.
     */
    protected int portRepState(int port, int fieldId)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isPortValid(port))
            return -1;
        int repState = 0;
        if (portAdminState(port) == 1)
            repState += REP_STATE_ADMIN_ENABLED;
        if (portLinkState(port) == 1)
            repState += REP_STATE_LINK_PRESENT;
        if (portPartitionState(port) == 1)
            repState += REP_STATE_PARTITIONED;
        return repState;
    }

    /**
     * The two security bits of a port as a number 0..3 (msb, lsb), -1 if not known.
     */
    protected int portSecurity(int port, HADPortInfo[] table, int fieldId, int msbMask, int lsbMask)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isPortValid(port))
            return -1;
        int status = table[port - 1].getStatus();
        return (((status & msbMask) == msbMask) ? 2 : 0) + (((status & lsbMask) == lsbMask) ? 1 : 0);
    }

    protected int portMediaType(int port, HADPortInfo[] table, int fieldId)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isPortValid(port))
            return -1;
        return table[port - 1].getMediaType();
    }

    /**
     * The name of the repeater with that ifIndex, or null.
     */
    protected String rptrName(int rptrIfIndex, HADRepeaterInfo[] table)
    {
        HADRepeaterInfo info = findRepeater(rptrIfIndex, table);
        return (info == null) ? null : info.getRptrName();
    }

    /**
     * The name of the repeater with that number (1-based), or null.
     */
    protected String rptrName(short rptrNumber, HADRepeaterInfo[] table, int fieldId)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isRepeaterValid(rptrNumber))
            return null;
        return table[rptrNumber - 1].getRptrName();
    }

    /**
     * The state of the repeater with that ifIndex, -1 if not known.
     */
    protected int rptrState(int rptrIfIndex, HADRepeaterInfo[] table)
    {
        HADRepeaterInfo info = findRepeater(rptrIfIndex, table);
        return (info == null) ? -1 : info.getState();
    }

    /**
     * The state of the repeater with that number (1-based), -1 if not known.
     */
    protected int rptrState(short rptrNumber, HADRepeaterInfo[] table, int fieldId)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isRepeaterValid(rptrNumber))
            return -1;
        return table[rptrNumber - 1].getState();
    }

    /**
     * The ifIndex of the repeater with that number (1-based), -1 if not known.
     */
    protected int rptrIfIndex(short rptrNumber, HADRepeaterInfo[] table, int fieldId)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isRepeaterValid(rptrNumber))
            return -1;
        return table[rptrNumber - 1].getRptrIfIndex();
    }

    /**
     * The switch state of the hub's switch module, -1 if not known.
     */
    public int switchActive()
    {
        return m_decodeStatus.getStatus(SWITCH_ACTIVE) ? (int) m_switchActive.getIntVal() : -1;
    }

    public int switchAdminState(int port)
    {
        HADSwitchInfo info = findSwitchPort(port);
        if (info == null)
            return -1;
        return ((info.getStatus() & SWITCH_ADMIN_STATE_MASK) == SWITCH_ADMIN_STATE_MASK) ? 1 : 0;
    }

    public int switchLinkState(int port)
    {
        HADSwitchInfo info = findSwitchPort(port);
        if (info == null)
            return -1;
        return ((info.getStatus() & SWITCH_LINK_STATE_MASK) == SWITCH_LINK_STATE_MASK) ? 1 : 0;
    }

    /**
     * The media type of a switch port, -1 when the slot is empty.
     */
    public int switchMediaType(int port)
    {
        HADSwitchInfo info = findSwitchPort(port);
        return (info == null) ? -1 : info.getMediaType();
    }

    public int switchIfIndex(int port)
    {
        HADSwitchInfo info = findSwitchPort(port);
        return (info == null) ? -1 : info.getIfIndex();
    }

    private HADSwitchInfo findSwitchPort(int port)
    {
        for (int i = 0; i < m_switchInfoTable.size(); i++)
        {
            HADSwitchInfo info = (HADSwitchInfo) m_switchInfoTable.elementAt(i);
            if (info.getPortNumber() == port)
                return info;
        }
        return null;
    }

    private HADRepeaterInfo findRepeater(int rptrIfIndex, HADRepeaterInfo[] table)
    {
        for (int i = 0; i < m_numRepeaters; i++)
        {
            if (table[i].getRptrIfIndex() == rptrIfIndex)
                return table[i];
        }
        return null;
    }
}
