/*
 * Empty marker interface that HostTableHome extends to mark a home type.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public interface HomeIfc
{
}
