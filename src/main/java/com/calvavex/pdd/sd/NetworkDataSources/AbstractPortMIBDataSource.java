/*
 * Base class for an SNMP MIB data source that holds exactly one data row, stored in the inherited
 * m_rowData under a single index. Subclasses supply the row with createDataRow, the index with
 * createIndex, and new instances with getInstance. find fills in node, port and index, registers
 * the home callback and adds a new instance unless a matching one is already known.
 * responseReceived matches the reply to its pending request, updates the requested columns of the
 * single row and sends the result set to each listener of that request. Equality is based on the
 * node ID and the index.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractPortMIBDataSource extends MIBDataSource
{
   /****************************************************************
   Attributes
   ****************************************************************/

   private SNMPOID                  m_index;
   private DRPortInfo               m_portInfo;
   private NetworkDataRowImpl       m_dataRow;

   /****************************************************************
   Constructors
   ****************************************************************/

   public AbstractPortMIBDataSource()
   {
   }
   
   
   /**
    * createDataRow is called during this base constructor, so a subclass override runs before the
    * subclass's own field initializers.
    */
   protected AbstractPortMIBDataSource( DRNodeInfo in_device, DRPortInfo in_portInfo, SNMPOID in_index )
   {
      super( in_device );
      m_portInfo = in_portInfo;
	  m_index = in_index;
	  m_dataRow = createDataRow();
	  m_rowData.put( m_index, m_dataRow );
   }

   /****************************************************************
   getIndicesForClient():
         Basically, in a virtual port DataSource, there is only one
         row of information.
   ****************************************************************/

   protected SNMPOID[] getIndicesForClient( PolledDataListener in_client )
   {
   	  return ( new SNMPOID[] { getIndex() } );
   }


	/****************************************************************
	responseReceived():
		Updates each requested column of the single data row once
		and hands the result set to every listener of the request.
	*****************************************************************/

	public void responseReceived( SNMPPDU responsePDU, SNMPPDU followUpPDU )
	{
		MIBDataSource.PendingRequest pending = null;
		// The pending request is found by comparing PDU references, not by equal contents.
		for( Enumeration pendingEnum = m_pendingRequests.elements();
			 pendingEnum.hasMoreElements();
		   )
		{
			pending = (MIBDataSource.PendingRequest)pendingEnum.nextElement();
			if( pending.m_request == responsePDU )
			{
				break;
			}
		}

		// When the response carries errors, the request is dropped and no column is updated.
		if( processAnyResponseErrors( responsePDU, pending.m_listeners ) )
		{
			m_pendingRequests.removeElement( pending );
			return;
		}

		// Keeps track of columns already updated, so a column shared by several listeners is
		// updated only once per response. A second update of a Counter would move the new value
		// into its previous slot and make its delta zero.
		Vector columnsUpdated = new Vector();
		
		for( Enumeration listenerEnum = pending.m_listeners.elements();
			 listenerEnum.hasMoreElements();
		   )
		{
			PolledDataListener listener = (PolledDataListener)listenerEnum.nextElement();
			for( int i = 0; i < listener.getColumns().length; i++ )
			{
				MIBColumnDesc col = (MIBColumnDesc)listener.getColumns()[i];
				if( !columnsUpdated.contains( col ) )
				{
					columnsUpdated.addElement( col );
					MIBDataValue updateVal = (MIBDataValue)m_dataRow.getColumnInstance(col);
					updateVal.update( responsePDU.getVarBinds(), responsePDU.getSysUpTime() );
				}
			}
			// A fresh enumeration is set before each listener, because an Enumeration can be
			// walked only once.
			m_resultSet.setIterator(m_rowData.elements());
			listener.newData( m_resultSet );
		}

		m_pendingRequests.removeElement( pending );
	}


   public abstract NetworkDataRowImpl createDataRow();


   public boolean equals( Object obj )
   {
   	  boolean equals = true;
   	  
   	  if( !(obj instanceof AbstractPortMIBDataSource) )
   	  {
	  	  equals = false;
	  }
	  else
	  {
	  	 AbstractPortMIBDataSource src = (AbstractPortMIBDataSource)obj;
	  	 // The result is false if the node IDs differ, if this index is null, or if the indices do
	  	 // not compare equal.
	  	 if( m_nodeInfo.getId().getID() != src.m_nodeInfo.getId().getID() ||
	  	 	 m_index == null ||
	  	 	 m_index.compareTo( src.m_index ) != 0
	  	   )
	  	 {
	  	 	equals = false;
	  	 }
	  }

	  return equals;

   }

   public SNMPOID getIndex()
   {
   	  return m_index;
   }
   
   
   public abstract SNMPOID createIndex();


	   /****************************************************************
	   getPortInfo():
					   Returns the port info object that this data
					   source shows info on.
	   ****************************************************************/

		   public DRPortInfo getPortInfo()
		   {
			   return ( m_portInfo );
		   }
		   
		   
	   /****************************************************************
	   setPortInfo():
	   ****************************************************************/

		   public void setPortInfo( DRPortInfo in_portInfo )
		   {
			   m_portInfo = in_portInfo;
		   }


   public void find(
	   DRNodeInfo in_node,
	   DRPortInfo in_portInfo,
	   NetworkDataSourceHomeCallback in_home )
   {
	   // Node and port are stored before createIndex and matchingDataSourceAlreadyKnown run.
	   m_nodeInfo = in_node;
	   m_portInfo = in_portInfo;

	   in_portInfo.getPortNum();
	   m_index = createIndex();
	   m_homeClients.addElement( in_home );
   		
	   if( !matchingDataSourceAlreadyKnown() )
	   {
		   AbstractPortMIBDataSource newSrc =
		   		getInstance (
			   m_nodeInfo,
			   m_portInfo,
			   m_index );
      		m_dataSourcesFound.addElement( newSrc );
	   }

	   // Called whether or not a new data source was added.
	   finishedFindOperation(null);
   }
   protected abstract AbstractPortMIBDataSource getInstance(
	DRNodeInfo in_node, DRPortInfo in_portInfo, SNMPOID in_index );

}
