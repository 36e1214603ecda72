/*
 * Reports a constant utilisation of 10 percent; it reads no element state.
 */
package com.calvavex.pdd.bt.models.Common;

import com.calvavex.pdd.bt.nodemodel.NMElement;

public class CommonUtilisation  extends NMElement
                                implements UtilisationInterface
{
	public int getUtilisationPercentage(){
		return 10 ;
	}
}
