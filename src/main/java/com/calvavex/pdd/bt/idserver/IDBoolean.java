package com.calvavex.pdd.bt.idserver;

/**
 * Used for when a boolean value needs to be passed by reference
 */
public class IDBoolean {
  private boolean m_value;

  public boolean getValue() {
    return m_value;
  }

  public void setValue(boolean m_value) {
    this.m_value = m_value;
  }

  /**
   * Starts false; setValue by a callee is visible through every reference.
   */
  public IDBoolean() {
    this(false);
  }

  public IDBoolean(boolean value) {
    m_value = value;
  }
}
