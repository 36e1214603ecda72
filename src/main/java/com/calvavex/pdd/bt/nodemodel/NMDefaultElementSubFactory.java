package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.command.CMEvent;
import com.calvavex.pdd.util.command.CMEventInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The NMDefaultElementSubFactory class is used to create 
 * standard NMElements out of a sysDesc to directory name mapping contained
 * in the sub factory inventory file (NMDefaultElementSubFactory.fiv)
 *
 * It just inspects the sub directories to find the elements to create
 */

public class NMDefaultElementSubFactory extends NMAbstractElementFactory
                                         implements CMEventInterface,
													NWSnmpEventInterface
{

protected NWNetworkAccessInterface m_networkIf;
protected String m_mibName;
/**
 * Taken from the controller when the object is built, so the controller must exist before this
 * factory is made.
 */
protected CMCommandQueue       m_cbQueue = CRController.getController().getSystemQueue();
protected DRNodeInfo m_currNodeInfo;

final static String SUBFACTORY_DIRNAME    = "NMDefaultElementSubFactory";
final static String SUBFACTORY_INVFILE    = "NMDefaultElementSubFactory.fiv" ;
final static String FIV_EXT               = ".fiv" ;
final static String SUBFACTORY_ATTR       = "sysDescr";

/**
 * Each failure sets its own factory state and ends delivery with null: 2 when no sysDescr is
 * given, 3 when it differs from the node info, 4 when the inventory has no entry for it. On a
 * match, the elements get the wildcard context.
 */
private void loadElements(String sysDes) {
	if (sysDes != null) {
					// Ok make sure that the snmp conveyed sysDesc is the same
					// as the sysDesc in our node Info
					DRMgmtInfo mgmtInfo =  m_currNodeInfo.getMgmtInfo();
					// The sysDescr must equal the one held in the node info exactly.
					if (sysDes.equals(mgmtInfo.getSysDesc())) {
						String dirName = m_invFile.getInventoryValue(sysDes);
    					if (dirName != null) { 
    					  // Invoke notification mechanism
    					  invokeDefNotificationProtocol(processElementDir(dirName,new NMContext("*")));
						} else {
    					// Invoke notification mechanism
    					m_factoryState = NMModel.ERR_NOT_SUPPORTED;
    					invokeDefNotificationProtocol(null);
						}
					} else {
						m_factoryState = NMModel.ERR_INVALID_NODE_INFO;
						invokeDefNotificationProtocol(null);
					}
	} else {
		m_factoryState = 2;
		invokeDefNotificationProtocol(null);
	}
}

/**
 * Constructor for the class.
 *
 */

public NMDefaultElementSubFactory() throws FileNotFoundException, 
                    IOException, 
                    NMInvSyntaxException        
{
super(SUBFACTORY_DIRNAME, SUBFACTORY_INVFILE,FIV_EXT);
m_networkIf = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess",false);
m_mibName = "default";
}

/**
 * getElements method.
 * This method gets the sysDescr of the node (over the network if
 * networkFlag is set, otherwise from the node info) and then loads the
 * elements of the directory pointed to by the entry for that sysDescr
 * in the sub factory inventory file.
 *
 * @param dbIf pointer to the Managment model database
 * @param m_currNodeInfo node to inspect
 * @param networkFlag if true, the sysDescr is read over the network
 */

public void getElements(DBDatabaseAccessInterface dbIf,
                                  DRNodeInfo     m_currNodeInfo,
                                   boolean         networkFlag)
{

   
    // Now check what is the sub-factory sysDescr is in the node
	this.m_currNodeInfo = m_currNodeInfo;
    if (networkFlag)
		{
    		// get the sysDescr so we can correctly build the node's elements
    		NWRequest request = this.createRequest();
    		// Asks for the scalar sysDescr at index "0". The value stays null until the reply
    		// fills it.
    		request.addAttribute(SUBFACTORY_ATTR,0,"0",null,0);
        	// The reply arrives through handleSnmpEvent, which calls getSysDescrCallBack.
        	m_networkIf.get(null, this, m_cbQueue,request,null);
		}
	else 
		{
        // Without network access, a queued command calls handleCommand, which uses the sysDescr
        // already in the node info. Both paths load the elements later, from the queue.
        new CMEvent(this,m_cbQueue).execute();
		}
}

public void getSysDescrCallBack(NWRequest inRequest, Object cbArg) {
NWValueInfo valueInfo = new NWValueInfo();
			if (inRequest.getValue(SUBFACTORY_ATTR,0,"0",valueInfo))
				{
					loadElements(valueInfo.getValue());
				}
			else
				{
					loadElements(null);
				}
}

/**
 * Helper method to create a request for the node
 */
public NWRequest createRequest() {
	return new NWRequest(this.m_mibName,m_currNodeInfo);
}

/**
 * Invoked for SNMP events
 * 
 */
public void handleSnmpEvent(NWSnmpEvent sev) {
	this.getSysDescrCallBack(sev.getRequest(),null);
}
/**
 * Invoked by the command engine to process command protoocol events
 * 
 */
public void handleCommand(CMEvent ev) {
	this.loadElements(m_currNodeInfo.getMgmtInfo().getSysDesc());
}

}
