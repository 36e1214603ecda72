package com.calvavex.pdd.alerts;

/**
 * Interface for those classes which are interested in listening for
 * when the user finishes editing an alert.
 */
public interface EditListener
{

    /**
     * Notifies the listener that edits to the alerts are finished.
     */
    public void editFinished();


    /**
     * Returns whether or not the given alert id is attached.
     *
     * @param id the id of the alert to check for.
     * @return whether or not the alert is attached.
     */
    public boolean isAttached(String id);
}
