/*
 * Reads a custom device-type file as a stream of tokens and applies its blocks to the device list
 * given to the constructor. fileRead pulls tokens from the inherited input and passes words,
 * numbers and double-quoted strings to decodeToken. decodeToken is a state machine held in
 * m_decodeState: a word names a field, the next token is its value, and a per-field handler stores
 * it in m_devInfo and returns the next state. Each new Key, and the end of input, passes the
 * finished block to m_info.modifyList. A bad Key type or object ID makes the parser skip tokens
 * until the next Key word.
 */
package com.calvavex.pdd.util.devicetypes.oidconverter;

import com.calvavex.pdd.util.regexp.REStringEx;

import java.io.IOException;
import java.io.StreamTokenizer;

public class OCCustomFileParser extends OCFileParser
{
	/**
	 * Element names, matched case-sensitively with equals against tokens in decodeToken; each one
	 * selects the handler that receives the next token.
	 */
	static final String KEY_TYPE					= "Key";
	static final String OBJECT_ID 				= "ObjectID";
	static final String ICON_NAME  				= "IconName";
	static final String ICON_SIZE 				= "IconSize";
	static final String DEVICE_TYPE 				= "DeviceType";
	static final String DEVICE_NAME   			= "DeviceName";
	static final String DESCRIPTION 				= "Description";
	static final String FAMILY_TYPE 				= "Family";
	static final String SNMP_READ_COMMUNITY 	= "SnmpReadCommunity";
	static final String SNMP_WRITE_COMMUNITY	= "SnmpWriteCommunity";
	static final String SNMP_RETRIES 			= "SnmpRetries";
	static final String SNMP_TIMEOUT 			= "SnmpTimeout";
	static final String MAX_PDU_SIZE 			= "MaxPDUSize";
	static final String HTTP_USERNAME 		 	= "HttpUsername";
	static final String HTTP_PASSWORD 			= "HttpPassword";
	static final String HTTP_RETRIES 			= "HttpRetries";
	static final String HTTP_TIMEOUT 			= "HttpTimeout";
	/**
	 * Pattern checked by getKeyObjectID against a Key's object ID; a match anywhere in the value
	 * rejects the whole block.
	 */
	static final String ILLEGAL_CHARS			= "[a-z][A-Z]+";
    
	/**
	 * Decoder states are only compared for equality in decodeToken's switch, so each value must
	 * stay distinct; handlers return NO_SPECIFIC_STATE (0) to wait for the next element name.
	 */
	static final int NO_SPECIFIC_STATE				= 0;
	static final int NEED_KEY_CHANGE_TYPE		    = NO_SPECIFIC_STATE + 1;
   static final int NEED_KEY_OBJECT_ID	        	= NO_SPECIFIC_STATE + 2;
   static final int NEED_NEW_ICON_NAME	           = NO_SPECIFIC_STATE + 3;
   static final int NEED_NEW_ICON_SIZE			     = NO_SPECIFIC_STATE + 4;
   static final int NEED_NEW_OBJECT_ID			     = NO_SPECIFIC_STATE + 5;
   static final int NEED_NEW_DEVICE_TYPE 		     = NO_SPECIFIC_STATE + 6;
   static final int NEED_NEW_DEVICE_NAME		     = NO_SPECIFIC_STATE + 7;
   static final int NEED_NEW_DESCRIPTION    	     = NO_SPECIFIC_STATE + 8;
   static final int NEED_NEW_FAMILY_TYPE    	     = NO_SPECIFIC_STATE + 9;
   static final int NEED_NEW_SNMP_READ_COMMUNITY  = NO_SPECIFIC_STATE + 10;
   static final int NEED_NEW_SNMP_WRITE_COMMUNITY = NO_SPECIFIC_STATE + 11;
   static final int NEED_NEW_SNMP_RETRIES	        = NO_SPECIFIC_STATE + 12;
   static final int NEED_NEW_SNMP_TIMEOUT	        = NO_SPECIFIC_STATE + 13;
   static final int NEED_NEW_MAX_PDU_SIZE 	     = NO_SPECIFIC_STATE + 14;
   static final int NEED_NEW_HTTP_USERNAME		  = NO_SPECIFIC_STATE + 15;
   static final int NEED_NEW_HTTP_PASSWORD		  = NO_SPECIFIC_STATE + 16;
   static final int NEED_NEW_HTTP_RETRIES 		  = NO_SPECIFIC_STATE + 17;
   static final int NEED_NEW_HTTP_TIMEOUT		  = NO_SPECIFIC_STATE + 18;
   /**
    * Entered after an unknown Key type or a rejected object ID; fileRead then ignores every token
    * until a word equal to Key.
    */
   static final int SKIP_TO_NEXT_KEY            = NO_SPECIFIC_STATE + 19;
    
