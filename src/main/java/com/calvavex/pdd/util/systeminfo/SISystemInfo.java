/*
 * Resolves the application's folders from two sources: paths under the home directory stored in
 * the bt properties, and the models and topology folders that FileFind locates from fixed relative
 * paths. getSystemInfo creates one instance lazily and returns it on later calls. The instance
 * keeps no state of its own, so each call queries the shared properties store. main prints four of
 * the results to standard error.
 */
package com.calvavex.pdd.util.systeminfo;

import com.calvavex.pdd.resource.FileFind;

import java.io.File;

//--------------------------------------------------------------------------                                 
//		   Class					SISystemInfo
//--------------------------------------------------------------------------

public class SISystemInfo {

	/* package */ final static String KEY_BT_PROPERTIES = "bt"; 
	/**
	 * Together with SIAppInfo.ENV_SECTION, this forms the stored key "Environment.Home".
	 */
	final static String KEY_BT_HOME = "Home";
	
	/* package */ final static String DIR_MAPS = "maps";
	/* package */ final static String DIR_USER = "my_maps";
	/* package */ final static String DIR_SAMPLE = "samples";
	/* package */ final static String DIR_COM = "com";
	/* package */ final static String DIR_COMS = "calvavex";
	/* package */ final static String DIR_PDD = "pdd";
	/* package */ final static String DIR_BT = "bt";
	/* package */ final static String DIR_MODELS = "models";
	/* package */ final static String DIR_TOPOLOGY = "topology";

	/* package */ final static String BT_RELATIVE_PATH = DIR_COM + "/" + DIR_COMS + "/" + DIR_PDD + "/" + DIR_BT;
	/* package */ final static String MODELS_RELATIVE_PATH = BT_RELATIVE_PATH + "/" + DIR_MODELS;
	/* package */ final static String TOPOLOGY_RELATIVE_PATH = MODELS_RELATIVE_PATH + "/" + DIR_TOPOLOGY;
	
	/**
	 * static utility entry that prints the resolved directories
	 * 
	 * @param  args	String[] arguments
	 */
	public static void main( String[] args )
{
	SISystemInfo si = SISystemInfo.getSystemInfo();
	String result = si.getBottletopBaseDir();
	System.err.println(result);
	
	result = si.getPathToModelsDir();
	System.err.println(result);
	
	result = si.getPathToTopologyDir();
	System.err.println(result);
	
	
	result = si.getRelativePathToModelsDir();
	System.err.println(result);
	
	}
	
	static SISystemInfo s_systemInfo;
	private void SISystemInfo () {}
	
	public static SISystemInfo getSystemInfo()
{
		if( s_systemInfo == null )
		{
			s_systemInfo = new SISystemInfo();
		}
		
		return s_systemInfo;
	}
	
	/**
	 * Returns the Bottletop home directory, read from the
	 * "Home" entry of the Environment section of the
	 * bt application properties.
	 */
	
	public String getBottletopBaseDir ()  {
		
		// getAppInfo returns the cached store for "bt", so this sees values set earlier in the
		// same run even if they were never saved; Properties gives null when no Home entry exists.
		SIAppInfo props = SIAppInfo.getAppInfo( KEY_BT_PROPERTIES );

		return props.getProperty(	SIAppInfo.ENV_SECTION,
									KEY_BT_HOME );
	}
	
	public String getSampleMapDir()  {
	
		StringBuffer sb = new StringBuffer ().append(getBottletopBaseDir());
		
		// Gives "<Home>/maps/samples" with the platform's separator.
		sb.append(File.separator).append(DIR_MAPS).append(File.separator).append( DIR_SAMPLE );
		return sb.toString();
	}
	public String getDefaultMapDir()  {
		
		StringBuffer sb = new StringBuffer().append(getBottletopBaseDir());
		
		// Gives "<Home>/maps/my_maps".
		sb.append(File.separator).append(DIR_MAPS).append(File.separator).append( DIR_USER );
		return sb.toString();
	}
	
	public String getRelativePathToModelsDir()	{
		
		// The fixed path com/calvavex/pdd/bt/models, built from the DIR_ constants with forward
		// slashes on every platform.
		return MODELS_RELATIVE_PATH;
	}
	
	public String getPathToModelsDir()	{
		
		// Unlike getRelativePathToModelsDir, this returns whatever FileFind resolves the relative
		// path to.
		String modelspath = FileFind.findFileName(MODELS_RELATIVE_PATH, true, true);
		
		return modelspath;
	}
	
	public String getPathToTopologyDir()	{
		
		// Same lookup as getPathToModelsDir, for the topology folder beneath models.
		String modelspath = FileFind.findFileName(TOPOLOGY_RELATIVE_PATH, true, true);
		
		return modelspath;
	}
}
