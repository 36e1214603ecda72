/*
 * Holds four display switches for a map: end stations, and resilience, duplex and trunking
 * symbols. Each switch has a setter and a getter, and the getters are named show... with no get
 * prefix. All four start true, so a new instance shows everything until a setter turns something
 * off.
 */
package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

// Needed so we can Serialize this class
public class MapPreferences implements Serializable {

    private boolean m_showEndStations = true;
    private boolean m_showResilienceSymbols = true;
    private boolean m_showDuplexSymbols = true;
    private boolean m_showTrunkingSymbols = true;

    public MapPreferences() {}

    public void setShowEndStations(boolean show) {
        m_showEndStations = show;
    }

    public void setShowResilienceSymbols(boolean show) {
        m_showResilienceSymbols = show;
    }

    public void setShowDuplexSymbols(boolean show) {
        m_showDuplexSymbols = show;
    }

    public void setShowTrunkingSymbols(boolean show) {
        m_showTrunkingSymbols = show;
    }

    public boolean showResilienceSymbols() {
        return m_showResilienceSymbols;
    }

    public boolean showDuplexSymbols() {
        return m_showDuplexSymbols;
    }

    public boolean showTrunkingSymbols() {
        return m_showTrunkingSymbols;
    }

    public boolean showEndStations() {
        return m_showEndStations;
    }
}
