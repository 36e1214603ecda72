/*
 * Defines integer codes for device families, specific device models, connection kinds and media
 * kinds. It turns a code into display text or an icon file name by using the code directly as an
 * array index. The constants and the arrays must therefore stay aligned position by position:
 * genericDescription covers 0 to 6, giffileNames and specificDescription cover 0 to 34, and
 * mediaTypeDescription covers 0 to 7. An index outside an array's range throws
 * ArrayIndexOutOfBoundsException, since no lookup checks it.
 */
package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

// This is needed in order to Serialize the class
public class BTObjectTypes implements Serializable {
    // required to support Serializable
    public static final long serialVersionUID = 0;
    // GUI generic types must be kept in sync with the ObjectTypes constants
    public static final int UNKNOWN_GENERIC		= 0;
    /**
     * Generic codes 0 to 6 index genericDescription; for example, SWITCH = 3 gives "switch".
     */
    public static final int ROUTER			= 1;
    public static final int SWITCHED_ROUTER	= 2;
    public static final int SWITCH			= 3;
    public static final int HUB			= 4;
    public static final int END_STATION		= 5;
    public static final int GENERIC_SNMP		= 6;
    // gui specific types must be kept in sync with the ObjectTypes constants
    // unknown needs to be 0
    public static final int UNKNOWN_SPECIFIC	= 0;	// generic icons
    /**
     * Specific codes start again at 0 and run to 34. They index both giffileNames and
     * specificDescription, so SERVER = 6 yields "server.gif" and "Server".
     */
    public static final int CLOUD			= 1;	// generic icon
    public static final int BACKARROW		= 2;	// generic icon
    public static final int COMPUTER		= 3;
    public static final int LAPTOP		= 4;
    public static final int LAZERJET		= 5;
    public static final int SERVER		= 6;
    public static final int OTHER_ROUTER		= 7;
    public static final int LP2500		= 8;
    public static final int LP6004		= 9;
    public static final int LP6012		= 10;
    public static final int CB2500		= 11;
    public static final int CB3500		= 12;
    public static final int LINKBUILDER	= 13;
    public static final int LS500			= 14;
    public static final int LS1000		= 15;
    public static final int LS1200		= 16;
    public static final int LS2700		= 17;
    public static final int NETBUILDER	= 18;
    public static final int ONCORE		= 19;
    public static final int NBII_4s		= 20;
    public static final int NBII_8s		= 21;
    public static final int SSII_1000_12P	= 22;
    public static final int SSII_1000_24P	= 23;
    public static final int SSII_2000TR	= 24;
    public static final int SSII_2200		= 25;
    public static final int SSII_3000FX	= 26;
    public static final int SSII_3000TX	= 27;
    public static final int SSII_HUB_100T4	= 28;
    public static final int SSII_HUB_100TX	= 29;
    public static final int SSII_HUB_12P	= 30;
    public static final int SSII_HUB_24P	= 31;
    public static final int SSII_HUB_TR12P	= 32;
    public static final int SSII_HUB_TR24P	= 33;
    public static final int SSII_SW		= 34;

    // Connection Types
    public static final int CONN_TYPE_P2P			= 0;
    /**
     * Connection codes start at 0, and no table in this class gives them a label or an icon.
     */
    public static final int CONN_TYPE_RING			= 1;
    public static final int CONN_TYPE_SHARED		= 2;

    // MediaType
    public static final int ETHERNET			= 1;
    /**
     * Media codes run from 1 to 7; UNKNOWN_IFTYPE = 6 is a real code with its own label, not a
     * fallback for bad input.
     */
    public static final int ATM				= 2;
    public static final int FDDI				= 3;
    public static final int TOKENRING			= 4;
    public static final int FRAMERELAY			= 5;
    public static final int UNKNOWN_IFTYPE		= 6;
    public static final int SLIP				= 7;

