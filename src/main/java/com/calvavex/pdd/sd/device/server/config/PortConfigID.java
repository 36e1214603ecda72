package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * An instance of this class represents the header portion of a port section of a
 * configuration file.  It specifies what types of ports this section applies to.
 *<br><br>
 *For example:
 *<pre>
 *{
 *    IFTYPE_STRING=Ethernet-CSMACD, .*
 *    IFDESCR=.* 10/100.*
 *}
 *</pre>
 *Or:
 *<pre>
 *IFTYPE_STRING=Ethernet-CSMACD, DEVICE.VENDOR=CISCO-SYSTEMS-INC-, DEVICE.VENDOR_MODEL=WS-C2924-XL-EN
 *</pre>
 */
public final class PortConfigID {

    /** The value to use to match any device string */
    private static String DEFAULT = ".*";

    /** Configuration entries we know more or less about */
    public static String IFTYPE = "IFTYPE";
    public static String IFTYPE_INDEX = "IFTYPEINDEX";
    public static String IFDESCR = "IFDESCR";
    public static String IFINDEX = "IFINDEX";
    public static String IFSPEED = "IFSPEED";
    public static String PORTINDEX = "PORTINDEX";
    public static String MEDIA_MODE = "MEDIA_MODE";
	
    /** Constatns denoting duplex mode */
    private static String HALF_DUPLEX_STRING = "HALF-DUPLEX";
    private static String FULL_DUPLEX_STRING = "FULL-DUPLEX";
	
    /** An array of all the configuration entries we know about */
    private String[][] m_values = {
        {IFTYPE, DEFAULT}, 
        {IFTYPE_INDEX, DEFAULT}, 
        {IFDESCR, DEFAULT}, 
        {IFINDEX, DEFAULT}, 
        {IFSPEED, DEFAULT}, 
        {PORTINDEX, DEFAULT}, 
        {MEDIA_MODE, DEFAULT}};
		
    /** A hashtable of device values from the port configuration */
    private Hashtable m_hDevProps = null;
    /** A hashtable of port properties from the port configuration */
    private Hashtable m_hPortProps = null;
	
    /** 
     * Constructor which takes in an array of key/value pairs.  These pairs represent the 
     * header information from a section of the model configuration file associated with 
     * the port. 
     * @param pairs An array of {@link KeyValuePair}'s
     */
    public PortConfigID(KeyValuePair[] pairs) {
        super();
        // parseID creates both property tables before any value is set, so setValue and getValue
        // have somewhere to store and look up extra properties.
        parseID(pairs);
    }
	
    /** 
     * Constructor which takes in a string representation.  This should be the port 
     * portion of a model configuration file. 
     * @param text A text string specifying the port configuration data.  For example:
     * <code>IFTYPE_STRING=Ethernet-CSMACD, DEVICE.VENDOR=CISCO-SYSTEMS-INC-, DEVICE.VENDOR_MODEL=WS-C2924-XL-EN</code>
     */
    public PortConfigID(String text) {
        super();
        parseID(text);
    }

    /** 
     * Constructor which takes in a {@link DRPortInfo} object from which should contain
     * runtime device information for a device port.
     * @param portInfo {@link DRPortInfo} object that contains runtime information about the device and the port.
     * @param index The index of this port within the node model.  The {@link DRPortInfo} object doesn't know this for sure.
     */
    public PortConfigID(DRPortInfo portInfo, int index) {
        // Chaining with an empty array creates the property tables and leaves every known entry at
        // ".*", so any entry not set below matches anything.
        this(new KeyValuePair[0]);
        // Numbers become decimal strings, e.g. an ifIndex of 2 becomes "2". Matching compares
        // these as text, so "02" would not match "2".
        setValue(IFINDEX, "" + portInfo.getIfIndex());
        setValue(IFSPEED, "" + portInfo.getSpeed());
        setValue(IFTYPE, ""+portInfo.getIfType());
        setValue(PORTINDEX, ""+index);
        setValue(IFTYPE, ""+portInfo.getIfType());
        int nDuplex = portInfo.getDuplexMode();
        // Any duplex code other than 1, including 0 or an unknown code, is reported as half
        // duplex.
        String szDuplex = HALF_DUPLEX_STRING;
        // a duplex mode of 1 denotes full duplex
        if (nDuplex == 1)
            szDuplex = FULL_DUPLEX_STRING;
        setValue(MEDIA_MODE, szDuplex);
    }
	
