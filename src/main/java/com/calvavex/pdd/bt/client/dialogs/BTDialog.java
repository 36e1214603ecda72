/*
 * Base for modal or modeless Swing dialogs that get their text from two resource bundles: a shared
 * one for common dialog strings and one named by each subclass. Both constructors call
 * commonConst, which stores the owner frame and parent component and loads both bundles. If either
 * bundle cannot be found, an empty FakeResourceBundle takes its place, so later lookups still
 * work. getLocalString and getDialogString read the specific and the shared bundle, and packDialog
 * sizes the dialog and then places it over m_parent.
 */
package com.calvavex.pdd.bt.client.dialogs;

import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

abstract public class BTDialog extends JDialog {

    private ResourceBundle m_dialogBundle;
    private ResourceBundle m_bundle;
    protected Component m_parent; 
    protected JFrame m_frame;
    
    /**
     * Runs right after the JDialog super constructor, so m_frame and m_parent are set before any
     * subclass constructor code uses them. The two bundle loads fail independently, and a failure
     * is logged only when diagnostics are on.
     */
    protected void commonConst(JFrame frame, Component parent, String sResBundle) {       
        
            m_frame = frame;      
            m_parent = parent;
        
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

    public BTDialog(JFrame frame, Component parent, String sResBundle) {
        // The constructor without a modal flag always makes a modal dialog.
        super(frame, true);
        commonConst(frame, parent, sResBundle);
    }

    public BTDialog(JFrame frame, Component parent, String sResBundle, boolean modal) {
        super(frame, modal);
        commonConst(frame, parent, sResBundle);
    }

    /**
     * A missing key never yields null: the failure is logged when diagnostics are on and "" is
     * returned, so callers can use the result directly as label text.
     */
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
     * Uses the default placement flags, includeParentOffset true and allowPartial false. pack runs
     * first so the position is computed from the dialog's final size.
     */
    public void packDialog()
    {
    	pack();
    	DialogPosition.set(this,m_parent,DialogPosition.OVERLAID,true,false);
    }

    public void packDialog(boolean includeParentOffset)
    {
    	pack();
    	DialogPosition.set(this,m_parent,DialogPosition.OVERLAID,
    			           includeParentOffset,false);
    }

    public void packDialog(boolean includeParentOffset, boolean allowPartial)
    {
    	pack();
    	DialogPosition.set(this,m_parent,DialogPosition.OVERLAID,
    			           includeParentOffset,allowPartial);
    }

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
	
}
