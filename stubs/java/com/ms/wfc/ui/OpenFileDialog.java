// Stand-in for the Microsoft WFC class of the same name, shown as a Swing "open" file chooser.
package com.ms.wfc.ui;

import javax.swing.JFileChooser;

public class OpenFileDialog extends FileDialog
{
    protected int run(JFileChooser chooser)
    {
        return chooser.showOpenDialog(null);
    }
}
