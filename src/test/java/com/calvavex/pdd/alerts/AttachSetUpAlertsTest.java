package com.calvavex.pdd.alerts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.calvavex.pdd.gui.dialogs.DialogPosition;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Monitor > Attach Alerts shows the Attach dialog modal; its "Set up alerts..." opens the Alert
 * Configuration, and Add there opens the Alert Editor. Both must take clicks above the modal
 * dialog. Needs a display (run under xvfb-run).
 */
public class AttachSetUpAlertsTest
{
    @Test(timeout = 30000)
    public void setUpAlertsWindowsTakeClicksAboveTheModalAttachDialog() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        VariableProvider vars = new VariableProvider()
        {
            public Vector getVariableList()
            {
                // the header row only, as the alert panels read their columns from it
                return new Vector(Collections.singletonList(new Vector(Arrays.asList("Variable", "Description"))));
            }

            public String expandVariable(String var)
            {
                return var;
            }
        };
        AttachUser user = new AttachUser()
        {
            public void attachFinished(Vector v, boolean disableAll, Object userData)
            {
            }

            public void attachCancelled(Object tagalong)
            {
            }
        };
        final AttachFrame attach = new AttachFrame(new AlertManager(), new Vector(), user, vars, false, null);
        // as HealthClientManager.openAlertAttach shows it, here with no health window open
        DialogPosition.set(attach, null, 10, true, false);
        SwingUtilities.invokeLater(() -> attach.setVisible(true));
        try
        {
            while (!attach.isShowing())
                Thread.sleep(100);
            SwingUtilities.invokeAndWait(attach::launchPerformed);
            AlertConfig config = (AlertConfig) shown(AlertConfig.class);
            assertNotNull("Set up alerts... opened no Alert Configuration", config);

            Robot robot = new Robot();
            click(robot, config.addButton);
            AlertEditor editor = null;
            for (int i = 0; i < 50 && editor == null; i++)
            {
                Thread.sleep(100);
                editor = (AlertEditor) shown(AlertEditor.class);
            }
            assertNotNull("the Alert Configuration took no click above the modal Attach dialog", editor);

            click(robot, editor.buttonPanel.getButtonAt(1));
            for (int i = 0; i < 50 && editor.isShowing(); i++)
                Thread.sleep(100);
            assertFalse("the Alert Editor took no click above the modal Attach dialog", editor.isShowing());
        }
        finally
        {
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    w.dispose();
            });
        }
    }

    /** The shown window of the given type, or null. */
    private static Window shown(Class type) throws Exception
    {
        Window[] found = new Window[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    found[0] = w;
        });
        return found[0];
    }

    /** Clicks the middle of the component with real mouse input. */
    public static void click(Robot robot, Component c)
    {
        robot.waitForIdle();
        robot.delay(300);
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }
}
