/*
 * Monitor data for service checks, holding status, time taken, a service flag and whether the
 * monitor is working.
 */
package com.calvavex.pdd.sd.health.server.monitors;

import java.util.Enumeration;
import java.util.Vector;

public class ServiceMonitorData extends AbstractMonitorData {
    public int status = 0;
    public long timeTaken = 0;
    public boolean isDisabled = false;

    public int serviceFlag = 0;

    public ServiceMonitorData(DeviceServiceMonitor ifc) {
        super(ifc);
    }

    public void refresh() {
        super.refresh();

        // getIfc must be a DeviceServiceMonitor, as the constructor requires.
        isDisabled = !((DeviceServiceMonitor) getIfc()).isWorking();
    }

    public Enumeration refresh(Vector params) {
        Enumeration data = super.refresh(params);

        // Reads three numeric strings, in this order, after those the superclass consumes; a
        // missing element or non-numeric text makes the parse throw.
        status = Integer.parseInt((String) data.nextElement());
        timeTaken = Long.parseLong((String) data.nextElement());

        serviceFlag = Integer.parseInt((String) data.nextElement());

        return data;
    }

    public Vector formExplainParams() {
        Vector super_v = super.formExplainParams();
        super_v.addElement(new Integer(status).toString());
        super_v.addElement(new Long(timeTaken).toString());
        super_v.addElement(new Integer(serviceFlag).toString());

        return super_v;
    }
}
