/*
 * Runs each test against a fresh temporary user alert file. Before each test, its path is set into
 * AlertUtil's private static userFile by reflection; after each test, that field is set back to
 * null. write replaces the file's text and drops PropertyManager's cached copy, so the next read
 * sees the new content. The tests check that: updateList stops a removed e-mail alert from firing;
 * AttachFrame's editFinished leaves Attach disabled; AlertConfig's button 0 with an unwritable
 * file keeps the window open without telling its listener; and that button keeps a listed type
 * whose alerts do not load. The three window tests are skipped without a display.
 */
package com.calvavex.pdd.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.exception.PropertyManagerException;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The user alert file is rewritten (as AlertConfig's OK does) and the alerts are read again with
 * AlertManager.updateList. The user file named in SIAppInf is replaced by a temporary one.
 */
public class UserAlertsReloadTest
{
    @Rule
    public TemporaryFolder m_dir = new TemporaryFolder();

    /**
     * Returns an empty variable list and leaves each variable unchanged.
     */
    private static final VariableProvider NO_VARIABLES = new VariableProvider()
    {
        public Vector getVariableList()
        {
            return new Vector();
        }

        public String expandVariable(String var)
        {
            return var;
        }
    };

    /** A user alert file with one pop-up alert. */
    private static final String ONE_POPUP = "notePopupName=note\n"
                                            + "notePopupEnabled=true\n"
                                            + "notePopupBody=$device$ is down\n"
                                            + "Popup=notePopup\n"
                                            + "AlertTypes=Popup\n";

    /**
     * Replaced for every test by useTemporaryUserFile, so no test sees another's content.
     */
    private File m_userFile;

    @Before
    public void useTemporaryUserFile() throws Exception
    {
        m_userFile = m_dir.newFile("userAlerts.properties");
        setUserFile(m_userFile.getAbsolutePath());
    }

    @After
    public void restoreUserFile() throws Exception
    {
        setUserFile(null);
    }

    @Test
    public void removedAlertNoLongerFires() throws Exception
    {
        // Opening and then closing a loopback socket yields a port with no listener, so the alert,
        // if fired, would send to nowhere.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        write("opsEmailName=ops\n"
              + "opsEmailEnabled=true\n"
              + "opsEmailFrom=monitor@example.com\n"
              + "opsEmailTo=ops@example.com\n"
              + "opsEmailCc=\n"
              + "opsEmailSubject=$device$ is down\n"
              + "opsEmailBody=\n"
              + "opsEmailSMTPHost=127.0.0.1\n"
              + "opsEmailSMTPPort=" + port + "\n"
              + "Email=opsEmail\n"
              + "AlertTypes=Email\n");
        // Built while the file still holds the e-mail alert.
        AlertManager alertMan = new AlertManager();

        // the alert is removed in the Alert Configuration and OK rewrites the file
        write("AlertTypes=\n");
        // Rereads the file, which now lists no alert types.
        alertMan.updateList();

        final Vector asked = new Vector();
        // The provider records every variable it is asked for; an empty record after firing
        // opsEmail is taken to mean that no alert expanded its subject.
        alertMan.fireAlert(new VariableProvider()
        {
            public Vector getVariableList()
            {
                return new Vector();
            }

            public String expandVariable(String var)
            {
                asked.addElement(var);
                return var;
            }
        }, "opsEmail");
        assertTrue("the removed alert was fired: " + asked, asked.isEmpty());
    }

    @Test(timeout = 30000)
    public void attachIsDisabledWhenSetUpAlertsClearsTheSelection() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        write(ONE_POPUP);
        final AttachFrame[] attach = new AttachFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            // Built on the event thread from the file holding the one pop-up alert.
            attach[0] = new AttachFrame(new AlertManager(), new Vector(), new AttachUser()
            {
                public void attachFinished(Vector v, boolean disableAll, Object userData)
                {
                }

                public void attachCancelled(Object tagalong)
                {
                }
            }, NO_VARIABLES, false, null);
        });
        try
        {
            // With one alert loaded, Attach starts enabled.
            assertTrue(attach[0].attachButton.isEnabled());
            // the Alert Configuration was closed with OK: AttachFrame reloads the alerts
            SwingUtilities.invokeAndWait(attach[0]::editFinished);
            // After the reload nothing is selected, so Attach must be off.
            assertFalse("Attach is enabled with no alert selected", attach[0].attachButton.isEnabled());
        }
        finally
        {
            SwingUtilities.invokeAndWait(attach[0]::dispose);
        }
    }

    @Test(timeout = 30000)
    public void configStaysOpenWhenTheUserFileCannotBeWritten() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        write(ONE_POPUP);
        final boolean[] finished = new boolean[1];
        final AlertConfig[] config = new AlertConfig[1];
        SwingUtilities.invokeAndWait(() -> {
            config[0] = new AlertConfig(NO_VARIABLES, new AlertManager(), new EditListener()
            {
                public void editFinished()
                {
                    finished[0] = true;
                }

                public boolean isAttached(String id)
                {
                    return false;
                }
            });
        });
        try
        {
            // the file can no longer be written: a folder now stands at its path
            assertTrue(m_userFile.delete() && m_userFile.mkdir());
            final boolean[] done = new boolean[1];
            // invokeLater, not invokeAndWait: buttonFired shows a modal error message and returns
            // only once it is closed, which this thread does below.
            SwingUtilities.invokeLater(() -> {
                config[0].buttonFired(0);
                done[0] = true;
            });
            // Every 200 ms, any showing dialog whose first content component is a JOptionPane is
            // disposed, until buttonFired returns.
            while (!done[0])
            {
                Thread.sleep(200);
                // close the error message, as the user would
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing()
                            && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                            w.dispose();
                });
            }
            // A failed write must not report the edit as finished.
            assertFalse("the listener was told the edit finished", finished[0]);
            // The configuration window must stay up so the user can retry.
            assertTrue("the Alert Configuration closed", config[0].isShowing());
        }
        finally
        {
            SwingUtilities.invokeAndWait(config[0]::dispose);
        }
    }

    @Test(timeout = 30000)
    public void okKeepsTheAlertsOfATypeThatCannotBeLoaded() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The Fax type and its keys are added next to the pop-up; the test expects them to come
        // through the rewrite unchanged.
        write(ONE_POPUP.replace("AlertTypes=Popup", "AlertTypes=Popup,Fax")
              + "opsFaxName=ops\n"
              + "opsFaxNumber=555 0100\n"
              + "Fax=opsFax\n");
        final AlertConfig[] config = new AlertConfig[1];
        SwingUtilities.invokeAndWait(() -> {
            config[0] = new AlertConfig(NO_VARIABLES, new AlertManager(), new EditListener()
            {
                public void editFinished()
                {
                }

                public boolean isAttached(String id)
                {
                    return false;
                }
            });
        });
        try
        {
            // Button 0 is used as OK here, which rewrites the user file.
            SwingUtilities.invokeAndWait(() -> config[0].buttonFired(0));
        }
        finally
        {
            SwingUtilities.invokeAndWait(config[0]::dispose);
        }
        // Read back after dispose, from the file as OK left it.
        String file = m_userFile.getAbsolutePath();
        assertEquals("opsFax", PropertyManager.getProperty(file, "Fax"));
        assertEquals("555 0100", PropertyManager.getProperty(file, "opsFaxNumber"));
        // The type order is not fixed, so either order passes.
        assertTrue(PropertyManager.getProperty(file, "AlertTypes").matches("Popup,Fax|Fax,Popup"));
    }

    private void write(String text) throws Exception
    {
        // Truncates the file and writes the whole text, so nothing of earlier content remains.
        FileOutputStream out = new FileOutputStream(m_userFile);
        out.write(text.getBytes());
        out.close();
        try
        {
            // Without this, a later read of the path could return the previously cached
            // properties.
            PropertyManager.uncachePropertyFile(m_userFile.getAbsolutePath());
        }
        catch (PropertyManagerException e)
        {
            // not read yet
        }
    }

    private static void setUserFile(String path) throws Exception
    {
        // The field is private and static, so it is set by reflection on the class with a null
        // target.
        Field f = AlertUtil.class.getDeclaredField("userFile");
        f.setAccessible(true);
        f.set(null, path);
    }
}
