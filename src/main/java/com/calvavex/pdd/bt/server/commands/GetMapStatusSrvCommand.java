/*
 * Builds a per-interface status list for one named map and hands it to the caller's event handler
 * as a MapStatusEvent. getMapStatus stores the callback and the atlas and map names in fields,
 * then calls execute, and runCommand reads those fields to do the work. When an atlas is present,
 * each interface of each map whose name equals the requested one gets one of five fixed status
 * lists, chosen by a random number.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.common.IHashtable;
import com.calvavex.pdd.bt.client.graph.GConnInterface;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.client.psmsg.MapComponentStatus;
import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * Returns all status info of the requested map.
 *
 */
public class GetMapStatusSrvCommand
    extends
	ServerCommand
    implements
	GetMapStatusInterface {

	// A copy of the parammeters in the command call.
	protected String				m_currAtlasName;
	protected String				m_currMapName;
	/**
	 * Source of the random numbers that pick each interface's status in runCommand; created once
	 * per command object.
	 */
	protected Random				random;

	// Constructor.
	public GetMapStatusSrvCommand(){

    super();
		random = new Random();
		return;
	}

	public void runCommand() {
		Vector		 mapStatusArray = new Vector();
		// Five fixed four-value lists; the same list objects are passed to every ObjectStatus
		// built from them.
		Vector		 status1= new Vector(4);
		Vector		 status2= new Vector(4);
		Vector		 status3= new Vector(4);
		Vector		 status4= new Vector(4);
		Vector		 status5= new Vector(4);

		/*
		 * Create some status list of fake status values.
		 */
		status1.addElement(new Integer(4));
		status1.addElement(new Integer(3));
		status1.addElement(new Integer(1));
		status1.addElement(new Integer(7));

		status2.addElement(new Integer(3));
		status2.addElement(new Integer(0));
		status2.addElement(new Integer(0));
		status2.addElement(new Integer(8));

		status3.addElement(new Integer(1));
		status3.addElement(new Integer(0));
		status3.addElement(new Integer(0));
		status3.addElement(new Integer(9));

		status4.addElement(new Integer(1));
		status4.addElement(new Integer(1));
		status4.addElement(new Integer(1));
		status4.addElement(new Integer(8));

		status5.addElement(new Integer(1));
		status5.addElement(new Integer(1));
		status5.addElement(new Integer(3));
		status5.addElement(new Integer(9));

		Atlas a_tlas = null;
		
		if (a_tlas != null) {
			Vector maps = a_tlas.getMaps();

			if (maps != null) {
				Enumeration e = maps.elements();

				while (e.hasMoreElements()) {
					GMap map = (GMap)e.nextElement();
		
					// Check if this is the map we want;
					if (m_currMapName.compareTo(map.getName()) == 0) {
			
						IHashtable hash = map.interfaceHash;
				
						if (hash != null) {
							// Go through the list getting status values.
							Enumeration des = hash.elements();
			
							while (des.hasMoreElements()) {
								GConnInterface iface = (GConnInterface)des.nextElement();
		
								// Be careful with these mod cases.
								int rn = random.nextInt();
								MapComponentStatus tmp = null;
					
								// The tests run in this order, so the first divisor that fits
								// wins: rn=3370 divides by both 337 and 10 but gets status1, rn=70
								// gets status5, rn=21 gets status2, rn=9 gets status3 and rn=11
								// gets status4. A negative rn works too, because an exact multiple
								// leaves remainder 0, so rn=-14 gets status2.
								if ((rn%337)==0) {
									tmp = new MapComponentStatus(iface.getId(), new ObjectStatus(status1));
		
								} else if ((rn%10)==0) {
									tmp = new MapComponentStatus(iface.getId(), new ObjectStatus(status5));
		
								} else if ((rn%7)==0) {
									tmp = new MapComponentStatus(iface.getId(), new ObjectStatus(status2));
		
								} else if ((rn%3)==0) {
									tmp = new MapComponentStatus(iface.getId(), new ObjectStatus(status3));
		
								} else {
									tmp = new MapComponentStatus(iface.getId(), new ObjectStatus(status4));
								}
		
								mapStatusArray.addElement(tmp);
							}
						}
		 			}
				}
			}

			/*
			 * Send this event to the caller.
			 */
			try {m_cbObj.handleServerEvent(
								new MapStatusEvent(
										    m_currAtlasName,
										    m_currMapName,
										    mapStatusArray,
										    new ServerCmdResult(0)));
			} catch(Exception e) {
			}
		}
	}

	/**
	 * The fields must be set before execute because runCommand reads them. The success result
	 * returned here says nothing about the map's status, which reaches the caller only through the
	 * callback.
	 */
	public ServerCmdResult getMapStatus(String atlasName,
					      String mapName,
					      ServerEventHandler cb)
							    throws ServerException {

		m_cbObj=cb;
		m_currAtlasName = atlasName;
		m_currMapName = mapName;

		execute();

		return (new ServerCmdResult(0));
	}
}
