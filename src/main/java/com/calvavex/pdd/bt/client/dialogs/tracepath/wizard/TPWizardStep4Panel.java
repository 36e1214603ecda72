package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DROctetString;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Lists the found nodes in a four-column table that sorts on a header click. Construction blocks
 * until the server has delivered the general options, unless the request could not be sent.
 */
public class TPWizardStep4Panel extends JPanel implements ServerEventHandler {

	//-----------------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------------
	static final public int NONE = -1;

	/**
	 * These values double as column indexes. getColumnName and getValueAt use 0 to 3 in the same
	 * order, and the model stores the last one as its sort type, with NONE meaning never sorted.
	 */
	static final public int NAME = 0;
	static final public int TYPE = 1;
	static final public int IP = 2;
	static final public int MAC = 3;
	ResourceBundle m_bundle;
	ResourceBundle m_dialogBundle;
	BVCFrame m_frame;
	NodeTableModel m_dataModel;
	JTable m_table;
	JScrollPane m_scrollpane;
	TPData m_tpd;
	OptionsGeneralHandler m_oh;
	/**
	 * Clicking the column already sorted flips the order. Clicking any other column starts
	 * ascending.
	 */
	protected class TableHeaderMouseListener implements MouseListener {

		public void mouseClicked( MouseEvent me ) {

			if ( me.isPopupTrigger() ) {
				// Nothing needs to be done here.
			} else {
				JTableHeader table = ( JTableHeader ) me.getSource();
				String select = table.getName();
				// The clicked column is identified by its localized header text, so the four
				// header strings in the bundle must stay distinct. At most one of the four checks
				// below then matches.
				int iViewIndex =  m_table.getColumnModel().getColumnIndexAtX( me.getX() );
				String columnName = ( String ) m_table.getColumnModel().getColumn( iViewIndex ).getHeaderValue();

				String strName = m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableName" );
				String strType = m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableType" );
				String strIp = m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableIP" );
				String strMac = m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableMAC" );

				if ( columnName.equals( strName ) ) {

					boolean bAscending = true;
					int iCurrentSorting = m_dataModel.getSortByType();

					if ( iCurrentSorting == NAME ) {
						bAscending = !m_dataModel.isSortAscending();
					}
					m_dataModel.sortByType( NAME, bAscending );
					// The table is repainted here because sortByType reorders rows without firing
					// a model event.
					m_table.updateUI();
				}
				if ( columnName.equals( strType ) ) {
					boolean bAscending = true;
					int iCurrentSorting = m_dataModel.getSortByType();

					if ( iCurrentSorting == TYPE ) {
						bAscending = !m_dataModel.isSortAscending();
					}
					m_dataModel.sortByType( TYPE, bAscending );
					m_table.updateUI();
				}
				if ( columnName.equals( strIp ) ) {
					boolean bAscending = true;
					int iCurrentSorting = m_dataModel.getSortByType();

					if ( iCurrentSorting == IP ) {
						bAscending = !m_dataModel.isSortAscending();
					}

					// resort ip table
					m_dataModel.sortByType( IP, bAscending );
					m_table.updateUI();
				}
				if ( columnName.equals( strMac ) ) {
					boolean bAscending = true;
					int iCurrentSorting = m_dataModel.getSortByType();

					if ( iCurrentSorting == MAC ) {
						bAscending = !m_dataModel.isSortAscending();
					}

					// resort mac table
					m_dataModel.sortByType( MAC, bAscending );
					m_table.updateUI();
				}
			}
		}

		public void mousePressed( MouseEvent me ) {
		}

		public void mouseReleased( MouseEvent me ) {

		}

		public void mouseEntered( MouseEvent me ) {
		}

		public void mouseExited( MouseEvent me ) {
		}
	}
	//-----------------------------------------------------------------------------
	// Methods
	//-----------------------------------------------------------------------------
	/**
	 * Resync the table.
	 */
	protected void setTableData() {
		// Rows are rebuilt in the order the nodes were found. No earlier sort is reapplied.
		m_dataModel.emptyTable();
		Vector nodes = m_tpd.m_nodesFound;
		Vector types = m_tpd.m_typesFound;
		DTDeviceTypeInfo typeinfo;
		// m_nodesFound and m_typesFound are parallel: entry t of each describes the same node, so
		// the types vector needs at least as many entries as the nodes vector.
		for ( int t = 0; t < nodes.size(); t++ ) {
			DRNodeInfo nodeInfo = ( DRNodeInfo ) nodes.elementAt( t );
			typeinfo = ( DTDeviceTypeInfo ) types.elementAt( t );
			m_dataModel.addRow( nodeInfo, typeinfo );
		}
		m_table.updateUI();
	}

