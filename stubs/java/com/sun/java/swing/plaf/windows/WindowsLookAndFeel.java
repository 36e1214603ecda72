// Stand-in for the Windows look and feel, which this JDK does not have. It reports itself
// unsupported, so UIManager.setLookAndFeel refuses it and the caller keeps the default look
// and feel.
package com.sun.java.swing.plaf.windows;

import javax.swing.LookAndFeel;

public class WindowsLookAndFeel extends LookAndFeel {

    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "Stand-in for the Windows look and feel (not available here)";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