    /**
     * Icon file names in specific-code order, 35 entries for codes 0 to 34. Some codes share a
     * file, for example positions 8 and 11 name the same gif, so a file name does not identify a
     * single code.
     */
    protected static String[] giffileNames = {
                                                 "unknown.gif",
                                                 "cloud.gif",
                                                 "backarrow.gif",
                                                 "computer.gif",
                                                 "laptop.gif",
                                                 "lazerjet.gif",
                                                 "server.gif",
                                                 "router.gif",
                                                 "3cb2500.gif",
                                                 "3cb6004e.gif",
                                                 "3cb6012e.gif",
                                                 "3cb2500.gif",
                                                 "3cb3500.gif",
                                                 "3device.gif",
                                                 "3ls500.gif",
                                                 "3s1000.gif",
                                                 "3ls1200.gif",
                                                 "3s2700.gif",
                                                 "3nbi.gif",
                                                 "generic_cb5000.gif",
                                                 "3nbii.gif",
                                                 "3nbii.gif",
                                                 "3s1000.gif",
                                                 "3s1000.gif",
                                                 "3sw2000.gif",
                                                 "3s2200.gif",
                                                 "3s3000.gif",
                                                 "3s3000.gif",
                                                 "3hub100.gif",
                                                 "3hub100.gif",
                                                 "3hub10.gif",
                                                 "3hub10.gif",
                                                 "3hub100.gif",
                                                 "3hub100.gif",
                                                 "3s1000.gif"
                                             };

    /**
     * Seven labels, one for each generic code from 0 to 6; UNKNOWN_GENERIC = 0 reads as "object".
     */
    protected static final String[] genericDescription = {
            "object",
            "router",
            "switch/router",
            "switch",
            "hub",
            "end station",
            "generic SNMP Node" };

    /**
     * Index 0 is an empty string because no media code is 0, so getMediaTypeDescription(0) returns
     * "" rather than throwing.
     */
    protected static final String[] mediaTypeDescription = {
            "",
            "Ethernet",
            "ATM",
            "FDDI",
            "Token Ring",
            "Frame Relay",
            "Unknown Media",
            "SLIP"};

    /**
     * Labels in the same order as giffileNames, so one specific code finds its label and its icon
     * at the same position. UNKNOWN_SPECIFIC = 0 gives an empty label, and LAZERJET = 5 is
     * labelled "Printer".
     */
    protected static final String[] specificDescription = {
            "",
            "cloud",
            "Parent Map",
            "Computer",
            "Laptop",
            "Printer",
            "Server",
            "Router",
            "CoreBuilder 2500",
            "CoreBuilder 6004",
            "CoreBuilder 6012",
            "CoreBuilder 2500",
            "CoreBuilder 3500",
            "LinkBuilder",
            "LinkSwitch 500",
            "LinkSwitch 1000",
            "LinkSwitch 1200",
            "LinkSwitch 2700",
            "NetBuilder",
            "CoreBuilder 5000",
            "NetBuilder II 4S",
            "NetBuilder II 8S",
            "SuperStack II 1000 12 Port",
            "SuperStack II 1000 24 Port",
            "SuperStack II 2000 Token Ring",
            "SuperStack II 2200",
            "SuperStack II 3000 FX",
            "SuperStack II 3000 TX",
            "SuperStack II Hub 100 T4",
            "SuperStack II Hub 100 TX",
            "SuperStack II Hub 100 12 Port",
            "SuperStack II Hub 100 24 Port",
            "SuperStack II Hub 100 12 Port Token Ring",
            "SuperStack II Hub 100 24 Port Token Ring",
            "SuperStack II Switch" };

    /**
     * An instance holds no state, since every field and method is static.
     */
    public BTObjectTypes()
    {
    }

    /**
     * Callers must pass 0 to 7; for example, 4 returns "Token Ring".
     */
    public static String getMediaTypeDescription(int type) {
        return mediaTypeDescription[type];
    }

    /**
     * Valid for 0 to 34; CLOUD = 1 returns "cloud" and BACKARROW = 2 returns "Parent Map".
     */
    public static String getSpecificDescription(int type) {
        return specificDescription[type];
    }

    /**
     * Takes a specific code, not a generic one: passing the generic SWITCH = 3 here returns
     * "computer.gif", which is the entry for specific code 3.
     */
    public static String getGIFFileName(int type) {
        return giffileNames[type];
    }

    /**
     * Valid for 0 to 6; ROUTER = 1 returns "router", while any specific code above 6 throws.
     */
    public static String getGenericDescription(int type) {
        return genericDescription[type];
    }


}
