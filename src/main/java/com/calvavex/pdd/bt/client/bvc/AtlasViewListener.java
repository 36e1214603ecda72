/*
 * Callback that receives the title of a view after it changes.
 */
package com.calvavex.pdd.bt.client.bvc;

public interface AtlasViewListener {
	public void viewChanged(String title);
}
