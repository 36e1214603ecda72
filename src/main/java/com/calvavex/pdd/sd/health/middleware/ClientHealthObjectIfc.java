package com.calvavex.pdd.sd.health.middleware;

import com.calvavex.pdd.sd.datarep.Tuple;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Defines the interface for Health objects that manage alerting and
 * monitoring.
 */

public interface ClientHealthObjectIfc
extends BaseHealthObjectIfc, ClientHealthObjectConstsIfc
{
    /**
     *  Thresholds can be one of:
     *  <ul>
     *    <li> DEFAULT .. The default. The threshold is set to a default.
     *    <li> CUSTOM .... The threshold is set by the user.
     *    <li> TRIGGER ... The threshold is set if an Alert is associated with the object.
     *  </ul>   .
     */
    public static final int DEFAULT  = 0;
    /**
     * The numeric values do not follow the order listed above: DEFAULT is 0, TRIGGER is 1 and
     * CUSTOM is 2. Compare against the names, never against a position in that list.
     */
    public static final int TRIGGER  = 1;
    public static final int CUSTOM   = 2;

    /**
     *  Importance can be one of:
     *  <ul>
     *    <li> MAJOR:
     *    <li> MINOR:.
     *  </ul>
     */
    public static final int MAJOR    = 0;
    /**
     * MAJOR and MINOR are the importance values. setImportance and getImportance pass them as
     * plain ints, and this interface does not restrict them to these two.
     */
    public static final int MINOR    = 1;

    /**
     * HEALTH and AVAILABILITY reuse 0 and 1. MAJOR/MINOR and DEFAULT/TRIGGER use the same values,
     * so an int from one group cannot be told from another by value alone. Keep each group to its
     * own parameter.
     */
    public static final int HEALTH           = 0;
    public static final int AVAILABILITY     = 1;



    /**
     * Class to hold fuzzy threshold values.
     * These can be used by clients for a finer idea of the state of the device.
     * The cut-off between GOOD and WARN is the thresholdHigh.
     * The cut-off between WARN and POOR is the thresholdLow.
     */

    public static class FuzzyThreshold implements Serializable
    {
        /** Cut-off between WARN and POOR. */
        public double thresholdLow;
        /** Cut-off between GOOD and WARN. */
        public double thresholdHigh;

        /**
         * Initialise the threshold values.
         */
        public FuzzyThreshold(double thresholdLow, // cut-off between WARN and POOR
                              double thresholdHigh) // cut-off between GOOD and WARN
              {
            // No order between the two values is checked here. Callers must keep thresholdLow and
            // thresholdHigh consistent with the WARN/POOR and GOOD/WARN cut-offs described above.
            // Both fields are public and can still change after construction.
            this.thresholdLow = thresholdLow;
            this.thresholdHigh = thresholdHigh;
              }

        /*  = = = S T A T I C  M E T H O D S = = =            */

        /**
         * Create a FuzzyThreshold object from the specified String.
         * The string must be a tuple with 2 elements, which are then used as
         * the thresholdLow and thresholdHigh respectively.
         */
        public static FuzzyThreshold parse(String thresholds)
        {
            // This stays null unless a two-element tuple is found, so callers must handle a null
            // return for any malformed text.
            FuzzyThreshold result = null;

            // A null argument fails here with a NullPointerException, before any parsing starts.
            int i = thresholds.indexOf("(");

            // Anything before the first "(" is dropped so that a labelled value still parses. For
            // example, "thresholds (20, 80)" becomes "(20, 80)". With no "(" present, the whole
            // string goes to Tuple.parse unchanged.
            if (i != -1)
            {
                thresholds = thresholds.substring(i);
            }

            // The text from the "(" onward must be accepted by Tuple.parse. A null tuple leads to
            // a null result below.
            Tuple tuple = Tuple.parse(thresholds, true);
            // Exactly two elements are required, so a one- or three-element tuple gives null
            // rather than a partial threshold. Element 0 becomes thresholdLow and element 1
            // becomes thresholdHigh, and reversed values are not swapped.
            if ((tuple != null) &&
                (tuple.getSize() == 2))
            {
                // We have a valid Tuple.
                result = new FuzzyThreshold(
                    tuple.get(0),
                    tuple.get(1));
            }

            return result;
        }

        /**
         * Return the field values of this object as a string
         * (for diagnostic purposes).
         */
        public String toString()
        {
            String result = "FuzzyThreshold: ";
            Tuple tuple = new Tuple(1);
            tuple.set(0, this.thresholdLow);
            tuple.set(1, this.thresholdHigh);
            result += tuple.toString();
            return result;
        }

        public boolean equals(FuzzyThreshold another)
        {
            // Both cut-offs are compared with ==, so they must match exactly. A NaN cut-off never
            // compares equal, even against the same object. A null argument throws a
            // NullPointerException.
            if ((another.thresholdLow == thresholdLow) &&
                (another.thresholdHigh == thresholdHigh))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    }

    /**
     * Gets the current value for the health threshold for this device.
     * @return double The threshold value.
     */
    public double getThreshold();

    /**
     * Gets the default value for the health threshold for this device.
     * @return The default threshold value.
     */
    public double getDefaultThreshold();

    /**
     * Gets the current values for the fuzzy health thresholds for this device.
     * These can be used by clients for a finer idea of the state of the device.
     * @return FuzzyThreshold The fuzzy thresholds.
     */
    public FuzzyThreshold getFuzzyThreshold();

    /**
     * Gets the default values for the fuzzy health thresholds for this device.
     * These can be used by clients for a finer idea of the state of the device.
     * @return FuzzyThreshold The default fuzzy thresholds.
     */
    public FuzzyThreshold getDefaultFuzzyThreshold();

    /**
     * Gets the maximum value that the health source can return.
     * This can be used to define the range of health values. Health for this
     * object could range from 0 to the value returned.
     * @return Double maximum value.
     */
    public double getMaximumThreshold();

    /**
     * Returns an array of support units.
     * @return the supported units. null if no units supported.
     */
    public String[] getSupportedUnits();

    /**
     * Set the monitoring importance for this object to <code>importance</code>.
     *
     * @param importance The new value of importance.
     */
    public void setImportance(int importance);

    /**
     * Gets the health threshold of this object for the given context.
     * @param contextName The name of the object state to get the threshold of. This can
     * be null.
     * @return The threshold value.
     */
    public double getThreshold(String contextName);

    /**
     * Returns the current refresh rate for this object.
     * @return the current refresh rate
     */
    public int getRefreshRate();

    /**
     * This is the counterpart of getRefreshRate. HealthServerIfc also has a setRefreshRate that
     * takes the object and a rate.
     */
    public void setRefreshRate(int rate);

    /**
     * Has the object has been taken Offline.

     * @return <code>true</code> if object has been taken offline. <code>false</code> otherwise.
     *
     */
    public boolean isOffline();



    /**
     * Returns true, if monitoring for the object has been paused.
     */
    public boolean isPaused();

    /**
     *  Called when the health bar is closed.
     */
    public void healthBarClosed();

    /**
     * Gets the custom value for the health threshold for this device.
     * @return double The threshold value.
     */
    public double getCustomThreshold();

    /**
     * Gets the custom values for the fuzzy health thresholds for this device.
     * Readers should not assume that this will always return non-null.
     * @return the fuzzy threshold.
     */
    public FuzzyThreshold getCustomFuzzyThreshold();

    /**
     * Returns the warning level (expressed as a percentage of the critical threshold) for this object.
     * @return the warning level
     */
    public int getWarningThreshold();

    /**
     * Sets the threshold for this object to the value supplied.
     * @param threshold the new threshold
     */
     public void setCustomThreshold(double threshold);

    /**
     * Tests to see if HealthSource is a boolean.
     * Returns true if the HealthSource is a boolean and false if is a range.
     * @return boolean true for a boolean range, false otherwise.
     */
    public boolean isBooleanHealthSource();



    /**
     * Sets the fuzzy threshold for this object to the value supplied.
     * @param threshold the new threshold
     */
    public void setCustomFuzzyThreshold(FuzzyThreshold threshold);

    /**
     * Sets the warning level for this object, expressed as a percentage of the critical threshold.
     * @param warningThreshold the new warning threshold
     */
    public void setWarningThreshold(int warningThreshold);

    /**
     * Gets the warning level (expressed as a percentage of the critical threshold) for the specified
     * context for this object.
     * @param contextName the context to return levels for.
     * @return the warning level
     */
    public int getWarningThreshold(String contextName);

    /**
     * Gets a HealthItemDetails object describing the this object.
     * This can be used for display purposes.
     * @return the details object for this object.
     */
    public HealthItemDetails getHealthItemDetails();

    /**
     * Gets the help identifier for this object.
     * This is used when forming an explanation to give to the user.
     * @return The identifier for the object.
     */
    public String getHelpID();

    /**
     * Tests if this device is currently working.
     * @return true if the device is working. False otherwise.
     */
     public boolean isWorking();

    /**
     * Returns units associated with the health source as a String.
     */
    public String getUnitsString();

    /**
     * Enables monitoring for the item.
     */
    public void enableMonitoring();

    /**
     * Disables monitoring for the item.
     */
    public void disableMonitoring();

    public int getUnitsIndex();

    public void setUnitsIndex(int unitsIndex);

    public String getNameContext();

    /**
     * Returns text explaining the reasons why an object has its particular health.
     * This should act as a summary of all the relevant details, such as causes of the
     * health being poor.
     * @return the explaination text.
     */
    public String getExplainText();

    /**
     * Returns text explaining the reasons why an object has its particular health
     * for the given context.
     * This is the same as <code>getExplainText()</code>, but allows an implementor to use
     * different text based on a certain context.
     * @return the explaination text.
     */
    public String getExplainText(String contextName);

    /**
     * Tests if this device is enabled for monitoring. This does NOT necessarilly
     * mean it is being actively monitored.
     *
     * @return true if the device is enabled for monitoring. False otherwise.
     */
     public boolean isEnabled();

    /**
     *
     * @param status true to enable alerts for the device. False otherwise.
     */
    public void setAlertsEnabled(boolean status);

    /**
     * Tests if this device is currently disabled for monitoring. This will be true if
     * it is either "self-disabled" or "forced-disabled".
     * @return true if the device is disabled. False otherwise.
     */
    public boolean isDisabled();

    /**
     * Sets whether this object is the map updator.
     * @param mapUpdator the value to set map updator to
     */
    public void setMapUpdator(boolean mapUpdator);

    /**
     * Returns true if monitoring has been enabled.
     * See {@link #enableMonitoring} for details on what monitoring is.
     * @return true if monitoring has been enabled
     */
    public boolean monitoringEnabled();

    /**
     * Gets the events enabled for the health object
     * @return <code>true</code> if the health object has any events enabled,
     * <code>false</code> otherwise.
     */
    public boolean eventsEnabled();

    /**
     * Sets (enables/disables) events for the health object
     * @param enabled <code>true</code> if we want to enable events for the health
     * object, <code>false</code> otherwise.
     */
    public void setEventsEnabled(boolean enabled);

    /**
     * Applies a monitoring mode to the health object.
     * @param monitoringMode	The monitoring mode that the health object will apply.
     * 	It can be ON,  AUTO or OFF.
     */
    public void applyMonitoringType(int monitoringMode);

    /**
     * Gets the icon that represent this object. This can be used for display purposes.
     * @return the icon for this object.
     */
    public ImageIcon getIcon();

    /**
     * Gets the name of this object.
     * @return the name for this item
     */
    public String getItemName();

    /**
     * Tests if this object is the updator for a map.
     * @return boolean representing update status.
     */
    public boolean isMapUpdator();

    /**
     * Returns a vector with all attached alerts.
     * @return vector of alerts
     */
    public java.util.Vector getAttachedAlerts();

    /**
     * Sets the attached alerts for this object.
     * @param newAttachedAlerts vector of alerts
     */
    public void setAttachedAlerts(java.util.Vector newAttachedAlerts);

    /**
     * Constructs a string containing a list of parameters suitable for sending
     * to the server, so that it can generate an explanation.
     * @return a string describing the health of the object.
     */
    public String formExplainParams();

    /**
     * Gets the health value of this object for the given context.
     */
    public HealthValue getHealth(String contextName);

    /**
     * Sets the threshold configuration for this object.
     * <p>
     * The configuration can be:
     * </p><p>
     *     DEFAULT  - The default. The threshold is set to a default.<br>
     *     CUSTOM   - The threshold is set by the user.<br>
     *     TRIGGER  - The threshold is set is an Alert is associated with the object<br>
     * </p>
     * @param config The configuration number to use
     */
    public void setThresholdConfiguration(int config);


    /**
     * Gets the threshold configuration for this object.
     * <p>
     * The configuration can be:
     * </p><p>
     *     DEFAULT  - The default. The threshold is set to a default.<br>
     *     CUSTOM   - The threshold is set by the user.<br>
     *     TRIGGER  - The threshold is set is an Alert is associated with the object<br>
     * </p>
     * @return The configuration number the object uses.
     */
    public int getThresholdConfiguration();

    /**
     *  Tests to see if the object has fuzzy thresholds.
     *  This is not the same as testing for a null getFuzzyThreshold(), because the
     *  item may yet to have received any thresholds.
     */
    public boolean hasFuzzyThresholds();

    /**
     * Gets the children that would be used to explain the health of
     * this object.
     */
    public ClientHealthObjectIfc[] getClientVisibleChildren(byte visibility);


    /**
     * Returns the monitoring type.
     * Value can be ON (monitoring is on), AUTO (monitoring is performed elsewhere)
     * or OFF (monitoring is off).
     * @return the monitor type for this object.
     */
     public int getMonitoringType();

    public String getItemType();

    /**
     * Returns a boolean indicating if this object is forced disabled.
     * Forced disable is a disable that has been done deliberately by the user.
     */
     public boolean isForcedDisabled();

    /**
     * Gets an icon suitably small to represent the object in an explaination.
     * @return the icon in question.
     */
    public javax.swing.ImageIcon getExplainIcon();

    /**
     * Gets an icon suitably small to represent the named element in an explaination.
     * @param contextName the name of the element to display.
     * @return the icon in question.
     */
    public javax.swing.ImageIcon getExplainIcon(String contextName);

    /**
     * Gets the title to use when explaining the health of the object.
     */
    public String getExplainTitle();

    /**
     * Return the minimum threshold for the user to set, regardless of operating threshold.
     * @return the minimum allowed threshold
     */
    public double getMinimumThreshold();

    /**
     * Gets the title to use when explaining the health of a context element of the object.
     * @param contextName the name of the element to display.
     */
    public String getExplainTitle(String contextName);

    /**
     * Returns true if the item it currently reporting bad health.
     */
    public boolean isStressed();

    /**
     * Returns the warning threhold.
     */
    public int getWarningHealth();

    /**
     * Returns the warning value for the named context.
     */
    public int getWarningHealth(String state);

    /**
     *  Called when the health bar is opened.
     */
    public void healthBarOpened();

    /**
     * Can health for this object be reconfigured
     */
    public boolean hasConfigurableThresholds();

    /**
     * Returns'true' if this device or object is initialising.
     *
     * @return <code>true</code> if object is initialising. <code>false</code> otherwise.
     *
     */
    public boolean isInitialising();

    public String getHelpText();

    public ClientHealthObjectIfc[] getCurrentStressedObjects();

    /**
     * Gets the value that the icons reflect.
     */
    public Object getRawValue();

    /**
     * Returns 'true' if the device or object has been disabled by the system.
     */
    public boolean isSelfDisabled();

    /**
     * Get the peak value seen by this object.
     * @return peak value for the object.
     */
    public double getPeakRawValue();

    public int getHealthState(HealthValue health);

    public boolean alertsEnabled();

    /**
    * Gets the value that the icons reflect for the given context.
    * @param contextName the name of the element to get value data for.
    */
    public Object getRawValue(String contextName);

    /**
     * This pairs with setImportance. The expected values are MAJOR and MINOR above.
     */
    public int getImportance();



}
