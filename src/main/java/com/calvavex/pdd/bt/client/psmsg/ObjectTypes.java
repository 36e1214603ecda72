package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

/**
 * This class provides a number of object types (for use with ObjectInfo) as well as supplying some static arrays to translate
 * those types to strings and file names.
 * 
 * @see com.calvavex.pdd.bt.client.psmsg.ObjectInfo
 */

// This is needed in order to Serialize the class
public class ObjectTypes implements Serializable {
    // required to support Serializable
    public static final long serialVersionUID = 0;

    // Global types must be kept in sync with the GObject types constants
    public static final int UNKNOWN_GENERIC = 0;
    /**
     * Global types 0 to 6 index genericDescription, which has exactly 7 entries. They share
     * numbers with the local types below but form a separate range.
     */
    public static final int ROUTER = 1;
    public static final int SWITCHED_ROUTER = 2;
    public static final int SWITCH = 3;
    public static final int HUB = 4;
    public static final int END_STATION = 5;
    public static final int GENERIC_SNMP = 6;

    // Local (specific) types must be kept in sync with the GObject constants
    public static final int UNKNOWN_SPECIFIC = 0; // generic icons
    /**
     * Local types 0 to 34 index both metafileNames and specificDescription, each with 35 entries.
     * A new type needs an entry appended to both arrays at the same position.
     */
    public static final int CLOUD = 1; // generic icon
    public static final int BACKARROW = 2; // generic icon
    public static final int COMPUTER = 3;
    public static final int LAPTOP = 4;
    public static final int LAZERJET = 5;
    public static final int SERVER = 6;
    public static final int OTHER_ROUTER = 7;
    public static final int LP2500 = 8;
    public static final int LP6004 = 9;
    public static final int LP6012 = 10;
    public static final int CB2500 = 11;
    public static final int CB3500 = 12;
    public static final int LINKBUILDER = 13;
    public static final int LS500 = 14;
    public static final int LS1000 = 15;
    public static final int LS1200 = 16;
    public static final int LS2700 = 17;
    public static final int NETBUILDER = 18;
    public static final int ONCORE = 19;
    public static final int NBII_4s = 20;
    public static final int NBII_8s = 21;
    public static final int SSII_1000_12P = 22;
    public static final int SSII_1000_24P = 23;
    public static final int SSII_2000TR = 24;
    public static final int SSII_2200 = 25;
    public static final int SSII_3000FX = 26;
    public static final int SSII_3000TX = 27;
    public static final int SSII_HUB_100T4 = 28;
    public static final int SSII_HUB_100TX = 29;
    public static final int SSII_HUB_12P = 30;
    public static final int SSII_HUB_24P = 31;
    public static final int SSII_HUB_TR12P = 32;
    public static final int SSII_HUB_TR24P = 33;
    public static final int SSII_SW      = 34;

    // Connection Types
    public static final int CONN_TYPE_P2P = 0;
    public static final int CONN_TYPE_RING = 1;
    public static final int CONN_TYPE_SHARED = 2;

    // MediaType
    public static final int ETHERNET = 1;
    public static final int ATM = 2;
    public static final int FDDI = 3;
    public static final int TOKENRING = 4;
    public static final int FRAMERELAY = 5;

    // Set the metafile names array. The index is determined by the local type.
    protected static String[] metafileNames = { "unknown.wmf", "cloud.wmf",
            "backarrow.wmf", "computer.wmf", "laptop.wmf", "lazerjet.wmf",
            "server.wmf", "router.wmf", "2500.wmf", "6004.wmf", "6012.wmf",
            "cb2500.wmf", "cb3500.wmf", "lb3c1667.wmf", "ls500.wmf",
            "ls1000.wmf", "ls1200.wmf", "ls2700.wmf", "netbuilder.wmf",
            "oncore.wmf", "nbII_4s.wmf", "nbII_8s.wmf", "ssII_1000_12p.wmf",
            "ssII_1000_24p.wmf", "ssII_2000tr.wmf", "ssII_2200.wmf",
            "ssII_3000fx.wmf", "ssII_3000tx.wmf", "ssII_hub_100t4.wmf",
            "ssII_hub_100tx.wmf", "ssII_hub_12p.wmf", "ssII_hub_24p.wmf",
            "ssII_hub_tr12p.wmf", "ssII_hub_tr24p.wmf", "ssII_sw.wmf" };

    protected static final String[] genericDescription = { "object", "router",
            "switch/router", "switch", "hub", "end station", "generic SNMP node" };

    protected static final String[] mediaTypeDescription = { "", "Ethernet",
            "ATM", "FDDI", "Token Ring", "Frame Relay" };

    protected static final String[] specificDescription = { "", "cloud",
            "Parent Map", "Computer", "Laptop", "Printer", "Server", "Router",
            "CoreBuilder 2500", "CoreBuilder 6004", "CoreBuilder 6012",
            "CoreBuilder 2500", "CoreBuilder 3500", "LinkBuilder",
            "LinkSwitch 500", "LinkSwitch 1000", "LinkSwitch 1200",
            "LinkSwitch 2700", "NetBuilder", "CoreBuilder 5000",
            "NetBuilder II 4S", "NetBuilder II 8S", "SuperStack II 1000 12 Port",
            "SuperStack II 1000 24 Port", "SuperStack II 2000 Token Ring",
            "SuperStack II 2200", "SuperStack II 3000 FX",
            "SuperStack II 3000 TX", "SuperStack II Hub 100 T4",
            "SuperStack II Hub 100 TX", "SuperStack II Hub 100 12 Port",
            "SuperStack II Hub 100 24 Port",
            "SuperStack II Hub 100 12 Port Token Ring",
            "SuperStack II Hub 100 24 Port Token Ring", "SuperStack II Switch" };

    /**
     * Returns the media type for the specified index.
     */
    public static String getMediaTypeDescription(int type) {
        // No range check. A type outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return mediaTypeDescription[type];
    }

    /**
     * Returns the name for the specified local type.
     */
    public static String getSpecificDescription(int type) {
        // Valid types are 0 to 34, and 0 gives an empty string. Other values throw
        // ArrayIndexOutOfBoundsException.
        return specificDescription[type];
    }

    public static String getMetafileName(int type) {
        // No range check. A type outside 0 to 34 throws ArrayIndexOutOfBoundsException.
        return metafileNames[type];
    }

    public static String getGenericDescription(int type) {
        // No range check. A type outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return genericDescription[type];
    }
}
