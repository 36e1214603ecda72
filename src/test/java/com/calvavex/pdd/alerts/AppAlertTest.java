package com.calvavex.pdd.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An application alert is written to the user alert file as AlertConfig writes it and read back
 * as AlertManager reads it.
 */
public class AppAlertTest
{
    @Rule
    public TemporaryFolder m_dir = new TemporaryFolder();

    @Test
    public void commandLineWithBackslashesSurvivesSaveAndReload() throws Exception
    {
        AppAlert saved = new AppAlert();
        saved.appText.setText("C:\\tools\\notify.exe");
        saved.argText.setText("/log C:\\logs\\$device$.txt");
        assertTrue(saved.okClicked("notify"));

        File userFile = m_dir.newFile("userAlerts.properties");
        FileOutputStream out = new FileOutputStream(userFile);
        saved.writeAlert(out);
        out.write(("Application=" + saved.getID() + "\nAlertTypes=Application\n").getBytes());
        out.close();

        AppAlert read = new AppAlert();
        read.setID(saved.getID());
        read.readAlert(userFile.getAbsolutePath());
        read.populatePanel();
        assertEquals("C:\\tools\\notify.exe", read.appText.getText());
        assertEquals("/log C:\\logs\\$device$.txt", read.argText.getText());
    }
}
