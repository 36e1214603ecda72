/*
 * Computes a port's Ethernet error percentage from polled error, packet, runt and collision
 * counts, grades it with a health calculator, and turns that grade into explanation text and
 * severe or warning events. Data.refresh reads four values from each polled row, and
 * getEtherErrorPercent turns the error and packet counts into the capped percentage that the
 * raw-value, explanation and event paths all use. setParent must run before any health query,
 * because it creates the calculator that monitorGetHealth calls. The two runt ratios set through
 * setProperty only choose which explanation text is used.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimplePortMonitor;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This abstract class serves as a base class for all monitors to find the
 *  percentage of erroneous ethernet packets
 *  
 *  The ratio is (the number of Ethernet errors)/
 *  (the total number of Ethernet packets).  
 *  If the total packets is 0, the ratio is 0 if the error count is 0, 
 *  and 100% otherwise.
 *  
 */

public abstract class AbstractEtherErrorMonitor extends SimplePortMonitor {

    /**
     * Unit label passed to the superclass; it is also appended to the clamped raw value, giving "<
     * 1 % all frames".
     */
    static final  String[] s_units      = { "% all frames" };
    /**
     * Created in setParent and null until then, so monitorGetHealth and everything that calls it
     * need setParent to have run first.
     */
    private MapMonitorHealthCalculatorIfc  m_healthCalc;
    /**
     * Property names that setProperty keeps for itself; any other name goes to the superclass.
     */
    private static final String RATIO_RUNTS_ERRORS = "RATIO_RUNTS_ERRORS";
    private static final String RATIO_COLLISIONS_RUNTS = "RATIO_COLLISIONS_RUNTS";
    /**
     * Runts above errors times this factor make the explanation take a runt variant; while unset
     * it is 0, so any positive runt count qualifies.
     */
    private double m_ratioRuntsToErrors;
    /**
     * With the runt variant chosen, collisions below runts times this factor give ".badrunts",
     * otherwise ".goodrunts".
     */
    private double m_ratioCollisionsToRunts;
    
    public AbstractEtherErrorMonitor(ColumnDesc[] cols) {
        super( "com/calvavex/pdd/bt/models/ports/health/ethernet/links/monitors/EtherError", 
                s_units, cols );
    }

    
    /**
     * Parses the value as a double, so a non-numeric value throws NumberFormatException instead of
     * storing anything.
     */
    public void setProperty(String propName, String value) {
        if (propName.equals(RATIO_RUNTS_ERRORS)) {
            m_ratioRuntsToErrors = (new Double(value)).doubleValue();
        } else if (propName.equals(RATIO_COLLISIONS_RUNTS)) {
            m_ratioCollisionsToRunts = (new Double(value)).doubleValue();
        } else {
            super.setProperty(propName, value);
        }
    }

    @Override
    public void setParent(BaseHealthObjectIfc newParent) {
        super.setParent(newParent);
        // The calculator class is loaded on first use and kept in a static field, so every
        // instance after the first reuses it instead of calling Class.forName again.
        m_healthCalc = HealthCalculatorFactory.getMapMonitorHealthCalculator
                (this, etherErrorHealthCalculatorClass != null ? etherErrorHealthCalculatorClass : 
                (etherErrorHealthCalculatorClass = loadClass("com.calvavex.pdd.bt.models.ports.health.ethernet.calculators.EtherErrorHealthCalculator")));
    }

    /**
     * Utility function to compute the ethernet packet error ratio.
     * This percentage is to be interpreted as follows:
     *
     * -  If there are errors and packets, the
     *    ratio is in a regular scale, capped at 100%
     * -  If there are no packets but errors, then
     *    return 100%
     * -  If there are no errors, then return 0
     *    regardless of how many (or few) packets.
     *
     * @param errors  the ethernet error count
     * @param pkts    the total ethernet packet count
     * @return        the value of the error ratio
     */
    public static double getEtherErrorPercent( double errors, double pkts ) {
        // Examples: 5 errors in 200 packets gives 2.5; 300 errors in 200 packets gives 150, capped
        // to 100; 0 packets with 3 errors gives 100, and with 0 errors gives 0. A negative packet
        // count takes the same branch as zero.
        if ( pkts > 0.0 ) {
            final double ratio = 100.0 * errors/pkts;
            return ((ratio > 100.0)? 100.0 : ratio);
        } else {
            return (( errors > 0.0 )? 100.0 : 0.0);
        }
    }

    /**
     * Holds the latest counts from a poll; the fields are filled by refresh and read by the
     * percent, explanation and event code.
     */
    public static class Data extends AbstractMonitorData {
        public double errors;
        public double pkts;
        public double runts, collisions;
        
        public Data( AbstractMonitorData.Ifc parentIfc ) {
            super(parentIfc);
        }

        public Enumeration refresh(Vector newData ) {
            final Enumeration rest = super.refresh( newData);
            // After the superclass takes its own values, the next four elements must be numeric
            // strings in the order errors, packets, runts, collisions. A shorter row throws
            // NoSuchElementException, and the remaining elements are returned for subclasses to
            // read.
            errors = Double.valueOf((String)rest.nextElement()).doubleValue();
            pkts = Double.valueOf((String)rest.nextElement()).doubleValue();
            runts = Double.valueOf((String)rest.nextElement()).doubleValue();
            collisions = Double.valueOf((String)rest.nextElement()).doubleValue();
            return rest;
        }
        
