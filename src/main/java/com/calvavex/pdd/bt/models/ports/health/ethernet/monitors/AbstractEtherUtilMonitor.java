/*
 * Base for Ethernet utilization monitors. Subclasses fill the in and out fields of Data,
 * completeUpdate folds them into combined utilization, broadcast and error values, and the monitor
 * grades the combined utilization with a health calculator chosen by the port's duplex mode. On a
 * full-duplex port the busier direction counts; on a half-duplex port the two directions are
 * added. Explanation text has separate full- and half-duplex forms, and monitorCheckForEvents
 * raises severe or warning events showing the formatted utilization. setParent must run before any
 * health query, because it creates the calculator.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLinkIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredTrunkIfc;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.PortMonitorIfc;
import com.calvavex.pdd.sd.health.server.monitors.SimplePortMonitor;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This abstract class serves as a base class for all monitors
 * that determine ethernet medium utilization.
 */

public abstract class AbstractEtherUtilMonitor extends SimplePortMonitor {

    /**
     * Unit label passed to the superclass and appended to the clamped raw value, giving "< 1 %
     * bandwidth".
     */
    static final  String[] s_units      = { "% bandwidth" };
    private MapMonitorHealthCalculatorIfc  m_healthCalc;

    public AbstractEtherUtilMonitor(ColumnDesc[] cols) {
        super( "com/calvavex/pdd/bt/models/ports/health/ethernet/links/monitors/EtherUtil", 
                s_units, cols );
    }
    /**
     * Per-direction inputs, the combined values derived from them, and flags that say which values
     * the source supplies; of the flags, only haveInOut is read in this class.
     */
    public static class Data extends AbstractMonitorData {
        public double inUtil = 0.0;
        public double outUtil = 0.0;
        public double inBcastPkts = 0.0;
        public double outBcastPkts = 0.0;
        public double inErrors = 0.0;
        public double outErrors = 0.0;
        public double util = 0.0;
        public double bcastPkts = 0.0;
        public double errors = 0.0;
        public double collisions = 0.0;
        public double pkts64 = 0.0, pkts128 = 0.0, pkts256 = 0.0; 
        public double pkts512 = 0.0, pkts1024 = 0.0, pkts1518 = 0.0;
        public boolean haveInOut = false;
        public boolean haveCollisions = false;
        public boolean haveBcast = false;
        public boolean havePktSizes = false;
        /**
         * Port whose duplex mode decides how completeUpdate combines the two directions.
         */
        PortMonitorIfc m_port;

        public Data(AbstractMonitorData.Ifc parentIfc, PortMonitorIfc port) {
            super(parentIfc);
            m_port = port;
        }

        public Enumeration refresh(Vector newData ) {
            return super.refresh( newData);
        }

        /**
         * Example: with in 30 and out 45, a full-duplex port gets util 45 and a half-duplex port
         * gets 75. When haveInOut is false the combined fields are left alone, so the subclass
         * must set them itself.
         */
        public void completeUpdate() {
            if (haveInOut)
            {
                if (m_port.isPortFullDuplex()) {
                    util = (inUtil > outUtil) ? inUtil : outUtil;
                    bcastPkts = (inBcastPkts > outBcastPkts) ? inBcastPkts : outBcastPkts;
                    errors = (inErrors > outErrors) ? inErrors : outErrors;
                } else {
                    util = inUtil + outUtil;
                    bcastPkts = inBcastPkts + outBcastPkts;
                    errors = inErrors + outErrors;
                }
            }
        }

        public Vector formExplainParams() {
            return super.formExplainParams();
        }
    }

    public void setParent(BaseHealthObjectIfc newParent) {
        super.setParent(newParent);
        // Duplex mode is read only here, so the full- or half-duplex calculator is fixed until
        // setParent is called again.
        if (isPortFullDuplex())
            m_healthCalc = HealthCalculatorFactory.getMapMonitorHealthCalculator
                    (this, etherUtilFDHealthCalculatorClass != null ? etherUtilFDHealthCalculatorClass : 
                (etherUtilFDHealthCalculatorClass = loadClass("com.calvavex.pdd.bt.models.ports.health.ethernet.calculators.EtherUtilFDHealthCalculator")));
        else
            m_healthCalc = HealthCalculatorFactory.getMapMonitorHealthCalculator
                (this, etherUtilHDHealthCalculatorClass != null ? etherUtilHDHealthCalculatorClass : 
                (etherUtilHDHealthCalculatorClass = loadClass("com.calvavex.pdd.bt.models.ports.health.ethernet.calculators.EtherUtilHDHealthCalculator")));
    }

    /**
     * Class caches shared by all instances, filled the first time each duplex mode is set up.
     */
    private static Class etherUtilFDHealthCalculatorClass; 
    private static Class etherUtilHDHealthCalculatorClass; 

