package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides a generic n-tuple.
 */
public class Tuple
  implements  DebugConstantsIfc {

    /**
     * m_nValues always equals m_values.length; both are fixed at construction.
     */
    private double[]      m_values;
    private int           m_nValues;


    private void reportOutOfRange(int nIndex) {
        Debug.log(this, ERROR, "TupleIndexOutOfRange", new Object[] { ""+nIndex , ""+m_nValues } );
    }


    /**
     * Accepts "(v1,v2,...)" with surrounding blanks, e.g. "(1.21,-.25 ,6)" gives three values.
     * Returns null, after logging if bReportErrors is set, for null, "()", missing brackets or any value that is not a
     * number.
     */
    public static Tuple parse(String strEntry, boolean bReportErrors) {
        Tuple tuple = null;

        // hope for the best
        boolean bCheck = (strEntry != null);
        if( bCheck )
            strEntry = strEntry.trim();

        // is it at least a nice well-formed tuple?
        bCheck &= (bCheck && strEntry.length() > 2);
        bCheck &= (bCheck && strEntry.charAt(0) == '(');
        bCheck &= (bCheck && strEntry.charAt(strEntry.length()-1) == ')');
        if( bCheck ) {
            // knock out the parentheses
            strEntry = strEntry.substring(1, strEntry.length()-1);
            // Empty tokens are skipped, so "(1,,2)" gives two values and "(,)" gives none and
            // fails.
            StringTokenizer st = new StringTokenizer(strEntry, ",");
            int nEntries = st.countTokens();
            bCheck = (nEntries > 0);
            if( bCheck ) {
                tuple = new Tuple(nEntries);
                for( int i = 0; bCheck && i < nEntries; i++ ) {
                    String strValue = st.nextToken();
                    try {
                        // The double parser ignores leading and trailing spaces around each value.
                        tuple.set(i, (new Double(strValue)).doubleValue());
                    } catch(NumberFormatException nfe) {
                        if( bReportErrors )
                            Debug.log("Tuple.parse", ERROR, "CannotParseToTupleValue", strValue);
                        bCheck = false;
                    }
                }
            }
        }

        // Any failure drops a partly filled tuple, so callers get either a complete tuple or null.
        if( !bCheck ) {
            if( bReportErrors )
                Debug.log("Tuple.parse", ERROR, "TupleParsingProblem", strEntry);
            tuple = null;
        }

        return tuple;
    }


    public static Tuple parse(String strEntry) {
        return parse(strEntry, true);
    }


    /**
     * Take a comma-separated list of tuples and parse 
     * it into an array of tuples.
     * <pre>
     * Examples of potential entries.
     * "(1,2,3, 4, 5)"
     * "(1.21,-.25 ,6)"
     * </pre>
     * @param strList String in which to find the tuples
     * @param bReportErrors if errors should be reported if any are encountered
     * @return Tuple[] the tuples parsed out, or an empty array if an error occurs
     */
    public static Tuple[] parseTupleList(String strList, boolean bReportErrors) {
        Tuple[] tuples = null;
        // hope for the best
        boolean bCheck = (strList != null);
        if( bCheck )
            strList = strList.trim();
            
        if( bCheck ) {
            // split the list into multiple strings of tuples
            Vector vTuples = new Vector();
            bCheck = split(strList, vTuples, bReportErrors);
            if( bCheck ) {
                int nTuples = vTuples.size();
                // One bad tuple makes the whole result empty. Null, blank or bracket-free input
                // also gives an empty array, never null.
                tuples = new Tuple[nTuples];
                for( int i = 0; bCheck && i < nTuples; i++ ) {
                    tuples[i] = parse((String)vTuples.elementAt(i), bReportErrors);
                    bCheck &= (tuples[i] != null);
                }
            }
        }

        if( !bCheck ) {
            tuples = new Tuple[0];
        }

        return tuples;
    }


    /**
     * An index at or above the size is logged and 0.0 returned.
     */
    public double get(int i) {
        double dVal = 0.0;
        if( i >= m_nValues )
            reportOutOfRange(i);
        else
            dVal = m_values[i];
        return dVal;
    }


    /**
     * An index at or above the size is logged and the value dropped.
     */
    public void set(int i, double dValue) {
        if( i >= m_nValues )
            reportOutOfRange(i);
        else
            m_values[i] = dValue;
    }

    /**
     * Prints values as Java doubles, e.g. "(1.0, 2.0)", a form parse reads back.
     */
    public String toString() {
        String strTuple = "(";
        boolean bFirst = true;
        for( int i = 0; i < m_nValues; i++ ) {
            if( bFirst )
                bFirst = false;
            else
                strTuple += ", ";
            strTuple += m_values[i];
        }
        strTuple += ")";
        return strTuple;
    }


    public Tuple(int nValues) {
        super();
        m_nValues = nValues;
        m_values = new double[m_nValues];
    }


    /**
     * Copies the array, so later changes to dValues leave the tuple unchanged.
     */
    public Tuple(double[] dValues) {
        this(dValues.length);
        System.arraycopy(dValues, 0, m_values, 0, m_nValues);
    }


    /**
     * Split a comma-separated list of tuples into several strings, 
     * one each for the individual tuple.
     * @param strList a string containg the comma-separated list of tuples
     * @param vTuples vector into which to put resulting strings
     * @param bReportErrors if parsing errors should be reported
     * @return boolean if parsing was successful
     */
    private static boolean split(String strList, Vector vTuples, boolean bReportErrors) {
        // Text outside brackets, commas and spaces included, is skipped, so "(1) x (2)" yields
        // "(1)" and "(2)". A nested '(', a stray ')' or an unclosed tuple fails, clears vTuples
        // and returns false.
        boolean bCheck = true;
        // note: vTuples should be a Vector of Strings
        // find beginning and end of tuple
        String strTuple = "";
        boolean bInTuple = false;
        for( int i = 0; bCheck && i < strList.length(); i++ ) {
            char cNext = strList.charAt(i);
            if( cNext == '(' ) {
                if( bInTuple ) {
                    // already one opening bracket found!
                    bCheck = false;
                } else {
                    bInTuple = true;
                    strTuple = ""+cNext;
                }
            } else if( cNext == ')' ) {
                if( !bInTuple ) {
                    // found closing w/o first opening
                    bCheck = false;
                } else {
                    bInTuple = false;
                    strTuple += ""+cNext;
                    vTuples.addElement(strTuple);
                }
            } else { // not tuple start/end - are we in?
                if( bInTuple )
                    strTuple += ""+cNext;
            }
        }
        // A tuple still open at the end of the string is an error.
        bCheck = bCheck && !bInTuple;
        if( !bCheck ) {
            vTuples.removeAllElements();
            if( bReportErrors )
                Debug.log("TupleListParser.split", ERROR, "CannotParseTupleListIntoTuples");
        }

        return bCheck;
    }


    /**
     * Test entry point.
     */
    public static void main(String[] args) {
        Tuple[] tuples = Tuple.parseTupleList("(1.0, 2.0, 3.0) ,(4.0,5.0), (3, 9)", true);
        for( int i = 0; i < tuples.length; i++ ) {
            System.out.println("Tuple[" + i + "] = " + tuples[i]);
        }
    }


    public int getSize() {
        return m_nValues;
    }

}
