package com.calvavex.pdd.bt.models.util.accdec;

import java.util.BitSet;

/**
 * Base of the accelerated decoders. They decode the unit summary octet
 * string that stackable hubs and switches return (stackUnitSummary), a
 * sequence of fields (see ADUtils). The base class decodes the fields that
 * describe the unit and skips the fields it does not know; subclasses
 * decode their own fields in decodeField.
 * <p>
 * Decoding runs in the constructor, before the fields of a subclass are
 * initialised: subclass fields that decodeField sets must have no
 * initialisers.
 */
public abstract class ADAccelDecoder
{
    // Fields of the unit.
    public static final int SYSTEM_CHANGE_TIME = 1;
    public static final int UNIT_TYPE          = 2;
    public static final int UNIT_NAME          = 3;
    public static final int UNIT_CAPABILITIES  = 4;
    public static final int UNIT_IP_ADDRESS    = 5;
    public static final int UNIT_RBS_STATE     = 6;
    public static final int NUM_UNITS          = 70;

    // Codes of the capability list (UNIT_CAPABILITIES), one octet each.
    public static final int CAP_WEB            = 1;
    public static final int CAP_TELNET         = 2;
    public static final int CAP_LOAD_BALANCING = 3;
    public static final int CAP_SECURITY       = 4;
    public static final int CAP_RESILIENCE     = 5;
    public static final int CAP_RMON           = 6;
    public static final int CAP_SWITCH         = 7;

    /**
     * Which fields have been decoded.
     */
    public static class DecodeStatus
    {
        private BitSet m_decoded = new BitSet();

        public boolean getStatus(int fieldId)
        {
            return m_decoded.get(fieldId);
        }

        public void setStatus(int fieldId, boolean decoded)
        {
            m_decoded.set(fieldId, decoded);
        }
    }

    protected DecodeStatus m_decodeStatus;
    protected int          m_numPorts;

    private ADInteger m_systemChangeTime;
    private ADInteger m_unitType;
    private ADString  m_unitName;
    private ADString  m_unitCapabilities;
    private ADString  m_unitIpAddress;
    private ADInteger m_unitRBSState;
    private ADInteger m_numUnits;

    /**
     * A decoder with nothing decoded.
     */
    public ADAccelDecoder()
    {
        init();
        initDecodeStatus();
    }

    /**
     * Decodes the octets (one char each, see convertStringHexToOctet).
     */
    public ADAccelDecoder(String octets)
    {
        this();
        ADBuffer buffer = new ADBuffer(octets);
        while (!buffer.endOfBuffer())
        {
            int fieldId = ADUtils.getUInteger15(buffer);
            if (fieldId < 0)
                break;
            decodeField(buffer, fieldId);
        }
    }

    /**
     * Turns a hex string ("0A1B...") into octets, one char each.
     *
     * @return the octets, or null if the string is not hex
     */
    public static String convertStringHexToOctet(String hex)
    {
        if (hex == null || hex.length() % 2 != 0)
            return null;
        StringBuffer octets = new StringBuffer(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2)
        {
            int high = Character.digit(hex.charAt(i), 16);
            int low = Character.digit(hex.charAt(i + 1), 16);
            if (high < 0 || low < 0)
                return null;
            octets.append((char) ((high << 4) | low));
        }
        return octets.toString();
    }

    /**
     * Creates the field objects. Subclasses that override it call super first.
     */
    protected void init()
    {
        m_decodeStatus = new DecodeStatus();
        m_systemChangeTime = new ADInteger(SYSTEM_CHANGE_TIME);
        m_unitType = new ADInteger(UNIT_TYPE);
        m_unitName = new ADString(UNIT_NAME);
        m_unitCapabilities = new ADString(UNIT_CAPABILITIES);
        m_unitIpAddress = new ADString(UNIT_IP_ADDRESS);
        m_unitRBSState = new ADInteger(UNIT_RBS_STATE);
        m_numUnits = new ADInteger(NUM_UNITS);
    }

    /**
     * Marks the fields as not decoded. Subclasses that override it call super first.
     */
    protected void initDecodeStatus()
    {
        m_decodeStatus.setStatus(SYSTEM_CHANGE_TIME, false);
        m_decodeStatus.setStatus(UNIT_TYPE, false);
        m_decodeStatus.setStatus(UNIT_NAME, false);
        m_decodeStatus.setStatus(UNIT_CAPABILITIES, false);
        m_decodeStatus.setStatus(UNIT_IP_ADDRESS, false);
        m_decodeStatus.setStatus(UNIT_RBS_STATE, false);
        m_decodeStatus.setStatus(NUM_UNITS, false);
    }

