/*
 * Builds monitored objects for managed devices, endstations, links and trunks, and calls back each
 * listener registered on a pending build once that build ends. createMonitoredObject records a
 * CreationRequest in m_hRequests and asks the item details server for the item. processItemDetails
 * then either requests node models or, for endstations that need a probe and for links and trunks,
 * first waits through a Dependent for the peers' monitored objects and re-enters
 * createMonitoredObject for a second pass. handleGetNodeModelEvent assembles the object from the
 * gathered node models, and creationFinished or reportBuildFailure queue a DoMOFCallback that
 * retires the request and notifies its requestors. The factory starts closed, so openFactory must
 * run before requests are accepted, and closeFactory cancels every pending request.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.idserver.IDBoolean;
import com.calvavex.pdd.bt.idserver.IDGetItemDetailsEvent;
import com.calvavex.pdd.bt.idserver.IDItemDetails;
import com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface;
import com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetNodeModelEvent;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryInterface;
import com.calvavex.pdd.bt.nodemodel.NMSizingInterface;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.LinkData;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.device.server.config.DeviceCompiler;
import com.calvavex.pdd.sd.device.server.config.EndStationCompiler;
import com.calvavex.pdd.sd.device.server.config.LinkCompiler;
import com.calvavex.pdd.sd.device.server.config.TrunkCompiler;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.health.middleware.HealthItemDetails;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>MonitoredObjectFactory</code> creates and starts a new object that 
 * monitors a managed item.
 */

