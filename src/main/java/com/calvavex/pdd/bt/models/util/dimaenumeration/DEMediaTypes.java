/*
 * Translates device port descriptions, given either as strings or as numeric codes, into one
 * shared media code. The two getDRPortMedia overloads are the entry points: Java picks one by the
 * static type of the third argument, and drPortMediaType then chooses among private lookups. Each
 * lookup is a fixed table that returns -1 for anything it does not list. The class keeps no
 * instance state, so calls may come in any order.
 */
package com.calvavex.pdd.bt.models.util.dimaenumeration;

// DA Values for device record media types
public class DEMediaTypes {

    // DA Values for device record network type
    public static final int ETHERNET      = 0x01;
    /**
     * getDRPortMedia tests only for ETHERNET, so this value and any other non-Ethernet value take
     * the ATM lookup.
     */
    public static final int ATM           = 0x02;

    // Offsets for device record port connector types and counts
    public static final int MRM_PORT_INTERFACE_TYPE = 1;
    /**
     * Selectors for drPortMediaType. MRM_PORT_INTERFACE_TYPE is handled only by the String
     * overload, PORT_CONNECTOR_TYPE only by the int overload, and MAU_MEDIA_TYPE by both; any
     * other pairing returns -1.
     */
    public static final int MAU_MEDIA_TYPE          = 2;
    public static final int PORT_CONNECTOR_TYPE     = 3;

    // generic port types
    public static final String UNKNOWN         = "unknown";
    /**
     * Matched with case-sensitive equals by both MRM interface lookups. UNKNOWN is tested in
     * neither, so it yields -1 like any unlisted string.
     */
    public static final String MALE_AUI        = "maleAUI";
    public static final String FEMALE_AUI      = "femaleAUI";
    public static final String THIN_COAX       = "thinCoax";
    public static final String TWISTED_PAIR    = "twistedPair";
    public static final String UNSHIELDED_TP   = "unshieldedTP";
    public static final String FIBER           = "fiber";

    // Port Connector Types for devices
    public static final int OTHER      = 0x01;
    /**
     * Connector codes mapped by ethernetConnectorType; OTHER and DB9 have no case there and give
     * -1.
     */
    public static final int RJ45       = 0x02;
    public static final int RJ45S      = 0x03;
    public static final int DB9        = 0x04;
    public static final int BNC        = 0x05;
    public static final int FAUI       = 0x06;
    public static final int MAUI       = 0x07;
    public static final int FIBERSC    = 0x08;
    public static final int FIBERMIC   = 0x09;
    public static final int FIBERST    = 0x0a;
    public static final int TELCO      = 0x0b;

    // Mau media types for devices
    public static final int MAU_MED_TYPE_UNKNOWN  = 0;
    /**
     * Numeric MAU codes 1 to 19, each of which ethernetMauMediaTypeType(int) maps to a media code.
     * MAU_MED_TYPE_UNKNOWN and any value outside 1..19 give -1. There are no numeric codes for the
     * gigabit types, which only the String form recognises.
     */
    public static final int MAU_MED_TYPE_AUI      = 1;
    public static final int MAU_MED_TYPE_10BASE5  = 2;
    public static final int MAU_MED_TYPE_FOIRL    = 3;
    public static final int MAU_MED_TYPE_10BASE2  = 4;
    public static final int MAU_MED_TYPE_10BASET  = 5;
    public static final int MAU_MED_TYPE_10BASEFP = 6;
    public static final int MAU_MED_TYPE_10BASEFB = 7;
    public static final int MAU_MED_TYPE_10BASEFL = 8;
    public static final int MAU_MED_TYPE_10BASE36 = 9;
    public static final int MAU_MED_TYPE_10BASETHD   = 10;
    public static final int MAU_MED_TYPE_10BASETFD   = 11;
    public static final int MAU_MED_TYPE_10BASEFLHD  = 12;
    public static final int MAU_MED_TYPE_10BASEFLFD  = 13;
    public static final int MAU_MED_TYPE_100BASET4   = 14;
    public static final int MAU_MED_TYPE_100BASETXHD = 15;
    public static final int MAU_MED_TYPE_100BASETXFD = 16;
    public static final int MAU_MED_TYPE_100BASEFXHD = 17;
    public static final int MAU_MED_TYPE_100BASEFXFD = 18;
    public static final int MAU_MED_TYPE_100BASET2   = 19;