    /** 
     * Returns a string containing the values that represent a port section that would 
     * fit this port configuration header.
     * @return A text string in format of a model runtime configuration file.  An example string might be:<br>
     * <code>IFTYPE=Ethernet-CSMACD, DEVICE.VENDOR=CISCO-SYSTEMS-INC-, DEVICE.VENDOR_MODEL=WS-C2924-XL-EN</code>
     */
    public String toConfigString() {
        String szConfig = "";
        int nVar = -1;
        boolean bFirst = true;
        // Walks the known entries from last to first, so MEDIA_MODE is written first and IFTYPE
        // last. Entries still at ".*" are left out because they match anything.
        for (nVar = m_values.length; --nVar >= 0;) {
            String szValue = m_values[nVar][1];
            if (!szValue.equals(DEFAULT)) {
                if (!bFirst)
                    szConfig += ", ";
                szConfig += m_values[nVar][0] + "=" + szValue;
                bFirst = false;
            }
        }
        // Each extra property is appended with a leading ", ". With only DEVICE.VENDOR=X set, the
        // result is ", DEVICE.VENDOR=X".
        szConfig += getPropertyString(m_hDevProps, "DEVICE");
        szConfig += getPropertyString(m_hPortProps, "PORT");

        return szConfig;
    }
	
    /** 
     * Compares a port header against the information for a specific
     * port on a model of a specific device.  Returns true if the device and
     * port values and ranges match those specified in the port header.
     * @param portID The header to compare.
     * @param portInfo The model defition for the specific port.  This is from the model runtime config file.
     * @param deviceWrapper The device the port is on.
     * @return A boolean value specifying if the device information matches the header information.
     */
    public boolean matches(PortConfigID portID, ConfigObject portInfo,
            ConfigObject deviceWrapper) {
        int nVar = -1;
        boolean bMatch = true;
        String szTestValue = null;
        String szPlainDeviceValue = null;
		
        // validate the port settings
        for (nVar = m_values.length; bMatch && --nVar >= 0;) {
            szPlainDeviceValue = portID.getValue(m_values[nVar][0]);
            szTestValue = m_values[nVar][1];
            if (szTestValue.equals(DEFAULT))
                continue;
            // A null actual value gives false, so an entry the header sets but the port lacks
            // fails the match.
            bMatch = szTestValue.equalsIgnoreCase(szPlainDeviceValue);
        }
		
        // validate the device setting
        if( bMatch ) {
            // Port properties never take part in matching. Device properties are checked only when
            // every known entry matched.
            Hashtable deviceProps = portID.getDeviceProperties();
            // This header's device table supplies the expected values and deviceWrapper supplies
            // the actual ones. The table from portID is passed in but not read.
            bMatch = matches(this.m_hDevProps, deviceProps, deviceWrapper );
	    
        }

        return bMatch;
    }
	
    /** 
     * Returns the hashtable of device properties for this port.  This table is 
     * a set of key/value pairs that represent information expressed about the device.
     * The information may or may not get used during port matching, but it is passed to
     * the resultant model configuration file.
     * @return A hashtable containing the device properties.
     */	
    protected Hashtable getDeviceProperties() {
	// Returns the live table, so changes made by the caller alter this object.
	return m_hDevProps;
    }
	
