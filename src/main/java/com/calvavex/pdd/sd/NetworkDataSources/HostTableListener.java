/*
 * Polled-data listener that also supplies the MAC addresses it wants.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRMacAddress;

public interface HostTableListener extends PolledDataListener {

	public DRMacAddress[] getMACAddresses();

}