	/**
	 * Block being built; null before the first Key and while a block is being skipped, which makes
	 * applyBlock do nothing.
	 */
	OCDeviceTypeInfo	m_devInfo;
	/**
	 * Field initializers run after the superclass constructor, so the tokenizer wraps whatever
	 * m_input holds once OCFileParser's constructor returns.
	 */
	StreamTokenizer	m_tokenizer				= new StreamTokenizer(m_input);
	/**
	 * Operation word of the current Key (Delete, Modify or Default), passed unchanged to
	 * modifyList.
	 */
	String 				m_operation;
	/**
	 * Object ID pattern for the current Delete or Modify block; the empty string for Default.
	 */
	String				m_OIDRegExp;
	/**
	 * Starts at 0, NO_SPECIFIC_STATE, so the first word is read as an element name.
	 */
	int					m_decodeState;
      
	private int getHttpPassword(String httpPass)
	{
		m_devInfo.setHttpPassword(httpPass); 
		
		return(NO_SPECIFIC_STATE);
	}
			
	private int getSnmpRetries(double retries)
	{
		// StreamTokenizer gives numbers as doubles, and intValue truncates toward zero, so
		// SnmpRetries 2.9 stores 2; the other numeric handlers convert the same way.
		Double db = new Double(retries);
		
		m_devInfo.setSnmpRetries(db.intValue());
		
		return(NO_SPECIFIC_STATE);
	}
			
	/**
	 * Handles the value that follows Key Delete or Key Modify.
	 */
	private int getKeyObjectID(String n_OIDRegExp)
	{
		REStringEx strEx = new REStringEx(n_OIDRegExp);
		
		// A result other than -1 means the pattern matched in the value, so the block is skipped
		// and m_OIDRegExp keeps its previous value.
		if (strEx.index(ILLEGAL_CHARS) != -1)
		{
			System.out.println(m_tokenizer.lineno() + " : Invalid Object ID \"" + n_OIDRegExp + "\" in custom file.  Skipping block."); 

			return(SKIP_TO_NEXT_KEY);
		}
		else
		{
		  m_OIDRegExp = n_OIDRegExp;
		}
		
		return(NO_SPECIFIC_STATE);
	}
	
	private int getDescription(String desc)
	{
		m_devInfo.setDescription(desc);
			
		return(NO_SPECIFIC_STATE);
	}
	
