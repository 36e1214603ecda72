package com.calvavex.pdd.help;

import com.calvavex.pdd.resource.PropertyManager;

/**
 * AbstractHelpUtil contains the logic to reference a help topic
 * by a unique tag defined by the URL of the screen that its associated
 * with and a topicId to distinguish between different topics on the
 * same screen
 */
public abstract class AbstractHelpUtil {

    /**
     * Looks up the help ID of a topic in the "help property file",
     * compiling that file first if it is out of date.
     * 
     * Topic Map Key format is always of the form:
     *      page URL + "_" + topic id
     * where a leading slash of the page URL is removed and the remaining
     * slashes are replaced by underscores.
     * 
     * Returns defaultNum if no help ID is found.
     */   
    protected static int lookupHelpID(String fullPage, String tagID, String PROPERTY_FILE_NAME, int defaultNum, HelpCompilerIfc compiler) {
        boolean success = true;
        int helpID = defaultNum;
        
        // Strip off if necessary take off any slashes at the beginning
        // of the filename
        if (fullPage.charAt(0) == '/') {
            fullPage = fullPage.substring(1);
        }
        
        // Replace all slashes in the page name with underscores so that
        // they can serve as part of the hashtable key later
        fullPage = fullPage.replace('/','_');

        String topicMapKey = fullPage + "_" + tagID;
        String targetPropFile = PROPERTY_FILE_NAME;
        
        // If compiling fails, the property file is not read and defaultNum is returned.
        if (compiler.isOutOfDate(PROPERTY_FILE_NAME)) {
            success = compiler.compileFile(targetPropFile);      
        }
    
        if (success) {
            //Load the topic map property file
    
            Integer topicNum = PropertyManager.getInteger(PROPERTY_FILE_NAME, topicMapKey);
            // A key that is absent from the file keeps defaultNum.
            if (topicNum != null) {
                helpID = topicNum.intValue();
            }
            
        }
        
        return helpID;
    }


    /**
     * Method callHelp.
     * @param fullPage
     * @param tagID
     * @param PROPERTY_FILE_NAME
     * @param HELP_FILE
     * @param defaultNum
     * @param compiler
     */
    protected static void callHelp(String fullPage, String tagID, String PROPERTY_FILE_NAME, String HELP_FILE, int defaultNum, HelpCompilerIfc compiler) {
        // The ID is defaultNum when no topic matches, so help then opens at that topic.
        int helpID = lookupHelpID(fullPage,tagID,PROPERTY_FILE_NAME, defaultNum, compiler);
        
        HelpCaller.callHelp(helpID,HELP_FILE);
    }



    /**
     * Method callHelpFinder.
     * @param PROPERTY_FILE_NAME
     * @param HELP_FILE
     * @param compiler
     */
    protected static void callHelpFinder(String PROPERTY_FILE_NAME, String HELP_FILE, HelpCompilerIfc compiler) {
        int helpFinderID = 0;
        // The lookup is called just for its side effect of
        // compiling the property file if it is out of date
        lookupHelpID("bob","harry",PROPERTY_FILE_NAME, helpFinderID, compiler);
        HelpCaller.callHelpFinder(HELP_FILE);
    }
    


    /**
     * Method callHelpIndex.
     * @param PROPERTY_FILE_NAME
     * @param HELP_FILE
     * @param compiler
     */
    protected static void callHelpIndex(String PROPERTY_FILE_NAME, String HELP_FILE, HelpCompilerIfc compiler) {
        int helpIndexID = 0;
        // The lookup is called just for its side effect of
        // compiling the property file if it is out of date
        lookupHelpID("bob","harry",PROPERTY_FILE_NAME, helpIndexID, compiler);
        HelpCaller.callHelpIndex(HELP_FILE);
    }
}
