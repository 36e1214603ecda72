/*
 * Runs either a full discovery through the wizard or a topology-only pass over the selected
 * submaps, and relays the server's progress events to a progress dialog. Both paths first resolve
 * each selected submap to its multinet ID: they send an asynchronous map item lookup, then poll
 * until handleServerEvent stores the reply. They then create the progress dialog, start the server
 * operation with this object as the event handler, and show the dialog. After the dialog returns,
 * later progress events are ignored, and the operation is stopped if the dialog reports no
 * success. setTopoOnly must be called before execute to choose the path.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.dialogs.discowizard.AddressMask;
import com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoData;
import com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizardDlg;
import com.calvavex.pdd.bt.client.dialogs.discowizard.progress.ProgressDlg;
import com.calvavex.pdd.bt.server.commands.DatabaseGetMapItemEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.DiscoTopoEvent;
import com.calvavex.pdd.bt.server.commands.DiscoTopoInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.awt.Point;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DiscoTopoCommand extends ClientCommand implements ServerEventHandler
{
	protected ProgressDlg m_pg;
	/**
	 * While true, incoming DiscoTopoEvents are dropped. It starts false, is cleared when the
	 * dialog is shown, and is set again when the dialog returns or a node limit error is reported.
	 */
	protected boolean m_bNoMoreProgress;

	protected boolean m_topoOnly;
	/**
	 * Both fields are volatile because handleServerEvent writes them on the event thread while the
	 * lookup loop reads them on the calling thread. m_submap is written before m_gotSubmap, so
	 * once the loop sees the flag it also sees the submap.
	 */
	protected volatile DRSubmapInfo m_submap;
	protected volatile boolean m_gotSubmap = false;
	/**
	 * Kept after start so that showProgress can call stop on the same object.
	 */
	protected DiscoTopoInterface m_dti = null;
	protected ServerSession m_server = null;

	public void
	execute(Point loc)
	{
		
		// m_server must be set first, because both paths use it for every server lookup.
		initServer(loc);

		if (m_topoOnly)
		{
			// Do topology only
			doTopo(loc);
		}
		else
		{
			//Launch Discovery Wizard
			doDisco(loc);
		}
	}

	public DiscoTopoCommand(
		BVCFactory factory, 
		BVCFrame jtop)
	{
		super(factory, jtop, 4);
	}

	protected void initProgress(Point loc)
	{
		// The progress dialog is created before any start call, because the server's first
		// progress events go to m_pg.
		m_factory.updateMapPositionInfo();

		// Launch Progress dialog
		m_pg = new ProgressDlg(m_parentFrame, m_parentFrame);
	}


	public void setTopoOnly(boolean topoOnly)
	{
		m_topoOnly = topoOnly;
	}

	private void showNodeLimitError(int nodeLimit)
	{
		 // Set first, so that events arriving while the modal error box is open do not update the
		 // dialog being closed.
		 m_bNoMoreProgress = true;

		ResourceBundle resources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");

		Object[] args = new Object[1];
                args[0] = new Integer(nodeLimit);
                String msg = MessageFormat.format(resources.getString("IDS_LABEL_NodeLimitError"), args);

		JOptionPane.showMessageDialog( m_pg,
                                 msg, resources.getString("IDS_TITLE_NodeLimitError"), JOptionPane.ERROR_MESSAGE);

		// true is passed here, while the normal completion events in handleServerEvent pass false.
		m_pg.allFinished(true);

		return;
	}


	protected void showProgress(Point point)
        {
                m_bNoMoreProgress = false;

                // display progress dialog box
                m_pg.show();

		// Once the dialog has returned, any late events are ignored so that they do not reach a
		// dialog that is no longer shown.
		m_bNoMoreProgress = true;

                // A false result, for example from cancelling, stops the running server operation.
                if (!m_pg.m_result) {
                        // stop discovery
                        try {
                                m_dti.stop(this);
                        } catch (Exception e) {
                                ServerSession.processException(this,
                                                                2,
                                                                "DiscoWizardCommand.execute (Remote Exception): Unable to stop Discovery.", e);
                        }
                }
        }

	
	protected void doTopo(Point loc)
	{

		// Launch Progress dialog
		initProgress(loc);

		// collect the multinet of each selected submap
                Vector selList = getCurrSelectionList();
                Vector mids = new Vector();

                if (selList != null)
                {
                        for (int i=0; i<selList.size(); i++)
                        {
                                DRItemID info = (DRItemID) selList.elementAt(i);

                                // Check for submap

                                if (info != null && info.getType() == DRItemID.SUBMAP)
                                {
                                        /* Get the submap information */

                                        try {
                                                DatabaseInterface iface = (DatabaseInterface)
                                                m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");

                                                // The reply arrives as a DatabaseGetMapItemEvent
                                                // through handleServerEvent, which sets m_submap and
                                                // m_gotSubmap.
                                                iface.getMapItem((DRMapItemID)info, this);

                                        } catch (Exception e) {

                                                ServerSession.processException(this,
                                                2,
                                                "LaunchDV.execute (Remote Exception): Unable to get ip.", e);
                                                // A failed lookup records no submap and sets the
                                                // flag itself, so the wait loop below ends at once
                                                // and the submap is skipped.
                                                m_submap = null;
                                                m_gotSubmap = true;
                                        }

                                        // We wait until we get the callback back

                                        while (!m_gotSubmap)
                                        {
                                                // There is no timeout. The loop ends when a
                                                // DatabaseGetMapItemEvent arrives, or at once if
                                                // the lookup above threw.
                                                try {Thread.sleep(10);}catch(Exception e){}
                                        }

                                        // A null reply or a submap without a multinet adds
                                        // nothing, so mids can end up empty even when submaps were
                                        // selected.
                                        if (m_submap != null)
                                        {
                                                DRMultinetID info1 = m_submap.getMultinet();
                                                if (info1 != null)
                                                {
                                                        mids.addElement(info1);
                                                }
                                        }

                                        // Reset so that the next selected submap waits for its own
                                        // reply and does not reuse this one.
                                        m_gotSubmap = false;
                                }
                        }
                }

		m_dti = null;

		boolean b = false;

		try {
			m_dti = (DiscoTopoInterface)
				m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DiscoTopoSrvCommand");

			// The first argument is false and no subnets are passed, so only topology is run, on
			// the multinets collected in mids.
			m_dti.start(false, false, false, 0, null, true, mids,
				b, null, null, false, null, null, this); 

		} catch (Exception e) {
			ServerSession.processException(this,
						2,
						"DiscoWizardCommand.execute (Remote Exception): Unable to start Discovery.", e);
		}

		// now display progress dialog box
		showProgress(loc);

	}

	protected void initServer(Point loc)
	{
		m_server = m_parentFrame.getServer();
	}


	public void handleServerEvent(ServerEvent evt)
	{
		// Progress events are used only while m_bNoMoreProgress is false. Database replies are
		// always handled, because the lookup loops rely on them.
		if (evt instanceof DiscoTopoEvent && !m_bNoMoreProgress)
		{
			// parse the event and pass to progress dialog
	        	DiscoTopoEvent eve = (DiscoTopoEvent) evt;

			// Operation 2 drives the discovery part of the dialog, 1 the topology part, 3 the
			// merge and finish, and 4 the error and warning summary.
			if (eve.getOperation() == 2) {
				switch (eve.getOperStatus()) {
					case 1:
						m_pg.discoStarted(eve.getMaxSubnets());
					break;
					case 3:
						// use percent of 100 to cause it to close
						m_pg.discoProgress(100);
					break;
					case 2:
						DRSubnetInfo info = eve.getSubnet();
						m_pg.discoNextSubnet(info.getIpAddress().toString(), info.getMaxAddresses());
					break;
					case 4:
						m_pg.discoProgress(eve.getPercent());
					break;
					case 6:
						m_pg.discoDevice(eve.getDiscoveredNode(), eve.getNodeDescr());
					break;
					case 7:
						showNodeLimitError(eve.getNodeLimit());
					break;
					default:
						// do nothing
				}
			} else if (eve.getOperation() == 1) {
				switch (eve.getOperStatus()) {
					case 1:
						m_pg.topoStarted(eve.getMaxSubnets());
					break;
					case 3:
						// use percent of 100 to cause it to close
						m_pg.topoProgress(100);
					break;
					case 2:
						com.calvavex.pdd.util.datarep.DRMultinetInfo multi = eve.getMultinet();
						m_pg.topoNextSubnet(multi.getName());
					break;
					case 7:
						showNodeLimitError(eve.getNodeLimit());
					break;
					case 4:
						m_pg.topoProgress(eve.getPercent());
					break;
					default:
						// do nothing
				}
			} else if (eve.getOperation() == 3) {
				switch (eve.getOperStatus()) {
					// Status 8 shows the merge step and then falls through into the finish of
					// status 5, so both end with allFinished(false).
					case 8:
						m_pg.mergeStarting();
						// falls through
					case 5:
						m_pg.allFinished(false);
					break;
					// A node limit error in any operation ends progress updates through
					// showNodeLimitError.
					case 7:
						showNodeLimitError(eve.getNodeLimit());
					break;
				}
			} else if (eve.getOperation() == 4) {
				int errors = eve.getNumErrors();
				int warnings = eve.getNumWarnings();

				m_pg.showSummary(errors, warnings);
			}
		}
		else if (evt instanceof DatabaseGetMapItemEvent)
        {
                /* DR Info of the corresponding submap; releases the
                 * wait in doTopo/doDisco
                 */
                m_submap = (DRSubmapInfo) ((DatabaseGetMapItemEvent)evt).getInfo();
                // Set after m_submap so that the waiting loop reads the stored value.
                m_gotSubmap = true;
        }

	}

	protected void doDisco(Point pt)
	{
		// pass the multinets of the selected submaps to the wizard

                Vector mids = new Vector();

		Vector selList = getCurrSelectionList();
		
		if (selList != null)
		{
			for (int i=0; i<selList.size(); i++) {
                                DRItemID info = (DRItemID) selList.elementAt(i);

				// Check for submap

				if (info!= null && info.getType() == DRItemID.SUBMAP)
                                {
					/* Get the submap information */
				
					try {
                                                DatabaseInterface iface = (DatabaseInterface)
                                                m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                                                                                                                                                                                
						iface.getMapItem((DRMapItemID)info, this);
							
                                        } catch (Exception e) {
							                                                                                                                                                                                
						ServerSession.processException(this,
                                                2,
                                                "LaunchDV.execute (Remote Exception): Unable to get ip.", e);
						m_submap = null;
						m_gotSubmap = true;
					}

					/* We wait until we get the callback back */

					while (!m_gotSubmap)
					{
						try {Thread.sleep(10);}catch(Exception e){}
					}	

					if (m_submap != null)
					{
						DRMultinetID info1 = m_submap.getMultinet();
						if (info1 != null)	
						{
							mids.addElement(info1);
						}
					}

					m_gotSubmap = false;
				}
			}
		}

		// The collected multinets are passed to the wizard. Its result decides whether discovery
		// starts.
		DiscoWizardDlg wizard = new DiscoWizardDlg(m_parentFrame, mids);

		// A result of 0 means the user confirmed the wizard. Otherwise nothing starts and no
		// progress dialog is created.
		if (wizard.m_result == 0) {

			// Launch Progress dialog
			initProgress(pt);

			// users clicked OK, so collect data and start discovery
			DiscoData dd = wizard.m_dd;

			try {
				m_dti = (DiscoTopoInterface)
					m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DiscoTopoSrvCommand");

				Vector subnets = null;
				// start is called only when the wizard returned a subnet list. Each address and
				// mask pair becomes one DRSubnetInfo, in the same order. The progress dialog below
				// is shown in either case.
				if (dd.m_subnets != null) {
					subnets = new Vector();
					for (int i=0; i<dd.m_subnets.size(); i++) {
						AddressMask am = (AddressMask)dd.m_subnets.elementAt(i);
						DRSubnetInfo si = new DRSubnetInfo();
						DRIpAddress addr = new DRIpAddress();
						addr.setValue(am.m_address);
						DRIpAddress mask = new DRIpAddress();
						mask.setValue(am.m_mask);
						si.setIpAddress(addr);
						si.setSubnetMask(mask);

						subnets.addElement(si);
					}

					String read = null;
					String write = null;
					// With the SNMP default chosen, the read and write values stay null and are
					// not taken from the wizard.
					if (!dd.m_snmpDefault) {
						read = dd.m_read;
						write = dd.m_write;
					}
					// The HTTP default flag, user name and password are passed unchanged, whatever
					// the SNMP choice.
					m_dti.start(true, dd.m_isLocal, dd.m_isNHops, dd.m_hops, subnets,
						dd.m_discoverLinks, null, dd.m_monitorHealth, read, write,
						dd.m_httpDefault, dd.m_username, dd.m_password, this); 
				}

			} catch (Exception e) {
				ServerSession.processException(this,
							2,
							"DiscoWizardCommand.execute (Remote Exception): Unable to start Discovery.", e);
			}

			
			// now display progress dialog
			showProgress(pt);
		}
	}
}
