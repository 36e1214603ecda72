package com.calvavex.pdd.bt.tools.reporter;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;

import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Implements the generateReport () method for Reporter
 */

public class RPReporter implements RPReporterInterface
{
	public CFRef m_ref = new CFRef ();
	
	public RPReporter()
	{
	}
	
	public String generateReport (Vector sel, boolean useSel, String generator)
	{
		ResourceBundle rb = ResourceBundle.getBundle ("com.calvavex.pdd.bt.tools.reporter.Reporter");
		String retval = null;
		
		RPGenerator rpgen = null;
		
		// First create the generator
		try
		{
			// Any failure to find, instantiate or cast the named class returns null instead of a
			// path, and no file is written.
			Class generatorClass = Class.forName (generator);
			rpgen = (RPGenerator) generatorClass.newInstance();
		}
		catch (Exception e)
		{
			return null;
		}
		
		// Now that we have the generator, generate the file
		// Find an unused temporary file name
		File f = null;
		boolean file_accepted = false;
		int i = 1;
		// Default used only when the bt application info has no Environment/TempDir property.
		String tempDirName = "c:";

		// Get the temp location from system info
		SIAppInfo appInfo = SIAppInfo.getAppInfo("bt");
		String tempDir = appInfo.getProperty("Environment", "TempDir");
		if(tempDir != null)
			tempDirName = tempDir;

		// Tries ~3CTNS1.html, ~3CTNS2.html and so on, and takes the first name not already on
		// disk. The file is not created here; the generator writes it.
		while (!file_accepted)
		{
			String temp_name = tempDirName + File.separator + "~3CTNS" + String.valueOf(i) + ".html";
			f = new File (temp_name);
			if (!f.exists())
				file_accepted = true;
			i++;
		}
		
		retval = f.getPath();
		
		// The caller receives this path, or null when the generator failed to write the file.
		try
		{
			rpgen.generateFile (retval, sel, useSel);
		}
		catch (RuntimeException e)
		{
			return null;
		}
		return retval;
	}

	/**
	 * Return the CFComponent part of this class
	 */
	public CFComponent getComponent()
	{
		// Each call returns a new wrapper. Every wrapper shares this object's m_ref.
		return (new RPReporterWrapper (m_ref, this));
	}
	/**
	 * This is called from the wrapper when the reference count
	 * is zero, i.e. we are ready to destroy this object.
	 */
	public void zeroRef()
	{
		// Called from the wrapper when the reference count reaches zero. Releases this instance
		// under the interface NAME.
		CFComponentFactory factory = CFComponentFactory.getComponentFactory();
		factory.dereferenceComponent (RPReporterInterface.NAME, this);
	}

	public void shutdown()
	{
	}
}
