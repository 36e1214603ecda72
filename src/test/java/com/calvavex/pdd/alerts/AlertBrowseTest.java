/*
 * Builds an Add Alert editor owned by a JDialog, clicks every button labelled with the bundle's
 * "Browse..." text, and counts the file choosers that show. All of it runs in one invokeAndWait on
 * the event thread, so each doClick blocks in its modal chooser. A Swing Timer started before the
 * clicks fires inside that modal loop, cancels the showing chooser and records it in a list that
 * the test reads after invokeAndWait returns. The helper collect walks a component tree depth
 * first to find the buttons and the choosers.
 */
package com.calvavex.pdd.alerts;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.resource.ResUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The Browse buttons of the Add Alert editor open their file chooser when the editor is owned by
 * a dialog, as it is when Alert Configuration opens it over the Attach dialog.
 */
public class AlertBrowseTest
{
    /** Stands where AlertConfig stands: a dialog that listens to the editor it opens. */
    static class OwnerDialog extends JDialog implements AlertEditListener
    {
        /**
         * The listener methods do nothing, and exists answers false, so the editor never finds its
         * alert name taken.
         */
        public boolean exists(String name, String type, BaseAlert alert) { return false; }
        public void editCancelled() {}
        public void editFinished() {}
        public void addFinished(BaseAlert added) {}
    }

    @Test(timeout = 30000)
    public void browseOpensChooserInEditorOwnedByDialog() throws Exception
    {
        // Filled by the timer on the event thread and read on the test thread only once
        // invokeAndWait has returned.
        final List choosers = new ArrayList();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                AlertEditor editor = new AlertEditor(new OwnerDialog(), new VariableProvider()
                {
                    public Vector getVariableList()
                    {
                        // A header row and one variable, as MOVariableProvider gives them
                        Vector list = new Vector();
                        // The first row is the header row; the variable row below it has the same
                        // three columns.
                        list.add(new Vector(Arrays.asList(new String[] {
                            "Variable", "Description", "@Long description" })));
                        list.add(new Vector(Arrays.asList(new String[] {
                            "$device$", "Device name", "The name of the device" })));
                        return list;
                    }

                    public String expandVariable(String var)
                    {
                        return var;
                    }
                });
                // Cancels each chooser that shows, so the modal Browse returns.
                Timer closer = new Timer(200, new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        Window[] windows = Window.getWindows();
                        for (int i = 0; i < windows.length; i++)
                        {
                            List found = new ArrayList();
                            // A null text makes any JFileChooser match; the text check applies
                            // only to buttons.
                            collect(windows[i], JFileChooser.class, null, found);
                            // Window.getWindows also returns hidden windows, so a chooser whose
                            // dialog was already cancelled is not counted twice.
                            if (windows[i].isShowing() && !found.isEmpty())
                            {
                                choosers.add(found.get(0));
                                ((JFileChooser) found.get(0)).cancelSelection();
                            }
                        }
                    }
                });
                // Must run before the clicks, because each doClick returns only after the timer
                // has cancelled its chooser.
                closer.start();
                List browse = new ArrayList();
                // Buttons are matched by their label from the resource bundle, so a changed label
                // text changes the count.
                collect(editor, AbstractButton.class,
                        ResUtil.get(AlertUtil.getResBundle(), "Browse..."), browse);
                for (int i = 0; i < browse.size(); i++)
                {
                    ((AbstractButton) browse.get(i)).doClick();
                }
                closer.stop();
                // The editor is expected to hold two Browse buttons.
                assertEquals(2, browse.size());
            }
        });
        // One chooser per click; a Browse button that opened no chooser would leave the count
        // below two.
        assertEquals(2, choosers.size());
    }

    private static void collect(Component c, Class type, String text, List found)
    {
        // The cast is reached only when text is not null, so a caller that passes text must pass a
        // type of AbstractButton.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
        {
            found.add(c);
        }
        if (c instanceof Container)
        {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                collect(children[i], type, text, found);
            }
        }
    }
}
