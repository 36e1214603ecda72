// Stand-in for the Microsoft WFC class of the same name, shown with Swing.
package com.ms.wfc.ui;

/**
 * A modal system dialog: showDialog() blocks until the user closes it and returns a DialogResult
 * code.
 */
public abstract class CommonDialog
{
    public abstract int showDialog();
}