	/**
	 * Requests the general options, then, if the request was sent, blocks until handleServerEvent
	 * stores them in m_oh.
	 */
	public TPWizardStep4Panel( TPData tpd ) {
		m_tpd = tpd;
		m_frame = m_tpd.m_frame;
		ServerSession server =  m_frame.getServer( );
		boolean bRequestSent = false;
		try {
			OptionsInterface oi =
				( OptionsInterface ) server.getServerCmdObj( "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand" );
			oi.getOptions( "com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler", this );
			bRequestSent = true;
		} catch ( Exception e ) {
			ServerSession.processException( this, 2,
				"OptionsGeneral.init (Remote Exception): Unable to get properties from server.", e );
		}
		// Wait until the server has delivered the options
		while ( bRequestSent && m_oh == null ) {
			// This thread only sleeps and polls m_oh every 10 ms, so the options reply must be
			// delivered on another thread. An interrupt is ignored and the wait goes on.
			try {
				Thread.sleep( 10 );
			} catch ( Exception e ) {
			}
		}

		// Get resources
		m_bundle = ResourceBundle.getBundle( "com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard" );
		// Both bundles must be loaded before getCenterPanel runs, because the table model reads
		// its column titles from m_bundle as soon as the JTable is built.
		m_dialogBundle = ResourceBundle.getBundle( "com.calvavex.pdd.bt.client.dialogs.Dialog" );

		setLayout( new BorderLayout() );
		add( getCenterPanel(), BorderLayout.CENTER );
	}

	public DRNodeInfo getSelectedItem () {
		int select = m_table.getSelectedRow(  );

		// JTable returns -1 (NONE) when no row is selected. The table has no row sorter, so the
		// view row equals the model row passed to getNode.
		if ( select == NONE ) {
			return null;
		} else {
			return m_dataModel.getNode( select );
		}
	}

	public void handleServerEvent( ServerEvent evtParam ) {
		// Every event reaching this panel is taken to be an OptionsEvent. Setting m_oh ends the
		// wait in the constructor.
		m_oh = ( OptionsGeneralHandler ) ( ( OptionsEvent ) evtParam ).m_oh;
	}

	/**
	 * The center panel holds the sortable node table.
	 */
	protected JPanel getCenterPanel() {
		int iRow = 1;
		int iCol = 1;

		// A 1x1 grid makes the scroll pane fill the whole panel.
		JPanel panel = new JPanel( new GridLayout( iRow, iCol ) );

		// Create table model
		m_dataModel = new NodeTableModel( this );

		// Create table using model
		m_table = new JTable( m_dataModel );
		m_table.setRowSelectionAllowed( true );
		// Single selection matches getSelectedItem, which returns one node.
		m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		m_table.setShowGrid( false );

		 // Need these to sort table columns.
		JTableHeader th = m_table.getTableHeader();
		th.addMouseListener( new TableHeaderMouseListener() );

		// Add table to panel
		m_scrollpane = new JScrollPane( m_table );
		panel.add( m_scrollpane, BorderLayout.CENTER );
		return panel;
	}

	//-----------------------------------------------------------------------------
		// Inner Class Definitions
		//-----------------------------------------------------------------------------
		/** defines the table model for the device table */
		static protected class NodeTableModel extends AbstractTableModel {
			/**
			 * Back reference used to read column titles from the panel's bundle.
			 */
			TPWizardStep4Panel panel;

			public NodeTableModel(TPWizardStep4Panel panel) {
				this.panel = panel;
				// Perform set up.
				m_rows = new Vector();

				// Set compare types
				m_iCompareType = -1;

				// Set sorting
				m_bAscending = true;
			}

			/** The rows in the table. */
			protected Vector m_rows;

			/** Most current sort type name/type/ip/mac. Defaults to -1. */
			protected int m_iCompareType;

			/** Sort order of current sort type. Defaults to true. */
			protected boolean m_bAscending;

			/**
			 * Used to compare node names, ip addresses, etc., for sorting.
			 */
			protected class NodeRow implements DRComparable {

				/**
				 * Ctor.
				 */
				public NodeRow( DRNodeInfo nodeinfo, DTDeviceTypeInfo dti ) {
					m_nodeinfo = nodeinfo;
					m_dti = dti;
				}

				/**
				 * Return the node info associated with this row.
				 */
				public DRNodeInfo getNodeinfo() {
					return m_nodeinfo;
				}

				/**
				 * Return the DeviceTypeInfo.
				 */
				public DTDeviceTypeInfo getDeviceTypeInfo() {
					return m_dti;
				}

				/** Associated node info. */
				protected DRNodeInfo m_nodeinfo;

				/**
				 * May be null; the type column then shows an empty string unless the node's family
				 * overrides it.
				 */
				protected DTDeviceTypeInfo m_dti;

