package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 The factory to create and return a correct implementation of the UtilizationCalc-
 ulator interface.
*/
public class UtilizationCalculatorFactory {
	
	/**
     * @param info - non-null DRPortInfo instance of port for which bw info is requested
	 * @return the correct implemetation of the UtilizationCalculator interface.
	*/
	public static UtilizationCalculator getCalculator (DRPortInfo info) {
		
		// The port info is not consulted. Every call returns
		// EthernetUtilizationCalculator.getInstance(), whatever the port.
		UtilizationCalculator calc = null;
		
		//	Since only Ethernet is presently supported, return an instance of the
		//	Ethernet util calc.
		
		return EthernetUtilizationCalculator.getInstance();
		
	}
	
}
