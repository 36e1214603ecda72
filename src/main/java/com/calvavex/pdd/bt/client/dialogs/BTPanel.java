/*
 * Panel counterpart of BTDialog's string lookup. The constructor loads the shared dialog bundle
 * and the bundle named by the subclass, and falls back to an empty FakeResourceBundle for either
 * one that is missing. Both getters return "" instead of throwing. Subclasses must supply handleOK
 * and handleCancel, which receive the hosting BTDialog, and they inherit a getHelpID that returns
 * null unless overridden.
 */
package com.calvavex.pdd.bt.client.dialogs;

import com.calvavex.pdd.util.debugger.DGDebugger;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

abstract public class BTPanel extends JPanel {
	
    private ResourceBundle m_dialogBundle;
    private ResourceBundle m_bundle;
    
    /**
     * The bundles are loaded in the superclass constructor, so the getters already work inside
     * subclass constructors.
     */
    public BTPanel(String sResBundle) {      
        
            try {
                m_dialogBundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.Dialog");

            } catch (MissingResourceException e) {
                if (DGDebugger.isDiagOn) {
                    DGDebugger.log(this,DGDebugger.ERROR,"Failed to load main " +
                                "dialog resource bundle - " + e);
                }
                m_dialogBundle = new FakeResourceBundle();
            }

            try {
                m_bundle = ResourceBundle.getBundle(sResBundle);

            } catch (MissingResourceException e) {
                if (DGDebugger.isDiagOn) {
                    DGDebugger.log(this,DGDebugger.ERROR,"Failed to load specific " +
                                "dialog resource bundle \"" + sResBundle + "\" - " + e);
                }
                m_bundle = new FakeResourceBundle();
            }
    }

    public String getLocalString(String resName) {
        String str = null;

        try {
            str = m_bundle.getString(resName);
        } catch (MissingResourceException e) {
            if (DGDebugger.isDiagOn) {
                DGDebugger.log(this,DGDebugger.ERROR,"Failed to get " +
                    "string for resource named \"" + resName + "\" in local bundle - " + e);
            }
            str = "";
        }
        return str;
    }

    /**
     * Follows the same contract as getLocalString: a missing key is logged when diagnostics are on
     * and yields "".
     */
    public String getDialogString(String resName) {
        String str = null;

        try {
            str = m_dialogBundle.getString(resName);
        } catch (MissingResourceException e) {
            if (DGDebugger.isDiagOn) {
                DGDebugger.log(this,DGDebugger.ERROR,"Failed to get " +
                    "string for resource named \"" + resName + "\" in main " +
                    "dialog bundle - " + e);
            }
            str = "";
        }
        return str;
    }

    public String getHelpID() {
    	return null;
    }

    public abstract void handleCancel(BTDialog dlg);

    public abstract void handleOK(BTDialog dlg);

}
