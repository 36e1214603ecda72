package com.calvavex.pdd.alerts;

import java.util.Vector;

/**
 * Interface which handles the actions for AttachFrame. The attachFinished()
 * will be called after the attach dialog finished with a list of the
 * alerts which will be attached.
 */
public interface AttachUser{

    /**
     * Finished the attach dialog with the list of alerts
     * which will be attached
     * @param v          the list of alerts which will be attached
     * @param disableAll whether of not all alerts are disabled
     * @param userData   place to put anything.
     */
    public void attachFinished(Vector v, boolean disableAll, Object userData);


    /**
     * Cancelled the attach dialog.
     * @param tagalong place to put anything.
     */
    public void attachCancelled(Object tagalong);
}