    /** 
     * Compares a port header device properties against a supplied device description.
     * @param deviceProperties The device properties to compare.
     * @param portProps The device properties of the other port header.
     * @param wrapper The model defition for the specific devce the port is on. 
     * This is from the model runtime config file.
     * @return A boolean value specifying if the device information matches the 
     * properties.
     */	
    private boolean matches(Hashtable deviceProperties, Hashtable portProps, 
                            ConfigObject wrapper) {

        // check to see if this supports all the
        // settings for the device

        boolean bMatch = true;
        // Every expected key must exist on the wrapper with a case-insensitively equal value. An
        // empty table matches any device. Keys are stored without the "DEVICE." prefix.
        Enumeration enm = deviceProperties.keys();
        ConfigObject parentWrapper = wrapper;

        while( bMatch && enm.hasMoreElements() ) {
            String szKey = (String)enm.nextElement();
            String szExpectedValue = (String)deviceProperties.get( szKey );
            String szActualValue = parentWrapper.getSetting(szKey);
            bMatch = ( (szActualValue!= null) && szActualValue.equalsIgnoreCase(szExpectedValue));
        }

        return bMatch;
    }
	
    /** 
     * Returns the value of a specific header property.  This function is called 
     * during model matching to collect information about the device for logging and
     * matching purposes.
     * @param ID The name of the property.
     * @return A string containing the value of the property.
     */	
    public String getValue(String ID) {
        // Lookup order is known entries, then port properties, then device properties, so a name
        // in both tables returns the port value. Names are case sensitive, and device names are
        // given without the prefix.
        String szValue = null;
        int nIndex = -1;

        // see if we know about this as a port setting
        // port settings will match the configuration file port match lines.
        if ( (nIndex = findVariable(ID)) == -1) {

            // next, check to see if we know about this in the port properties list
            // this would be any extra information specified in the port header that we
            // don't know specifically about, but needs to get passed through
            // to the model configuration file
            szValue = (String)m_hPortProps.get(ID);
            if (szValue == null) {
                // now see if we have an extra device property with this name
                // extra device properties, like port properties, would be something
                // specified in the port header that we're passing through to the
                // model configuration file.
                szValue = (String)m_hDevProps.get(ID);
            }
        }else
            szValue = m_values[nIndex][1];
        return szValue;
    }
	
    /** 
     * Attempts to set a property on the PortConfigID object.
     * @param szID The name of the property.
     * @param szValue A string containing the value of the property.
     * @return A boolean value indication of whether or not we were successful in
     * setting the property.
     */
    private boolean setValue(String szID, String szValue) {
        int nIndex = -1;
		
        // see if we know about this as a port setting
        // port settings will match the configuration file port match lines.
        if ( (nIndex = findVariable(szID)) == -1) {
			
            // this is an extra ("free form") property that we're not using in matching
            // at the port level, but we need to pass into the resultant config file
            // so later we can use it device wide for matching

            // is it a device property...
            // these would be used during matching to make sure the line actually
            // applies to the device
            if (szID.startsWith("DEVICE.")) {
                // 7 is the length of "DEVICE.", so "DEVICE.VENDOR" is stored as "VENDOR".
                String szDeviceProperty = szID.substring(7);
                m_hDevProps.put(szDeviceProperty,szValue);
            } else {
                // strip the "PORT." prefix if present, otherwise it's just an unrecognized property in the config
                if( szID.startsWith("PORT."))
                    szID = szID.substring(5);	
                // A later value for the same key replaces the earlier one.
                m_hPortProps.put(szID, szValue);
            }
        } else
            m_values[nIndex][1] = szValue;
        // Always reports success.
        return true;
    }
	
    /** 
     * Returns a string containing the values that represent the port header.
     * @return A text string in format of a model runtime configuration file.  An example string might be:<br>
     * <code>PortConfigID: { {IFTYPE=Ethernet-CSMACD}  {IFTYPEINDEX=.*} {IFDESCR=.*}  
     * {IFINDEX=2} {IFSPEED=10000000} {PORTINDEX=1} {MEDIA_MODE=HALF-DUPLEX}}</code>
     */
    public String toString() {
	int nVar;
	String szID = "PortConfigID: { ";
	
		// Unlike toConfigString, this lists every known entry, including those still at ".*".
		for (nVar = m_values.length; --nVar >= 0;)
			szID += "{" + m_values[nVar][0] + "=" + m_values[nVar][1] + "} ";
		
		// get the device and port properties
		szID += getPropertyString(m_hDevProps, "DEVICE");
		szID += getPropertyString(m_hPortProps, "PORT");
		
		return szID+"}";
    }

