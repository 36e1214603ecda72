/*
 * Builds an HTML capacity report for the selected nodes held in the inherited m_nodes. For each
 * node with management info, getData counts every port on every unit reported by the database and
 * counts a port as free when its link state is ABSENT. Each node's figures go into a CapacityData
 * entry in a DRSortedList, while running grand totals feed a summary section with percentages. The
 * result is that summary followed by a table of addresses, device type and port counts. getTitle
 * supplies the heading text, and the resource bundle is assigned to the inherited m_rb in the
 * constructor.
 */
package com.calvavex.pdd.bt.tools.reporter.generators;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRLinkStates;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.text.NumberFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A capacity report.
 */

public class Capacity extends Generator
{	
	/**
	 * One node's table row: its address list, device type name, total port count and free port
	 * count.
	 */
	protected class CapacityData implements DRComparable
	{
		public Vector m_ips;
		public String m_type;
		public int m_numPorts;
		public int m_freePorts;
		
		public CapacityData (Vector ips, String type, int numPorts, int freePorts)
		{
			m_ips = ips;
			m_type = type;
			m_numPorts = numPorts;
			m_freePorts = freePorts;
		}
		
		/**
		 * Compares two rows by the address of the first entry in each m_ips list.
		 */
		public int compareTo (Object o)
		{
			CapacityData cd = (CapacityData) o;
			int retval = 0;
			DRDotDecString thisIp = null;
			DRIpAddress thatIp = null;
			
			// Any failure here, such as a null or empty m_ips, leaves the address null instead of
			// throwing.
			try { thisIp = ((DRIpAddressInfo) m_ips.elementAt(0)).getIpAddress(); } catch (Exception e) {}
			try { thatIp = ((DRIpAddressInfo) cd.m_ips.elementAt(0)).getIpAddress(); } catch (Exception e) {}
			
			// Rows without an address sort after rows with one: null against an address gives 1,
			// an address against null gives -1, and two nulls are equal.
			if (thisIp == null)
			{
				if (thatIp == null)
				retval = 0;
				else
				retval = 1;
			}
			else
			{
				if (thatIp == null)
				retval = -1;
				else
				retval = thisIp.compareTo (thatIp);
			}
			
			return retval;
		}
	}

	public Capacity ()
	{
		m_rb = ResourceBundle.getBundle ("com.calvavex.pdd.bt.tools.reporter.generators.CapacityReport");
	}
	
    public String getDlgTitle()
    {
    	return m_rb.getString ("dlgTitle");
    }
    
	public String getDlgDesc()
	{
		return m_rb.getString ("dlgDesc");
	}
    
