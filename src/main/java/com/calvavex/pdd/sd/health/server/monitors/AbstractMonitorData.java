package com.calvavex.pdd.sd.health.server.monitors;

import java.util.Enumeration;
import java.util.Vector;

/** This class can be extended to take care of
 * common predefined monitor data.
 * A given monitor may have its own specific extensions to this
 * monitor class.
 *
 * Why? So there is only one way to interpret the predefined monitor values.
 *
 *
 */
public abstract class AbstractMonitorData {
    private Ifc m_ifc;
    public double threshold;        // threshold of the monitor
    public int warningThreshold;    // percentage of threshold above which we warn

    public static interface Ifc {
      public double getThreshold();               // The Threshold value set for this Monitor
      public int getWarningThreshold();           // The percentage of the threshold at which we warn
    }

    public AbstractMonitorData(Ifc o) {
	m_ifc = o;
        // Fields are filled at construction, so m_ifc must already return valid thresholds.
        refresh();
    }

    public Ifc getIfc() { return m_ifc; }

    public void refresh() {
        threshold = m_ifc.getThreshold();
        warningThreshold = m_ifc.getWarningThreshold();
    }

    public Enumeration refresh(Vector values) {
        Enumeration en = values.elements();
        // The vector needs at least two String elements, threshold then warning percentage. Fewer
        // throw NoSuchElementException, and a non-numeric string throws NumberFormatException.
        threshold = Double.valueOf((String)(en.nextElement())).doubleValue();
        warningThreshold = Integer.valueOf((String)(en.nextElement())).intValue();
        // Returned positioned after those two elements so subclasses can read their own fields.
        return en;
    }

    public Vector formExplainParams() {
        Vector explainParams = new Vector();
        // Writes the same order that refresh(Vector) reads.
        explainParams.addElement(new Double(threshold).toString());
        explainParams.addElement(new Integer(warningThreshold).toString());
	return explainParams;
    }
}
