package com.calvavex.pdd.help;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Abstract helper class that contains some code that's useful
 * for any HelpCompiler
 */
public abstract class AbstractHelpCompiler implements HelpCompilerIfc {
    // Abstract methods that need to be overriden
    /**
     * Method isOutOfDate.
     * @param fileName
     * @return boolean
     */
    public abstract boolean isOutOfDate(String fileName);
    /**
     * Method compileFile.
     * @param fileName
     * @return boolean
     */
    public abstract boolean compileFile(String fileName);
    

    /**
     * Method writeFile.
     * Writes each entry as a "key=value" line.
     * @param targetFile
     * @param entries
     * @return boolean
     */
    protected boolean writeFile(String targetFile, Hashtable entries) {
    boolean success = true;

    //Open the output file
    BufferedWriter targetBuf = null;
        try {
            // FileWriter replaces any existing file. If opening fails, nothing is written and
            // false is returned.
            targetBuf = new BufferedWriter(new FileWriter(targetFile));   
        } catch (IOException e) {
            System.out.println("IOException trying to open output file '" + targetFile + "'");
            System.out.println(e);
            success = false;
        }
    
        // Write Entries to the output file
        if (success) {
            String key = null;
            String value = null;
    
            // Hashtable enumeration order is unspecified, so the lines do not follow the source
            // order. Values are never null, because Hashtable rejects null values.
            for (Enumeration e = entries.keys(); e.hasMoreElements();) {
                key = (String) e.nextElement();
                value = (String) entries.get(key);
                    try {
                        targetBuf.write(key+"="+value);
                        targetBuf.newLine();
                    } catch (IOException exc) {
                        System.out.println("IOException trying to write to targetBuf");
                        System.out.println(exc);
                        exc.printStackTrace();
                        success = false;
                        // The first failed write stops the loop; the stream is still closed below.
                        break;
                    }
            }
        }
        
        // Close the output file
        if (targetBuf != null) {
            try {
                // A failed close also reports false, since buffered lines may not have reached the
                // file.
                targetBuf.close();
            } catch (IOException e) {
                System.out.println("Error trying to close streams");
                System.out.println(e);
                e.printStackTrace();
                success = false;            
            }
        }

        return success;
    }


    /**
     * Method isNewerThan.
     * @param fileName1
     * @param fileName2
     * @return boolean
     */
    protected boolean isNewerThan(String fileName1, String fileName2) {
        File file1 = new File(fileName1);
        File file2 = new File(fileName2);
        
        // Strictly newer, so equal times give false. File.lastModified returns 0 for a missing
        // file, so a missing fileName1 is never newer, and an existing file counts as newer than a
        // missing one.
        if (file1.lastModified() > file2.lastModified()) {
            return true;
        } else {
            return false;
        }   
    }


}