    /**
     * Decodes the field whose identifier has just been read. Fields not
     * known here are skipped; a field that cannot be skipped ends decoding.
     */
    protected void decodeField(ADBuffer buffer, int fieldId)
    {
        boolean ok;
        switch (fieldId)
        {
            case SYSTEM_CHANGE_TIME:
                ok = m_systemChangeTime.read(buffer, false);
                break;
            case UNIT_TYPE:
                ok = m_unitType.read(buffer, false);
                break;
            case UNIT_NAME:
                ok = m_unitName.read(buffer, false);
                break;
            case UNIT_CAPABILITIES:
                ok = m_unitCapabilities.read(buffer, false);
                break;
            case UNIT_IP_ADDRESS:
                ok = m_unitIpAddress.read(buffer, false);
                break;
            case UNIT_RBS_STATE:
                ok = m_unitRBSState.read(buffer, false);
                break;
            case NUM_UNITS:
                ok = m_numUnits.read(buffer, false);
                break;
            default:
                if (!ADUtils.skipField(buffer))
                    buffer.skipToEnd();
                return;
        }
        m_decodeStatus.setStatus(fieldId, ok);
    }

    /**
     * True for a port number from 1 to getNumPorts().
     */
    protected boolean isPortValid(int port)
    {
        return port > 0 && port <= m_numPorts;
    }

    /**
     * Tests the status bits of a port.
     *
     * @return valIfSet if all the bits of mask are set, valIfClear if not,
     *         -1 if the field is not decoded or the port is not valid
     */
    protected int getPortStatus(int port, ADPortInfo[] table, int fieldId, int mask, int valIfSet, int valIfClear)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isPortValid(port))
            return -1;
        return ((table[port - 1].getStatus() & mask) == mask) ? valIfSet : valIfClear;
    }

    /**
     * @return the connector type of a port, -1 if not known
     */
    protected int portConnectorType(int port, ADPortInfo[] table, int fieldId)
    {
        if (!m_decodeStatus.getStatus(fieldId) || !isPortValid(port))
            return -1;
        return table[port - 1].getConnectorType();
    }

    public int getNumPorts()
    {
        return m_numPorts;
    }

    public int getNumUnits()
    {
        return intField(NUM_UNITS, m_numUnits);
    }

    public int unitType()
    {
        return intField(UNIT_TYPE, m_unitType);
    }

    public String unitName()
    {
        return stringField(UNIT_NAME, m_unitName);
    }

    public String unitIpAddress()
    {
        return stringField(UNIT_IP_ADDRESS, m_unitIpAddress);
    }

    public int unitRBSState()
    {
        return intField(UNIT_RBS_STATE, m_unitRBSState);
    }

    /**
     * @return the change time of the unit, -1 if not known
     */
    public long systemChangeTime()
    {
        return m_decodeStatus.getStatus(SYSTEM_CHANGE_TIME) ? m_systemChangeTime.getIntVal() : -1;
    }

    public int webSupport()
    {
        return capability(CAP_WEB);
    }

    public int telnetSupport()
    {
        return capability(CAP_TELNET);
    }

    public int loadBalancingSupport()
    {
        return capability(CAP_LOAD_BALANCING);
    }

    public int securitySupport()
    {
        return capability(CAP_SECURITY);
    }

    public int resilienceSupport()
    {
        return capability(CAP_RESILIENCE);
    }

    public int rmonSupport()
    {
        return capability(CAP_RMON);
    }

    public int switchSupport()
    {
        return capability(CAP_SWITCH);
    }

    /**
     * Text of a string field up to its first 0 octet (the agents send C strings).
     */
    protected static String cString(String octets)
    {
        int end = octets.indexOf('\0');
        return (end < 0) ? octets : octets.substring(0, end);
    }

    // 1 if the capability list holds the code, 0 if not, -1 if there is no list.
    private int capability(int code)
    {
        if (!m_decodeStatus.getStatus(UNIT_CAPABILITIES))
            return -1;
        return (m_unitCapabilities.getString().indexOf((char) code) >= 0) ? 1 : 0;
    }

    private int intField(int fieldId, ADInteger field)
    {
        return m_decodeStatus.getStatus(fieldId) ? (int) field.getIntVal() : -1;
    }

    private String stringField(int fieldId, ADString field)
    {
        return m_decodeStatus.getStatus(fieldId) ? cString(field.getString()) : null;
    }
}
