package com.calvavex.pdd.gui.textFields;

/**
 * Defines the interface for a listener that must be notified of changes to the DoubleField
 * object.
 */
public interface DoubleFieldListener
{
  /**
   * Called when the current value has changed.
   */
  public void valueChanged(double value);
}
