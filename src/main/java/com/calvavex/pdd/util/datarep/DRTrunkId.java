/*
 * Holds UNKNOWN, the value -1, for trunk identifiers.
 */
package com.calvavex.pdd.util.datarep;

public interface DRTrunkId
{
  public static final int UNKNOWN = -1;
}
