/*
 * Builds an HTML table report describing how network links connect their two endpoints. getData
 * looks up each link ID in the inherited m_links list through the database component and resolves
 * each endpoint's node, device type name and ports. It gathers one TopologyData row per link, then
 * writes a nine-column table showing IP addresses, type, unit and port for each side. TopologyData
 * turns its port lists into display strings when it is built. Its compareTo orders rows by the
 * first address on side one.
 */
package com.calvavex.pdd.bt.tools.reporter.generators;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Report generator for link topology; every label text comes from the bundle held in the inherited
 * m_rb field.
 */
public class Topology extends GeneratorLink {

	/**
	 * Loads the bundle before anything else, because the dialog texts, getData and the inner
	 * TopologyData constructor all read from m_rb.
	 */
	public Topology() {

		m_rb = ResourceBundle.getBundle( "com.calvavex.pdd.bt.tools.reporter.generators.TopologyReport" );
	}

	public String getDlgTitle() {

		return m_rb.getString( "dlgTitle");
	}

	public String getDlgDesc() {

		return m_rb.getString( "dlgDesc" );
	}

	/**
	 * Works in two passes: first it collects one TopologyData per link, then it renders them all.
	 * If there are no links it returns the "nodata" text instead of a table, and no link is looked
	 * up.
	 */
	protected String getData() {

		String data = "";

		CFComponentFactory cf = CFComponentFactory.getComponentFactory();
		DTDeviceTypesInterface deviceTypes = (DTDeviceTypesInterface)cf.getComponent( "com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false );
		DBDatabaseAccessInterface dbAccess = (DBDatabaseAccessInterface)cf.getComponent( "com.calvavex.pdd.bt.database.DBDatabaseAccess", false );

		// Holds the rows in the same order as m_links; this method does not sort them.
		Vector topologies = new Vector();

		if( m_links == null || m_links.size() == 0 )
			return  m_rb.getString("nodata");

		DRMapItemID conn1 = null;
		DRMapItemID conn2 = null;

		DRNodeInfo node1 = null;
		DRNodeInfo node2 = null;

		String type1 = null;
		String type2 = null;

		Vector ports1 = null;
		Vector ports2 = null;

		for( int i = 0; i < m_links.size(); i++ ) {

			DRLinkInfo link = dbAccess.getLink( (DRLinkID)m_links.elementAt(i));

			// Per-link state is reset here. type1 and type2 are not reset, but every branch below
			// assigns them.
			conn1 = null;
			conn2 = null;
			node1 = null;
			node2 = null;
			ports1 = new Vector();
			ports2 = new Vector();

			conn1 = link.getConnection1().getMapItemID();
			conn2 = link.getConnection2().getMapItemID();

			// type 1 is a node
			if( conn1.getType() == DRItemID.NODE ) {

				// The type name is chosen from management info: with no management info, a node
				// whose first IP address is null gets the generic type and any other gets the
				// generic IP type; otherwise the type is looked up by sysOid.
				node1 = (DRNodeInfo)dbAccess.getMapItem(conn1);

				DRMgmtInfo mgmt = node1.getMgmtInfo();
				if( mgmt == null )
					if( node1.getIpAddressAt(0) == null )
						type1 = deviceTypes.getGenericType().getName();
					else
						type1 = deviceTypes.getGenericIPType().getName();
				else
					type1 = deviceTypes.getDeviceType( mgmt.getSysOid() ).getName();

				// The link's own port is always added first. Without a port ID, ports1 stays empty
				// and the row later shows N/A.
				DRPortID portId1 = link.getConnection1().getPortID();
				if( portId1 != null ) {
					DRPortInfo port = dbAccess.getPort( portId1 );
					ports1.addElement( port );

					// Only a trunk ID of zero or more starts the search for sibling ports on the
					// same trunk.
					if( port.getTrunkID() >= 0 ) {

						int trunkId = port.getTrunkID();

						// Units are loaded onto the node here so every port of every unit can be
						// scanned. For example, if the link port is on trunk 3 and two other ports
						// on the node are also on trunk 3, ports1 ends up with three ports, the
						// link port first.
						node1.setUnits( dbAccess.getUnitsOnNode( (DRNodeID)node1.getId() ) );
						Vector units = node1.getUnits();
						if( units != null )
							for( int n = 0; n < units.size(); n++ ) {
								Vector ports = dbAccess.getPortsOnUnit( (DRUnitID)dbAccess.getUnit( (DRUnitID)units.elementAt(n) ).getId() );
								if( ports != null )
									for( int m = 0; m < ports.size(); m++ ) {
										DRPortInfo port2 = dbAccess.getPort( (DRPortID)ports.elementAt(m) );
										// Matching by ID skips the link's own port, so it is not
										// listed twice.
										if( port2.getTrunkID() == trunkId )
											if( !port.getId().equals( port2.getId() ) )
												ports1.addElement( port2 );
									}
							}
					}
				}
			}
			else {
				// For an endpoint that is not a node, an empty DRNodeInfo stands in so
				// getIpAddresses can still be called below. Its ports list stays empty.
				node1 = new DRNodeInfo();
				type1 = m_rb.getString("unknown");
			}

			// Second endpoint, resolved in the same way as the first.
			if( conn2.getType() == DRItemID.NODE ) {

				node2 = (DRNodeInfo)dbAccess.getMapItem(conn2);

				DRMgmtInfo mgmt = node2.getMgmtInfo();
				if( mgmt == null )
					if( node2.getIpAddressAt(0) == null )
						type2 = deviceTypes.getGenericType().getName();
					else
						type2 = deviceTypes.getGenericIPType().getName();
				else
					type2 = deviceTypes.getDeviceType( mgmt.getSysOid() ).getName();

				DRPortID portId2 = link.getConnection2().getPortID();
				if( portId2 != null ) {
					// Looks the port up again through the connection; this gives the same ID as
					// portId2.
					DRPortInfo port = dbAccess.getPort( link.getConnection2().getPortID() );
					ports2.addElement( port );

					if( port.getTrunkID() >= 0 ) {

						int trunkId = port.getTrunkID();

						node2.setUnits( dbAccess.getUnitsOnNode( (DRNodeID)node2.getId() ) );
						Vector units = node2.getUnits();
						if( units != null )
							for( int n = 0; n < units.size(); n++ ) {
								Vector ports = dbAccess.getPortsOnUnit( (DRUnitID)dbAccess.getUnit( (DRUnitID)units.elementAt(n) ).getId() );
								if( ports != null )
									for( int m = 0; m < ports.size(); m++ ) {
										DRPortInfo port2 = dbAccess.getPort( (DRPortID)ports.elementAt(m) );
										if( port2.getTrunkID() == trunkId )
											if( !port.getId().equals( port2.getId() ) )
												ports2.addElement( port2 );
									}
							}
					}
				}
			}
			else {
				node2 = new DRNodeInfo();
				type2 = m_rb.getString("unknown");
			}

			// The addresses are passed as the node's vectors, while the unit and port text is
			// built inside TopologyData.
			topologies.addElement(	new TopologyData( node1.getIpAddresses(),
													  node2.getIpAddresses(),
													  type1,
													  type2,
													  ports1,
													  ports2 ) );
		}

		// write data
		data += "<HR>";

		// start table
		data += "<BR><TABLE border=1 cellspacing=0 cellPadding=5 frame=box rules=all width=\"100%\">";
		// Nine columns: four for side one, a narrow divider column, then four for side two.
		data += "<COL width=\"100\"><COL><COL align=\"center\"><COL align=\"center\"><COL width=\"30\"><COL width=\"100\"><COL><COL align=\"center\"><COL align=\"center\">";
		data += "<TBODY valign=\"top\">";

		// table header
		data += "<TR><TH><FONT size=2>" + m_rb.getString("ipaddress") + 
				"<TH><FONT size=2>" + m_rb.getString("type") + 
				"<TH><FONT size=2>" + m_rb.getString("unit") + 
				"<TH><FONT size=2>" + m_rb.getString("port") + 
				"<TH><FONT size=2>" + m_rb.getString("IDS_LABEL_LinkedTo") +
				"<TH><FONT size=2>" + m_rb.getString("ipaddress") + 
				"<TH><FONT size=2>" + m_rb.getString("type") + 
				"<TH><FONT size=2>" + m_rb.getString("unit") + 
				"<TH><FONT size=2>" + m_rb.getString("port");

		// data rows
		TopologyData topo = null;
		
		for( int i = 0; i < topologies.size(); i++ ) {

			topo = (TopologyData)topologies.elementAt(i);

			String addresses1 = "";
			// Joins the addresses with <BR> and adds no break after the last one, so two addresses
			// render as "a<BR>b".
			Vector v = topo.m_ips1;
			if( v != null )
				for( int n = 0; n < v.size(); n++ ) {
					DRIpAddressInfo ipInfo = (DRIpAddressInfo)v.elementAt(n);
					addresses1 += getNNString(ipInfo.getIpAddress());
					if( n != v.size()-1 )
						addresses1 += "<BR>";
				}

			String addresses2 = "";
			v = topo.m_ips2;
			if( v != null )
				for( int n = 0; n < v.size(); n++ ) {
					DRIpAddressInfo ipInfo = (DRIpAddressInfo)v.elementAt(n);
					addresses2 += getNNString(ipInfo.getIpAddress());
					if( n != v.size()-1 )
						addresses2 += "<BR>";
				}

			// The middle cell holds only a horizontal rule that marks the link between the two
			// sides.
			data += "<TR><TD><FONT size=2>" + addresses1 + 
					"<TD><FONT size=2>" + getNNString(topo.m_type1) + 
					"<TD><FONT size=2>" + getNNString(topo.m_unit1)+ 
					"<TD><FONT size=2>" + getNNString(topo.m_port1) + 
					"<TD><FONT size=2>" + "<HR>" + 
					"<TD><FONT size=2>" + addresses2 + 
					"<TD><FONT size=2>" + getNNString(topo.m_type2) + 
					"<TD><FONT size=2>" + getNNString(topo.m_unit2) + 
					"<TD><FONT size=2>" + getNNString(topo.m_port2);
		}

		// table end
		data += "</TBODY>";
		data += "</TABLE><BR>";

		return data;
	}

	/**
	 * Takes the application name from the client dialog bundle, then adds a paragraph break and
	 * this report's own title.
	 */
	protected String getTitle() {

		String dialog = "com/calvavex/pdd/bt/client/dialogs/Dialog";
		ResourceBundle rb = ResourceBundle.getBundle(dialog);
		String title = rb.getString("IDS_LABEL_APPNAME");

		return title +"<P>" + m_rb.getString("title");
	}

	/**
	 * A non-static inner class, so its constructor can use the outer report's m_rb for the N/A and
	 * unknown labels.
	 */
	protected class TopologyData implements DRComparable {

		public Vector m_ips1 = null;
		public Vector m_ips2 = null;
		public String m_type1 = null;
		public String m_type2 = null;
		public String m_unit1 = null;
		public String m_port1 = null;
		public String m_unit2 = null;
		public String m_port2 = null;

		/**
		 * Builds the unit and port cell text once, up front, so rendering only has to concatenate
		 * fields.
		 */
		public TopologyData( Vector ips1, Vector ips2, String type1, String type2, Vector ports1, Vector ports2 ) {

			m_ips1 = ips1;
			m_ips2 = ips2;
			m_type1 = type1;
			m_type2 = type2;

			// A null or empty list shows N/A for both unit and port.
			if( ports1 == null || ports1.size() == 0 ) {
				m_unit1 = m_rb.getString("IDS_LABEL_NA");
				m_port1 = m_rb.getString("IDS_LABEL_NA");
			} else {
				m_port1 = "";
				m_unit1 = "";
				// Adds one line per port, keeping the unit and port columns lined up. A number of
				// zero or less shows as unknown: ports numbered 5 and 0 on unit 1 give port
				// "5<BR>unknown" and unit "1<BR>1".
				for( int i = 0; i < ports1.size(); i++ ) {
					if( i != 0 ) {
						m_port1 += "<BR>";
						m_unit1 += "<BR>";
					}
					int nPort = ((DRPortInfo)ports1.elementAt(i)).getPortNum();
					int nUnit = ((DRPortInfo)ports1.elementAt(i)).getUnitNum();
					if( nPort <= 0 )
						m_port1 += m_rb.getString( "unknown" );
					else
						m_port1 += nPort;
					if( nUnit <= 0 )
						m_unit1 += m_rb.getString( "unknown" );
					else
						m_unit1 += nUnit;
				}
			}

			if( ports2 == null || ports2.size() == 0 ) {
				m_unit2 = m_rb.getString("IDS_LABEL_NA");
				m_port2 = m_rb.getString("IDS_LABEL_NA");
			} else {
				m_port2 = "";
				m_unit2 = "";
				for( int i = 0; i < ports2.size(); i++ ) {
					if( i != 0 ) {
						m_port2 += "<BR>";
						m_unit2 += "<BR>";
					}
					int nPort = ((DRPortInfo)ports2.elementAt(i)).getPortNum();
					int nUnit = ((DRPortInfo)ports2.elementAt(i)).getUnitNum();
					if( nPort <= 0 )
						m_port2 += m_rb.getString( "unknown" );
					else
						m_port2 += nPort;
					if( nUnit <= 0 )
						m_unit2 += m_rb.getString( "unknown" );
					else
						m_unit2 += nUnit;
				}
			}
		}

		/**
		 * Compares the first side-one address of both rows. A row without an address sorts after
		 * one that has an address, and two rows without addresses compare equal.
		 */
		public int compareTo( Object o ) {

			TopologyData topo = (TopologyData)o;

			int retVal = 0;

			DRDotDecString ip1 = null;
			DRIpAddress ip2 = null;

			// The catch also covers a null or empty address vector, which then counts as a missing
			// address.
			try {
				ip1 = ((DRIpAddressInfo)m_ips1.elementAt(0)).getIpAddress();
			} catch( Exception e ) {
				ip1 = null;
			}
			try {
				ip2 = ((DRIpAddressInfo)topo.m_ips1.elementAt(0)).getIpAddress();
			} catch( Exception e ) {
				ip2 = null;
			}
			if( ip1 == null )
				if( ip2 == null )
					retVal = 0;
				else
					retVal = 1;
			else
				if( ip2 != null )
					retVal = ip1.compareTo(ip2);
				else
					retVal = -1;

			return retVal;
		}
	}

}
