/*
 * Manual launcher that constructs a DiscoWizardDlg with two null arguments and keeps no reference
 * to it.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

public class DiscoWizardTest
{
    public void go()
    {
	    DiscoWizardDlg tt = new DiscoWizardDlg(null, null);
    }

    public static void main(String[] args)
    {
        DiscoWizardTest dt = new DiscoWizardTest();
        dt.go();
    }
}
