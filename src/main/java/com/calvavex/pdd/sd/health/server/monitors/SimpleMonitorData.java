/*
 * Monitor data carrying a single double value.
 */
package com.calvavex.pdd.sd.health.server.monitors;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleMonitorData extends AbstractMonitorData {
    public double value;

    public SimpleMonitorData(AbstractMonitorData.Ifc ifc) {
        super(ifc);
    }

    public Enumeration refresh(Vector params) {
        Enumeration data = super.refresh(params);
        // Takes the next element after the superclass's as a decimal string, e.g. "12.5" becomes
        // 12.5.
        value = Double.valueOf((String) data.nextElement()).doubleValue();

        return data;
    }

    public Vector formExplainParams() {
        Vector super_v = super.formExplainParams();
        // Appended after the superclass's parameters, e.g. 12.5 becomes "12.5".
        super_v.addElement(new Double(value).toString());

        return super_v;
    }
}