	protected void getPreGen()
	{
		
	}
	protected String getData()
	{
		// With no nodes, the report body is just the "nodata" text and no tables are built.
		if ((m_nodes == null) || (m_nodes.size() == 0))
			return m_rb.getString ("nodata");
		
		String data = "";
		int portTotal = 0;
		int freeTotal = 0;
		
		// Port counts must include all the ports on cards within the chassis.
		
		// Get the device type info
		CFComponentFactory compf = CFComponentFactory.getComponentFactory();
		// Both components are fetched once from the factory and reused for every node, unit and
		// port lookup below.
		DTDeviceTypesInterface dti = (DTDeviceTypesInterface)
			compf.getComponent ("com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false);
		
		// Get the database access
		DBDatabaseAccessInterface dbai = (DBDatabaseAccessInterface)
			compf.getComponent ("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		
		DRSortedList cdList = new DRSortedList ();
		
		// Loop through the nodes, summing the port counts.
		for (int nodeNum = 0; nodeNum < m_nodes.size(); nodeNum++)
		{
			DRNodeInfo ni = (DRNodeInfo) m_nodes.elementAt (nodeNum);
			DRMgmtInfo mi = ni.getMgmtInfo();
			String type = null;
			
			// If the mgmt info is null, forget this one
			if (mi == null)
				continue;
				
			// The type name comes from the device-type lookup keyed by the node's system OID.
			type = dti.getDeviceType (mi.getSysOid()).getName();
			
			// Get the port totals for this node
			int numPorts = 0;
			int freePorts = 0;
			
			// Get the units for this node
			Vector units = dbai.getUnitsOnNode ((DRNodeID) ni.getId());
			if (units != null)
			{
				for (int unitNum = 0; unitNum < units.size(); unitNum++)
				{
					Vector ports = dbai.getPortsOnUnit ((DRUnitID) units.elementAt(unitNum));
					if (ports != null)
					{
						for (int portNum = 0; portNum < ports.size(); portNum++)
						{
							numPorts++;
							
							// Get the information on this port
							DRPortInfo pi = dbai.getPort ((DRPortID) ports.elementAt(portNum));
							// A port whose info lookup returns null still counts toward numPorts
							// but never as free; a null unit or port list adds nothing.
							if (pi != null)
							{
								// Is there a link? (0 means no link)
								if (pi.getLinkState() == DRLinkStates.ABSENT)
									freePorts++;
							}
						}
					}
				}
			
				// Add the port totals to the grand totals
				portTotal += numPorts;
				freeTotal += freePorts;
			}

			// Every node with management info gets a row, even one with zero ports.
			cdList.addElement (new CapacityData (ni.getIpAddresses(), type, numPorts, freePorts));
		}
		
		// Now that we have the totals, we can fill in the real report
		float percFree = 0;
		// Example: 25 free of 200 ports gives percFree 12.5 and percTaken 87.5. With no ports at
		// all, the division is skipped, percFree stays 0 and percTaken becomes 100.
		if (portTotal != 0)
		percFree = ((float) freeTotal / (float) portTotal) * (float) 100;
		float percTaken = (float) 100 - percFree;
		NumberFormat nf = NumberFormat.getInstance();
		// Keeps at most one decimal place, formatted for the default locale, so 33.333 prints as
		// 33.3.
		nf.setMaximumFractionDigits (1);
			
		String strFree = nf.format (percFree);
		String strTaken = nf.format (percTaken);
		
		// Create the summary
		data += "<HR>";
		data += "<H2>" + m_rb.getString ("overview") + "</H2>";
		// The three summary lines give the total, the used count (total minus free) and the
		// available count, each with its share of the total.
		data += "<P>" + m_rb.getString ("total") + " = " + getNNString (portTotal) + " (100%)" + "</P>";
		data += "<P>" + m_rb.getString ("used") + " = " + getNNString (portTotal - freeTotal) + " (" + strTaken + "%)" + "</P>";
		data += "<P>" + m_rb.getString ("avail") + " = " + getNNString (freeTotal) + " (" + strFree + "%)" + "</P>";
		data += "<HR>";
		
		// Create the node table
		data += "<BR>";
		// Four columns (addresses, device type, port count, free count) in the same order as the
		// header row below.
		data += "<TABLE border=1 cellspacing=0 cellPadding=5 frame=box rules=all width=\"100%\">";
		data += "<COL width=\"100\">"
			 + "<COL>"
			 + "<COL align=\"center\">" +
			 "<COL align=\"center\">";
		data += "<TBODY valign=\"top\">";
		data += "<TR>" +
				 "<TH><FONT size=2>" + m_rb.getString ("ipaddress") +
				 "<TH><FONT size=2>" + m_rb.getString ("type") +
				 "<TH><FONT size=2>" + m_rb.getString ("numPorts") +
				 "<TH><FONT size=2>" + m_rb.getString ("freePorts");

		for (int i = 0; i < cdList.size(); i++)
		{
			CapacityData cdata = (CapacityData) cdList.elementAt (i);
			
			// Calculate the strings
			String realType = getNNString (cdata.m_type);
			String entry2 = null;
			String entry3 = null;
			String realIps = "";
			
			// Generate the strings
			if (cdata.m_numPorts == 0)
				entry2 = m_rb.getString ("unknown");
			else
				entry2 = getNNString (cdata.m_numPorts);
			
			if ((cdata.m_freePorts == 0) && (cdata.m_numPorts == 0))
				entry3 = m_rb.getString ("unknown");
			else
				entry3 = getNNString (cdata.m_freePorts);
			
			// Get the ip list
			Vector ips = cdata.m_ips;
			if (ips != null)
			{
				// Addresses are joined with a <BR> between them and none after the last, so three
				// addresses give A<BR>B<BR>C.
				for (int ipNum = 0; ipNum < ips.size(); ipNum++)
				{
					realIps += getNNString (((DRIpAddressInfo) ips.elementAt (ipNum)).getIpAddress());
					// If this isn't the last one, add a break
					if (ipNum != ips.size() - 1)
						realIps += "<BR>";
				}
			}
			
			data += "<TR>" +
					"<TD><FONT size=2>" + realIps +
					"<TD><FONT size=2>" + realType +
					"<TD><FONT size=2>" + entry2 +
					"<TD><FONT size=2>" + entry3;
		}

		data += "</TBODY></TABLE>";
		data += "<BR>";
		
		return data;
	}
	protected String getTitle()
	{
		// Title is the application name followed by the report title
		ResourceBundle t_rb = ResourceBundle.getBundle ("com/calvavex/pdd/bt/client/dialogs/Dialog");

		String retval = t_rb.getString ("IDS_LABEL_APPNAME");
		return (retval + "<P>" + m_rb.getString ("title"));
	}
}