    /** 
     * Returns a string representation of the supplied property hashtable.  It prefixes 
     * each key with the prefix supplied.
     * @param hPropTable The properties to list.
     * @param szPrefix The prefix put before each key.
     * @return A text string of the form <code>, PREFIX.key=value</code> for each property.
     */
    private String getPropertyString(Hashtable hPropTable, String szPrefix) {
	    String szProperties = ""; 
	
	    // Hashtable enumeration order is unspecified, so property order in the output can differ
	    // between instances with equal contents.
	    Enumeration enm = hPropTable.keys();
	    while( enm.hasMoreElements() ) {
            String szKey = (String)enm.nextElement();
		    String szValue = (String)hPropTable.get(szKey);
		    szProperties += ", "+szPrefix+"."+szKey+"="+szValue;
	    }
	
	    return szProperties;
    }
	
    /** 
     * Looks for a specific property in the internal array of properties.
     * @param szVariable The name of the property to find.
     * @return An integer representing the index of the array that contains the property.  
     * This property name/value pair can be accessed at [nIndex][0] and [nIndex][1]
     */
    private int findVariable(String szVariable) {
		// Exact, case-sensitive comparison. Returns -1 when the name is not a known entry.
		int nIndex = -1, nVar = 0;
	
		for (nVar = 0; nVar < m_values.length; nVar++) {
			if (szVariable.equals(m_values[nVar][0])) {
				nIndex = nVar;
				break;
			}
		}
		return nIndex;
    }
	
    /** 
     * Loads an array of key/value pairs into the object as port header information.
     * @param  pairs An array of {@link KeyValuePair}'s
     * @return A boolean value indicating success or failure
     */
    private boolean parseID(KeyValuePair[] pairs) {
	    int nPairs = pairs.length;
	    KeyValuePair pair = null;
	
            int nNumDevProps = nPairs;
            // Sizes the tables to the pair count with load factor 1, so all pairs fit without a
            // rehash. The capacity is at least 1.
            if (nPairs == 0) 
		nNumDevProps = 1;
		
            // Both tables are recreated, so earlier extra properties are discarded. Known entries
            // are not reset.
            m_hPortProps = new Hashtable(nNumDevProps, 1);
            m_hDevProps = new Hashtable(nNumDevProps, 1);
		
            for (int nPair = 0; nPair < nPairs; nPair++) {
                pair = pairs[nPair];
                setValue(pair.getKey(), pair.getValue());
            }

            return true;
    }
	
    /** 
     * Loads a string representation of a header into the object.
     * @param  text The string to parse.
     * @return A boolean value indicating success or failure
     */
    private boolean parseID(String text) {

            // Fields are split on "," and then on "=", so a value cannot contain either character.
            StringTokenizer st = new StringTokenizer(text, ",");
            KeyValuePair[] pairs = new KeyValuePair[st.countTokens()];

		
            String token = null;
            String key = null, value = null;
            StringTokenizer st2 = null;
            boolean bPassed = true;
            int nToken = 0;

            while (st.hasMoreTokens()) {
                token = st.nextToken().trim();
                // now split off the token by =
                st2 = new StringTokenizer(token, "=");
                // A field without exactly one key and one value marks the parse as failed. In that
                // case no pairs are loaded and the failure is only logged.
                if (st2.countTokens() != 2) {
                    bPassed = false;
                    continue;
                }

                // Keys are upper-cased and values kept as written, e.g. " ifdescr = Fast " gives
                // key "IFDESCR" and value "Fast".
                key = st2.nextToken().trim().toUpperCase();
                value = st2.nextToken().trim();
                pairs[nToken++] = new KeyValuePair(key, value);
            }
		
            bPassed = bPassed && parseID(pairs);
            if (!bPassed) {
                    parseID(new KeyValuePair[0]);
                    System.err.println("PortConfigID:Failed parse on string '" + text + "'");
            }
            return bPassed;
    }

}
