package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.util.regexp.REStringEx;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Parses string directory file embedded within the resource directory of the BT project. The key value on the left side of the parsed line is
 * used as the lookup value for the value on the right side.<br>
 * <P>
 * 
 * The syntax of the lines within the data file is as follows:
 * <P>
 * [comment line]<br>
 * "[string1]"<space>"[string2]"<br>
 * "[string1]"<space>"[string2]"<space>[comment]<br>
 * 
 * 
 * 
 * Any lines that don't follow this syntax are by definition considered invalid.
 * 
 */
public class NMInventoryParser {

    // Storage for the strings parsed from within the parse method. These strings
    // are setup as keys with data values which are of type String.
    private Hashtable m_valTable = new Hashtable();

    private static final char TOKEN_COMMENT = 35;// '#'

    private static final char TOKEN_QUOTE = 34;// '"'

    // These constants are used as states by the state machine utilized in the parse() method.
    //
    private static final int PARSER_SCANNING = 1;

    private static final int PARSER_GETSTRING = 2;

    private static final int PARSER_ERROR = 3;

    /**
     * Parses the specified file, extracting the pertinent information and storing it in the internal table if an exception has not occurred.
     * Following successful parsing, the values can be accessed via the getInventoryValue method.
     * <p>
     * 
     * Syntax specifies that a # starts a comment and that lines be constructed with a quoted string followed by optional blank spaces
     * followed by another quoted string. Any lines that occur without adhering to this syntax will be treated as raising an exception.
     * <p>
     * 
     * 
     * @param s
     *            the string representing the filename to parse. Note the path does not need to be fully-specified--the resource directory specified in
     *            the access module's installation protocol is used as the basis for searching for the file.
     */
    public void parse(String s) throws FileNotFoundException, IOException, NMInvSyntaxException {
        // Current string tokens which are parsed by this method.
        String cStrings[] = new String[2];
        String cString = "";
        int stringCount;

        // Required file descriptors to read from the configuration file.
        InputStream F;
        BufferedReader f;
        String sLine;

        // Attempt to open the file and verify the ability to read a line.
        F = FileFind.findInputStream(s);
        if (F != null) {
            f = new BufferedReader(new InputStreamReader(F));
            try {
            // Retrieves the key and value from each line
            // and stores it within m_valTable.
            int parserState = PARSER_SCANNING;
            // Counts every physical line from 1, including empty and comment lines, so exception
            // line numbers match the file.
            int iLinesScanned = 1;

            // Construct an outer loop which checks the state of the parser and exits upon
            // error.
            while (((sLine = f.readLine()) != null) && parserState != PARSER_ERROR) {
                // All the variables defined below should be redefined upon a new line being processed.
                int iCharPos = 0;
                boolean bContinue = true;
                boolean bValid = true;
                int iDebug = 0;
                stringCount = 0;
                cString = "";
                // State is reset for every line, so a quoted string can never span two lines.
                parserState = PARSER_SCANNING;

                // An empty line has nothing to parse.
                if (sLine.length() == 0) {
                    iLinesScanned++;
                    continue;
                }

                // Setup an internal while loop that simulates a state machine by examining the
                // set of inputs (in this case, each individual character within the string), and
                // the current state. Further, a simple data value is utilized to capture the set of
                // characters--and thereafter, that value is stored within the proper entry within
                // the collection of strings.
                //
                // The algorithm is as follows:
                // 1\. Retrieve a character from the current string.
                // 2\. If the character is a quote, reset the current parsing state to the OPPOSITE
                // value it currently is. Also, if the parsing state was PARSER_GETSTRING when this
                // transition happened, assign the cString's current data value to the next available
                // index in the array of strings, and reset cString to empty.
                // 3\. If the character is a #, the rest of the line is a comment.
                // 4\. If the character is any character OTHER than a space, it must lie within
                // a string--if not, a syntax error exception is thrown. If it is within
                // a string, it should be appended to the current string data value ONLY.
                //
                // When a set of 2 strings are retrieved, the value should be put into m_valTable
                // with the first string as key.
                while (bContinue == true) {
                    // Only ' ' counts as a separator. A tab outside quotes raises "Illegal
                    // Characters Found.".
                    char cCurr = sLine.charAt(iCharPos);

                    switch (cCurr) {
                    // This is checked before the quote state, so a '#' anywhere ends scanning. A line
                    // whose two strings were read before the '#' is stored; any other is not.
                    case TOKEN_COMMENT:
                        // The character encountered is a hash/comment marker, so we can assume the rest of the line is a comment
                        bValid = stringCount == 2;
                        bContinue = false;
                        break;
                    case TOKEN_QUOTE:
                        // Quotes delimit strings. They indicate the string following them is valid.
                        switch (parserState) {
                        // A quote opens a string; there is no escape, so a string cannot contain a
                        // quote.
                        case PARSER_SCANNING: {
                            // The quote begins a new token--hence, a parsing state transition occurs.
                            parserState = PARSER_GETSTRING;
                        }// end case #1l
                            break;
                        case PARSER_GETSTRING: {
                            parserState = PARSER_SCANNING;
                            // In this case we are parsing a string and have discovered the endpoint representing
                            // the end of the current token. Store cString within the string array; surplus
                            // strings are only counted, and rejected after the line is scanned.
                            if (stringCount < cStrings.length)
                                cStrings[stringCount] = cString;
                            // Strings beyond the second are still counted, so a line with three
                            // strings fails the count check below.
                            stringCount++;
                            // All characters were previously inserted into cString. A new token should be noted
                            // and hence, the temp character data value should be erased.
                            cString = "";
                        }// end case #2
                            break;
                        }// end switch parserState
                        break;
                    default:
                        // Any character OTHER than a space is valid only if it is being parsed within a string.
                        // If on the other hand it currently is within a string, all that should be done is appending
                        // the character to the temporary buffer.
                        switch (parserState) {
                        case PARSER_SCANNING: {
                            if (cCurr != ' ') {
                                parserState = PARSER_ERROR;
                                throw new NMInvSyntaxException(iLinesScanned, "Illegal Characters Found.");
                            }
                        }// end case #1
                            break;
                        case PARSER_GETSTRING: {
                            // Spaces inside quotes are kept; "" yields an empty string.
                            cString += cCurr;
                        }// end case #2
                            break;
                        }// end switch parserState
                        // end case default
                    }// end switch (cCurr)

                    // Move to the next character and stop at the end of the line.
                    if (bContinue == true)
                        bContinue = (++iCharPos >= sLine.length()) ? false : true;
                }// end while

                // The line of data has been processed. Verify that the state
                // of the automaton for this line is correct: stringCount
                // must be 2 for the entire line and the state machine must be in
                // PARSER_SCANNING when the line is completed.
                switch (parserState) {
                // A line made only of spaces reaches here with stringCount 0 and raises the "two
                // strings" error.
                case PARSER_SCANNING: {
                    // If bValid == false, then the line contained a comment. If that is the case,
                    // then the line should not be processed.
                    if (bValid == true) {
                        // Ensure the correct number of strings have been processed.
                        if (stringCount == 2) {

                            // A later line with the same key replaces the earlier value. Lines
                            // stored before a failing line stay in the table after the exception.
                            m_valTable.put(cStrings[0], cStrings[1]);
                        }// end if
                        else {
                            parserState = PARSER_ERROR;
                            throw new NMInvSyntaxException(iLinesScanned, "Incorrect number of strings present on line " + "(Each Line must contain two strings)");
                        }// end else...

                    }// end if(bValid...)
                }// end case #1
                    break;
                // A line that ends inside quotes, for example "abc" "de, is rejected.
                case PARSER_GETSTRING: {
                    // End of the line encountered while the parser was processing a string..
                    parserState = PARSER_ERROR;
                    throw new NMInvSyntaxException(iLinesScanned, "Incomplete string (All Strings must be enclosed by quotes)");
                }// end case #2
                }// end switch(parserState)
                iLinesScanned++;
            }// end while
            } finally {
                f.close();
            }
        }// end if
    }

