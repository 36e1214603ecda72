/*
 * Tests FileFind's class-path lookups: names with and without a leading slash, read as streams,
 * files, absolute paths, URLs and image icons. A resource in a folder on disk has a file and a
 * path. An entry inside a jar can be read as a stream but has no file name. A name that finds
 * nothing gives null from each lookup rather than an exception.
 */
package com.calvavex.pdd.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class FileFindTest
{
    /**
     * FILE has no leading slash and DIR has one and ends in a slash. The tests add or drop the
     * slash to show that both forms find the same resource.
     */
    private static final String FILE = "com/calvavex/pdd/gui/panels/buttonPanel.properties";
    private static final String DIR = "/com/calvavex/pdd/gui/panels/";

    @Test
    public void findsFilesAndFoldersOfTheClassPath() throws Exception
    {
        InputStream in = FileFind.findInputStream("/" + FILE);
        assertNotNull(in);
        Properties p = new Properties();
        p.load(in);
        in.close();
        // buttonPanel.properties maps okButton to "OK", the text ButtonPanelTest sees on the first
        // button.
        assertEquals("OK", p.getProperty("okButton"));

        File f = FileFind.findFile(FILE);
        assertTrue(f.isFile());
        // The path string of the slash form is the absolute path of the File found without the
        // slash.
        assertEquals(f.getAbsolutePath(), FileFind.findFileName("/" + FILE));

        String dir = FileFind.findFileName(DIR);
        assertTrue(new File(dir).isDirectory());
        // With both flags true, the folder is found just as the one-argument call finds it.
        assertEquals(dir, FileFind.findFileName(DIR, true, true));
        // a folder is not taken where a file is asked for, and the other way round
        assertNull(FileFind.findFileName(DIR, false, true));
        assertNull(FileFind.getURL(FILE, true));
        assertNotNull(FileFind.getURL(FILE, false));

        assertNotNull(FileFind.getImageIcon("com/calvavex/pdd/gui/dialogs/waitingIcon.gif"));
        // The icon is found both without and with the leading slash.
        assertNotNull(FileFind.getImageIcon("/com/calvavex/pdd/gui/dialogs/waitingIcon.gif"));
    }

    @Test
    public void jarEntriesAreReadButHaveNoFileOnDisk() throws Exception
    {
        // Test.class is read from the JUnit jar on the class path, which covers the jar case.
        InputStream in = FileFind.findInputStream("/org/junit/Test.class");
        assertNotNull(in);
        in.close();
        assertNotNull(FileFind.getURL("org/junit/", true));
        // The jar entry opens as a stream and the jar folder has a URL, but there is no file name
        // on disk.
        assertNull(FileFind.findFileName("/org/junit/Test.class"));
    }

    @Test
    public void missingNamesGiveNull()
    {
        String name = "/com/calvavex/pdd/gui/panels/noSuchFile.properties";
        assertNull(FileFind.findInputStream(name));
        assertNull(FileFind.findFileName(name));
        assertNull(FileFind.findFile(name));
        assertNull(FileFind.getImageIcon(name));
        assertNull(FileFind.getURL(name, false));
    }
}
