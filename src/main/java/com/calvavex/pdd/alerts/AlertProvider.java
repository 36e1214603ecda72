/*
 * Contract for firing alerts by ID, one at a time or from a vector, and for listing them.
 */
package com.calvavex.pdd.alerts;

import java.util.Vector;

public interface AlertProvider
{
  public abstract void fireAlert(VariableProvider varProvider, String alertID);
  public abstract void fireAlert(VariableProvider varProvider, Vector alerts);
  public Vector getAlertList();
}
