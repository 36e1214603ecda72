package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.dialogs.discowizard.progress.ProgressDlg;
import com.calvavex.pdd.bt.server.commands.DiscoTopoEvent;
import com.calvavex.pdd.bt.server.commands.DiscoTopoInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.awt.Point;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Discovers a single subnet read from the DevCommands bundle keys "ip" and "netmask", with no
 * wizard. It shows progress, then either stops discovery or runs UpdateAtlasCommand.
 */
public class DevDiscoCommand extends ClientCommand implements ServerEventHandler
{
	protected ProgressDlg m_pg;

	public void
	execute(Point loc)
	{
		ServerSession sess = m_parentFrame.getServer();

		// hack to do discovery without wizard, using the subnet
		// given in the DevCommands bundle.
		//
		Vector subnets = new Vector();
		DRSubnetInfo si = new DRSubnetInfo();
		DRIpAddress mask = new DRIpAddress();
		DRIpAddress ip = new DRIpAddress();
		// A missing bundle or key throws MissingResourceException here, outside the try, so
		// nothing is started.
		ResourceBundle prop = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.commands.DevCommands");
		String val = prop.getString("ip");
		ip.setValue(val);
		val = prop.getString("netmask");
		mask.setValue(val);
		si.setIpAddress(ip);
		si.setSubnetMask(mask);

		subnets.addElement(si);

		// Progress dialog first, as the first progress event goes to it
		m_pg = new ProgressDlg(m_parentFrame, m_parentFrame);
		try {
			DiscoTopoInterface iface = (DiscoTopoInterface)
					sess.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DiscoTopoSrvCommand");
			Vector submapIDs = null;
			// this is the event handler, so progress events come back through handleServerEvent.
			iface.start(true, false, false, 0, subnets, true, submapIDs, true,
				"public", "security", true, "security", "security", this); 
	 
		} catch (Exception e) {
			ServerSession.processException(this,
						2,
						"DiscoWizardCommand.execute (Remote Exception): Unable to start Discovery.", e);
		}

		// end of hack
		//

		// Launch Progress dialog
		m_pg.show();

		// A false result stops discovery through a fresh server lookup. A true result runs the
		// atlas update on the same frame.
		if (!m_pg.m_result) {
			// stop discovery
                        try {
                                DiscoTopoInterface iface = (DiscoTopoInterface)
                                        sess.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DiscoTopoSrvCommand");
                                iface.stop(this);
                        } catch (Exception e) {
                                ServerSession.processException(this,
                                                                2,
                                                                "DiscoWizardCommand.execute (Remote Exception): Unable to stop Discovery.", e);
                        }
		} else {
			// if success, run update atlas command
			UpdateAtlasCommand cmd = new UpdateAtlasCommand(m_factory, m_parentFrame);
			cmd.execute(null);
		}

	}

	public DevDiscoCommand(
		BVCFactory factory, 
		BVCFrame jtop)
	{
		super(factory, jtop, 2);
	}

	// This is our event callback for discovery
	public void handleServerEvent(ServerEvent evt)
	{
		// parse the event and pass to progress dialog
		DiscoTopoEvent eve = (DiscoTopoEvent) evt;

		// Every event is cast to DiscoTopoEvent. Operation 2 drives the discovery bar,
		// operation 1 the topology bar and operation 4 the summary. Other operations are ignored.
		if (eve.getOperation() == 2) {
			switch (eve.getOperStatus()) {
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
				default:
					// do nothing
			}
		} else if (eve.getOperation() == 1) {
			switch (eve.getOperStatus()) {
				case 3:
					// use percent of 100 to cause it to close
					m_pg.topoProgress(100);
				break;
				case 2:
					com.calvavex.pdd.util.datarep.DRMultinetInfo multi = eve.getMultinet();
					m_pg.topoNextSubnet(multi.getName());
				break;
				case 4:
					m_pg.topoProgress(eve.getPercent());
				break;
				case 5:
					// Status 5 is handled only for operation 1.
					m_pg.allFinished(false);
				break;
				default:
					// do nothing
			}
		} else if (eve.getOperation() == 4) {
			// the server's summary ends the discovery: it enables Close
			m_pg.showSummary(eve.getNumErrors(), eve.getNumWarnings());
		}

	}

}
