/*
 * Adds one utilisation-percentage query to the inherited NMInterface contract.
 */
package com.calvavex.pdd.bt.models.Common;

import com.calvavex.pdd.bt.nodemodel.NMInterface;

public interface UtilisationInterface
extends NMInterface
{
	public int getUtilisationPercentage() ;
}
