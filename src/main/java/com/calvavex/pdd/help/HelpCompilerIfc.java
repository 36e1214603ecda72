package com.calvavex.pdd.help;

/**
 * HelpCompilerIfc defines the interface for
 * helper classes which know how to compile
 * various proprietary help file formats
 * into .properties files used to find
 * the topic to jump to for each topic tag
 */
public interface HelpCompilerIfc
{
	/**
	 * Method isOutOfDate.
	 * @param targetFile
	 * @return boolean
	 *
	 */
	public boolean isOutOfDate(String targetFile);

	/**
	 * Method compileFile.
	 * @param targetFile
	 * @return boolean
	 * compiles the file named targetFile
	 * into the .properties format
	 */
	public boolean compileFile(String targetFile);

}