    /**
     * Returns the String value associated with the key. Keys must be specified in a case-sensitive fashion since having a key value of host
     * is different from having one of Host.
     * <p>
     * 
     * @param sKey
     *            the key value.
     * @return the String value associated with the key value. If no such mapping exists (or if the key itself doesn't exist), null is returned.
     * 
     */
    public String getInventoryValue(String sKey) {

        // Ensure the key is valid.
        if (sKey == null)
            return null;

        // Try to locate a value for the passed-in key directly.
        String sRetVal = (String) m_valTable.get(sKey);
        // The fallback runs only when there is no exact match. It scans keys in Hashtable order,
        // so when several keys match, which value is returned is not fixed.
        if (sRetVal == null) {
            // Otherwise, look for a key whose pattern matches the whole of sKey.
            Enumeration keys = m_valTable.keys();
            while (keys.hasMoreElements() == true) {
                String key = (String) keys.nextElement();
                // Built from sKey on each pass; only a match equal to the whole of sKey counts.
                REStringEx reString = new REStringEx(sKey);
                String valueExt;
                if ((valueExt = reString.substring(key)) != null && valueExt.equals(sKey) == true) {
                    sRetVal = (String) m_valTable.get(key);
                    break;
                }
            }
        }
        // null when neither an exact key nor a whole-string match exists.
        return sRetVal;
    }

    /**
     * Main method for unit testing. Parses a test file and looks up some values.
     */
    public static void main(String args[]) {

        System.out.println("NMInventoryParser: test suite\n");

        // Create a parser instance and parse a test file; afterwards,
        // some values are queried from the object.
        NMInventoryParser obj = new NMInventoryParser();
        String s = null;
        try {
            obj.parse("c:\\temp\\foo.txt");
        } catch (FileNotFoundException fnf) {
            // File not found.
            System.out.println("File Specified Could Not Be Found\n");
        } catch (IOException IOE) {
            // I/O Error occurred
            System.out.println("An I/O Exception occurred.\n");
        } catch (NMInvSyntaxException syntaxExc) {
            System.out.println("A syntax Error occurred: " + syntaxExc.getMessage());
        } finally {
            // These lookups run in finally, so they also query whatever was stored before any
            // parse failure.
            s = obj.getInventoryValue("string1");
            s = obj.getInventoryValue("stongy");
            s = obj.getInventoryValue("ttttt");

        }
        try {
            NMElementFactory fac = new NMElementFactory();
        } catch (Exception e) {

        }
    }

    /**
     * Appends the m_valTable values of another parser to this object's set. If both contain the same keys, the appended object's values win.
     * <p>
     * 
     * @param obj
     *            the object to append to this object's table.
     */
    public void append(NMInventoryParser obj) {
        Enumeration nodeKeys;
        Object key;
        // Keys already present are replaced with obj's values; obj is not modified.
        for (nodeKeys = obj.m_valTable.keys(); nodeKeys.hasMoreElements() == true;) {
            key = nodeKeys.nextElement();
            m_valTable.put(key, obj.m_valTable.get(key));
        }// end for
    }// end append()
}
