package com.calvavex.pdd.alerts;

/** This class can be implemented by any class
  * that wishes to be  notified of events
  * by the alert edit class
  * @see com.calvavex.pdd.alerts.AlertConfig */
public interface AlertEditListener {

    /** This method can be called by the listener class
      * to find if a name/type pair exists
      * @param name Name to check
      * @param type Alert type
      * @param alert Alert that should be ignored
      * @return true if alert already exists and false otherwise
      */
    public boolean exists( String name, String type, BaseAlert alert );

    /** This method will be called when an edit is cancelled */
    public void editCancelled();

    /** This method will be called when an edit has finished
      * successfully
      */
    public void editFinished();

    /** This method is called when the Alert was
      * successfully added (i.e. the ok button was clicked
      * on the AlertEditor
      * @param added Alert that is added.
      */
    public void addFinished( BaseAlert added );
}
