/*
 * Simple monitor base for devices: the constructor sets up the monitor from its arguments,
 * setParent initialises it for the parent, and most overrides pass straight to SimpleMonitorLayer.
 * Source finding, home lookup and per-row values have defaults here that log an error with a stack
 * trace and return null or 0.0, so concrete monitors must supply them.
 */
package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;

import javax.swing.ImageIcon;

abstract public class SimpleDeviceMonitor extends SimpleMonitorLayer {
    public SimpleDeviceMonitor(String temp, String[] names, ColumnDesc[] desc) {
        setupSimpleMonitor(temp, names, desc);
    }

    public void setParent(BaseHealthObjectIfc parent) {
        // Parent is set in the superclass before initialiseSimpleMonitor uses it.
        super.setParent(parent);
        initialiseSimpleMonitor(parent);
    }

    public void monitorNewPolledData(NetworkDataSet rs, Object clientData) {
        super.monitorNewPolledData(rs, clientData);
    }

    public void monitorCheckForEvents(Object clientData) {
        super.monitorCheckForEvents(clientData);
    }

    /**
     * Default implementation.
     */

    public Object findDataSourceHome(MonitoredObjectIfc node) {
        // Logs with a new Exception so the log records the calling stack.
        Debug.log(this, Debug.ERROR, "ShouldBeCaughtBySubclass", "findDataSourceHome", new Exception());
        return null;
    }

    /**
     * startMonitoring calls this on first activation after setting the initialising state; without
     * an override no source is found and nothing here moves the monitor to working.
     */
    public void monitorFindSources() {
        Debug.log(this, Debug.ERROR, "ShouldBeCaughtBySubclass", "monitorFindSources", new Exception());
    }

    public String monitorGetDataSourceName(Object home) {
        return super.monitorGetDataSourceName(home);
    }

    /**
     * Should be overridden by subclasses.
     */
    public double getDataValue(NetworkDataRow row) {
        // Returning 0.0 means a missing override yields zero values rather than an error to the
        // caller.
        Debug.log(this, Debug.ERROR, "ShouldBeCaughtBySubclass", "getDataValue", new Exception());
        return 0.0;
    }

    public ImageIcon monitorGetExplainIcon(AbstractMonitorData data) {
        return super.monitorGetExplainIcon(data);
    }

    public AbstractMonitorData monitorNewMonitorData() {
        return super.monitorNewMonitorData();
    }

    /**
     * Delegates to the superclass; subclasses may override.
     */

    public MapMonitorHealthCalculatorIfc getHealthCalculator()
    {
        return super.getHealthCalculator();
    }

    /**
     * Delegates to the superclass; subclasses may override.
     */

    public Object monitorGetRawValue(AbstractMonitorData d, boolean getLiveValue) {
        return super.monitorGetRawValue(d, getLiveValue);
    }

    public AbstractMonitorData monitorGetMonitorData() {
        return super.monitorGetMonitorData();
    }

    public HealthValue monitorGetHealth(AbstractMonitorData data) {
        return super.monitorGetHealth(data);
    }


    public String monitorGetExplainText(AbstractMonitorData data) {
        return super.monitorGetExplainText(data);
    }


    public String monitorGetExplainTitle(AbstractMonitorData data) {
        return super.monitorGetExplainTitle(data);
    }
}
