/*
 * Supplies a fixed health measure of 100, whatever the element's state.
 */
package com.calvavex.pdd.bt.models.Common;

import com.calvavex.pdd.bt.nodemodel.NMElement;

public class CommonHealth   extends NMElement
                            implements HealthInterface
{
	public int getHealthMeasure(){
		return 100 ;
	}
}
