package com.calvavex.pdd.bt.client.bvc;

import java.io.File;

/**
 * The atlas chooser the commands open: the Swing AtlasDBChooserDialog under the name they use.
 * Like it, the dialog is shown and closed inside the constructor.
 */
public class WFCAtlasDBChooserDialog extends AtlasDBChooserDialog
{
	public WFCAtlasDBChooserDialog(BVCFrame parent, boolean chooseForLoad, File defaultFile, String atlasNameToSave)
	{
		super(parent, chooseForLoad, defaultFile, atlasNameToSave);
	}
}