	/**
	 * Construction does not parse; this call drives decodeToken for every token and applies the
	 * final block at end of input.
	 */
	public void fileRead() throws IOException
	{
		int tokenType;
		
		m_tokenizer.commentChar('#');
		m_tokenizer.slashSlashComments(true);
		m_tokenizer.slashStarComments(true);

		do
		{
    		tokenType = m_tokenizer.nextToken();
    		
    		// Only words, numbers and double-quoted strings reach the decoder; punctuation such as
    		// '=' or ';' and single-quoted strings fall through this switch and are ignored.
    		switch(tokenType)
    		{
    			case(StreamTokenizer.TT_EOF):
    				break;

    			case(StreamTokenizer.TT_NUMBER):
    			// For a quoted string ttype is the quote character and sval holds the text without
    			// the quotes.
    			case('"'):
    				if (m_decodeState != SKIP_TO_NEXT_KEY)
						{
    					decodeToken();
						}
    				break;

    			case(StreamTokenizer.TT_WORD):
    				if (m_decodeState == SKIP_TO_NEXT_KEY)
    				{
						// Dropping the half-built block here means the getKeyChangeType call for
						// the next Key finds m_devInfo null and does not apply it.
						m_devInfo = null;
    				
    					if (m_tokenizer.sval.equals(KEY_TYPE))
						{
							// Reset first so decodeToken reads this Key as an element name and
							// moves to NEED_KEY_CHANGE_TYPE.
							m_decodeState = NO_SPECIFIC_STATE;
								
    						decodeToken();
						}
					}
    				else
    				{
    					decodeToken();
    				}
    				break;
    			}
		} while(tokenType != StreamTokenizer.TT_EOF);
		
		// Input can end while skipping without another word having nulled the block, so it is
		// dropped here before the final apply.
		if (m_decodeState == SKIP_TO_NEXT_KEY) m_devInfo = null;
		// The last block has no following Key to flush it, so it is applied here.
		applyBlock();
	}
	
	
	OCCustomFileParser(String fileName, OCDeviceType devList)
	{
		super(fileName, devList);
		
		m_devInfo = null;
	}	
	

 	/**
 	 * Handles the value after Key, which starts a new block.
 	 */
 	private int getKeyChangeType(String operation)
	{
		// Applies the previous block before m_devInfo is replaced; for the first Key m_devInfo is
		// still null, so nothing happens.
		applyBlock();
		
		m_operation = operation;
		m_devInfo   = new OCDeviceTypeInfo();

		// Delete and Modify both expect an object ID pattern next; Default uses the empty pattern
		// and goes straight to field names.
		if (operation.equals("Delete"))
		{
			return(NEED_KEY_OBJECT_ID);
		} 
		else if (operation.equals("Modify"))
		{
			return(NEED_KEY_OBJECT_ID);
		}
		else if (operation.equals("Default"))
		{
			m_OIDRegExp = "";
				
			return(NO_SPECIFIC_STATE);
		}

		// An unknown operation leaves the new m_devInfo in place; fileRead nulls it on the next
		// word or at end of input, so it is never applied.
		System.out.println(m_tokenizer.lineno() + " : Unknown Key Type \"" + operation + "\" in custom file.  Skipping block."); 
   	
		return(SKIP_TO_NEXT_KEY);
	}

	private int getDeviceType(String devType)
	{
		m_devInfo.setType(devType);
		
		return(NO_SPECIFIC_STATE);
	}
	
	private int getDeviceName(String devName)
	{
		m_devInfo.setName(devName);
		
		return(NO_SPECIFIC_STATE);
	}
	
	private int getSnmpWriteCommunity(String snmpWrite)
	{
		m_devInfo.setSnmpWriteCommunity(snmpWrite); 
			
		return(NO_SPECIFIC_STATE);
	}
	
	private int getHttpTimeout(double httpTimeout)
	{
		Double db = new Double(httpTimeout);
		
		m_devInfo.setHttpTimeout(db.intValue());
		
		return(NO_SPECIFIC_STATE);
	}
	
	private int getSnmpTimeout(double snmpTimeout)
	{
		Double db = new Double(snmpTimeout);
		
		m_devInfo.setSnmpTimeout(db.intValue());
			
		return(NO_SPECIFIC_STATE);
	}
	
	private int getIconName(String iconName)
	{
		m_devInfo.setImageFile(iconName);
		
		return(NO_SPECIFIC_STATE);
	}
	
	private int getIconSize(double iconSize)
	{
		Double db = new Double(iconSize);
		
		m_devInfo.setImageSize(db.intValue());
			
		return(NO_SPECIFIC_STATE);
	}

		private int getObjectID(String oid)
		{ // A value that is not accepted as a plain object ID is kept as a regular expression.
			if (!m_devInfo.getObjectID().setValue(oid))
			{
				m_devInfo.setRegExp(oid);
			}

			return(NO_SPECIFIC_STATE);
		}
		
