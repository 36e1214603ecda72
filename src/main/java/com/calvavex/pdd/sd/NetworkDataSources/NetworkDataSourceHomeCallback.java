/*
 * Single-method callback that hands an implementer a NetworkDataSource array and an Exception.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public interface NetworkDataSourceHomeCallback
{
	public void dataSourceFound (NetworkDataSource [] sources, Exception ex);
}/*endInterface*/
