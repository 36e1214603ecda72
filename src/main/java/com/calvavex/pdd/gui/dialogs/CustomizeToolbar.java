/*
 * Restyles JButtons for a toolbar: text is hidden or kept beneath the icon, the look is flat with
 * no focus ring, and the size is fixed. Width, height and text visibility are static fields shared
 * by every later call, so setToolbarButtonDimensions and setTextVisible must run before buttons
 * are customized to affect them. Each customized button also gets listeners that show its border
 * only while an enabled button is hovered.
 */
package com.calvavex.pdd.gui.dialogs;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class CustomizeToolbar
{
    /**
     * Default size used whenever customizeButton gets a zero width or height; it is 75 by 40
     * unless changed.
     */
    private static int m_buttonWidth = 75;

    private static int m_buttonHeight = 40;

    private static boolean m_textVisible = true;

    public static void setToolbarButtonDimensions(int buttonWidth,
            int buttonHeight)
    {
        m_buttonWidth = buttonWidth;
        m_buttonHeight = buttonHeight;
    }

    public static void customizeJButton(JButton button)
    {
        customizeButton(button, 0, 0);
    }

    public static void customizeButton(JButton button, int width, int height)
    {
        if (!m_textVisible)
        {
            button.setText(null);
        }
        else
        {
            // JToolBar.add(Action) hides the text of an action with an icon; show it under the icon.
            button.setHideActionText(false);
            String text = button.getText();
            // A label such as "Open..." becomes "Open"; the last three characters are removed only
            // when they are exactly three dots.
            if (text.endsWith("..."))
            {
                // Remove the "..." from the button
                button.setText(text.substring(0, text.length()-3));
            }
        }

        button.setBorderPainted(false);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setFocusPainted(false);
        button.resetKeyboardActions();
        button.setMargin(new Insets(1, 1, 1, 1));

        //Set Toolbar Button Size
        Dimension buttonSize;
        // Both dimensions must be non-zero to override the defaults: a width of 0 with a height of
        // 30 still yields 75 by 40.
        if (height != 0 && width != 0)
        {
            buttonSize = new Dimension(width, height);
        }
        else
        {
            buttonSize = new Dimension(m_buttonWidth, m_buttonHeight);
        }
        // Setting the preferred, minimum and maximum sizes to the same value keeps layout managers
        // from stretching or shrinking the button.
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);

        button.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
            }
            public void mousePressed(MouseEvent e)
            {
            }
            public void mouseReleased(MouseEvent e)
            {
            }
            public void mouseEntered(MouseEvent e)
            {
                JButton button = (JButton) (e.getSource());
                // Disabled buttons never show the hover border.
                if (!button.isEnabled())
                {
                    return;
                }
                button.setBorderPainted(true);
            }
            public void mouseExited(MouseEvent e)
            {
                JButton button = (JButton) (e.getSource());
                if (!button.isEnabled())
                {
                    return;
                }
                button.setBorderPainted(false);
            }
        });
        button.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt == null)
                {
                    return;
                }
                Object preButton = evt.getSource();
                if (preButton == null)
                {
                    return;
                }
                String eventName = evt.getPropertyName();
                // mouseExited returns early for disabled buttons, so a button disabled while
                // hovered has its border cleared here instead.
                if (eventName.equals("enabled"))
                {
                    boolean newEnableValue = ((Boolean) (evt.getNewValue())).booleanValue();
                    if (!newEnableValue)
                    {
                        ((JButton) preButton).setBorderPainted(false);
                    }
                }
            }
        });
    }

    public static void setTextVisible(boolean textVisible)
    {
        m_textVisible = textVisible;
    }
}