    /**
     * Local utility function to get string explanation for health
     * of an ethernet half-duplex network segment.
     *
     * @param monitorData  the utilization data
     * @param healthLevel  the current health value
     * @return   String explanation
     */
    private String getHDExplainText(Data monitorData, int healthLevel) {
        String explainText;
        final String utilText = Formatter.format( monitorData.util );

        // A level of 100 or more is severe, a level at or above the warning health is a warning,
        // and anything lower is ok.
        if ( healthLevel >= 100 )  {
            explainText = ResUtil.get(getResourceBundle(), "explain.hd.severe", utilText);
        } else if ( healthLevel >= getWarningHealth(monitorData) ) {
            explainText = ResUtil.get(getResourceBundle(), "explain.hd.warning", utilText );
        } else {
            explainText = ResUtil.get(getResourceBundle(), "explain.hd.ok", utilText);
        }
        return explainText;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so setParent needs no
     * throws clause.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Something is terribly wrong - we have a missing class.
            // We can't do anything here - just pass on this to the VM...
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Object monitorGetRawValue(AbstractMonitorData monitorData, boolean clamp) {
        final Data utilData = (Data)monitorData;
        // When clamping, utilization under 1% comes back as a String rather than a Double, so
        // callers must handle both types.
        if((clamp == true) &&  (utilData.util < 1.0)) {
            return "< 1 " + s_units[0];
        }
        return new Double( utilData.util );
    }

    /**
     * Local utility function to get string explanation for health
     * of an ethernet full-duplex network segment.
     *
     * @param monitorData  the utilization data
     * @param healthLevel  the current health value
     * @return     String explanation, or null for an unsupported parent type
     */
    private String getFDExplainText(Data monitorData, int healthLevel ) {
        BaseHealthObjectIfc parent = getParentDevice();        
        String direction;
        String otherEndRefName;
        double otherEndUtil;

        // The name of the probe at the other end comes from the parent link or trunk; any other
        // parent type is logged and gets no text.
        if (parent instanceof MonitoredLinkIfc) {
            otherEndRefName = ((MonitoredLinkIfc)parent).getProbe().getItemName();
        }
        else
            if (parent instanceof MonitoredTrunkIfc) {
            otherEndRefName = ((MonitoredTrunkIfc)parent).getProbe().getItemName();
            }
            else {
        Debug.log(this, Debug.ERROR, "BadParentTypeForMonitor", parent.getName());
                return null;
            }

        // The lower direction is reported as the other end's load. Example: in 20 and out 60 gives
        // 20 and the "away" wording. On a tie, outUtil is used with "towards".
        if (monitorData.inUtil < monitorData.outUtil) {
            otherEndUtil = monitorData.inUtil;
            direction = ResUtil.get(getResourceBundle(), "explain.fd.away");
        } else {
            otherEndUtil = monitorData.outUtil;
            direction = ResUtil.get(getResourceBundle(), "explain.fd.towards");
        }
        // Parameter order must match the explain.fd.* placeholders: direction, other end name,
        // combined utilization, other end utilization.
        final Object [] params = {   direction,
                                     otherEndRefName,
                                     Formatter.format(monitorData.util),
                                     Formatter.format(otherEndUtil) };

        String explainText;
        if ( healthLevel >= 100 )  {
            explainText = ResUtil.get(getResourceBundle(), "explain.fd.severe", params);
        } else if ( healthLevel >= getWarningHealth(monitorData) ) {
            explainText = ResUtil.get(getResourceBundle(), "explain.fd.warning", params );
        } else {
            explainText = ResUtil.get(getResourceBundle(), "explain.fd.ok", params);
        }
        return explainText;
    }

    public String monitorGetExplainText( AbstractMonitorData monitorData ) {
        String explain = null;
        final Data utilData = (Data)monitorData;
        final HealthValue healthValue = monitorGetHealth( utilData );
        // When health is unavailable, null is returned; the full-duplex path can also return null
        // for an unsupported parent.
        if ( healthValue.isAvailable() ) {
            final int healthLevel = healthValue.getValue();
            if ( isPortFullDuplex() ) {
                explain = getFDExplainText(utilData, healthLevel);
            } else {
                explain = getHDExplainText(utilData, healthLevel);
            }
        }
        return explain;
    }

    public HealthValue monitorGetHealth( AbstractMonitorData monitorData ) {
        return m_healthCalc.calculateHealth( monitorData, getHealthMap() );
    }

    /**
     * Re-grades the current data and fires an event only when MOEvent.check returns FIRE_SEVERE or
     * FIRE_WARNING; the description shows the combined utilization.
     */
    public void monitorCheckForEvents(Object component) {
        final AbstractMonitorData monitorData = monitorGetMonitorData();
        final HealthValue healthValue = monitorGetHealth(monitorData);
        if ( healthValue.isAvailable() ) {
            final int healthLevel = healthValue.getValue();
            final Data utilData = (Data) monitorData;
            
            // 0: severity exceeded, 1: warning exceeded
            switch (getMOEvent().check(healthLevel, getWarningHealth(monitorData))) {
            case MOEvent.FIRE_SEVERE :
                eventTrigger(getMOEvent(),SEVERITY_POOR, 
                             ResUtil.get(getResourceBundle(), "eventDescr.severe", 
                                         Formatter.format(utilData.util)),
                             monitorData.formExplainParams());
                break;
            case MOEvent.FIRE_WARNING :
                eventTrigger(getMOEvent(),SEVERITY_WARNING, 
                             ResUtil.get(getResourceBundle(), "eventDescr.warning", 
                                         Formatter.format(utilData.util)),
                             monitorData.formExplainParams());
                break;
            default:
                break;
            }
        }
    }
}
