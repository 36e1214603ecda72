package com.calvavex.pdd.bt.models.Common;

import com.calvavex.pdd.bt.nodemodel.NMInterface;

public interface HealthInterface 
extends NMInterface
// inherits info from NMI
{
	/**
	 * Health as an int; CommonHealth returns a constant 100.
	 */
	public int getHealthMeasure() ;
}
