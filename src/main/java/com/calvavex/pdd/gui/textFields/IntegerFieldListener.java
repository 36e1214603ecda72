package com.calvavex.pdd.gui.textFields;

/**
 * Defines the interface for a listener that must be notified of changes to the IntegerField
 * object.
 */
public interface IntegerFieldListener
{
  /**
   * Called when the current value has changed.
   */
  public void valueChanged(int value);
}
