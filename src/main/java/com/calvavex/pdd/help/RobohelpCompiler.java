package com.calvavex.pdd.help;

import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * RobohelpCompiler knows how to compile a RoboHelp 
 * "TopicMap" file into its usual Java .properties
 * format.
 */
public class RobohelpCompiler extends AbstractHelpCompiler implements HelpCompilerIfc  {
    /**
     * Public and non-final, so changing it at runtime changes which source file every instance
     * reads and compiles.
     */
    public static String SUFFIX = "hh";

	/**
	 * Method isOutOfDate.
	 * @param targetFile
	 * @return boolean
	 */
	public boolean isOutOfDate(String targetFile) {
	    boolean outOfDate = true;
	
	    // Example of targetFile: /dir/bogus.prop
	    String filename1 = FileFind.findFileName(targetFile);
	    
	    // A target that can't be found counts as out of date and gets compiled.
	    if (filename1 != null) {
			// replace the suffix of the target file
			// with the RoboHelp specific suffix
			int i = filename1.lastIndexOf(".");
			// "/dir/bogus.prop" becomes "/dir/bogus.hh". With no dot, i is -1 and the source name
			// is just SUFFIX.
			String filename2 = filename1.substring(0,i+1) + SUFFIX;
	    	// Out of date unless the properties file is strictly newer than the source. A missing
	    	// source has time 0, so an existing target is kept.
	    	outOfDate = !isNewerThan(filename1,filename2);
	    }
	    return outOfDate;   
	}


	/**
	 * Method compileFile.
	 * @param targetFile
	 * @return boolean
	 */
	public boolean compileFile(String targetFile)
	{
		
		System.out.println("Compiling up help properties file '"+targetFile+"'");
		
		boolean success = false;
		
		// Example of targetFile: dir/auto.properties	
		int i = targetFile.lastIndexOf(".");
		// targetFile must contain a dot; with none, substring(-1) throws
		// StringIndexOutOfBoundsException.
		String suffix = targetFile.substring(i);
		
		String filenameRoot = targetFile.substring(0,i+1);
		String filename = filenameRoot + SUFFIX;
				
 		String sourceFile = FileFind.findFileName(filename);
		if (sourceFile == null) {
		    System.out.println("Couldn't find source file '"+filename+"'");
	    } else {
	        // Strips the dot and SUFFIX: "/abs/dir/auto.hh" becomes "/abs/dir/auto". The output,
	        // e.g. "/abs/dir/auto.properties", is therefore written beside the found source, not
	        // at the given path.
	        String sourceFileRoot = sourceFile.substring(0,sourceFile.length() - SUFFIX.length() - 1);
	  	    targetFile = sourceFileRoot+suffix;
		    success = compileFile(sourceFile, targetFile);   
	    }
	    
	    return success;
	}


	/**
	 * Method compileFile.
	 * @param sourceFile
	 * @param targetFile
	 * @return boolean
	 */
	public boolean compileFile(String sourceFile, String targetFile)
	{
		
		boolean success = true;
		
		//Open the input file
		
		BufferedReader sourceBuf = null;
		try {
		    sourceBuf = new BufferedReader(new FileReader(sourceFile));
		} catch (FileNotFoundException e){
			DGDebugger.log(this,DGDebugger.ERROR,"Couldn't find source file '"+sourceFile+
				"' needed to compile help topic file '"+targetFile+"'");
		    System.out.println("Couldn't open input file");
		    success = false; 
		}
		
		//copy topic info from the sourceBuf
		//into the Hashtable
	
		Hashtable entries = new Hashtable();
	
		if (success) {
			String line = null;
			String key, value;
			
			do {
			    try {
			        line = sourceBuf.readLine();
			    } catch (IOException e) {
			        System.out.println("IOException trying to read line");
			        success = false;
			        line = null;
			    }
			    
				if (line != null) {
					//Lines with three tokens: skip the first one,
					//map the second to the third
					StringTokenizer st = new StringTokenizer(line);
					// Only lines with exactly three whitespace-separated tokens count. "a b c"
					// maps b to c, and a later duplicate key replaces the earlier value.
					if (st.countTokens() == 3) {
						key = st.nextToken();
						key = st.nextToken();
						value = st.nextToken();
						entries.put(key,value);
					} 
				}
			} while (line!=null);
		}
		
		// Close the input file
		if (sourceBuf != null) {
			try
			{
				sourceBuf.close();
			}
			catch (IOException e)
			{
					System.out.println("Error trying to close streams");
					System.out.println(e);
					e.printStackTrace();
					success = false;			
			}
		}

	
    	//Write information to the .properties file
		if (success) {
			success = writeFile(targetFile,entries);
		}

		return success;
	}
}
