/*
 * Integer codes for the half, full or unknown duplex mode.
 */
package com.calvavex.pdd.util.datarep;

public interface DRDuplexMode
{
	public int DUPLEX_MODE_HALF = 0;
	public int DUPLEX_MODE_FULL = 1;
	public int DUPLEX_MODE_UNKNOWN = 2;
}
