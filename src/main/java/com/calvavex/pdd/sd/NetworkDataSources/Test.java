/*
 * Starts the controller and runs a command, using its system queue, that first fetches the
 * network-access component and then re-runs itself. On that second run it loads the default MIB
 * and starts an EtherStatsMonitor for one port of a device.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Vector;

public class Test {
	private NWNetworkAccessInterface m_NWA;
	
	public Test() {
        CRController controller = CRController.getController();
	    controller.startup();

		// The command's runCommand calls testSnmp, so all SNMP setup happens inside the command
		// rather than in the constructor.
		new InitialiseEvent(controller.getSystemQueue()).execute();
	}
	
	class InitialiseEvent extends CMCommand {
		public InitialiseEvent(CMCommandQueue cq) {
			super(cq);
		}
		public void runCommand() {
			testSnmp();
		}
	}

	public void testSnmp() {
		
		// The first pass only gets the component and issues a second InitialiseEvent. The monitor
		// is built on that next run, once m_NWA is non-null; if getComponent returns null, the
		// cycle repeats.
		if (m_NWA == null) {
			m_NWA = (NWNetworkAccessInterface)CFComponentFactory.getComponentFactory().getComponent(
				"com.calvavex.pdd.bt.network.NWNetworkAccess", false);
			// Run again once the network access component is available
			new InitialiseEvent(CRController.getController().getSystemQueue()).execute();
		} else {
			m_NWA.loadMib("default");
			DRNodeInfo nodeInfo = new DRNodeInfo();
			Vector v = new Vector();
			DRIpAddressInfo ipaddr = new DRIpAddressInfo();
			DRIpAddress ipa = new DRIpAddress();
			// The device address comes from the com.calvavex.pdd.test.device system property,
			// falling back to the built-in address when it is unset.
			ipa.setValue(System.getProperty("com.calvavex.pdd.test.device", "203.0.113.10"));
			ipaddr.setIpAddress(ipa);
			v.addElement(ipaddr);
			nodeInfo.setIpAddresses(v);
			DRMgmtInfo mgmtInfo = new DRMgmtInfo();
			mgmtInfo.setSnmpRead("public");
			mgmtInfo.setSnmpWrite("public");
			mgmtInfo.setSnmpRetries(1);
			mgmtInfo.setSnmpTimeout(2000);
			nodeInfo.setMgmtInfo(mgmtInfo);
			nodeInfo.setId(new DRItemID(2,1));
			
			DRPortInfo p = new DRPortInfo();
			p.setIfIndex(1);
			p.setUnitNum(1);
			p.setPortNum(3);
			// These EtherStats columns are the ones handed to the monitor.
			ColumnDesc elements[] = {
				EtherStatsEntry.Octets,
				EtherStatsEntry.Pkts,
				EtherStatsEntry.Utilization,
				EtherStatsEntry.Operational};
			
			
			// The monitor is not kept in a field; it is created only for what its constructor sets
			// up.
			new EtherStatsMonitor(nodeInfo, p, 10L, elements);
		}
		
	}
		
	/**
     The application starts here.
     @param args command line arguments.
    */
	public static void main( String[] args){
		new Test();
    }
}
