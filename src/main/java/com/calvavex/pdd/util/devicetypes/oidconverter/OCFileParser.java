/*
 * Opens the named file as a buffered character reader and keeps the shared device list, so a
 * subclass only implements fileRead to parse that reader into the list; close releases the reader
 * afterwards.
 */
package com.calvavex.pdd.util.devicetypes.oidconverter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class OCFileParser 
{

    /**
     *   Character input stream.
     */
    BufferedReader m_input;

    /**
     *   Pointer to device information class.
     */
    OCDeviceType m_info;

    String m_filename;

    public void close() {
	try {
	    m_input.close();
	} catch ( IOException e ) {
	    System.out.println("OCFileParser: Failed to close file - " + m_filename);
	}
    }



    public abstract void fileRead() throws IOException; 

    OCFileParser(String fileName, OCDeviceType info)
    {
	m_filename = fileName;

	try {
	    FileInputStream in = new FileInputStream(fileName);
	    m_input = new BufferedReader(new InputStreamReader(in), 128);
	} catch (IOException e){
	    System.out.println("OCFileParser: Failed to create input stream for file - "  + m_filename);
	    // If the file cannot be opened, the whole program ends here with status 1 instead of
	    // leaving m_input null.
	    Runtime.getRuntime().exit(1);
	}
	m_info = info;
    }
}
