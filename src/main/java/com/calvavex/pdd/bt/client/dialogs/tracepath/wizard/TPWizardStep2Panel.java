package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

/**
 * Step 2 of the Trace Path wizard: the table of the nodes found for the start node, from which
 * the user picks one. The step 4 panel does the same for the end node and already uses the
 * step 2 table keys, so this is that panel.
 */
public class TPWizardStep2Panel extends TPWizardStep4Panel {

	public TPWizardStep2Panel(TPData tpd) {
		super(tpd);
	}
}
