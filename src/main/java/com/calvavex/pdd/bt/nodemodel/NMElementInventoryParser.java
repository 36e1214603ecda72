package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.resource.FileFind;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads the non-empty, non-comment lines of an inventory file.
 */
class NMElementInventoryParser {

    /**
     * Holds the stored lines in file order, duplicates included.
     */
    private Vector m_entryTable = new Vector();

    private static final char TOKEN_COMMENT = 35;// '#'

    /**
     * Returns the enumeration of the lines read by parse.
     * 
     * @return the enumeration of lines (as strings) read from the parsed file--if calling getEntries prior to calling parse, the enumeration
     *         returned does not have any elements in it.
     */
    public Enumeration getEntries() {
        return m_entryTable.elements();
    }

    /**
     * Parses the specified file, storing every line that is neither empty nor starts with # in the internal table. The stored lines can be
     * accessed via the getEntries method.
     * <p>
     * 
     * @param s
     *            the string representing the filename to parse. Note the path does not need to be fully-specified--the resource directory specified in
     *            the access module's installation protocol is used as the basis for searching for the file.
     */
    public void parse(String s) throws FileNotFoundException, IOException {
        // Attempt to open the file and verify the ability to read a line.
        InputStream F = FileFind.findInputStream(s);
        // When the file cannot be found as a stream, the method returns without an exception and
        // the table is unchanged.
        if (F != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(F));
            try {
            String sLine = null;

            // Only the first character is checked. A line that begins with a space before '#', or
            // one made only of spaces, is stored as an entry.
            while ((sLine = reader.readLine()) != null) {
                // A line solely containing a comment shouldn't be processed.
                if ((sLine.length() == 0) || sLine.charAt(0) == TOKEN_COMMENT)
                    continue;

                m_entryTable.addElement(sLine);
            }// end while
            } finally {
                reader.close();
            }
        }// end if
    }

    public NMElementInventoryParser() {
    }
}