		private int getFamilyType(double familyType)
		{
			Double db = new Double(familyType);
			
			m_devInfo.setFamily(db.intValue());
			
			return(NO_SPECIFIC_STATE);
		}
		
		private int getMaxPDUSize(double maxPDU)
		{
			Double db = new Double(maxPDU);
			
			m_devInfo.setMaxPDUSize(db.intValue());
				
			return(NO_SPECIFIC_STATE);
		}
			
			private int getHttpRetries(double httpRetries)
			{
				Double db = new Double(httpRetries);
				
				m_devInfo.setHttpRetries(db.intValue());
				
				return(NO_SPECIFIC_STATE);
			}
		
		/**
		 * Interprets one token according to m_decodeState: in NO_SPECIFIC_STATE it maps an element
		 * name to its NEED_ state, otherwise it hands the token to that state's handler and stores
		 * the state returned. For example, IconSize then 32 gives NEED_NEW_ICON_SIZE, then
		 * getIconSize(32.0), then NO_SPECIFIC_STATE.
		 */
		private void decodeToken()
		{
			// Both values are read whatever the token type; string handlers use sToken and numeric
			// handlers use dToken, so each field's value has to arrive as the matching kind of
			// token.
			String	sToken = m_tokenizer.sval;
			double  dToken = m_tokenizer.nval;
			
			// Tokens that are neither numbers nor carry text are ignored without changing the
			// state.
			if ((m_tokenizer.ttype == StreamTokenizer.TT_NUMBER) ||
				 (sToken != null))
			{
				switch(m_decodeState)
				{
					case(NO_SPECIFIC_STATE):
						// A number where an element name is expected is reported and ignored, and
						// the state stays NO_SPECIFIC_STATE.
						if (sToken == null)
						{
							System.out.println(m_tokenizer.lineno() + " : Unknown Element Type \"" + dToken + "\" in custom file.  Skipping element."); 
						}
						else if (sToken.equals(KEY_TYPE) == true)
						{
							m_decodeState = NEED_KEY_CHANGE_TYPE;
						}
						else if (sToken.equals(ICON_NAME) == true)
						{
							m_decodeState = NEED_NEW_ICON_NAME;
						}
						else if (sToken.equals(ICON_SIZE) == true)
						{
							m_decodeState = NEED_NEW_ICON_SIZE;
						}
						else if (sToken.equals(OBJECT_ID) == true)
						{
							m_decodeState = NEED_NEW_OBJECT_ID;
						}
						else if (sToken.equals(DEVICE_TYPE) == true)
						{
							m_decodeState = NEED_NEW_DEVICE_TYPE;
						}
						else if (sToken.equals(DEVICE_NAME) == true)
						{
							m_decodeState = NEED_NEW_DEVICE_NAME;
						}
						else if (sToken.equals(DESCRIPTION) == true)
						{
							m_decodeState = NEED_NEW_DESCRIPTION;
						}
						else if (sToken.equals(FAMILY_TYPE) == true)
						{
							m_decodeState = NEED_NEW_FAMILY_TYPE;
						}
						else if (sToken.equals(SNMP_READ_COMMUNITY) == true)
						{
							m_decodeState = NEED_NEW_SNMP_READ_COMMUNITY;
						}
						else if (sToken.equals(SNMP_WRITE_COMMUNITY) == true)
						{
							m_decodeState = NEED_NEW_SNMP_WRITE_COMMUNITY;
						}
						else if (sToken.equals(SNMP_RETRIES) == true)
						{
							m_decodeState = NEED_NEW_SNMP_RETRIES;
						}
						else if (sToken.equals(SNMP_TIMEOUT) == true)
						{
							m_decodeState = NEED_NEW_SNMP_TIMEOUT;
						}
						else if (sToken.equals(MAX_PDU_SIZE) == true)
						{
							m_decodeState = NEED_NEW_MAX_PDU_SIZE;
						}
						else if (sToken.equals(HTTP_USERNAME) == true)
						{
							m_decodeState = NEED_NEW_HTTP_USERNAME;
						}
						else if (sToken.equals(HTTP_PASSWORD) == true)
						{
							m_decodeState = NEED_NEW_HTTP_PASSWORD;
						}
						else if (sToken.equals(HTTP_RETRIES) == true)
						{
							m_decodeState = NEED_NEW_HTTP_RETRIES;
						}
						else if (sToken.equals(HTTP_TIMEOUT) == true)
						{
							m_decodeState = NEED_NEW_HTTP_TIMEOUT;
						}
						else
						{
							// An unknown name is reported with its line number and ignored; the
							// state is unchanged, so the following token is also read as a name.
							System.out.println(m_tokenizer.lineno() + " : Unknown Element Type \"" + sToken + "\" in custom file.  Skipping element."); 
						}
						
						break;
	
					case(NEED_KEY_CHANGE_TYPE):
						m_decodeState = getKeyChangeType(sToken);
						
						break;
					
					case(NEED_KEY_OBJECT_ID):
						m_decodeState = getKeyObjectID(sToken);
						
						break;
						
					case(NEED_NEW_ICON_NAME):
						m_decodeState = getIconName(sToken);
						
						break;
						
					case(NEED_NEW_ICON_SIZE):
						m_decodeState = getIconSize(dToken);
						
						break;
						
					case(NEED_NEW_OBJECT_ID):
						m_decodeState = getObjectID(sToken);
						
						break;
	
					case(NEED_NEW_DEVICE_TYPE):
						m_decodeState = getDeviceType(sToken);
						
						break;
						
					case(NEED_NEW_DEVICE_NAME):
						m_decodeState = getDeviceName(sToken);
						
						break;
						
					case(NEED_NEW_DESCRIPTION):
						m_decodeState = getDescription(sToken);
						
						break;
	
					case(NEED_NEW_FAMILY_TYPE):
						m_decodeState = getFamilyType(dToken);
						
						break;
						
					case(NEED_NEW_SNMP_READ_COMMUNITY):
						m_decodeState = getSnmpReadCommunity(sToken);
						
						break;
						
					case(NEED_NEW_SNMP_WRITE_COMMUNITY):
						m_decodeState = getSnmpWriteCommunity(sToken);
						
						break;
	
					case(NEED_NEW_SNMP_RETRIES):
						m_decodeState = getSnmpRetries(dToken);
						
						break;
	
					case(NEED_NEW_SNMP_TIMEOUT):
						m_decodeState = getSnmpTimeout(dToken);
						
						break;
						
					case(NEED_NEW_MAX_PDU_SIZE):
						m_decodeState = getMaxPDUSize(dToken);
						
						break;
	
					case(NEED_NEW_HTTP_USERNAME):
						m_decodeState = getHttpUsername(sToken);
						
						break;
						
					case(NEED_NEW_HTTP_PASSWORD):
						m_decodeState = getHttpPassword(sToken);
						
						break;
						
					case(NEED_NEW_HTTP_RETRIES):
						m_decodeState = getHttpRetries(dToken);
						
						break;
	
					case(NEED_NEW_HTTP_TIMEOUT):
						m_decodeState = getHttpTimeout(dToken);
						
						break;
				}
			}
		}
	
	private int getSnmpReadCommunity(String read)
	{		
		m_devInfo.setSnmpReadCommunity(read); 

		return(NO_SPECIFIC_STATE);
	}
	
	/**
	 * Passes the finished block to the device list along with its operation and object ID pattern.
	 */
	private void applyBlock()
	{
		if (m_devInfo != null) m_info.modifyList(m_operation, m_OIDRegExp, m_devInfo);
	}

	private int getHttpUsername(String n_username) 
	{
		m_devInfo.setHttpUsername(n_username);
		// 0 is NO_SPECIFIC_STATE, so this handler returns to reading element names like the
		// others.
		return 0;
	}
}
