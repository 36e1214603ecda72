/*
 * Maps a port description to a duplex code: 1 full, 0 half or 2 unknown. getDuplexMode picks one
 * of three sources: a free-text port string searched with two regular expressions, an exact MAU
 * media type name, or an exact link setting name. All three helpers use the same code scheme, and
 * getDuplexMode starts from 2, so an unrecognised method or key yields unknown. A null key with
 * any of the three methods throws NullPointerException.
 */
package com.calvavex.pdd.bt.models.util.dimaenumeration;

import com.calvavex.pdd.util.regexp.REStringEx;

public class DEDuplexMode {
    /**
     * These are not final, and getDuplexModeFromPortDuplexValue reads their current values on each
     * call, so an assignment made elsewhere takes effect on the next call.
     */
    public  static String RE_FULL_DUPLEX = "";
    public static String RE_HALF_DUPLEX = "";

    // DI Values for port duplex mode
    public static final int DUPLEX_MODE_FROM_PORT_STRING      = 0x01;
    /**
     * Selector values for the method argument of getDuplexMode; any other value skips every helper
     * and returns 2.
     */
    public static final int DUPLEX_MODE_FROM_MAU_TYPE     = 0x02;
    public static final int DUPLEX_MODE_FROM_LSCONFIG     = 0x03;

    /**
     * Compared with case-sensitive equals in getDuplexModeFromMauMediaType. AUI, FOIRL, 10BaseT,
     * 10BaseFP, 10BaseFB, 10BaseFL, Broad36, 100BaseT4, 100BaseT2 and the three gigabit names
     * without FD belong to neither list and give 2.
     */
    public static final String MAU_MED_TYPE_AUI         = "AUI";
    public static final String MAU_MED_TYPE_10BASE5     = "dot3MauType10Base5";
    public static final String MAU_MED_TYPE_FOIRL       = "dot3MauTypeFoirl";
    public static final String MAU_MED_TYPE_10BASE2     = "dot3MauType10Base2";
    public static final String MAU_MED_TYPE_10BASET     = "dot3MauType10BaseT";
    public static final String MAU_MED_TYPE_10BASEFP    = "dot3MauType10BaseFP";
    public static final String MAU_MED_TYPE_10BASEFB    =
        "dot3MauType10BaseFB";
    public static final String MAU_MED_TYPE_10BASEFL    =
        "dot3MauType10BaseFL";
    public static final String MAU_MED_TYPE_10BASE36    =
        "dot3MauType10Broad36";
    public static final String MAU_MED_TYPE_10BASETHD   =
        "dot3MauType10BaseTHD";
    public static final String MAU_MED_TYPE_10BASETFD   =
        "dot3MauType10BaseTFD";
    public static final String MAU_MED_TYPE_10BASEFLHD  =
        "dot3MauType10BaseFLHD";
    public static final String MAU_MED_TYPE_10BASEFLFD  =
        "dot3MauType10BaseFLFD";
    public static final String MAU_MED_TYPE_100BASET4   =
        "dot3MauType100BaseT4";
    public static final String MAU_MED_TYPE_100BASETXHD =
        "dot3MauType100BaseTXHD";
    public static final String MAU_MED_TYPE_100BASETXFD =
        "dot3MauType100BaseTXFD";
    public static final String MAU_MED_TYPE_100BASEFXHD =
        "dot3MauType100BaseFXHD";
    public static final String MAU_MED_TYPE_100BASEFXFD =
        "dot3MauType100BaseFXFD";
    public static final String MAU_MED_TYPE_100BASET2   =
        "dot3MauType100BaseT2";
    public static final String MAU_MED_TYPE_1000BASESX  =
        "ss9000MauType1000BaseSX";
    public static final String MAU_MED_TYPE_1000BASESXFD =
        "ss9000MauType1000BaseSXFD";
    public static final String MAU_MED_TYPE_1000BASELX  =
        "ss9000MauType1000BaseLX";
    public static final String MAU_MED_TYPE_1000BASELXFD =
        "ss9000MauType1000BaseLXFD";
    public static final String MAU_MED_TYPE_1000BASECX  =
        "ss9000MauType1000BaseCX";
    public static final String MAU_MED_TYPE_1000BASECXFD =
        "ss9000MauType1000BaseCXFD";

