package com.calvavex.pdd.alerts;

import java.util.Vector;

/**
 * Interface to provide a list of variables and a function to expand them to another object (here a String).
 */
public interface VariableProvider {
  /**
   * Each entry is a Vector; the first holds column headers.
   */
  Vector getVariableList();

  String expandVariable(String var);
}