    /**
     * Compared with equals by ethernetMauMediaTypeType(String). They follow the numeric table's
     * grouping and add the six 1000Base names.
     */
    public static final String STR_MAU_MED_TYPE_AUI      = "AUI";
    public static final String STR_MAU_MED_TYPE_10BASE5  = "dot3MauType10Base5";
    public static final String STR_MAU_MED_TYPE_FOIRL    = "dot3MauTypeFoirl";
    public static final String STR_MAU_MED_TYPE_10BASE2  = "dot3MauType10Base2";
    public static final String STR_MAU_MED_TYPE_10BASET  = "dot3MauType10BaseT";
    public static final String STR_MAU_MED_TYPE_10BASEFP = "dot3MauType10BaseFP";
    public static final String STR_MAU_MED_TYPE_10BASEFB = "dot3MauType10BaseFB";
    public static final String STR_MAU_MED_TYPE_10BASEFL = "dot3MauType10BaseFL";
    public static final String STR_MAU_MED_TYPE_10BASE36 = "dot3MauType10Broad36";
    public static final String STR_MAU_MED_TYPE_10BASETHD   = "dot3MauType10BaseTHD";
    public static final String STR_MAU_MED_TYPE_10BASETFD   = "dot3MauType10BaseTFD";
    public static final String STR_MAU_MED_TYPE_10BASEFLHD  = "dot3MauType10BaseFLHD";
    public static final String STR_MAU_MED_TYPE_10BASEFLFD  = "dot3MauType10BaseFLFD";
    public static final String STR_MAU_MED_TYPE_100BASET4   = "dot3MauType100BaseT4";
    public static final String STR_MAU_MED_TYPE_100BASETXHD = "dot3MauType100BaseTXHD";
    public static final String STR_MAU_MED_TYPE_100BASETXFD = "dot3MauType100BaseTXFD";
    public static final String STR_MAU_MED_TYPE_100BASEFXHD = "dot3MauType100BaseFXHD";
    public static final String STR_MAU_MED_TYPE_100BASEFXFD = "dot3MauType100BaseFXFD";
    public static final String STR_MAU_MED_TYPE_100BASET2   = "dot3MauType100BaseT2";
    public static final String STR_MAU_MED_TYPE_1000BASESX    = "ss9000MauType1000BaseSX";
    public static final String STR_MAU_MED_TYPE_1000BASESXFD  = "ss9000MauType1000BaseSXFD";
    public static final String STR_MAU_MED_TYPE_1000BASELX    = "ss9000MauType1000BaseLX";
    public static final String STR_MAU_MED_TYPE_1000BASELXFD  = "ss9000MauType1000BaseLXFD";
    public static final String STR_MAU_MED_TYPE_1000BASECX    = "ss9000MauType1000BaseCX";
    public static final String STR_MAU_MED_TYPE_1000BASECXFD  = "ss9000MauType1000BaseCXFD";


