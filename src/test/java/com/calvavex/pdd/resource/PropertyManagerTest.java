/*
 * Tests PropertyManager's cache of property files read by absolute path. The first lookup reads
 * the file and keeps it, later lookups answer from the cache even after the file changes, and
 * uncachePropertyFile makes the next lookup read the file again. Missing keys, values that are not
 * integers and missing files all give null. Uncaching a file that was never read throws
 * PropertyManagerException.
 */
package com.calvavex.pdd.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calvavex.pdd.resource.exception.PropertyManagerException;

public class PropertyManagerTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private static void write(File f, String text) throws Exception
    {
        FileOutputStream out = new FileOutputStream(f);
        // Written as ISO-8859-1, the encoding Properties.load reads from a byte stream.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    @Test
    public void readsOnceUntilUncached() throws Exception
    {
        File f = m_tmp.newFile("alerts.properties");
        write(f, "AlertTypes=Email Popup\nSMTPPort=2525\nBad=x1\n");
        String name = f.getAbsolutePath();

        assertEquals("Email Popup", PropertyManager.getProperty(name, "AlertTypes"));
        assertEquals(Integer.valueOf(2525), PropertyManager.getInteger(name, "SMTPPort"));
        // "x1" is not an integer, so getInteger answers null instead of throwing.
        assertNull(PropertyManager.getInteger(name, "Bad"));
        assertNull(PropertyManager.getProperty(name, "Missing"));

        write(f, "AlertTypes=Sound\n");
        // The file now says "Sound", but the cached contents still answer "Email Popup".
        assertEquals("Email Popup", PropertyManager.getProperty(name, "AlertTypes"));
        PropertyManager.uncachePropertyFile(name);
        assertEquals("Sound", PropertyManager.getProperty(name, "AlertTypes"));
    }

    @Test
    public void missingFileGivesNull()
    {
        assertNull(PropertyManager.getProperty("/com/calvavex/pdd/noSuch.properties", "key"));
        assertNull(PropertyManager.getInteger("/com/calvavex/pdd/noSuch.properties", "key"));
    }

    @Test(expected = PropertyManagerException.class)
    public void uncachingAFileNotReadThrows() throws Exception
    {
        // A name no test reads, so it cannot be in the cache, which the static methods share
        // across tests.
        PropertyManager.uncachePropertyFile("/com/calvavex/pdd/neverRead.properties");
    }
}