public class MonitoredObjectFactory implements
  IDItemDetailsServerEventInterface, 
  NMNodeModelFactoryEventInterface, 
  SettingNamesIfc, 
  DebugConstantsIfc,
  HealthSourceStateIfc
{

	private static final String HEALTH_IFACE		= "com.calvavex.pdd.sd.device.server.core.HealthElement";
	private static final String SIZING_IFACE		= "com.calvavex.pdd.bt.nodemodel.NMSizingInterface";

	/**
	 * Handed to the item details server and the node model factory with each asynchronous request
	 * this factory makes. Listener callbacks instead run on the queue each caller passes to
	 * createMonitoredObject.
	 */
	private CMCommandQueue m_queue = new CMCommandQueue("MonitoredObjectFactory");

	/**
	 * Needs to be created in one place so that we can use the same persister
	 * for creating and for changing,
	 *
	 */
	private static MOPersister m_persister = new MOPersister();

	/**
	 * Pairs a listener with the caller's context object, which DoMOFCallback passes back as given
	 * in monitoredObjectCreated.
	 */
	public class CreationRequestor {
		private MOFactoryListenerIfc 	m_listener;
		private Object 					m_context;

		public CreationRequestor(MOFactoryListenerIfc listener, Object context) {
			m_context = context;	
			m_listener = listener;
		}

		public MOFactoryListenerIfc getListener() {
			return m_listener;
		}

		public Object getContext() {
			return m_context;
		}

	}

	/**
	 * State for one build as it passes through the asynchronous steps: the item ID, the callers to
	 * notify, and the node infos, node models and ports gathered along the way. Links use the
	 * single port fields and trunks use the port arrays. Several requestors share one request when
	 * the same ID is asked for again while it is pending.
	 */
	private class CreationRequest {
		private DRItemID		m_id;
		private Vector			m_requestors;
		private CMCommandQueue	m_queue;
		private String			m_itemName;
		private int				m_itemType;
		private DRNodeInfo 		m_device1;
		private DRNodeInfo 		m_device2;
		/**
		 * Number of node models to wait for. It is set only on the second pass for links and
		 * trunks, so it stays 0 for devices and endstations, which build on the first node model
		 * that arrives.
		 */
		private	int				m_nNMs;
		private NMModel			m_nm1;
		private NMModel			m_nm2;
		private DRPortInfo		m_port1;
		private DRPortInfo		m_port2;
		private DRPortInfo[]	m_ports1;
		private DRPortInfo[]	m_ports2;
		private IDItemDetails[] m_linkDetails;
		private boolean			m_isPointToPoint;
		private int				m_importance;


		/**
		 * Set through cancel, which only closeFactory calls after reporting the failure; the
		 * asynchronous steps test it and stop early.
		 */
		private boolean			m_bCancelled;

		// set while the request waits for the objects it depends on
		private Dependent m_dependent;

		public void setImportance(int importance) {
			m_importance = importance;
		}

		public int getnNMs() {
			return m_nNMs;
		}

		public DRPortInfo getPort1() {
			return m_port1;
		}

		public DRItemID getID() {
			return m_id;
		}

		public void setnNMs(int i) {
			m_nNMs = i;
		}

		public void setPort1(DRPortInfo info) {
			m_port1 = info;
		}

		public DRNodeInfo getDevice1() {
			return m_device1;
		}

		public void setDevice1(DRNodeInfo info) {
			m_device1 = info;
		}

		public Dependent getDependent() {
			return m_dependent;
		}

		public void setDependent(Dependent dependent) {
			m_dependent = dependent;
		}

		/**
		 * A new request starts uncancelled, with no dependent and no requestors; the queue given
		 * here is where its DoMOFCallback later runs.
		 */
		public CreationRequest(DRItemID id, CMCommandQueue queue) {
			m_bCancelled = false;
			m_dependent = null;
			m_id = id;
			m_requestors = new Vector();
			m_queue = queue;
		}

		public int getItemType() {
			return m_itemType;
		}

		public void setItemType(int i) {
			m_itemType = i;
		}

		public boolean isPointToPoint() {
			return m_isPointToPoint;
		}

		public Enumeration getRequestors() {
			return m_requestors.elements();
		}

		public NMModel getNM1() {
			return m_nm1;
		}

		public void setNM1(NMModel model) {
			m_nm1 = model;
		}

		public DRPortInfo getPort2() {
			return m_port2;
		}

		public void setPort2(DRPortInfo info) {
			m_port2 = info;
		}

		public DRNodeInfo getDevice2() {
			return m_device2;
		}

		public void setDevice2(DRNodeInfo info) {
			m_device2 = info;
		}

		public synchronized void cancel() {
			m_bCancelled = true;
		}

		public DRPortInfo[] getPorts1() {
			return m_ports1;
		}

		public void setPorts1(DRPortInfo[] infos) {
			m_ports1 = infos;
		}

		public void setIsPointToPoint(boolean bool) {
			m_isPointToPoint = bool;
		}

		public synchronized boolean isCancelled() {
			return m_bCancelled;
		}

		public String getItemName() {
			return m_itemName;
		}

		public void setItemName(String string) {
			m_itemName = string;
		}

		public NMModel getNM2() {
			return m_nm2;
		}

		public void setNM2(NMModel model) {
			m_nm2 = model;
		}

		public synchronized void addRequestor(CreationRequestor requestor) {
			m_requestors.addElement(requestor);
		}

		public IDItemDetails[] getLinkDetails() {
			return m_linkDetails;
		}

		public void setLinkDetails(IDItemDetails[] details) {
			m_linkDetails = details;
		}

		public DRPortInfo[] getPorts2() {
			return m_ports2;
		}

		public void setPorts2(DRPortInfo[] infos) {
			m_ports2 = infos;
		}

		public CMCommandQueue getQueue() {
			return m_queue;
		}

		public int getImportance() {
			return m_importance;
		}

	}


	/**
	 * Waits for the monitored objects of the devices an item depends on, then restarts that item's
	 * creation. It registers itself as the request's dependent, asks the monitored object manager
	 * for each required ID and counts the replies. When the count reaches the number asked for,
	 * createMonitoredObject finds the dependent and reprocesses the saved item details as a second
	 * pass. Failed lookups are counted but not kept, so the second pass runs whether or not the
	 * peers were found.
	 */
	private class Dependent implements MOFactoryListenerIfc {

		private CreationRequest m_request;
		private IDItemDetails m_details;
		private int m_min;	// not used
		private Vector m_vLookFor;
		private Vector m_vFound;
		private int m_nResults;
		private int	m_nRequests;
		private boolean m_bClosed;

		public Dependent(CreationRequest request, IDItemDetails details, int iMin ) { 
			m_vLookFor = new Vector();
			m_vFound = new Vector();
			m_bClosed = false;
			m_request = request;
			// Linking itself into the request here is what later makes createMonitoredObject take
			// the second-pass branch instead of fetching item details again.
			m_request.setDependent(this);
			m_details = details;
			m_nRequests = 0;
			m_min = iMin;	// not used
		}

		/**
		 * Called once for each required ID. Example: a link with both ports known asks for two
		 * devices, so m_nRequests is 2; after the first reply m_nResults is 1 and nothing happens,
		 * and after the second it is 2 and creation restarts. A cancelled request returns before
		 * counting, so the restart never happens.
		 */
		public void monitoredObjectCreated(MonitoredObjectIfc mo, Object context, TaskResult result) {

			if (m_request.isCancelled()) {
				return;	// don't know what could do here
			}

			m_nResults++;
			if (m_nResults > m_nRequests) {

			}


			// Only successful lookups go into the found list.
			if (result.isSuccessful()) {
				m_vFound.addElement(mo);
			}
		
			if (m_nResults == m_nRequests) {
				createMonitoredObject(m_request);
			}

		}

		public Vector getFound() {
			return m_vFound;
		}

		public IDItemDetails getItemDetails() {
			return m_details;
		}

		public void start() {
			// m_nRequests is fixed before any lookup goes out, so a reply delivered while the loop
			// is still running compares against the full count. With no required IDs nothing is
			// sent and creation never restarts; processItemDetails always adds at least one ID
			// before calling start.
			m_vFound.removeAllElements();	// in case start is called repeatedly!
			m_nResults = 0;
			m_nRequests = m_vLookFor.size();

			Enumeration e = m_vLookFor.elements();
			while (e.hasMoreElements()) {
				DRItemID id = (DRItemID)e.nextElement();
				SDToolkit.getMOM().getMonitoredObject(id, this);
			}
		}

		public void addRequiredObject(DRItemID id) {
			m_vLookFor.addElement(id);
		}

	}

	/**
	 * Command that hands one build outcome to every requestor of a request, running on that
	 * request's own queue.
	 */
	private class DoMOFCallback extends CMCommand {

		private CreationRequest m_request;
		private MonitoredObjectIfc m_mo;
		private TaskResult m_result;
		private MonitoredObjectFactory m_factory;
			
		public DoMOFCallback(CreationRequest request, MonitoredObjectIfc mo, MonitoredObjectFactory factory, TaskResult result) {
			super(request.getQueue());
			m_request = request;
			m_factory = factory;
			m_mo = mo;
			m_result = result;

		}

		public void runCommand() {

			MOFactoryListenerIfc listener = null;
			Object context = null;
			MonitoredObjectFactory objFactory = m_factory;
			CreationRequestor requestor;
			// The request is dropped from m_hRequests under the factory lock before anyone is
			// notified, so a later call for the same ID starts a fresh build instead of joining a
			// finished one.
			synchronized (objFactory) {
				Enumeration requestors = m_request.getRequestors();
				m_hRequests.remove(m_request.getID());
			}
			// Listeners are called outside the factory lock; each receives the same object and
			// result together with its own context.
			Enumeration requestors = m_request.getRequestors();
			while (requestors.hasMoreElements()) {
				requestor = (CreationRequestor)requestors.nextElement();
				listener = requestor.getListener();
				context = requestor.getContext();
				listener.monitoredObjectCreated(m_mo, context, m_result);
			}


		}
	}




	/**
	 * Pending builds keyed by item ID. An entry lives from the first createMonitoredObject call
	 * for that ID until its DoMOFCallback runs.
	 */
	Hashtable m_hRequests = new Hashtable(5);
	/**
	 * Starts closed, so every createMonitoredObject call takes the FAILURE_CLOSED path until
	 * openFactory has run.
	 */
	private IDBoolean m_bClosed = new IDBoolean(true);

    private void setImportance(
    	MonitoredItemIfc monitoredItem, 
    	int importance)
    {
	    // Item importance 1 is stored as 0 and every other value as 1. Example: importance 2
	    // becomes 1.
	    int internalRepresentation = 1;
	    if (importance == 1) {
		    internalRepresentation = 0; 
	    } 
	    monitoredItem.setImportance(internalRepresentation);
    }

    /**
    * Used to create MonitoredStack objects from a spec.
    */

    private MonitoredStack createMonitoredStack(
      String itemName,
      NMModel nodeModel,
      DRUnitInfo[] aUnits, 
      NMSizingInterface stackSizer,
      IDItemDetails[] aLinkDetails,
      TaskResult result)
    {

        MonitoredStack stack = null;
        // Stacks...
        int nUnits = aUnits.length;
        // One slot per unit reported by the sizing element.
        MonitoredUnit[] aMonitoredUnit = new MonitoredUnit[nUnits];
        boolean bSoFar = true;  // there are no errors so far...
        // Every unit is attempted even after one fails, so each failure gets its own log line and
        // the shared result keeps the failed state. stack is still null at this point, so each
        // unit receives null as its stack argument.
        for (int iUnit = 0; iUnit < nUnits; iUnit++) {
            aMonitoredUnit[iUnit] = createMonitoredUnit(
                itemName,
                stack,
                nodeModel,
                aUnits[iUnit],
                stackSizer,
                aLinkDetails,
                true,
                result);
            if (aMonitoredUnit[iUnit] == null) {
                Debug.log(
                    this,
                    ERROR,
                    "CouldNotCreateMonitoredObject",
                    "MonitoredUnit[" + iUnit + "] in Stack");
                bSoFar = false;
            }
        }
        if (bSoFar) {
            // all of the sub-units have been created. We have
            // an array of them...
            // So, we create the stack.
            ConfigObject appliedConfig = DeviceCompiler.compileStack(nodeModel, aUnits, result);
            // The stack is only instantiated when its configuration compiles. The units built
            // above are attached before constructStack runs.
            if (result.isSuccessful()) {
                stack = new MonitoredStack(nodeModel);
                stack.setUnits(aMonitoredUnit);
                DeviceCompiler.constructStack(stack, nodeModel, appliedConfig, result);
            } else {
                Debug.log(this, ERROR,
                          "Stack Compile Failed! - Report:\n"
                          + result.toString());
            }
            // This catches failures from either compileStack or constructStack. Any failure
            // discards the stack, so null is returned together with the failed result.
            if (result.isSuccessful() == false) {
                Debug.log(this, ERROR, "CompileFailed", "MonitoredStack");
                stack = null;
            }
        }
        return stack;
    }

    /**
     * handleGetItemDetailsEvent
     */
    public void handleGetItemDetailsEvent(IDGetItemDetailsEvent evt) {
        // Reply to the item details request made in createMonitoredObject. The request travels as
        // the event's data, and this path is always a first pass.
        IDItemDetails details = evt.getItemDetails();
        CreationRequest request = (CreationRequest)evt.getData();
        processItemDetails(details, request, false);
    }

	/**
	 * @param mo
	 * @param port
	 */
	public synchronized void linkMonitoringStopped(
		MonitoredUnitIfc mo, 
		DRPortInfo port) {

        // tied to the port...
        MonitoredPortIfc portObject = mo.getPort(port);
        // A unit that lacks the port is left as it is.
        if (portObject != null) {
            portObject.linkMonitoringStopped();
        }
	}

	/**
	 * createMonitoredLink
	 * 
	 *  for a Link where the node models of both ends are known.
	 * 
	 * @param probePort - a point where we connect to the Probe device
	 * @param otherModel - the other node (the point where the link ends)
	 * @return
	 */
	private MonitoredLink createMonitoredLink(
		String itemName,
		DRItemID linkID,
		NMModel probeModel, 
		DRPortInfo probePort, 
		NMModel otherModel,
		DRPortInfo otherPort,
		TaskResult result) {

		// Used when the node models of both link ends are known. Both ports must be given;
		// otherwise the method logs and returns null without touching result. Both ends are built
		// as probe devices, so they are taken from or added to the monitored object cache.
		MonitoredLink link = null;
		ManagedDevice probeDevice = null;
		ManagedDevice probe2Device = null;

		if (probePort != null && otherPort != null) 
		{
			ManagedDevice node1 = this.createManagedDevice(
				probeModel.getNodeInfo().getName(),
				probeModel,
				null,
				true,
				result);
			ManagedDevice node2 = this.createManagedDevice(
				otherModel.getNodeInfo().getName(),
				otherModel,
				null,
				true,
				result);
			// This check fails only when neither end could be built. A single missing end still
			// fails below, because getProbe returns null for it.
			if (node1 == null && node2 == null) {
				result.setSuccessful(false);
				result.setFailureID(FAILURE_LINK_NO_ENDS);
				return null;
			} else {
				// we need to use the probeModel as well as the portInfo to 
				// find the correct device in case we started monitoring
				// a stack. 
				probeDevice = getProbe(node1, probePort);
				probe2Device = getProbe(node2, otherPort);
				if (probeDevice == null || probe2Device == null) {
					// get the failure ID right
					result.setSuccessful(false);
					result.setFailureID(FAILURE_NO_PROBEINFO);
					return null;
				} else {

					ManagedDevice probeDev = probeDevice;
					ManagedDevice probe2Dev = probe2Device;

					// An end whose device lacks the given port is dropped, and the link is built
					// with a null device for that end. The build fails only when both ends lack
					// their ports.
					if (probeDev.getPort(probePort) == null) {
						probeDev = null;
					}
					if (probe2Dev.getPort(otherPort) == null) {
						probe2Dev = null;
					}
					if (probeDev == null && probe2Dev == null) {
						result.setSuccessful(false);
						result.setFailureID(FAILURE_LINK_BAD_PORT_NUMBERS);
						return null;
					}

					link = new MonitoredLink(
						itemName, 
						linkID, 
						probeDev, 
						probePort, 
						probe2Dev, 
						otherPort);
					if (configureMonitoredLink(link, result) == false) {
						link = null;
					} else {
						// Reached only when the link configured successfully.
						connectLinkEnds(link);
					}
				}
			}
		} else {
			Debug.log(this, ERROR, "NoManagedDeviceForLink", itemName);
		}
		return link;
	}

	/**
	 * Resolves the device that owns a port. A plain device is returned as it is, a stack is
	 * replaced by its unit whose number matches the port's unit number (possibly null), and a null
	 * device gives null.
	 */
	private ManagedDevice getProbe(ManagedDevice val, DRPortInfo portInfo) {
		if (val == null) {
			return null;
		}
		ManagedDevice probe = val;
		if (val instanceof MonitoredStackIfc) {
			probe = (ManagedDevice)(((MonitoredStackIfc)probe).getUnit(portInfo.getUnitNum()));
			if (probe == null) {
				Debug.log(this, ERROR, "probe is null! ProbeDevice = " + val + ", port = " + portInfo);
			}
		}
		return probe;
	}

    /**
	 * createMonitoredLink
	 * 
	 *  for a Link where only the node model of the probe end is known.
	 * 
	 * @param probePort - a point where we connect to the Probe device
	 * @param device2 - the other node (the point where the link ends)
	 * @return
	 */
	private MonitoredLink createMonitoredLink(
		String itemName,
		DRItemID linkID,
		NMModel probeModel, 
		DRPortInfo probePort, 
		DRNodeInfo device2,
		TaskResult result) {

		MonitoredLink link = null;
		ManagedDevice probe = null;

		// Only the probe end gets a device, built as a cached probe; the far end stays as node
		// info inside the link.
		ManagedDevice device1 = this.createManagedDevice(
			probeModel.getNodeInfo().getName(),
			probeModel, 
			null, true, result);

		probe = getProbe(device1, probePort);

		// A missing probe unit fails with FAILURE_NO_PROBEINFO, and a probe that lacks the port
		// fails with FAILURE_LINK_BAD_PORT_NUMBERS.
		if (probe == null) {
			result.setSuccessful(false);
			result.setFailureID(FAILURE_NO_PROBEINFO);
			return null;
		} else {
			// get the failure ID right
			if (probe.getPort(probePort) == null) {
				result.setSuccessful(false);
				result.setFailureID(FAILURE_LINK_BAD_PORT_NUMBERS);
				return null;
			}
		}
		if (probe == null) {
			result.setSuccessful(false);
			result.setFailureID(FAILURE_LINK_NO_ENDS);
		} 
		else 
		{
			link = new MonitoredLink(
				itemName, 
				linkID, 
				probe, 
				probePort, 
				device2);
			if (configureMonitoredLink(link, result) == false) {
				link = null;
			} else {
				connectLinkEnds(link);
			}

		}
		return link;
	}

	/**
	 * @param link
	 * @param result
	 * @return
	 */
	private boolean configureMonitoredLink(
		MonitoredLinkIfc link, 
		TaskResult result) {

		// Compiles the link configuration from the probe's node model and port, then builds it
		// into the link. A successful compile that yields no configuration skips construction and
		// still returns true. A failure in either compile or construction returns false.
		boolean bOK = true;
		ManagedDeviceIfc probe = link.getProbe();
		DRPortInfo probePort = link.getProbePort();
		NMModel probeModel = probe.getNodeModel();
		ConfigObject appliedConfig = LinkCompiler.compileLink(probeModel, probePort, probe, result);
		if (result.isSuccessful() && appliedConfig != null) {
			LinkCompiler.constructLink(
				link,  
				probeModel,
				probePort,
				appliedConfig,
				result);
		}
		if (result.isSuccessful() == false) {
			Debug.log(this, ERROR, "CompileFailed", "MonitoredLink");
			bOK = false;
		}
		return bOK;

	}

	private void updateVolatileSettings(MonitoredObjectIfc mo) {
		// All factories share the static persister, so settings stored through one are seen by the
		// others.
		m_persister.updateVolatileSettings(mo);
	}

	public synchronized boolean createMonitoredObject(
		DRItemID id,			// which object to create
		MOFactoryListenerIfc listener,	// who to call back
		CMCommandQueue queue, 
		Object context) {		// what context to pass to the listener when the call back 

		
		// Public entry point. A call for an ID that is already pending only adds a requestor, so
		// one build serves every caller and each listener is called once with its own context.
		// Every path returns true, including a closed factory.
		CreationRequest request = null;
		
		if (isFactoryClosed()) {
			// The failure is reported through a new request that holds no requestor and is never
			// stored in m_hRequests.
			reportBuildFailure(
				new CreationRequest(id, queue), 
				FAILURE_CLOSED);
			return true;	// factory_is_not_open is not an error condition
		}
		
		boolean bNeedCreate = false;

		request = (CreationRequest)m_hRequests.get(id);
		if (request == null) {
			request = new CreationRequest(id, queue);
			request.addRequestor(new CreationRequestor(listener, context));
			m_hRequests.put(id, request);
			bNeedCreate = true;
		} else {
			request.addRequestor(new CreationRequestor(listener, context));
		}

		if (bNeedCreate) {
			createMonitoredObject(request);
		}
		return true;
	}
	
	public synchronized boolean createMonitoredObject(CreationRequest creationRequest) {
		// A cancelled request is reported as FAILURE_CLOSED and given no further work.
		if (creationRequest.isCancelled()) {
			reportBuildFailure(creationRequest, FAILURE_CLOSED);
			return true;
		}
		boolean bOK = true;
		DRItemID id = creationRequest.getID();

		// IDs of type 1, 2 or 4 go on. Any other type, 3 included, fails with FAILURE_WRONG_TYPE
		// and returns false. An ID with no name fails with FAILURE_NOT_ON_MAP but still returns
		// true.
		if (id.getType() == 1
			|| id.getType() == 2
			|| id.getType() == 4) {
			if (IDItemDetails.getName(id) == null) {
				reportBuildFailure(creationRequest, FAILURE_NOT_ON_MAP);					
			} else {
				// if this request is a (to be managed) Endstation that may end up having a probe but is
				// currently unmanaged and/or isn't supported! Or, if this request is a Link, it will
				// be incompletely constructed if we don't end up finding the MO for the peer node...
				// We wait until the dependent object has been created before creating this object.

				Dependent dependent = creationRequest.getDependent();
				// A dependent means this is the Dependent's restart, so its saved details are
				// reprocessed as a second pass. Otherwise the details are fetched asynchronously
				// and arrive in handleGetItemDetailsEvent.
				if (dependent != null) {
					processItemDetails(dependent.getItemDetails(), creationRequest, true);
				} else {
					try {
						IDItemDetailsServerInterface factory = getItemDetailsServer();
						// we will get called when the itemDetails for the objectis known...
						// we will decide what to do there....
						factory.getItemDetails(this, 
								creationRequest, 
								m_queue, 
								id);
					} catch (Exception e) {
						// If the item details server cannot be reached, the build fails with
						// FAILURE_INTERNAL.
						bOK = false;
						Debug.log(this, ERROR, "CannotConnectToItemDetailsServer", e);
						reportBuildFailure(creationRequest, FAILURE_INTERNAL);
					}
				}
			}
		} else {
			reportBuildFailure(creationRequest, FAILURE_WRONG_TYPE);		
			bOK = false;
		}
		return bOK;
	}


	private void createManagedUnsupportedDevice(CreationRequest request, DRNodeInfo nodeInfo) {
		// Handles endstations whose node has management info and a family other than 7 or 8. It
		// compiles the unsupported device configuration, wraps the node in an endstation with no
		// probe and no port, and finishes without fetching any node model.
		TaskResult result = new TaskResult();
		MonitoredEndstation unit = null;
		ConfigObject appliedConfig = DeviceCompiler.compileUnsupportedDevice(result);
		if (result.isSuccessful()) {
			unit = new MonitoredEndstation(nodeInfo, null, null, false);
			DeviceCompiler.constructUnsupportedDevice(
				unit,
				appliedConfig, 
				result);
		}
		creationFinished(request, unit, result);
	}

	private ManagedDevice createManagedDevice(
		String itemName,
		NMModel nodeModel,
		IDItemDetails[] links,	// optional, to allow us to build the properties list
		boolean isProbeDevice,
		TaskResult result) {

		// Builds a device from its node model, as a single unit or as a stack depending on how
		// many units the sizing element reports. Probe devices are looked up in the monitored
		// object cache under the node's ID; a new one is added there once persisted settings are
		// applied. Callers pass false for the device itself, which bypasses the cache entirely.
		boolean bAlreadyCached = false;
		ManagedDevice mo = null;
		DRItemID id = null;
		if (isProbeDevice) {
			id = nodeModel.getNodeInfo().getId();
			MonitoredObjectIfc obj = SDToolkit.getMOM().findMOInCache(id);
		   	if (obj != null) {
				bAlreadyCached = true;
				mo = (ManagedDevice)obj;
		   	}
	   	}
	   	// A cached device is returned as found, skipping sizing, link data and settings.
	   	if (mo == null) {
		   	NMSizingInterface stackSizer = 
			   SDToolkit.getSizingElement(nodeModel, "1");
		   	DRUnitInfo[] aUnits = stackSizer.getUnitsInfo();
			// A null unit list fails with FAILURE_NO_UNITINFO. Exactly one unit builds a
			// standalone unit, and any other length, zero included, takes the stack path.
			if (aUnits == null) {
				Debug.log(
                    this, 
                    FATAL, 
                    "Call to get getUnitsInfo() returns null");
	    		result.setSuccessful(false);
                result.setFailureID(FAILURE_NO_UNITINFO);
                return null;
			}
		   	if (aUnits.length == 1) {
			 
			   	mo = createMonitoredUnit(
				   itemName,
				   null, 
				   nodeModel,
				   aUnits[0],
				   stackSizer,
				   links,
				   false,
				   result);
		   	} else {
			   	mo = createMonitoredStack(
				   itemName,
				   nodeModel,
				   aUnits,
				   stackSizer,
				   links,
				   result);
		   	}
		   
		   // Each link becomes a LinkData marked as owned by this device when its importance is 1.
		   // Example: links with importance 1 and 2 give the flags true and false.
		   if (mo != null && links != null) {
			   // set the links array...
			   Vector linkData = new Vector();
			   IDItemDetails details = null;
			   LinkData linkDatum = null;
			   boolean bProbeIsOwner = false;
			   for (int i = 0; i < links.length; i++) {
				   details = links[i];
				   bProbeIsOwner = (details.getImportance() == 1);
				   linkDatum = new LinkData(details.getId(), bProbeIsOwner);
				   linkData.addElement(linkDatum);
			   }
			   mo.setLinks(linkData);
		   }
		   if (isProbeDevice && mo != null && bAlreadyCached == false) {
		   		updateVolatileSettings(mo);
				SDToolkit.getMOM().cacheMO(id, mo);
		   }
	   }
	   return mo;

	}


	public synchronized void linkMonitoringStarted(
		MonitoredUnitIfc mo, 
		DRPortInfo portInfo) 
	{
		// tied to the port, really...
		MonitoredPortIfc port = mo.getPort(portInfo);
		// A unit without this port leaves nothing to start.
		if (port == null) {
			return;
		}
		// Port monitors are attached only the first time monitoring starts on the port; later
		// starts just notify the port.
		if (port.areMonitorsAttached() == false) {
			attachPortMonitors(mo, port, portInfo);
		}

		port.linkMonitoringStarted();

	}

	private IDItemDetailsServerInterface getItemDetailsServer() {
		
        // Looked up through the component factory on each call rather than held in a field.
        return (IDItemDetailsServerInterface) CFComponentFactory.getComponentFactory().getComponent(
            "com.calvavex.pdd.bt.idserver.IDItemDetailsServer", false);

	}

	/**
	 * @param details
	 * @param request
	 */
	private void processItemDetails(
		IDItemDetails details, 
		CreationRequest request, 
		boolean doublecallback) {
		
		// A cancelled request has already had its failure reported, so nothing more is done.
		if (request.isCancelled()) {
			return;
		}
		
		TaskResult result = new TaskResult();


		if (details == null) {
			Debug.log(this, ERROR, "CannotGetItemDetails", new Exception());
			reportBuildFailure(request, FAILURE_NO_DETAILS);
		} else {
 
			// work with the contents..
			// set the request.name and return it, perhaps? The request has the 
			// ID.... 
			request.setImportance(details.getImportance());
			String name = details.getItemName();
			request.setItemName(name);
			int itemType = details.getItemType();
			request.setItemType(itemType);
			// The health client learns the item's name before any type-specific work, on both
			// passes.
			HealthItemDetails hid = new HealthItemDetails(name);
			SDToolkit.getHealthClient().itemDetailsChanged(request.getID(), hid);

			// handleGetNodeModelEvent builds type 1 as a managed device, 2 as an endstation, 3 as
			// a link and 4 as a trunk.
			switch (itemType) {
				case 1 : 
				{
					// A device needs only its own node model, whose reply arrives in
					// handleGetNodeModelEvent.
					DRNodeInfo node = details.getManagedNodeInfo();
					request.setDevice1(node);
					request.setLinkDetails(details.getLinkDetails());					
					// we will be called back
					getNodeModel(node, request);		
				}
				break;
				case 2: 
				{
					// client request
					DRNodeInfo node = details.getUnmanagedNodeInfo();
					// An endstation with no IP addresses fails with FAILURE_ENDSTATION_NO_IP.
					if (node.getIpAddresses().size() == 0){
						reportBuildFailure(request, FAILURE_ENDSTATION_NO_IP);
						break;
					}
					request.setDevice1(node);
					// When the node has management info and a family other than 7 or 8, it is
					// built at once as an unsupported device and the probe search below is
					// skipped.
					boolean bOldXylan = node.getMgmtInfo() == null  
                                	|| node.getFamily() == 7
                                	|| node.getFamily()== 8;
                                if (bOldXylan == false) {
						createManagedUnsupportedDevice(request, node);
                                        break;
                                }
					request.setLinkDetails(details.getLinkDetails());
					// On the first pass the details are asked for the next probe toward this
					// endstation. If a probe is needed, its node and port are stored and a
					// Dependent waits for its monitored object; otherwise the endstation is built
					// at once with no probe.
					if (doublecallback == false) {
						DRNodeInfo nextProbeNode = new DRNodeInfo();
						DRPortInfo probePort = new DRPortInfo();
						IDBoolean probePointToPoint = new IDBoolean(true);
						boolean bNeedProbe = details.getNextProbeDetails(
							true,
							nextProbeNode,
							probePort, 
							probePointToPoint);
						if (bNeedProbe) {
							// the probe has not been defined by the user but is calculable---
							// this must be an endstation...
							request.setDevice2(nextProbeNode);
							request.setPort2(probePort);
							request.setIsPointToPoint(probePointToPoint.getValue());
							Dependent dependent = new Dependent(request, details, 1);
							dependent.addRequiredObject(nextProbeNode.getId());
							dependent.start();
						} else {
							createMonitoredEndstationWithoutProbe(request, result); 
						}
					}
					else {

						// On the second pass only the probe's node model is still needed. Its ID
						// differs from device1, so handleGetNodeModelEvent files it as NM2.
						DRNodeInfo node2 = request.getDevice2();
						getNodeModel(node2, request);

					}
				}
				break;

				case 3: 
				{
					
					DRPortInfo probePort = details.getLinkPortOnDevice1();
					DRPortInfo nonProbePort = details.getLinkPortOnDevice2();
					DRNodeInfo probeDevice = details.getDevice1OnLink();
					DRNodeInfo  nonProbeDevice = details.getDevice2OnLink();
					// populate the request....
					if (doublecallback) {

						// On the second pass for a link, only ends with a known port need a node
						// model. Example: a known probe port and a null peer port give nNMs 1 and
						// a single request, so the link is later built one-ended.
						request.setPort1(probePort);					
						request.setPort2(nonProbePort);
						request.setDevice1(probeDevice);
						request.setDevice2(nonProbeDevice);					 
						int nNMs = 0; 	// how many of the nodemodels we
										// need we may actually know
										// already - but, just in case...
                    	if (probePort != null) {
                        	nNMs++;
                    	}
                    	if (nonProbePort != null) {
                        	nNMs++;
                    	}
						
                	    request.setnNMs(nNMs);
                    	if (probePort != null) {
                        	getNodeModel(probeDevice, request);
                    	}
                    	if (nonProbePort != null) {
                        	getNodeModel(nonProbeDevice, request);
                    	}
					} else {
						// check for double callback, if one port is not null.
						if (probePort == null && nonProbePort == null) {
							reportBuildFailure(request, FAILURE_LINK_NO_PORTS);
						} else {
							Dependent dependent = new Dependent(request, details, 1);
							if (probePort != null) {
								dependent.addRequiredObject(probeDevice.getId());
							}
							if (nonProbePort != null) {
								dependent.addRequiredObject(nonProbeDevice.getId());
							}
							dependent.start();
						}
					}
				}
				break;

				case 4 : 
				{

					DRPortInfo[] probePorts = details.getPortsOnDevice1();
					DRPortInfo[] nonProbePorts = details.getPortsOnDevice2();
					DRNodeInfo probeDevice = details.getDevice1OnTrunk();
					DRNodeInfo nonProbeDevice = details.getDevice2OnTrunk();
					// Trunks use the same two-pass scheme as links, with a port array per end. A
					// null array means that end gets no node model request.
					if (doublecallback) {
						// how many NMs do we really need?
						int nNMs = 0; // we may actually know it already but
									  // just in case...
                    	if (probePorts != null) {
                        	nNMs++;
                    	}
                    	if (nonProbePorts != null) {
                        	nNMs++;
                    	}
                	    request.setnNMs(nNMs);

						request.setPorts1(probePorts);
						request.setPorts2(nonProbePorts);
						request.setDevice1(probeDevice);
						request.setDevice2(nonProbeDevice);

                    	if (probePorts != null) {
                        	getNodeModel(probeDevice, request);
                    	}
                    	if (nonProbePorts != null) {
                        	getNodeModel(nonProbeDevice, request);
                    	}
					} else {
						// old style, we will register two dependents. When we
						// are called back the second time, we will detect it 
						// and use the new style code...
						// So... at the lowest level, we will still create the 
						// object the old way, but we will recognize the explicit 
						// trunk diffierently!

						// becayse we know that we need both, we can post 
						// cummulative warnings for the missing objects...
						// 

						if (probePorts == null && nonProbePorts == null) {
							// A trunk with neither port array fails with FAILURE_LINK_NO_PORTS,
							// the same ID that links use.
							reportBuildFailure(request, FAILURE_LINK_NO_PORTS);					
						} else {
							Dependent dependent = new Dependent(request, details, 1);
							if (probePorts != null) {
								dependent.addRequiredObject(probeDevice.getId());
							}
							if (nonProbePorts != null) {
								dependent.addRequiredObject(nonProbeDevice.getId());
							}
							dependent.start();
						}
					}
				}
				break;
				// Any other item type fails with FAILURE_WRONG_TYPE.
				default:
					DGDebugger.log(this, DGDebugger.ERROR, "handleGetItemDetailsEvent() returns " +
						"unknown type: " + itemType);
					reportBuildFailure(request, FAILURE_WRONG_TYPE);
			}


		}	
	}


    /**
	 * createMonitoredTrunk
	 * 
	 * 
	 * @param itemName
	 * @param trunkID
	 * @param probeModel
	 * @param probePorts
	 * @param node2
	 * @param probePorts2
	 * @return
	 */
	private MonitoredTrunk createMonitoredTrunk(
		String itemName,
		DRItemID trunkID,
		NMModel probeModel,
		DRPortInfo[] probePorts,
		NMModel node2,
		DRPortInfo[] probePorts2,
		TaskResult result) {

		MonitoredTrunk trunk = null;
		ManagedDevice probeDevice = null;
		ManagedDevice probe2Device = null;
		// If either port array is null or empty, nothing is built and null is returned with the
		// result unchanged.
		if (probePorts != null && probePorts2 != null && probePorts.length > 0 && probePorts2.length > 0) 
		{

			// Both ends are built as cached probe devices, and the first port of each array
			// decides which unit of a stack is used.
			ManagedDevice node1 = this.createManagedDevice(
				probeModel.getNodeInfo().getName(),
				probeModel,
				null,
				true,
				result);

			ManagedDevice node2Device = this.createManagedDevice(
				node2.getNodeInfo().getName(),
				node2,
				null,
				true,
				result);

			probeDevice = getProbe(node1, probePorts[0]);
			probe2Device = getProbe(node2Device, probePorts2[0]);

			
			// A missing end fails with FAILURE_NO_PROBEINFO. Unlike links, no per-port check is
			// made before the trunk is built.
			if (probeDevice == null || probe2Device == null) {
				// get the failure ID right
				result.setSuccessful(false);
				result.setFailureID(FAILURE_NO_PROBEINFO);
				return null;
			} else {
				trunk = new MonitoredTrunk(
					itemName, 
					trunkID,
					probeDevice, 
					probePorts, 
					probe2Device, 
					probePorts2);
				if (configureMonitoredTrunk(trunk, result) == false) {
					trunk = null;
				}
			}
		}  else {
			Debug.log(this, ERROR, "NoManagedDeviceForTrunk", itemName);
		}
		return trunk;
	}


	public synchronized void openFactory() {
		// Lets createMonitoredObject accept new requests.
		m_bClosed.setValue(false);		
	}

	/**
	 * @param itemName
	 * @param id
	 * @param model
	 * @param ports1
	 * @param device2
	 * @param result
	 * @return
	 */
	private MonitoredTrunk createMonitoredTrunk(
		String itemName,
		DRItemID id,
		NMModel model,
		DRPortInfo[] ports1,
		DRNodeInfo device2,
		TaskResult result) {

		MonitoredTrunk trunk = null;
		// Only the probe end gets a cached device; the far end stays as node info inside the
		// trunk.
		ManagedDevice node1 = this.createManagedDevice(
			model.getNodeInfo().getName(),
			model, 
			null, true, result);

		// The first entry of ports1 picks the unit; an empty ports1 fails like a missing probe.
		ManagedDevice probeDevice = (ports1.length == 0) ? null : getProbe(node1, ports1[0]);
		
		if (probeDevice == null) {
			result.setSuccessful(false);
			result.setFailureID(FAILURE_NO_PROBEINFO);
			return null;
		} else {
			trunk = new MonitoredTrunk(
				itemName, 
				id, 
				probeDevice, 
				ports1, 
				device2);
			if (configureMonitoredTrunk(trunk, result) == false) {
				trunk = null;
			}

		}
		return trunk;
	}

	/**
	 * @param trunk
	 * @param result
	 * @return
	 */
	private boolean configureMonitoredTrunk(
		MonitoredTrunkIfc trunk, 
		TaskResult result) {
		// Works like configureMonitoredLink but compiles with the whole probe port array. A
		// successful compile with no configuration returns true without constructing anything.
		boolean bOK = true;
		ManagedDeviceIfc probe = trunk.getProbe();
		DRPortInfo[] probePorts = trunk.getProbePorts();
		NMModel probeModel = probe.getNodeModel();
		ConfigObject appliedConfig = 
			TrunkCompiler.compileTrunk(probeModel, probePorts, probe, result);
		if (result.isSuccessful() && appliedConfig != null) {

			TrunkCompiler.constructTrunk(trunk,  probeModel, 
						probePorts, appliedConfig, result);
		}
		if (result.isSuccessful() == false) {
			Debug.log(this, ERROR, "CompileFailed", "MonitoredTrunk");
			bOK = false;
		}
		return bOK;

	}

	public synchronized boolean isFactoryClosed() {
		return m_bClosed.getValue();
	}

	/**
	 * @param probeNode
	 * @param creationRequest
	 */
	private synchronized void getNodeModel(DRNodeInfo probeNode, CreationRequest creationRequest) {

		if (creationRequest.isCancelled()) {
			return;
		}
		// Asks the node model factory for the node's model asynchronously, passing the request as
		// data so handleGetNodeModelEvent can resume it. A cancelled request sends nothing.
		DBDatabaseAccessInterface dbAccess = (DBDatabaseAccessInterface)CFComponentFactory.getComponentFactory().getComponent(
			"com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		NMNodeModelFactoryInterface nmmf = getNodeModelFactory();
		nmmf.getNodeModel(
			this, 
			creationRequest, 
			m_queue, 
			dbAccess, 
			probeNode, 
			false);
	}

	/**
	 * handleGetNodeModelEvent
	 * 
	 * @param evt
	 */
	public void handleGetNodeModelEvent(NMGetNodeModelEvent evt) {
		// we know that we originally asked for this because we needed
		// the type information. So now, the MO needs to be created.

		CreationRequest request = (CreationRequest)evt.getData();
		// Builds the item once enough node models have arrived. Each reply is filed as NM1 when
		// its node ID matches device1 and as NM2 otherwise, and the stored node info is refreshed
		// from the model.
		if (request.isCancelled()) {
			return;
		}
		NMModel nodeModel = evt.getNodeModel();
		TaskResult result = new TaskResult();
		MonitoredItem mItem = null;
		DRNodeInfo node = nodeModel.getNodeInfo();


		// Only state 1 leads to a build. Any other state fails with FAILURE_NO_RESPONSE and
		// reaches creationFinished with no object.
		if (evt.getNodeModelState() == 1) {

			if (request.getDevice1() != null && node.getId().equals(request.getDevice1().getId())) {
				request.setNM1(nodeModel);
				request.setDevice1(node);	// be sure we have the right info...
			}
			else {
				request.setNM2(nodeModel);
				request.setDevice2(node);
			}

			// With nNMs at 2, the first reply returns here and the second builds. Example: a link
			// with ports on both ends files NM1 from one reply and returns, then files NM2 from
			// the other and proceeds.
			if (request.getnNMs() > 1) {	// more than one to wait for?
				if (request.getNM1() == null || request.getNM2() == null) {
					return; // haven't gotten the other one yet. Hopefully we 
							// will be called again...
				}
			} 

			switch(request.getItemType()) {
				case 1 : 

					// The device here is the item itself, so it is neither taken from nor put into
					// the probe cache.
					mItem = createManagedDevice(
						request.getItemName(),
						request.getNM1(),
						request.getLinkDetails(),
						false,	// don't cache it!
						result);

				break;
				case 2 : 

					// The endstation comes from device1 and its probe from NM2 and port2, which
					// the second pass requested.
					mItem = createMonitoredEndstation(
										      request.getItemName(),
										      request.getDevice1(),
						request.getNM2(), 
						request.getPort2(), 
						request.isPointToPoint(), 
					        request.getLinkDetails(),
						result);

				break;
				case 3: 

					// With a single node model, the end that has it becomes the probe side and the
					// other end is passed as node info only, whichever of NM1 or NM2 arrived.
					if (request.getnNMs() == 1) {
						NMModel knownModel = null;
						DRPortInfo knownPort = null;
						DRNodeInfo unknownNode = null;
						if (request.getNM1() != null) {
							knownModel = request.getNM1();
							knownPort = request.getPort1();
							unknownNode = request.getDevice2();
						} else {
							knownModel = request.getNM2();
							knownPort = request.getPort2();
							unknownNode = request.getDevice1();
						}
						mItem = createMonitoredLink(
							request.getItemName(),
							request.getID(),
							knownModel, 
							knownPort, 
							unknownNode,
							result);
					}
					else {
						mItem = createMonitoredLink(
							request.getItemName(),
							request.getID(),
							request.getNM1(), 
							request.getPort1(), 
							request.getNM2(),
							request.getPort2(), 
							result);
					}
				break;
				case 4 : 

					if (request.getnNMs() == 1) {
						NMModel knownModel = null;
						DRPortInfo[] knownPorts = null;
						DRNodeInfo unknownNode = null;
						if (request.getNM1() != null) {
							knownModel = request.getNM1();
							knownPorts = request.getPorts1();
							unknownNode = request.getDevice2();
						} else {
							knownModel = request.getNM2();
							knownPorts = request.getPorts2();
							unknownNode = request.getDevice1();
						}
						mItem = createMonitoredTrunk(
							request.getItemName(),
							request.getID(), 

							knownModel, 
							knownPorts, 
							unknownNode,
							result);
					}
					else {
						mItem = createMonitoredTrunk(
							request.getItemName(),
							request.getID(), 
							request.getNM1(), 
							request.getPorts1(), 
							request.getNM2(),
							request.getPorts2(), 
							result);
					}
				break;
				default:
					DGDebugger.log(this, DGDebugger.ERROR, "handleGetNodeModelEvent() returns " +
						"unknown type: " + request.getItemType());
			}
		} else {
			result.setSuccessful(false);
			result.setFailureID(FAILURE_NO_RESPONSE);
		}
		// Importance is copied only onto successful items that implement MonitoredItemIfc.
		if (result.isSuccessful() && mItem instanceof MonitoredItemIfc) {
			MonitoredItemIfc mo = (MonitoredItemIfc)mItem;
			setImportance(mo, request.getImportance());
		}

		creationFinished(request, mItem, result);	

	}

	

	/*
	 * 
	 *    ifN not, return what we have. 
	 *    make unitInfo.
	 *    if problems occur, then we just have to deal with
	 *    the best that we can. So, send a failure to the
	 *    creating entity and clean everything else up.
	 * 
	 */


	private MonitoredUnit createMonitoredUnit(
		String itemName,
		MonitoredObjectIfc stack, 
		NMModel nodeModel, 
		DRUnitInfo unitInfo,
		NMSizingInterface stackSizer,
		IDItemDetails[] links,
		boolean bInStack,
		TaskResult result) {

		// The unit is created before any configuration and is discarded below if compilation or
		// construction fails.
		MonitoredUnit mo = new MonitoredUnit(stack, nodeModel, unitInfo);
		DRPortInfo[] aPortInfo = stackSizer.getPortsInfo(unitInfo);
		// A unit with no port list is handled as a unit with zero ports.
		if (aPortInfo == null) {
			aPortInfo = new DRPortInfo[0];
		}
		int iUnit = new Integer(unitInfo.getIndex()).intValue();

		HealthElement healthElt = SDToolkit.getHealthElement(nodeModel);	
		// A missing health element fails with FAILURE_NO_HEALTH_ELEMENT before anything is
		// compiled.
		if(healthElt == null) {
			Debug.log(
                this, 
                FATAL, 
                "Call to get HealthElement returns null");
			result.setSuccessful(false);
			result.setFailureID(FAILURE_NO_HEALTH_ELEMENT);
			return null;
		}

		// The compiler and the constructor both receive the inverse of bInStack, so a unit inside
		// a stack passes false and a single-unit device passes true.
		ConfigObject appliedConfig = DeviceCompiler.compileDevice(iUnit, healthElt, aPortInfo, 
			links, nodeModel, !bInStack, result);

		if (result.isSuccessful() == false) {
			Debug.log(this, ERROR,
					  "Compile Failed! Report:\n"
					  + result.toString());
		} else {
			DeviceCompiler.constructDevice(
				mo, 
				iUnit,
				healthElt,
				aPortInfo, 
				appliedConfig,
				links, 
				!bInStack,
				result);
		}
		// A failure in either compile or construction returns null with the failed result.
		if (result.isSuccessful() == false) {
			Debug.log(this, ERROR, "CreationFailed - MonitoredUnit");
			mo = null;
		}
		return mo;

	}

    public void createMonitoredEndstationWithoutProbe(
    	CreationRequest request,
        TaskResult result) 
    {
		// Builds an endstation with no probe node model, no port and no point-to-point link, then
		// finishes the request at once.
		MonitoredEndstation mo = createMonitoredEndstation(
            request.getItemName(),
			request.getDevice1(),
			null,	// nodemodel
			null,	// no port
			false,	// pointtopoint
	        request.getLinkDetails(),
			result);
			
		creationFinished(request, mo, result);
			
    }

	private synchronized void creationFinished(CreationRequest creationRequest, MonitoredObjectIfc mo, TaskResult result) {

		// Every build path ends here. A cancelled request reports FAILURE_CANCEL whatever the
		// outcome, and a failed build reports the result's own failure ID.
		if (creationRequest.isCancelled()) {
			reportBuildFailure(creationRequest, FAILURE_CANCEL);
		}
		else if (result.isSuccessful()) {
			// if we have a valid mo here, we apply the persisted
			// settings and start it with its configuration disabled
			if (mo != null) {
				updateVolatileSettings(mo);
				mo.setEnabledConfig(0);
			}
			// A successful build is passed on with a fresh TaskResult rather than the build's own
			// result.
			new DoMOFCallback(creationRequest, mo, this, new TaskResult()).execute();
		} else {
			reportBuildFailure(creationRequest, result.getFailureID());
		}

	}

	private void timestamp(String label, DRItemID id) {
		// Prints the current time in milliseconds, the label and the item's ID string to standard
		// output.
		System.out.println("" + System.currentTimeMillis() + " : " 
			+ label
			+ " for " + id.toIDString());

	}


    /**
	 * @param link
	 */
	private void connectLinkEnds(MonitoredLinkIfc link) {
	}

	public synchronized void attachPortMonitors(MonitoredUnitIfc unit, 
                                                MonitoredPortIfc port, 
                                                DRPortInfo info) {
		// Compiles monitors for the given port into the unit, then applies the persisted port
		// monitor settings to that port.
		TaskResult result = new TaskResult();
		NMModel nodeModel = unit.getNodeModel();
		DeviceCompiler.attachPortMonitors(unit, nodeModel, info, result);
		applyNewPortMonitorSettings(port);
	}

	public synchronized void closeFactory() {

		// we stop spawning, we stop processing any results!
		// all registered requests die peacefully!
		if (isFactoryClosed()) {
			// Closing an already closed factory does nothing.
			return;
		}
		m_bClosed.setValue(true);

		// Pending requests are copied out first so that the loop does not walk m_hRequests itself,
		// since the failure callbacks remove entries from it.
		Vector v = new Vector();
		synchronized(m_hRequests.elements()) {

			Enumeration e = m_hRequests.elements();
			while(e.hasMoreElements()) {
				v.addElement(e.nextElement());
			}

		}

		Enumeration e = null;
		CreationRequest creationRequest = null;
		e = v.elements();
		while(e.hasMoreElements()) {
			creationRequest = (CreationRequest)e.nextElement();
			// Each request is cancelled before its failure is reported, so replies still in flight
			// for it stop at their isCancelled checks.
			creationRequest.cancel();
			reportBuildFailure(creationRequest, FAILURE_CLOSED);
		}

		// which just terminates processing of getNodeModel and getItemDetails
		// results...


		NMNodeModelFactoryInterface nodeModelFactory = getNodeModelFactory();
		// Outstanding node model and item details requests made by this factory are cancelled
		// last.
		nodeModelFactory.cancelAll(this);		
		IDItemDetailsServerInterface itemDetailsServer = getItemDetailsServer();
		itemDetailsServer.cancelAll(this);

	}

	private NMNodeModelFactoryInterface getNodeModelFactory() {
		// get the NodeModelFactory..
		
        NMNodeModelFactoryInterface nmmf = 
            (NMNodeModelFactoryInterface) CFComponentFactory.getComponentFactory().getComponent(
                "com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
        // Looked up through the component factory on each call.
        return nmmf;
	}

    public static void applyNewPortMonitorSettings(MonitoredPortIfc port) {
        // Uses the static persister, so no factory instance is needed.
        m_persister.applyNewPortMonitorSettings(port);
    }

	private void reportBuildFailure(CreationRequest request, int code) {
		// Logs the code and the item ID, then queues a callback with a null object and a failed
		// result carrying that code to every requestor of the request.
		Debug.log(this, INFO, "MOCreationFailed", 
			new Object[] {"" + code,
			request.getID().toIDString()});

		TaskResult result = new TaskResult(false);
		result.setFailureID(code);
		new DoMOFCallback(request, null, this, result).execute();
	}
	
    private MonitoredEndstation createMonitoredEndstation(
    	String itemName,	
    	DRNodeInfo endStationNode, 
    	NMModel probeModel, 
    	DRPortInfo probePort, 
    	boolean isPointToPoint,
        IDItemDetails[] links,
    	TaskResult result)
    {
		MonitoredEndstation mo = null;
		ManagedDevice probe = null;

		// The probe is built as a cached device only when a node model is given. With no model,
		// probe stays null and getProbe below also gives null.
		if (probeModel != null) {
			probe = this.createManagedDevice(
				endStationNode.getName(),
				probeModel, 
				null, 
				true, 
				result);
			if (probe == null) {
				Debug.log(this, ERROR, "CouldNotCreateMonitoredObject", "ManagedDevice probe for EndStation");
			}
		}
		ManagedDevice thisProbe = getProbe(probe, probePort);
		// The compiler receives the possibly null model, probe and port. A successful compile with
		// no configuration leaves mo null while result still reports success.
		ConfigObject appliedConfig = EndStationCompiler.compileEndStation(probeModel, thisProbe, probePort, result);
		if (result.isSuccessful() && appliedConfig != null) {
			mo = new MonitoredEndstation(endStationNode, thisProbe, probePort, isPointToPoint);
			EndStationCompiler.constructEndStation(mo, probeModel, probePort,appliedConfig, result);
		}
		if (result.isSuccessful() == false) {
			Debug.log(this, ERROR, "CompileFailed", "MonitoredEndStation");
			mo = null;
		} else if (mo != null) {
			// set the links array...
			Vector linkData = new Vector();
			if (links != null) {
				IDItemDetails details = null;
				LinkData linkDatum = null;
				// Every link is recorded as not owned by this endstation, unlike managed devices,
				// which derive ownership from importance.
				for (int i = 0; i < links.length; i++) {
					// this might need to be improved: if we can find the probe and the peer device
					// is supported, then the probe is the important one and we need to pick it
					// but, if we can't find the probe, and the peer device is supported, then
					// the peer is the important one...
					details = links[i];
					linkDatum = new LinkData(details.getId(), false);
					linkData.addElement(linkDatum);
				}
			}
			// An endstation with no links still gets an empty list.
			mo.setLinks(linkData);
		}
	    return mo;
	}

}