    /**
     * Matched exactly by getDuplexModeFromLsConfig. notApplicable, useDefault and autoNegotiated
     * are not tested there and fall through to 2.
     */
    public static final String LSCONFIG_NOT_APPLICABLE = "notApplicable";
    public static final String LSCONFIG_HALF_DUPLEX = "halfDuplex";
    public static final String LSCONFIG_FULL_DUPLEX = "fullDuplex";
    public static final String LSCONFIG_USE_DEFAULT = "useDefault";
    public static final String LSCONFIG_HALF_DUPLEX_10M = "halfDuplex10Mbps";
    public static final String LSCONFIG_FULL_DUPLEX_10M = "fullDuplex10Mbps";
    public static final String LSCONFIG_AUTO_NEGOTIATED = "autoNegotiated";

    // Returns 1 for full duplex, 0 for half duplex, 2 for unknown.
    private int getDuplexModeFromPortDuplexValue(String portString) {
        // The patterns are searched in lower-cased text, so a port string such as "Full-Duplex" is
        // examined as "full-duplex".
        String lowerString = portString.toLowerCase();
        REStringEx stringTest = new REStringEx(lowerString);

        int indexFullDuplex = stringTest.index(RE_FULL_DUPLEX);
        int indexHalfDuplex = stringTest.index(RE_HALF_DUPLEX);

        // Full duplex takes precedence; if neither is indicated,
        // report as unknown.
        if (indexFullDuplex >= 0) {
            return 1;
        } else if (indexHalfDuplex >= 0) {
            return 0;
        } else {
            return 2;
        }
    }

    private int getDuplexModeFromLsConfig(String lsConfig) {
        // Exact, case-sensitive comparison, so "FullDuplex" gives 2; the 10 Mbps variants share
        // the code of their plain counterparts.
        if (lsConfig.equals(LSCONFIG_FULL_DUPLEX) ||
            lsConfig.equals(LSCONFIG_FULL_DUPLEX_10M)) {
            return 1;
        } else if (lsConfig.equals(LSCONFIG_HALF_DUPLEX) ||
            lsConfig.equals(LSCONFIG_HALF_DUPLEX_10M)) {
            return 0;
        } else {
            return 2;
        }
    }

    private int getDuplexModeFromMauMediaType(String mauMedType) {
        if (mauMedType.equals(MAU_MED_TYPE_10BASETFD) ||
                mauMedType.equals(MAU_MED_TYPE_10BASEFLFD)       ||
                mauMedType.equals(MAU_MED_TYPE_100BASETXFD)      ||
                mauMedType.equals(MAU_MED_TYPE_100BASEFXFD)      ||
                mauMedType.equals(MAU_MED_TYPE_1000BASESXFD)     ||
                mauMedType.equals(MAU_MED_TYPE_1000BASELXFD)     ||
                mauMedType.equals(MAU_MED_TYPE_1000BASECXFD)
            ) {
            return 1;
        } else if (mauMedType.equals(MAU_MED_TYPE_10BASE5)          ||
                mauMedType.equals(MAU_MED_TYPE_10BASE2)          ||
                mauMedType.equals(MAU_MED_TYPE_10BASETHD)        ||
                mauMedType.equals(MAU_MED_TYPE_10BASEFLHD)       ||
                mauMedType.equals(MAU_MED_TYPE_100BASETXHD)      ||
                mauMedType.equals(MAU_MED_TYPE_100BASEFXHD)      ) {
            return 0;
        } else {
            return 2;
        }
    }

    public int getDuplexMode(int method, String key) {
        int duplexMode = 2;

        // Example: method 0x03 with key "halfDuplex10Mbps" goes to getDuplexModeFromLsConfig and
        // returns 0, while method 0x04 matches no case and keeps 2.
        switch (method) {
        case DUPLEX_MODE_FROM_PORT_STRING:
            duplexMode = getDuplexModeFromPortDuplexValue(key);
            break;
        case DUPLEX_MODE_FROM_MAU_TYPE:
            duplexMode = getDuplexModeFromMauMediaType(key);
            break;
        case DUPLEX_MODE_FROM_LSCONFIG:
            duplexMode = getDuplexModeFromLsConfig(key);
            break;
        default:
            break;
        }

        return duplexMode;
    }

}