    // Portmedia for the Dima Router
    // Result codes: 0 twisted pair, 1 fiber, 2 thin coax, 3 AUI,
    // 100..102 ATM media, -1 unknown.
    public int getDRPortMedia(int networkType,
                                     int drPortMediaType,
                                     String mediaString) {

        // Starts at -1, so a selector this overload does not handle, such as PORT_CONNECTOR_TYPE,
        // returns unknown.
        int drPortMedia = -1;

        switch (drPortMediaType) {
        case (MRM_PORT_INTERFACE_TYPE):
            // Example: (ATM, MRM_PORT_INTERFACE_TYPE, "fiber") returns 101, while (ETHERNET,
            // MRM_PORT_INTERFACE_TYPE, "fiber") returns 1.
            if (networkType == ETHERNET) {
                drPortMedia = ethernetMrmPortInterfaceType(mediaString);
            } else { // is ATM
                drPortMedia = atmMrmPortInterfaceType(mediaString);
            }
        break;
        case (MAU_MEDIA_TYPE):
            // networkType is not checked here, so MAU names always go through the Ethernet table,
            // even when networkType is ATM.
            drPortMedia = ethernetMauMediaTypeType(mediaString);
            break;
        default:
            // cannot fill in PORT CONNECTOR TYPE since string
        }

        return drPortMedia;
    }

    // Port Connector Type for the Dima Router (Ethernet Only)
    // The networkType argument is unused.
    public int getDRPortMedia(int networkType,
                                     int drPortMediaType,
                                     int drPortConnectorType) {

        int drPortMedia = -1;

        // The same integer means different things under each selector: 5 under MAU_MEDIA_TYPE is
        // 10BaseT and returns 0, while under PORT_CONNECTOR_TYPE it is BNC and returns 2.
        switch (drPortMediaType) {
        case (MAU_MEDIA_TYPE):
            drPortMedia = ethernetMauMediaTypeType(drPortConnectorType);
            break;
        case (PORT_CONNECTOR_TYPE):
            drPortMedia = ethernetConnectorType(drPortConnectorType);
            break;
        default:
            // cannot fill in MRM PORT INTERFACE TYPE since int
        }

        return drPortMedia;
    }

    // Connector Type for the Dima Router (Ethernet Only)

    private int ethernetConnectorType(int drPortConnectorType) {
        // The result uses the 0 to 3 media scheme: RJ45, RJ45S and TELCO give twisted pair, the
        // three fiber connectors give 1, BNC gives 2 and both AUI connectors give 3.
        int drNetaccessPortSpeed = -1;

        switch (drPortConnectorType) {
        case (RJ45):
        case (RJ45S):
        case (TELCO):
            drNetaccessPortSpeed = 0;
            break;
        case (BNC):
            drNetaccessPortSpeed = 2;
            break;
        case (FAUI):
        case (MAUI):
            drNetaccessPortSpeed = 3;
            break;
        case (FIBERST):
        case (FIBERMIC):
        case (FIBERSC):
            drNetaccessPortSpeed = 1;
            break;
        default:
            break;
        }

        return drNetaccessPortSpeed;
    }



    // MRM Port Interface Type for an Ethernet Dima Router
    private int ethernetMrmPortInterfaceType(String interfaceType) {
        int ethernetMrmPortInterType = -1;

        // Male and female AUI both map to 3. The comparison is case-sensitive, so "FIBER" gives
        // -1.
        if (interfaceType.equals(MALE_AUI) ||
            interfaceType.equals(FEMALE_AUI)) {
            ethernetMrmPortInterType = 3;
        } else if (interfaceType.equals(THIN_COAX)) {
            ethernetMrmPortInterType = 2;
        } else if (interfaceType.equals(FIBER)) {
            ethernetMrmPortInterType = 1;
        } else if (interfaceType.equals(TWISTED_PAIR) ||
                   interfaceType.equals(UNSHIELDED_TP)) {
            ethernetMrmPortInterType = 0;
        }

        return ethernetMrmPortInterType;
    }

