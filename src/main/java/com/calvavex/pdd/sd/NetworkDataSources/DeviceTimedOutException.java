/*
 * Checked exception with no fields and only the implicit default constructor.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public class DeviceTimedOutException extends Exception
{
}