				/**
				 * Compares the name, type, ip address, or mac address depending on
				 * the last requested sort type.
				 *
				 * @return If this row's name/type/ip address is greater than the
				 *         compare row, the return value will be positive; the return
				 *         value will be negative if this row's name/type/ip address is
				 *         less than the compare row. Equal rows count as greater.
				 *         The sign is reversed for a descending sort.
				 */
				public int compareTo( Object objCompare ) {

					// The comparison reads the model's current sort type and order, so sortByType
					// must set both before rows are compared.
					int iRetVal = 0;
					NodeRow compareRow = ( NodeRow ) objCompare;
					DRDotDecString compareIp;
					DRDotDecString nowIp;
					DROctetString nowMAC;
					DROctetString compareMAC;

					// Determine the comparison the user clicked.
					switch ( m_iCompareType ) {

						case NONE:
							break;

						// Case-insensitive, and a missing name counts as empty. For example "abc"
						// and "ABC" compare equal, so the tie rule below turns the result into 1.
						case NAME:
							String strNodeName = m_nodeinfo.getName();
							if ( strNodeName == null ) {
								strNodeName = "";
							}
							String strCompareNodeName = compareRow.getNodeinfo().getName();
							if ( strCompareNodeName == null ) {
								strCompareNodeName = "";
							}
							iRetVal = strNodeName.toUpperCase().
									compareTo( strCompareNodeName.toUpperCase() );
							break;

						case TYPE:
							String strNodeType = "";
							if ( getDeviceTypeInfo() != null ) {
								strNodeType = getDeviceTypeInfo().getName();
								if ( strNodeType == null )
									strNodeType = "";
							}
							// Family 6 and family 7 nodes are compared by the generic type names
							// rather than their own type info, matching what getType shows.
							if ( m_nodeinfo.getFamily() == 6 )
								strNodeType = ((DTDeviceTypesInterface)CFComponentFactory.getComponentFactory().
															getComponent( "com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false )).
															getGenericType().getName();
							if ( m_nodeinfo.getFamily() == 7 )
								strNodeType = ((DTDeviceTypesInterface)CFComponentFactory.getComponentFactory().
															getComponent( "com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false )).
															getGenericIPType().getName();
							String strCompareType = "";
							if ( compareRow.getDeviceTypeInfo() != null ) {
								strCompareType = compareRow.getDeviceTypeInfo().getName();
								if ( strCompareType == null )
									strCompareType = "";
							}
							if ( compareRow.getNodeinfo().getFamily() == 6 )
								strCompareType = ((DTDeviceTypesInterface)CFComponentFactory.getComponentFactory().
															getComponent( "com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false )).
															getGenericType().getName();
							if ( compareRow.getNodeinfo().getFamily() == 7 )
								strCompareType = ((DTDeviceTypesInterface)CFComponentFactory.getComponentFactory().
															getComponent( "com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false )).
															getGenericIPType().getName();
							iRetVal = strNodeType.toUpperCase().
									compareTo( strCompareType.toUpperCase() );
							break;

						case IP:
							nowIp = m_nodeinfo.getIpAddressAt( 0 );
							compareIp = compareRow.getNodeinfo().getIpAddressAt( 0 );
							// A node without a first IP address sorts before one that has an
							// address. Two without an address compare equal.
							if ( nowIp == null && compareIp == null )
								iRetVal = 0;
							if ( nowIp == null && compareIp != null )
								iRetVal = -1;
							if ( nowIp != null && compareIp == null )
								iRetVal = 1;
							if ( nowIp != null && compareIp != null )
								iRetVal = nowIp.compareTo( compareIp );
							break;

						case MAC:
							nowMAC = m_nodeinfo.getMacAddressAt( 0 );
							// A missing MAC is compared as a new DRMacAddress.
							if ( nowMAC == null )
								nowMAC = new DRMacAddress();
							compareMAC = compareRow.getNodeinfo().getMacAddressAt( 0 );
							if ( compareMAC == null )
								compareMAC = new DRMacAddress();
							iRetVal = nowMAC.compareTo( compareMAC );
							break;

						default:
							break;
					}

					// If the compare was equal, mark this as larger.
					if ( iRetVal == 0 ) {
						// 0 is never returned, so ties end up as 1 ascending and -1 descending.
						// For example, names "x" and "X" give 0, then 1, then -1 when sorting
						// descending.
						iRetVal = 1;
					}

					// If not sorting ascending, reverse the result
					if ( !m_bAscending ) {
						iRetVal = -1 * iRetVal;
					}

					return iRetVal;
				}
			}

			/**
			 * Return the number of columns.
			 * @return Number of columns
			 */
			public int getColumnCount() {
				// Must stay in step with the four cases in getColumnName and getValueAt.
				return 4;
			}

			/**
			 * Return the number of rows in the table.
			 * @return Number of rows
			 */
			public int getRowCount() {
				return m_rows.size();
			}

			/**
			 * Return the name of the column requested.
			 * @param iColumn Column number
			 * @return Column name
			 */
			public String getColumnName( int iColumn ) {
				String strRetVal = null;
				switch ( iColumn ) {
					case 0:
						strRetVal = panel.m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableName" );
						break;
					case 1:
						strRetVal = panel.m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableType" );
						break;
					case 2:
						strRetVal = panel.m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableIP" );
						break;
					case 3:
						strRetVal = panel.m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_2_TableMAC" );
						break;
					default:
						break;
				}
				return strRetVal;
			}

			/**
			 * Return the value for the requested cell.
			 * @return Value
			 */
			public java.lang.Object getValueAt( int iRow, int iColumn ) {
				Object objRetVal = null;
				switch ( iColumn ) {
					case 0:
						objRetVal = getName( iRow );
						break;
					case 1:
						objRetVal = getType( iRow );
						break;
					case 2:
						objRetVal = getIp( iRow );
						break;
					case 3:
						objRetVal = getMac( iRow );
						break;
					default:
						break;
				}
				return objRetVal;
			}

			/**
			 * Add a row with the supplied information.
			 */
			public void addRow( DRNodeInfo nodeinfo, DTDeviceTypeInfo dti ) {
				NodeRow newRow = new NodeRow( nodeinfo, dti );
				m_rows.addElement( newRow );
			}

			/**
			 * Remove everything but the columns from the table.
			 */
			public void emptyTable() {
				m_rows.removeAllElements();
			}

			/**
			 * Sort the table based on the requested sort type.
			 */
			public void sortByType( int iCompareType, boolean bAscending ) {
				// Set sort type, sort order
				m_iCompareType = iCompareType;
				m_bAscending = bAscending;

				// The sort type and order must be set above before this point, because the rows
				// compare themselves through NodeRow.compareTo, which reads both fields.
				DRSortedList list = new DRSortedList();
				for ( int i = 0; i < m_rows.size(); i++ ) {
					list.addElement(( NodeRow ) m_rows.elementAt( i ));
				}

				// Clear table
				m_rows.removeAllElements();

				// Readd the values
				for ( int j = 0; j < list.size(); j++ ) {
					NodeRow rowFor = ( NodeRow ) list.elementAt( j );
					m_rows.addElement( rowFor );
				}
			}

			/**
			 * Return the most recent sort type. Defaults to -1.
			 */
			public int getSortByType() {
				return m_iCompareType;
			}

			/**
			 * Return the most recent sort order. Defaults to true.
			 */
			public boolean isSortAscending() {
				return m_bAscending;
			}

			/**
			 * Return the requested node.
			 * @param iRow Row index
			 * @return Associate node info for the row
			 */
			public DRNodeInfo getNode( int iRow ) {
				// iRow is a model index. An index out of range makes Vector.elementAt throw.
				return (( NodeRow ) m_rows.elementAt( iRow )).getNodeinfo();
			}

			protected String getName( int iRow ) {
				// May return null when the node has no name.
				return (( NodeRow ) m_rows.elementAt( iRow )).getNodeinfo().getName();
			}

			protected String getIp( int iRow ) {
				String strIP = "";
				DRDotDecString ip = (( NodeRow ) m_rows.elementAt( iRow )).getNodeinfo().getIpAddressAt( 0 );
				// A node without a first IP address shows an empty cell. getMac does the same for
				// a missing MAC.
				if ( ip != null )
					strIP = ip.toString();
				return strIP;
			}

			protected String getMac( int iRow ) {
				String strMAC = "";
				DROctetString mac = ((( NodeRow ) m_rows.elementAt( iRow )).getNodeinfo().getMacAddressAt( 0 ));
				if ( mac != null )
					strMAC = mac.toString();
				return strMAC;
			}

			protected String getType( int iRow ) {
				String strType = "";
				NodeRow row = ( NodeRow ) m_rows.elementAt( iRow );
				DTDeviceTypeInfo dti = row.getDeviceTypeInfo();
				if ( dti != null )
					strType = dti.getName();
				DRNodeInfo nodeinfo = row.getNodeinfo();
				// Family 6 and family 7 nodes show the generic type names, replacing any device
				// type info.
				if ( nodeinfo.getFamily() == 6 )
           			strType = ((DTDeviceTypesInterface)CFComponentFactory.getComponentFactory().
                                    getComponent( "com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false )).
                                    getGenericType().getName();
				if ( nodeinfo.getFamily() == 7 )
           			strType = ((DTDeviceTypesInterface)CFComponentFactory.getComponentFactory().
                                    getComponent( "com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false )).
                                    getGenericIPType().getName();
				return strType;
			}
		}
}
