/*
 * Tokenizes a file and runs a small state machine that attaches icon filenames and cursor sizes to
 * device list nodes. SymbolType expects a type word, then a name word; Filebase and CursorSize
 * expect a word or number, which OCDeviceType applies to every node matching the last type and
 * name. SymbolClass clears that pair.
 */
package com.calvavex.pdd.util.devicetypes.oidconverter;

import java.io.IOException;
import java.io.StreamTokenizer;

public class OCRegFileParser extends OCFileParser 
{

    /**
     *   File keywords and decoder states
     */
    static final String ICON_FILE_BASE = "Filebase";
    static final String ICON_CURSOR_SIZE = "CursorSize";
    static final String SYMBOL_TYPE = "SymbolType";
    static final String SYMBOL_CLASS = "SymbolClass";
    static final int NO_SPECIFIC_STATE = 0;
    static final int NEED_ICON_CURSOR_SIZE = 1;
    static final int NEED_ICON_FILENAME = 2;
    static final int NEED_SYMBOL_TYPE = 3;
    static final int NEED_SYMBOL_DESCR = 4;

    /**
     * Field initializers run after the superclass constructor, so m_input is already open when the
     * tokenizer wraps it.
     */
    StreamTokenizer m_tokenizer = new StreamTokenizer(m_input);
    int m_decodeState;
    String m_name = "", m_type = "";

    public void fileRead() throws IOException {

	int t;

	m_tokenizer.slashSlashComments(true);
	m_tokenizer.slashStarComments(true);
	m_tokenizer.eolIsSignificant(false);

	do {
	    t = m_tokenizer.nextToken();

	    switch(t) {

		case StreamTokenizer.TT_EOF: {
		    break;
		}
		case StreamTokenizer.TT_EOL: {
		    break;
		}
		case StreamTokenizer.TT_NUMBER: {
		    decodeToken(null, m_tokenizer.nval);
		    break;
		}

		// A quoted string comes back with the quote as its type and its text in sval, so it is
		// decoded like a bare word.
		case '"':
		case StreamTokenizer.TT_WORD: {
		    decodeToken(m_tokenizer.sval, 0.0 );
		    break;
		}

		default: {
		}
	    }
	} while( t != StreamTokenizer.TT_EOF );
    }

    OCRegFileParser(String fileName, OCDeviceType info) {
	super(fileName, info);
    }

    private int getSymbolDescr(String inToken) {
	m_name = inToken;
	return NO_SPECIFIC_STATE;		// reset decoder state
    }


    private int getIconName(String inToken) {
	int rv;
	rv = NO_SPECIFIC_STATE;
	// Without both a type and a name the filename is dropped, but the state still resets.
	if (m_type.equals("") == false && m_name.equals("") == false) {
	    m_info.setIconFilename(m_type, m_name, inToken);
	}
	return rv;
    }

    private int getIconSize(double inToken) {
	int rv;
	Double size;
	rv = NO_SPECIFIC_STATE;
	if (m_type.equals("") == false && m_name.equals("") == false) {
	    size = new Double(inToken);
	    // intValue truncates toward zero, so 32.9 becomes a cursor size of 32.
	    m_info.setIconCursorSize(m_type, m_name, size.intValue());
	}
	return rv;
    }

    private void decodeToken(String collectedTokens, double collectedNum) {

	int state;

	// I don't foresee any 'complex' state transitions needing 
	// to be done for this file, so we'll keep this simple.

	// tokens not expected in the current state leave it unchanged
	state = m_decodeState;

	// A word in NEED_ICON_CURSOR_SIZE matches no case, so that state holds until a number arrives.
	if (collectedTokens != null) {
	    switch (m_decodeState) {
		case NO_SPECIFIC_STATE:
		    if (collectedTokens.equals(SYMBOL_CLASS)) {
			m_type = "";
			m_name = "";
			state  = NO_SPECIFIC_STATE;
		    }
		    if (collectedTokens.equals(SYMBOL_TYPE)) {
			state  = NEED_SYMBOL_TYPE;
			m_type = "";
			m_name = "";
		    } 
		    if (collectedTokens.equals(ICON_FILE_BASE)) {
			state  = NEED_ICON_FILENAME;
		    }
		     if (collectedTokens.equals(ICON_CURSOR_SIZE)) {
			state = NEED_ICON_CURSOR_SIZE;
		    }
		    break;

		case NEED_ICON_FILENAME:
		    state = getIconName(collectedTokens);
		    break;

		case NEED_SYMBOL_TYPE:
		    state = getSymbolType(collectedTokens);
		    break;

		case NEED_SYMBOL_DESCR:
		    state = getSymbolDescr(collectedTokens);
		    break;
	    }
	} else {
	    // This is a number as a token, if necessary
	    if (m_decodeState == NEED_ICON_CURSOR_SIZE) {
		// A number in any other state leaves the state unchanged.
		state = getIconSize(collectedNum);
	    }
	}
	m_decodeState = state;
    }

    private int getSymbolType(String inToken) {
	int rv;
	// The next word becomes the name: SymbolType Hub Edge sets type Hub, then name Edge.
	rv = NEED_SYMBOL_DESCR;
	m_type = inToken;
	return rv;
    }

}
