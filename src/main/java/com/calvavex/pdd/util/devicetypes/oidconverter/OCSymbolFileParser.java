package com.calvavex.pdd.util.devicetypes.oidconverter;

import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

import java.io.IOException;
import java.util.StringTokenizer;

public class OCSymbolFileParser extends OCFileParser 
{
    final String DELIM_CHARS = ": \t\n\r";
    final int COMMENT_CHAR = 35;

    /**
     * On each line, the first token is the object id, the second is the type, and the rest, joined
     * by single spaces, form the name. A token containing COMMENT_CHAR ends parsing of that line,
     * but the tokens before it are kept.
     */
    public void fileRead() throws IOException {

	String tmp;
	tmp = m_input.readLine();

	/* The fields of information */

	boolean stop;

	String objID;
	String node;
	String nodeContents;
	String nType;

	int tokenNum;

	stop = false;
	objID = "";
	node  = "";
	nodeContents = "";
	nType = "";
	tokenNum = 0;

	while (tmp != null) {

	    // use the StringTokenizer class to strip out the tokens

	    StringTokenizer strTok;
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
			    // node type
		    case 2: {
				nType = node;
				break;
			    }
			    // description for symbol
		    default: {
				 nodeContents += " " + node;
				 break;
			     }
		}
	    }

	    // Everything parsed, process node

	    if (objID.equals("") == false) {

		// instantiate a DeviceTypeInfo class based on the info
		// just processed

		DTDeviceTypeInfo info;
		// A repeated object id returns the existing node, so the later line's type and name
		// overwrite the earlier ones.
		info = m_info.addNode(objID);
		info.setType(nType.trim());
		info.setName(nodeContents.trim());
	    }

	    tmp = m_input.readLine();

	    // zero out the token sring for another round
	    stop = false;
	    objID = "";
	    nType = "";
	    nodeContents = "";
	    tokenNum = 0;
	}
    }

    OCSymbolFileParser(String fileName, OCDeviceType info) {

	super(fileName, info);
	m_info = info;
    }
}
