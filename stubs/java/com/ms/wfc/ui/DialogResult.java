// Stand-in for the Microsoft WFC class of the same name: the result codes of a common dialog.
package com.ms.wfc.ui;

public class DialogResult
{
    public static final int OK = 1;
    public static final int CANCEL = 2;
}
