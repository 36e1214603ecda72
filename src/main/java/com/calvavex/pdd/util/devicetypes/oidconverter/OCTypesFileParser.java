package com.calvavex.pdd.util.devicetypes.oidconverter;

import java.io.IOException;
import java.util.StringTokenizer;

public class OCTypesFileParser extends OCFileParser 
{
    final String DELIM_CHARS = ": \t\n\r";
    final int COMMENT_CHAR = 35;

    /**
     * Same line rules as OCSymbolFileParser, except that the second token is skipped and the
     * remaining tokens become the description.
     */
    public void fileRead() throws  IOException
   {

	/* The fields of information */

	boolean stop;

	String objID, node, nodeContents;

	objID = node = nodeContents = "";

	String tmp;
	tmp = m_input.readLine();

	stop = false;
	StringTokenizer strTok;

	int tokenNum = 0;

	while (tmp != null) {

	    // use the StringTokenizer class to strip out the tokens

	    strTok = new StringTokenizer(tmp, DELIM_CHARS);

	    while (strTok.hasMoreTokens() && stop == false) {

		node = strTok.nextToken();
		tokenNum++;

		// Check to see if this object is commented out

		if (node.indexOf(COMMENT_CHAR) != -1) {
		    stop = true;
		    continue;
		}

		switch(tokenNum) {

		    // Save device ID

		    case 1: {
				objID = node;
				break;
			    }

			    // just skip device type

		    case 2: {
				break;
			    }

			    // save information about this object

		    default: {
				 nodeContents += " " + node;
				 break;
			     }
		}
	    }

	    // Everything parsed, process node

	    if (objID.equals("") == false) {

		OCDeviceTypeInfo info;
		// Adds the node if the id is not listed yet. Otherwise it overwrites the description of
		// the existing node, so the last line for an id wins.
		info = m_info.addNode(objID);
		info.setDescription (nodeContents.trim());

	    }

	    tmp = m_input.readLine();

	    // zero out the token sring for another round
	    stop = false;
	    objID = nodeContents = "";
	    tokenNum = 0;
	}
    }

    OCTypesFileParser(String fileName, OCDeviceType info) {
	super(fileName, info);
	m_info = info;
    }
}
