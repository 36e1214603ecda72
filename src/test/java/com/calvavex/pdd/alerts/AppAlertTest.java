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

        AppAlert read = new AppAlert();
        saveAndReload(saved, read, m_dir.newFile("userAlerts.properties"));
        assertEquals("C:\\tools\\notify.exe", read.appText.getText());
        assertEquals("/log C:\\logs\\$device$.txt", read.argText.getText());
    }

    /** Writes saved to userFile as the only user alert and reads it back into read. */
    static void saveAndReload(BaseAlert saved, BaseAlert read, File userFile) throws Exception
    {
        FileOutputStream out = new FileOutputStream(userFile);
        saved.writeAlert(out);
        out.write((saved.getType() + "=" + saved.getID() + "\nAlertTypes=" + saved.getType() + "\n").getBytes());
        out.close();

        read.setID(saved.getID());
        read.readAlert(userFile.getAbsolutePath());
        read.populatePanel();
    }
}
