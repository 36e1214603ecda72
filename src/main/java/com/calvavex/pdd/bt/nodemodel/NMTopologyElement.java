package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * The Topology element class
 *
 */
public abstract class NMTopologyElement extends NMBaseElement 
{
	/**
	 * Cached sizing interface; it stays null until getSizingIf first finds one.
	 */
	private NMSizingInterface m_sizingIf;
	
	public NMTopologyElement ()
	{
		super();
		
		m_sizingIf = null;
	}
	
	/**
	 * Looks the sizing interface up once and caches it. A null lookup result is not cached, so the
	 * lookup is repeated on the next call.
	 */
	protected NMSizingInterface getSizingIf ()
	{
		if (m_sizingIf == null)
		{
			m_sizingIf = (NMSizingInterface)m_parentContainer.getInterface ("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "");
		}
		
		return m_sizingIf;
	}
	
	/**
	 * Get the trunk port members (DRPortInfo objects) from a array of ports
	 * @param ports the array of DRPortInfoobjects
	 * @return the array of DRPortInfoobjects
	 */
	protected DRPortInfo[] getTrunkPortMembers (DRPortInfo[] ports)
	{
		// Stays null when ports is null, no port belongs to a trunk, or no trunk member is found.
		// Callers never get an empty array.
		DRPortInfo[] retVal = null;
		
		Vector trunkIDs = new Vector ();
		
		// loop thru the ports passed
		if (ports != null)
		{
			for (int i = 0; i < ports.length; i++)
			{
				DRPortInfo port = ports[i];
				
				if (port != null)
				{
					// if this port is  in a trunk, add the trunk id to the vector
					int trunkID = port.getTrunkID();
					// A trunk ID of -1 means the port is not in a trunk, so it is skipped.
					if (trunkID != -1)
					{
						Integer trunkIDInt = new Integer (trunkID);
						// indexOf compares Integer values with equals, so each trunk is listed
						// once. For example, ports with trunk IDs 3, 3, -1 and 5 give [3, 5].
						if (trunkIDs.indexOf (trunkIDInt) == -1)
						{
							trunkIDs.addElement (trunkIDInt);
						}
					}
				}
			}
		}
		
		// get the number of trunk groups that exist
		int numTrunkGroups = trunkIDs.size ();
		
		// if there are trunks in the ports passed
		if (numTrunkGroups > 0)
		{
			Vector allMembers = new Vector ();
			
			// for all trunk groups
			for (int i = 0; i < numTrunkGroups; i++)
			{
				// get the port members of this trunk group
				int trunkID = ((Integer)trunkIDs.elementAt(i)).intValue();
				// Members are looked up across the whole context, so the result can hold ports
				// that were not in the array passed in.
				Vector groupMembers = getTrunkPortMembers(trunkID);
				
				// save members of this trunk group to the vector
				if (groupMembers != null)
				{
					for (int j = 0; j < groupMembers.size(); j++)
					{
						allMembers.addElement (groupMembers.elementAt(j));
					}
				}
			}
			
			// create return array
			int numMembers = allMembers.size ();
			if (numMembers > 0)
			{
				retVal = new DRPortInfo [numMembers];
				for (int i = 0; i < numMembers; i++)
				{
					retVal[i] = (DRPortInfo)allMembers.elementAt(i);
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Get the ports of a trunk group
	 * @param trunkID the id of the trunk
	 * @return the vector of ports (DRPortInfo objects) that are port members of this trunk group
	 */
	protected Vector getTrunkPortMembers (int trunkID)
	{
		// Never returns null; the vector is empty when there is no sizing interface or no port
		// matches.
		Vector retVal = new Vector ();
		
		NMSizingInterface sizingIf = getSizingIf ();
		if (sizingIf != null)
		{
            // loop thru the context items
            Enumeration items = m_context.getItems ();
            while (items.hasMoreElements ())
            {
            	DRPortInfo[] ports = null;
            	
            	String unitName = (String) items.nextElement ();
            	// The item "*" stands for every port. Any other item is a unit name, and unknown
            	// units add nothing.
            	if (unitName.equals ("*"))
            	{
            		ports = sizingIf.getAllPortsInfo ();
            	}
            	else
            	{
            		DRUnitInfo unitInfo = sizingIf.getUnitInfo (unitName);
            		if (unitInfo != null)
            		{
            			ports = sizingIf.getPortsInfo (unitInfo);
            		}
            	}
            	
            	// if there are ports
            	if (ports != null)
            	{
                	// for each port
                	for (int i = 0; i < ports.length; i++)
                	{
                		DRPortInfo port = ports[i];
                		// if this port belongs to this trunk
                		if (port.getTrunkID() == trunkID)
                		{
                			// add port to the vector
                			retVal.addElement (port);
                		}
                	}
            	}
            }
		}
		
		return retVal;
	}
	
	/**
	 * Get all the currently connected linkable ports
	 * @return the array of linkable ports
	 */
	public DRPortInfo[] getConnectedPorts() 
	{
		// Stays null when there is no sizing interface or no port qualifies.
		DRPortInfo[] retVal = null;
		
		NMSizingInterface sizingIf = getSizingIf ();
		if (sizingIf != null)
		{
			Vector connPorts = new Vector ();
			
			// loop thru the context items
            Enumeration items = m_context.getItems ();
            while (items.hasMoreElements ())
            {
            	DRPortInfo[] ports = null;
            	
            	String unitName = (String) items.nextElement ();
            	if (unitName.equals ("*"))
            	{
            		ports = sizingIf.getAllPortsInfo ();
            	}
            	else
            	{
            		DRUnitInfo unitInfo = sizingIf.getUnitInfo (unitName);
            		if (unitInfo != null)
            		{
            			ports = sizingIf.getPortsInfo (unitInfo);
            		}
            	}
            	
            	// if there are ports
            	if (ports != null)
            	{
                	// for each port
                	for (int i = 0; i < ports.length; i++)
                	{
                		DRPortInfo port = ports[i];
                		// if this port is linkable (enabled, link up, not partitioned)
                		if (
                			port.getAdminState() == 1 &&
							port.getLinkState() == 1 &&
							port.getPartitionState() == 0) {
                			// add the port to the vector
                			connPorts.addElement (port);
                		}
                		else
                		{
                			// if this port is a trunk member, check the trunk group members
                			int trunkID = port.getTrunkID();
                			// A port that is not linkable itself still counts if any member of its
                			// trunk is linkable. This rescans the context for each such port.
                			if ((trunkID != -1) && isTrunkPortConnected (trunkID))
                			{
                				// add the port to the vector
                				connPorts.addElement (port);
                			}
                		}
                	}
            	}
            }
            
            int numItems = connPorts.size ();
            if (numItems > 0)
            {
            	retVal = new DRPortInfo [numItems];
            	
            	for (int i = 0; i < numItems; i++)
            	{
            		retVal[i] = (DRPortInfo) connPorts.elementAt(i);
            	}
            }
		}
		
		return retVal;
	}
	/**
	 * Converts a MAC address in dot-decimal notation to a MB-DB notation.
	 * 
	 * @param dotDecMacAddr The MAC address in dot-decimal notation.
	 * @return The MAC address in MB-DB notation.
	 */
	protected String dotDecimalToMac(String dotDecMacAddr) 
	{
		// Each decimal token becomes two lowercase hex digits joined by "-", so "0.16.255.1.2.3"
		// gives "00-10-ff-01-02-03". An empty input gives "".
		String macAddr = new String("");
		StringTokenizer st = new StringTokenizer(dotDecMacAddr, ".");
		while (st.hasMoreTokens()) {
			try {
				if (macAddr.length() > 0) {
					macAddr = macAddr + "-";
				}

				// A token that is not a number ends the loop and yields NO_MACADDR_SEEN for the
				// whole address.
				Integer val = Integer.valueOf(st.nextToken());
				String str = Integer.toHexString(val);
				// Only values below 16 need padding; a value above 255 would give more than two
				// digits.
				if (str.length() < 2) {
					str = "0" + str;
				}

				macAddr += str;

			} catch (Exception e) {
				macAddr = NO_MACADDR_SEEN;
				break;
			}
		}
		return macAddr;
	}
	
	/**
	 * check if trunk is connected
	 * @param trunkID the id of a trunk
	 * @return true if trunk is connected, false - otherwise
	 */
	private boolean isTrunkPortConnected (int trunkID)
	{
		// True as soon as one member is linkable. A trunk with no members found is not connected.
		boolean bConnected = false;
		
		Vector members = getTrunkPortMembers (trunkID);
		
		// for each trunk member port
		for (int i = 0; i < members.size(); i++)
		{
			DRPortInfo port = (DRPortInfo) members.elementAt (i);
			
			// if this port is linkable mark trunk connected and exit loop
			if (
				port.getAdminState() == 1 && 
				port.getLinkState() == 1 && 
				port.getPartitionState() == 0)
			{
				bConnected = true;
				break;
			}
		}
		
		return bConnected;
	}
	
	/**
	 * Converts a MAC address in MB_DB notation to a dot-decimal notation.
	 * 
	 * @param macAddress The MAC address in MB_DB notation.
	 * @return The MAC address in dot-decimal notation.
	 */
	protected String macToDotDecimal(String macAddress) {
		// Each hex token becomes a decimal, so "00-1A-ff" gives "0.26.255". Hex parsing accepts
		// either case.
		String dotDecMacAddr = new String("");
		StringTokenizer st = new StringTokenizer(macAddress, "-");
		while (st.hasMoreTokens()) {

			if (dotDecMacAddr.length() > 0) {
				dotDecMacAddr = dotDecMacAddr + ".";
			}

			try {
				Integer val = new Integer(Integer.parseInt(st.nextToken(), 16));
				dotDecMacAddr += val.toString();

			} catch (Exception e) {
				// On a bad token the whole result is "", not NO_MACADDR_SEEN as in
				// dotDecimalToMac.
				dotDecMacAddr = "";
				break;
			}
		}
		return dotDecMacAddr;
	}
	


    /**
     * Returned by dotDecimalToMac when an address cannot be parsed.
     */
    public static final String NO_MACADDR_SEEN = "00-00-00-00-00-00";
    public static final String MULTIPLE_MACADDR_SEEN = "FF-FF-FF-FF-FF-FF";

}