    // MAU Media Type for an Ethernet Dima Router
    private int ethernetMauMediaTypeType(int dEthernetMauType) {
        int ethernetMauMediaType = -1;

        // Grouping by code: 1 gives 3 and 4 gives 2; 2, 3, 6 to 9, 12, 13 and 16 to 18 give 1; 5,
        // 10, 11, 14, 15 and 19 give 0.
        switch (dEthernetMauType) {
        case (MAU_MED_TYPE_AUI):
            ethernetMauMediaType =
                3;
            break;
        case (MAU_MED_TYPE_10BASE2):
            ethernetMauMediaType =
                2;
            break;
        case (MAU_MED_TYPE_10BASE5):
        case (MAU_MED_TYPE_FOIRL):
        case (MAU_MED_TYPE_10BASEFP):
        case (MAU_MED_TYPE_10BASEFB):
        case (MAU_MED_TYPE_10BASEFL):
        case (MAU_MED_TYPE_10BASE36):
        case (MAU_MED_TYPE_10BASEFLHD):
        case (MAU_MED_TYPE_10BASEFLFD):
        case (MAU_MED_TYPE_100BASETXFD):
        case (MAU_MED_TYPE_100BASEFXHD):
        case (MAU_MED_TYPE_100BASEFXFD):
            ethernetMauMediaType = 1;
            break;
        case (MAU_MED_TYPE_10BASET):
        case (MAU_MED_TYPE_10BASETHD):
        case (MAU_MED_TYPE_10BASETFD):
        case (MAU_MED_TYPE_100BASET4):
        case (MAU_MED_TYPE_100BASETXHD):
        case (MAU_MED_TYPE_100BASET2):
            ethernetMauMediaType =
                0;
            break;
        default:
            break;
        }
        return ethernetMauMediaType;
    }


    // MAU Media Type for an Ethernet Dima Router
    private int ethernetMauMediaTypeType(String mauMediaType) {
        // A null name throws NullPointerException at the first equals, here and in the other
        // String lookups.
        int retVal = -1;

        // Example: "ss9000MauType1000BaseLX" reaches the third test and returns 1, and
        // "ss9000MauType1000BaseCX" reaches the fourth and returns 0. A name that differs only in
        // letter case returns -1.
        if (mauMediaType.equals(STR_MAU_MED_TYPE_AUI)) {
            retVal =  3;
        } else if (mauMediaType.equals(STR_MAU_MED_TYPE_10BASE2)) {
            retVal =  2;
        } else if (mauMediaType.equals(STR_MAU_MED_TYPE_10BASE5) ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_FOIRL)               ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASEFP)            ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASEFB)            ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASEFL)            ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASE36)            ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASEFLHD)          ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASEFLFD)          ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_100BASETXFD)         ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_100BASEFXHD)         ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_100BASEFXFD)         ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_1000BASESXFD)        ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_1000BASESX)          ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_1000BASELXFD)        ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_1000BASELX)) {
            retVal = 1;
        } else if (mauMediaType.equals(STR_MAU_MED_TYPE_10BASET) ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASETHD)  ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_10BASETFD)  ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_100BASET4)  ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_100BASETXHD)||
                   mauMediaType.equals(STR_MAU_MED_TYPE_100BASET2)  ||
                   mauMediaType.equals(STR_MAU_MED_TYPE_1000BASECXFD)||
                   mauMediaType.equals(STR_MAU_MED_TYPE_1000BASECX)) {
            retVal = 0;
        }
        return retVal;
    }

    // MRM Port Interface Type for an ATM Dima Router
    private int atmMrmPortInterfaceType(String interfaceType) {
        int atmMrmPortInterType = -1;

        // AUI names have no ATM code and return -1 here, unlike the Ethernet path, where they give
        // 3.
        if (interfaceType.equals(THIN_COAX)) {
            atmMrmPortInterType = 102;
        } else if (interfaceType.equals(FIBER)) {
            atmMrmPortInterType = 101;
        } else if (interfaceType.equals(TWISTED_PAIR) ||
                   interfaceType.equals(UNSHIELDED_TP)) {
            atmMrmPortInterType = 100;
        }

        return atmMrmPortInterType;
    }
}
