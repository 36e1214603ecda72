/*
 * Interface attribute names and expected values for the NetBuilder sizing element; statuses are
 * compared as whole strings, so only exactly "up" counts as enabled or linked.
 */
package com.calvavex.pdd.bt.models.sizing.netbuilder;

/**
 * Contains constants related to a NetBuilder.
 *
 */
public interface NMNetBuilderSizingConsts
{
    // variable descriptors
    public static final String PORT_IFTYPE     = "ifType";
    public static final String PORT_IFSPEED    = "ifSpeed";
    public static final String PORT_ADMIN_STATUS = "ifAdminStatus";
    public static final String PORT_LINK_STATE = "ifOperStatus";
    public static final String AGING_TIMEOUT   = "dot1dTpAgingTime";

    // hardcodes
    public static final String ADMIN_ENABLED   = "up";
    public static final String LINK_PRESENT    = "up";

    // Board information
    public static final String DEVICE_INDEX    = "0";
    public static final String MODULE_INDEX    = "1";
    /**
     * Start index for every table attribute in the main poll.
     */
    public static final String TABLE_INDEX      = "0";
    public static final String UNIT_UNKNOWN    = "Unknown";
}
