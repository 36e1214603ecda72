// Stand-in for Microsoft WFC com.ms.wfc.win32.Windows (Win32 calls): FindWindow finds an open
// frame of this program by its title, MessageBox shows a Swing message box.
package com.ms.wfc.win32;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public final class Windows
{
    public static final int IDOK = 1;

    private Windows()
    {
    }

    /**
     * @param className not used (Java frames have no window class)
     * @param windowName title of the frame
     * @return a handle of the frame (its place among the frames, from 1), 0 when none has the title
     */
    public static int FindWindow(String className, String windowName)
    {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i].isDisplayable() && frames[i].getTitle() != null && frames[i].getTitle().equals(windowName))
            {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Shows the text in a modal message box with an OK button, over the frame of the handle.
     * Without a display the text goes to standard error.
     * @return IDOK
     */
    public static int MessageBox(int hwnd, String text, String caption, int type)
    {
        if (GraphicsEnvironment.isHeadless())
        {
            System.err.println(caption + ": " + text);
            return IDOK;
        }
        Frame[] frames = Frame.getFrames();
        Frame owner = (hwnd > 0 && hwnd <= frames.length) ? frames[hwnd - 1] : null;
        JOptionPane.showMessageDialog(owner, text, caption, JOptionPane.PLAIN_MESSAGE);
        return IDOK;
    }
}
