package com.calvavex.pdd.gui.dialogs;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * DialogPosition issues instructions for placing a dialog in a specified
 * position relative to another Component
 */
public class DialogPosition
{
    /**
     * Place the dialog in the center of the host component.
     */
    public static final int CENTERED = 0;

    /**
     * Place the top-left corner of the dialog at the top-left corner of the
     * host component.
     */
    public static final int TOP_LEFT = 1;

    /**
     * Place the top-left corner of the dialog at the bottom-right corner of the
     * host component.
     */
    public static final int BOTTOM_RIGHT = 2;

    /**
     * Place the center of the dialog at the center of the host component.
     * I.e. the dialog will be overlaying the host component.
     */
    public static final int OVERLAID = 10;

    /**
     * Set the location of the dialog relative to the host component.
     * 
     * If the host component is not desired then null may be passed in.
     * 
     * If the dialog does not fit on the screen in the given position it is
     * moved so that it does.
     */
    public static void set(JFrame frame, Component hostComponent,
            int logicalPosition, boolean pack)
    {
        // The frame is resizable only when pack is true. It is packed after positioning, so the
        // position uses the size from before this pack.
        setAppearance(frame, hostComponent, false, logicalPosition, pack);
        frame.setResizable(pack);
        frame.pack();
    }

    public static void set(JDialog dialog, Component hostComponent,
            int logicalPosition, boolean isModal, boolean packIt)
    {
        setAppearance(dialog, hostComponent, isModal, logicalPosition, packIt);
        dialog.setResizable(packIt);
        dialog.setModal(isModal);
        dialog.pack();
    }

    /**
     * Reads the window's current size, so callers pack before calling set.
     */
    private static void setAppearance(Window dialogImage,
            Component hostComponent, boolean isModal, int logicalPosition,
            boolean pack)
    {
        int x, y, xRef, yRef, wRef, hRef;
        final int w = dialogImage.getSize().width;
        final int h = dialogImage.getSize().height;

        // With no host, or a host that is not visible, the window is centred on the usable screen
        // area.
        if ((hostComponent == null) || !(hostComponent.isVisible()))
        {
            x = m_screenWidth / 2 - w / 2;
            y = m_screenHeight / 2 - h / 2;              
        }
        else
        {
            xRef = hostComponent.getLocationOnScreen().x;
            yRef = hostComponent.getLocationOnScreen().y;
            wRef = hostComponent.getSize().width;
            hRef = hostComponent.getSize().height;

            switch (logicalPosition)
            {
            // CENTERED puts the window's top-left corner at the host's centre; OVERLAID is the
            // case that centres the window itself.
            case CENTERED:
                x = xRef + (wRef / 2);
                y = yRef + (hRef / 2);
                break;

            case TOP_LEFT:
                x = xRef;
                y = yRef;
                break;

            case BOTTOM_RIGHT:
                x = xRef + wRef;
                y = yRef + hRef;
                break;

            // Example: a host at (100, 50) sized 400 x 300 and a 200 x 100 window give (200, 150).
            case OVERLAID:
                x = xRef + wRef / 2  -(w/2);
                y = yRef + hRef / 2 -(h/2);
                break;
                
            // Unknown positions start at the screen's top-left corner.
            default:
                x = y = 0;
            }
        }

        // Keep the dialog on the screen
        if (x < 0)
        {
            x = 0;
        }
        if (y < 0)
        {
            y = 0;
        }
        // Right and bottom limits are applied last. A window larger than the area therefore ends
        // flush with that edge and starts at a negative coordinate.
        if (x + w > m_screenWidth)
        {
            x = m_screenWidth - w;
        }
        if (y + h > m_screenHeight)
        {
            y = m_screenHeight - h;
        }
        dialogImage.setLocation(x, y);
    }

    /**
     * Screen size less a 10-pixel margin, read once when the class loads. A 1280 x 1024 screen
     * gives 1270 x 1014.
     */
    private static final int m_screenWidth = Toolkit.getDefaultToolkit()
            .getScreenSize().width - 10;

    private static final int m_screenHeight = Toolkit.getDefaultToolkit()
    .getScreenSize().height - 10;
}