        public Vector formExplainParams() {
            final Vector params = super.formExplainParams();
            // Appended in the same order refresh reads them, after the superclass's parameters;
            // this vector is what monitorCheckForEvents attaches to events.
            params.addElement(new Double(errors).toString());
            params.addElement(new Double(pkts).toString());
            params.addElement(new Double(runts).toString());
            params.addElement(new Double(collisions).toString());
            return params;
        }

    }


    protected Data getErrorData() {
        return (Data)getData();
    }

    public AbstractMonitorData monitorNewMonitorData() {
        return new Data(this);
    }
    
    /**
     * Shared by all instances and filled lazily by setParent.
     */
    private static Class etherErrorHealthCalculatorClass; 

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * setParent needs no throws clause.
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
        final Data errorData = (Data)monitorData;
        final double errorPercent = getEtherErrorPercent( errorData.errors, errorData.pkts );
        // When clamping, anything under 1% comes back as a String rather than a Double, so callers
        // must handle both types; for example, 0.4 returns "< 1 % all frames".
        if((clamp == true) &&  (errorPercent < 1.0))  {
            return "< 1 " + s_units[0];
        }
        return new Double( errorPercent );
    }


    public String monitorGetExplainText( AbstractMonitorData monitorData ) {
        String explainText = null;
        final HealthValue healthValue = monitorGetHealth( monitorData );
        // When health is unavailable no text is built and the method returns null.
        if ( healthValue.isAvailable() ) {
            final int healthLevel = healthValue.getValue();
            final Data errorData = (Data)monitorData;
            final double errorPercent = getEtherErrorPercent( errorData.errors, errorData.pkts );
            String suffix = "";
            double percentRuntsToErrors = 0;
            // Example: with a runt factor of 0.5, 10 errors and 8 runts, 8 > 5 selects a runt
            // variant; with a collision factor of 0.5 and 2 collisions, 2 < 4 gives ".badrunts",
            // and the runt share is 80.
            if (errorData.runts > errorData.errors * m_ratioRuntsToErrors) {
                if (errorData.collisions < errorData.runts * m_ratioCollisionsToRunts) {
                    suffix = ".badrunts";
                }
                else {
                    suffix = ".goodrunts";
                }
                // With runts present but zero errors, the share is set to 100 so no division by
                // zero happens.
                percentRuntsToErrors = 
                    (errorData.errors > 0)? 
                    (errorData.runts/errorData.errors) * 100.0 : 100.0;
            }
            // Parameter order must match the placeholders in the explain.* resources: error
            // percent, errors, packets, runt share.
            final Object[] params = { Formatter.format(errorPercent),
                                      Formatter.format(errorData.errors),
                                      Formatter.format(errorData.pkts),
                                      Formatter.format(percentRuntsToErrors) };
            // A level of 100 or more is severe, and a level at or above the warning health is a
            // warning. Only those two keys take the runt suffix; the ok text is the same in every
            // case.
            if ( healthLevel >= 100 )  {
                explainText = ResUtil.get(getResourceBundle(), "explain.severe" + suffix, params);
            } else if ( healthLevel >= getWarningHealth( (Data) monitorData ) ) {
                explainText = ResUtil.get(getResourceBundle(), "explain.warning" + suffix, params );
            } else {
                explainText = ResUtil.get(getResourceBundle(), "explain.ok", params);
            }
        }
        return explainText;
    }

    public HealthValue monitorGetHealth( AbstractMonitorData monitorData ) {
        return m_healthCalc.calculateHealth( monitorData, getHealthMap() );
    }

    /**
     * Re-grades the monitor's current data and fires an event only when MOEvent.check returns
     * FIRE_SEVERE or FIRE_WARNING; any other result does nothing.
     */
    public void monitorCheckForEvents(Object component) {
        final AbstractMonitorData monitorData = monitorGetMonitorData();
        final HealthValue healthValue = monitorGetHealth(monitorData);
        if (healthValue.isAvailable()) {
            final int healthLevel = healthValue.getValue();
            final Data errorData = (Data)monitorData;
            
            // 0: severity exceeded, 1: warning exceeded
            switch(getMOEvent().check(healthLevel, getWarningHealth(monitorData))) {
            case MOEvent.FIRE_SEVERE :
                final double errorPercent = getEtherErrorPercent( errorData.errors, errorData.pkts );
                eventTrigger(getMOEvent(),SEVERITY_POOR,
                             ResUtil.get(getResourceBundle(), "eventDescr.severe", Formatter.format(errorPercent)),
                             monitorData.formExplainParams());
                break;
            case MOEvent.FIRE_WARNING :
                final double ErrPercent = getEtherErrorPercent( errorData.errors, errorData.pkts );
                eventTrigger(getMOEvent(),SEVERITY_WARNING,
                             ResUtil.get(getResourceBundle(), "eventDescr.warning", Formatter.format(ErrPercent)),
                             monitorData.formExplainParams());
                break;
            default:
                break;
            }            
        }
    }

}
