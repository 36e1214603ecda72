/*
 * Gathers environment facts into the Environment section of the bt application properties. Tables
 * are read from a resource bundle at class load: plain strings, and row tables where each row is a
 * "!"-separated record. createFile runs the stages in a fixed order. Each stage fills the m_values
 * table from system properties or from the Windows registry through the WFC Registry classes, and
 * saveValues then copies that table into the properties store and writes the file.
 */
package com.calvavex.pdd.util.systeminfo;

import com.ms.wfc.app.Registry;
import com.ms.wfc.app.RegistryKey;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class SIRegistryToProperty {

	/**
	 * Must stay first among the static fields, because initializers run in textual order and every
	 * staticGet call below reads m_rb.
	 */
	private static final ResourceBundle m_rb	 = ResourceBundle.getBundle( "com/calvavex/pdd/util/systeminfo/SIRegistry" );
	private static final String OS_NAME = staticGetSimpleProp("OS_NAME"); 
	private static final String WINNT = staticGetSimpleProp("WINNT");
	private static final String WIN95 = staticGetSimpleProp("WIN95");
	private static final String WIN98 = staticGetSimpleProp("WIN98");
	private static final String WEBKEY1 = staticGetSimpleProp("webkey1");
	private static final String WEBKEY2 = staticGetSimpleProp("webkey2");
	private static final String WEBNAME = staticGetSimpleProp("webname");
	private static final String CLASSES_ROOT = staticGetSimpleProp("CLASSES_ROOT");
	private static final String CURRENT_CONFIG = staticGetSimpleProp("CURRENT_CONFIG");
	private static final String CURRENT_USER = staticGetSimpleProp("CURRENT_USER");
	private static final String DYN_DATA = staticGetSimpleProp("DYN_DATA");
	private static final String LOCAL_MACHINE = staticGetSimpleProp("LOCAL_MACHINE");
	private static final String PERFORMANCE_DATA = staticGetSimpleProp("PERFORMANCE_DATA");
	private static final String USERS = staticGetSimpleProp("USERS");
	/**
	 * Field positions within a registry row; a row holds up to six fields, and the last is a
	 * 1-based token index or "*".
	 */
	private static final int PROP_KEY = 0;
	private static final int REG_ROOT_KEY = 1;
	private static final int REG_SUB_KEY = 2; 
	private static final int REG_VALUE_NAME = 3;
	private static final int REG_ADD_DATA = 4;
	private static final int REG_TOKEN_INDEX = 5;
	/**
	 * Field positions within a system-property row, which shares position 0, the property key,
	 * with registry rows.
	 */
	private static final int SYS_PROP_KEY = 1;
	private static final int SYS_ADD_DATA = 2;	
	/**
	 * Each table has one row per whitespace token of the named bundle entry.
	 */
	private static final String [][] genericKeyMap = staticGetComplexProp("genericKeyMap");
	private static final String [][] winNtKeyMap = staticGetComplexProp("winNtKeyMap");
	private static final String [][] win95KeyMap = staticGetComplexProp("win95KeyMap");
	private static final String [][] sysPropKeyMap = staticGetComplexProp("sysPropKeyMap");
	private static final String PROP_FILENAME = "bt"; 
	private static final String VALID_BROWSER = "ValidBrowser";
	private static final String IE = staticGetSimpleProp("IE");
	private static final String IE_VALUE = staticGetSimpleProp("IE_VALUE");
	private static final String NETSCAPE = staticGetSimpleProp("NETSCAPE");
	private static final String NETSCAPE_VALUE = staticGetSimpleProp("NETSCAPE_VALUE");
	private static final String PROP_SECTION = "Environment";
	private static final String NETSCAPE_EXTRA = staticGetSimpleProp("NETSCAPE_EXTRA");
	private static final String NETSCAPE_EXTRA2 = staticGetSimpleProp("NETSCAPE_EXTRA2");
	private static final String IE2_EXTRA1 = staticGetSimpleProp("IE2_EXTRA1");
	private static final String IE2_EXTRA2 = staticGetSimpleProp("IE2_EXTRA2");
	private static final String IE_EXE = staticGetSimpleProp("IE_EXE");
	private static final String NETSCAPE_EXE = staticGetSimpleProp("NETSCAPE_EXE");

	/**
	 * returns java.util.ResourceBundle property String.
	 * 
	 * @param  key property key to be looked up
	 * @return  String corresponding to key passed in.
	 */
	
	protected static String staticGetSimpleProp(String key)
	{
		// ResourceBundle.getString throws MissingResourceException for an absent key, so a missing
		// entry makes class initialization fail.
		String value = null;
		
		value = m_rb.getString( key );
		if ( value !=null && value.equals( "" ) ) {}
		return value;
		
	} //-- staticGetSimpleProp
	
	private Hashtable m_values;
	private SIAppInfo m_props;
	
	/**
	 * m_values is the scratch table for one stage; m_props is the shared store for "bt", so every
	 * save goes to the same file.
	 */
	private SIRegistryToProperty() {
		
		m_values    = new Hashtable();
		m_props    = SIAppInfo.getAppInfo( "bt" );
		
	}

	/**
	 * Reads the default value of WEBKEY1 under LOCAL_MACHINE, uses it to fill the WEBKEY2 pattern,
	 * and takes that key's default value as the browser command line, stripped of known trailing
	 * suffixes. Any missing key or value along the way records ValidBrowser=false and an empty
	 * name, then returns early. It does not clear m_values, so its two entries join what the
	 * previous getRegValues call left there.
	 */
	private void getBrowser () {
		
		RegistryKey rkt = Registry.LOCAL_MACHINE;
		RegistryKey rk = rkt.createSubKey(WEBKEY1);
		if ( rk != null ) {
			Object 	value = rk.getValue("");
			if ( value != null ) {
				String str = value.toString();
				if ( str != null ) {
					String [] propargs = new String[1];
					propargs[0] = str;
					// MessageFormat substitutes str for {0} in the WEBKEY2 pattern.
					rk = rkt.createSubKey(MessageFormat.format(WEBKEY2, propargs));
					if ( rk != null ) {
						value = rk.getValue("");
						if ( value != null ) {
							str = value.toString();
							str = str.trim();
							// Suffixes are removed in this order, with trims between them; no trim
							// runs before the last check, so IE2_EXTRA2 must match the exact end
							// of what remains after IE2_EXTRA1.
							if ( str!= null && str.endsWith(NETSCAPE_EXTRA) ) {
								str = str.substring(0,str.length()-NETSCAPE_EXTRA.length());
							}
							str = str.trim();
							if ( str!= null && str.endsWith(NETSCAPE_EXTRA2) ) {
								str = str.substring(0,str.length()-NETSCAPE_EXTRA2.length());
							}
							str = str.trim();
							if ( str!= null && str.endsWith(IE2_EXTRA1) ) {
								str = str.substring(0,str.length()-IE2_EXTRA1.length());
							}							
							if ( str!= null && str.endsWith(IE2_EXTRA2) ) {
								str = str.substring(0,str.length()-IE2_EXTRA2.length());
							}
							m_values.put(WEBNAME, str);
						}
						else {
							m_values.put(VALID_BROWSER, "false");
							m_values.put(WEBNAME, "");
							return;
						}
					}
					else {
						m_values.put(VALID_BROWSER, "false");
						m_values.put(WEBNAME, "");
						return;
					}
				}
				else {
					m_values.put(VALID_BROWSER, "false");
					m_values.put(WEBNAME, "");
					return;
				}
			}
			else {
				m_values.put(VALID_BROWSER, "false");
				m_values.put(WEBNAME, "");				
				return;
			}
		}
		else {
			m_values.put(VALID_BROWSER, "false");
			m_values.put(WEBNAME, "");
			return;
		}	

		String web_name = ((String)m_values.get(WEBNAME));
		int found = 0;
		// The name is uppercased before matching, so IE_EXE and NETSCAPE_EXE match only if written
		// in upper case. A matching name counts as valid only when the product's key also holds
		// its named value.
		if (web_name.toUpperCase().indexOf(IE_EXE) > -1 ) {
			RegistryKey ie_rk = rkt.createSubKey(IE);	
			if ( ie_rk != null ) {						
				if ( ie_rk.getValue(IE_VALUE) != null ) {					
					found = 1;
				}
			}
		}
		if (web_name.toUpperCase().indexOf(NETSCAPE_EXE) > -1 ) {
			RegistryKey ns_rk = rkt.createSubKey(NETSCAPE);	
			if ( ns_rk != null ) {						
				if ( ns_rk.getValue(NETSCAPE_VALUE) != null ) {
					found = 1;
				}
			}
		}
		// Either check can set found, so one detected browser is enough.
		if ( found == 1 )
			m_values.put(VALID_BROWSER, "true");
		else
			m_values.put(VALID_BROWSER, "false");
	} //-- getBrowser
	
	
	/**
	 * returns java.util.ResourceBundle property String,
	 * separated (tokenized) into single tokens delimited by white space 
	 * (tab, newline, return, formfeed). Each token is itself looked up
	 * as a property whose value is split on "!" into up to six fields.
	 * 
	 * @param  key property key to be looked up
	 * @return  one array of fields for each token of the property String value
	 */
	protected static String[][] staticGetComplexProp(String key)
	{
		String[][] value2 = null;
		
		Object value = null;
		
		value = m_rb.getString( key );
		if ( value !=null && value.equals( "" ) ) {}
		
		StringTokenizer st = new StringTokenizer( (String) value);
		Vector v = new  Vector();
			
		while ( st.hasMoreTokens() ) {
			v.addElement(st.nextToken());
		}
		// Example: an entry "rowA rowB" gives a two-row table; if rowA is "k ! v", row 0 becomes
		// {"k", "v", null, null, null, null}.
		value2 = new String [v.size()][];
		for ( int i=0; i<v.size(); i++ ) {
			String token = ((String)v.elementAt(i)).trim();
			// Each token names another bundle entry, and a missing one throws
			// MissingResourceException.
			String property = m_rb.getString(token);
			// StringTokenizer skips empty fields, so "a!!b" yields two fields, not three, and
			// later fields shift left. Slots past the last field stay null, and a seventh field
			// overflows the array.
			StringTokenizer st2 = new StringTokenizer(property, "!");
			String [] single_propery = new String[6];
			int token_index = 0;
			while ( st2.hasMoreTokens() ) {
				single_propery[token_index] = (st2.nextToken()).trim();
				token_index++;
			}
			value2[i] = single_propery;
		}
		return value2;
	} //-- staticGetComplexProp

	/**
	* 
	* @param  keyMap array mapping property keys to system property
	* names and data appended to their values.
	*/
	private void getSysValues (String [][] keyMap ) {
		// Clearing first keeps earlier stages' keys out of this stage; they are already in
		// m_props, so nothing is lost.
		m_values.clear();
		for ( int i=0; i < keyMap.length; i++ ) {
			String property_value = null;
			property_value = System.getProperty(keyMap[i][SYS_PROP_KEY]);
			// A present property gets the row's extra data appended, e.g. value "abc" with extra
			// "/x" gives "abc/x". An absent one is stored as an empty string without the extra
			// data.
			if ( property_value != null ) {
				StringBuffer value = new StringBuffer(property_value);
				value.append(keyMap[i][SYS_ADD_DATA]);
				m_values.put(keyMap[i][PROP_KEY], value.toString());
			}
			else {
				m_values.put(keyMap[i][PROP_KEY], "" );
			}
		}
	} //-- getSysValues
	
	
	/**
	 * Copies every scratch entry into the Environment section and rewrites the whole file, so each
	 * stage's call saves all earlier stages' values again.
	 */
	private void saveValues() {
		
		Enumeration keys = m_values.keys();
		while ( keys.hasMoreElements() ) {		
			String key = (String)keys.nextElement();
			String value = (String)m_values.get(key);
			m_props.setProperty(PROP_SECTION, key,value);
		}
		m_props.save();
	} //-- saveValues
	

	/**
	 * command line entry.
	 * 
	 * @param  args String[] arguments
	 */
	
	public static void main(String[] args) {
		
		SIRegistryToProperty.createFile();
		
	} //-- main
	
	/**
	 * Retrieves registry information
	 * from windows registry based on major key names and value names
	 * passed in.
	 * 
	 * @param  keyMap string array containing complete structure of
	 * major registry key to be retrieved.
	 */
	
	private void getRegValues( String [][] keyMap )
	{
		// A row whose root name matches none of the seven bundle names is skipped and leaves no
		// entry, unlike a missing sub key or value, which stores an empty string.
		m_values.clear();

		for (int x = 0 ; x< keyMap.length ; ++x)
		{
			String rootkey_name = keyMap[x][REG_ROOT_KEY];
			RegistryKey rootkey = null; 

			if ( rootkey_name.equals( CLASSES_ROOT ) )
				rootkey = Registry.CLASSES_ROOT;
			else if ( rootkey_name.equals( CURRENT_CONFIG ) )
				rootkey = Registry.CURRENT_CONFIG;
			else if ( rootkey_name.equals( CURRENT_USER ) )
				rootkey = Registry.CURRENT_USER;
			else if ( rootkey_name.equals( DYN_DATA ) )
				rootkey = Registry.DYN_DATA;
			else if ( rootkey_name.equals( LOCAL_MACHINE ) )
				rootkey = Registry.LOCAL_MACHINE;
			else if ( rootkey_name.equals( PERFORMANCE_DATA ) )
				rootkey = Registry.PERFORMANCE_DATA;
			else if ( rootkey_name.equals( USERS ) )
				rootkey = Registry.USERS;

			if ( rootkey != null )
			{

				RegistryKey rk = rootkey.createSubKey(keyMap[x][REG_SUB_KEY]);
				if ( rk != null )
				{
					Object value = rk.getValue(keyMap[x][REG_VALUE_NAME]);
					
					if ( value != null )
					{

						String first_token = "";
						String token_index_string = keyMap[x][REG_TOKEN_INDEX];
						
						// Field 5 is "*" for the whole value or a 1-based token number; it is read
						// here without a null check, so registry rows need all six fields.
						if ( ! token_index_string.equals("*") )
						{

							StringTokenizer st2 = new StringTokenizer(value.toString());
							int count = 1;

							// Example: value "alpha beta gamma" with index "2" picks "beta"; with
							// index "5" no token matches and only the extra data is stored. A
							// non-numeric index throws NumberFormatException once the value has a
							// token.
							while ( st2.hasMoreTokens() )
							{
								String token = st2.nextToken();
								if ( count == Integer.valueOf(token_index_string).intValue())
								{
									first_token = token;
									break;
								}
								count++;
							}
						}
						else
						{
							first_token = value.toString();
						}
						
						String additional_data = keyMap[x][REG_ADD_DATA];
						StringBuffer valuebuf = new StringBuffer(first_token);
						valuebuf.append(additional_data);
						m_values.put(keyMap[x][PROP_KEY], valuebuf.toString());	
					}
					else
					{
						m_values.put(keyMap[x][PROP_KEY], "" );
					}
				}
				else
				{
					m_values.put(keyMap[x][PROP_KEY], "" );
				}
			}
		}
	} //-- getRegValues

	/**
	 * Collects system and registry values and writes them
	 * to the Environment section of the bt properties file.
	 */
	
	public static void createFile(  )
	{
	
		// The stages run in this order: system properties, then the generic registry table plus
		// browser detection, then one OS-specific table. The third stage is chosen by comparing
		// the system property named by OS_NAME with the bundle's WINNT, WIN95 and WIN98 strings;
		// any other value gets no third stage.
		SIRegistryToProperty stp = new SIRegistryToProperty ();

		stp.getSysValues(sysPropKeyMap);
		stp.saveValues();
		stp.getRegValues(genericKeyMap);
		stp.getBrowser();
		stp.saveValues();
		String osname = System.getProperty(OS_NAME);
		if ( osname != null && osname.equals(WINNT))
		{
			stp.getRegValues(winNtKeyMap);
			stp.saveValues();
		}
		else if ( (osname != null && osname.equals(WIN95)) || 	
			(osname != null && osname.equals(WIN98)))
		{		
			stp.getRegValues(win95KeyMap);
			stp.saveValues();
		}
	}
} //-- SIRegistryToProperty.java
