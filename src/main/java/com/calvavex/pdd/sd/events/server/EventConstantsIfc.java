/*
 * Integer severity codes that EventServerToolkit.translateSeverity maps to event Severity values.
 */
package com.calvavex.pdd.sd.events.server;

public interface EventConstantsIfc {


  public static final int SEVERITY_OK        = 0;
  public static final int SEVERITY_WARNING   = 1;
  public static final int SEVERITY_POOR      = 2;


}
