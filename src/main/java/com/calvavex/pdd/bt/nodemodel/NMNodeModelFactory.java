/*
 * Hands out node models per database and node, loading each through an NMContainer and optionally
 * sizing it before answering the caller with an NMGetNodeModelEvent. getNodeModel either answers
 * from m_modelCache or queues a PendingRequest; the container's outcome comes back through
 * modelReady, which may start sizing via resizeNodeModel, and the sizing outcome arrives in
 * handleResizeEvent. Both callbacks answer every request waiting on that model, cache it once on
 * success and drop the requests. cancel and cancelAll remove waiting requests, nodeModelChanged
 * evicts a cached model and forwards the change to the sinks, and code touching the model cache or
 * pending lists holds the factory lock.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NMNodeModelFactory implements NMNodeModelFactoryInterface, NMModelCBInterface, NMSizingEventInterface, CFFinishedInterface {
    /**
     * Maps CacheKey (database plus node id) to a successfully loaded model; filled only by
     * modelReady and handleResizeEvent, emptied by clearCache and nodeModelChanged.
     */
    private Hashtable m_modelCache = new Hashtable();
    /**
     * Requests waiting for an NMContainer to finish loading; entries leave in modelReady or
     * cancel.
     */
    private Vector m_pendingGetNodeModelList = new Vector();
    /**
     * Requests waiting for a sizing pass on a loaded model; several entries may share one model so
     * a single resize answers all of them.
     */
    private Vector m_pendingResizeList = new Vector();
    /**
     * Parsed inventory files keyed by file name; nothing here ever evicts them.
     */
    private Hashtable m_inventoryCache = new Hashtable();
    /**
     * Field initializers run before the constructor body, so this queue is already set when the
     * multiplexer is created; every resize call also uses it.
     */
    private CMCommandQueue m_systemQueue = CRController.getController().getSystemQueue();
    private NMNodeModelChangedSinkMux m_multiplexer;

    /**
     * Shared by every wrapper that getComponent creates.
     */
    public CFRef m_ref = new CFRef();

    /**
     * Same as the six-argument form with resize true, so a model is sized before the caller is
     * answered.
     */
    public NMModel getNodeModel(NMNodeModelFactoryEventInterface node,
                                Object data,
                                CMCommandQueue queue,
                                DBDatabaseAccessInterface db,
                                DRNodeInfo nodeInfo)
    {
        return getNodeModel(node, data, queue, db, nodeInfo, true);
    }

    /**
     * Returns the cached model at once, or null when none is cached; a non-null node also gets an
     * answer event. Example: the first call for a node returns null and queues a request; after
     * modelReady caches the model, a later call with resize false returns it and answers at once
     * with result 1.
     */
    public synchronized NMModel getNodeModel(NMNodeModelFactoryEventInterface node,
                                             Object data,
                                             CMCommandQueue queue,
                                             DBDatabaseAccessInterface db,
                                             DRNodeInfo nodeInfo,
                                             boolean resize)
    {
        long time = System.currentTimeMillis();
        // nodeInfo must be non-null and its id a DRNodeID, or this cast fails.
        CacheKey cacheKey = new CacheKey(db, (DRNodeID)nodeInfo.getId());
        NMModel model = (NMModel)m_modelCache.get(cacheKey);

        // A null node makes this a pure cache lookup: nothing is queued and no answer is sent.
        if(node != null) {
            // We add to the list. If it is not in there, that means it has not been retrieved,
            //     and therefore not sized!
            if(model == null) {

                NMModel pendingModel = null;
                // Already exists in pending cache?
                PendingRequest pendingRequest;
                // Matching is by DRNodeInfo reference, so only callers passing the very same
                // object share one loading container.
                Enumeration en = m_pendingGetNodeModelList.elements();
                while(en.hasMoreElements()) {
                    pendingRequest = (PendingRequest)en.nextElement();
                    if(pendingRequest.getNodeInfo() == nodeInfo) {
                        pendingModel = pendingRequest.getNodeModel();
                        break;
                    }
                }
                // This factory is passed as the container's last argument; modelReady is where
                // loading outcomes for pendingModel are matched back to these requests.
                if(pendingModel == null) {
                    pendingModel = new NMContainer(db, nodeInfo, resize, this);
                }
                // Every caller gets its own PendingRequest even when the container is shared, so
                // each is answered separately.
                m_pendingGetNodeModelList.addElement(new PendingRequest(node,
                    data,
                    queue,
                    db,
                    nodeInfo,
                    cacheKey,
                    pendingModel,
                    resize,
                    time));
            }
            else {
                // Refresh the cached model's name from the database
                if (db != null)
                {
                    // The name stored under this node id is copied onto the cached model's node
                    // info, so a rename in the database shows up without reloading the model.
                    DRMapItemInfo mi = (DRNodeInfo) db.getMapItem((DRMapItemID) nodeInfo.getId());
                    if (mi != null)
                    {
                        model.getNodeInfo().setName(mi.getName());
                    }
                }

                // A cached model is sized again only on request; otherwise the caller is answered
                // right away through callbackClient with result 1.
                if(resize == true) {
                    resizeNodeModel(node, data, queue, cacheKey, model, time);
                }
                else {
                    callbackClient(node,
                        data,
                        queue,
                        model,
                        1,
                        time);
                }
            }
        }
        // Null whenever the model was not cached, even though a request may just have been queued.
        return model;
    }

    /**
     * The multiplexer gets this factory as its finish listener; handleFinished ignores the
     * notification.
     */
    public NMNodeModelFactory() {
        m_multiplexer = new NMNodeModelChangedSinkMux(CFComponentFactory.getComponentFactory(), m_systemQueue, this);
    }

    public void handleFinished(String className) {

    }

    /**
     * Joins a sizing pass already running for this model or starts one, storing the caller in
     * m_pendingResizeList; if the model has no sizing interface, nothing is stored and the caller
     * is answered straight away with result 6.
     */
    private synchronized void resizeNodeModel(NMNodeModelFactoryEventInterface node,
                    Object data,
                    CMCommandQueue queue,
                    CacheKey cacheKey,
                    NMModel nodeModel,
                    long time)
    {
        NMModel pendingModel = null;
        PendingRequest pendingRequest;
        Enumeration en = m_pendingResizeList.elements();
        // Identity match on the model, so a second request while sizing runs piggybacks on it
        // instead of starting another resize.
        while(pendingModel == null && en.hasMoreElements()) {
            pendingRequest = (PendingRequest)en.nextElement();
            if(pendingRequest.getNodeModel() == nodeModel) {
                pendingModel = pendingRequest.getNodeModel();
                break;
            }
        }
        if(pendingModel == null) {
            // A null return means the model offers no sizing interface.
            NMSizingInterface sizingInterface = (NMSizingInterface)nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null, false);
            if(sizingInterface != null) {
                // handleResizeEvent matches the event's data against the models in
                // m_pendingResizeList, so the resize must report nodeModel as that data.
                sizingInterface.resize(this, nodeModel, m_systemQueue);
                pendingModel = nodeModel;
            }
            else {
                callbackClient(node,
                    data,
                    queue,
                    nodeModel,
                    6,
                    time);
            }
        }
        if(pendingModel != null) {
            // The resize flag is stored as false because this request is already in the sizing
            // stage.
            m_pendingResizeList.addElement(new PendingRequest(node, data, queue, pendingModel.getDatabase(), pendingModel.getNodeInfo(), cacheKey, pendingModel, false, time));
        }
    }

    /**
     * Cancels each request of target in both lists by calling cancel with that entry's database
     * and node info. Because cancel removes entries from the list being scanned, which shifts
     * later indexes, scanning restarts at zero after a successful cancel; a match that cancel
     * reports as not removed is stepped past so the loop still ends.
     */
    public synchronized void cancelAll(NMNodeModelFactoryEventInterface target) {
        PendingRequest pendingRequest;
        int index = 0;
        while(index < m_pendingGetNodeModelList.size()) {
            pendingRequest = (PendingRequest)m_pendingGetNodeModelList.elementAt(index);
            if(target == pendingRequest.getTargetObj()) {
                if(cancel(target, pendingRequest.getDb(), pendingRequest.getNodeInfo()) == true) {
                    index = 0;
                    continue;
                }
            }
            index++;
        }
        index = 0;
        while(index < m_pendingResizeList.size()) {
            pendingRequest = (PendingRequest)m_pendingResizeList.elementAt(index);
            if(target == pendingRequest.getTargetObj()) {
                if(cancel(target, pendingRequest.getDb(), pendingRequest.getNodeInfo()) == true) {
                    index = 0;
                    continue;
                }
            }
            index++;
        }
    }

    public NMInventoryParser getInventoryParser(String fileName)
        throws FileNotFoundException, IOException, NMInvSyntaxException
    {
        // A failed parse throws before the put, so nothing is cached and the next call for that
        // file parses again.
        NMInventoryParser parser = (NMInventoryParser)m_inventoryCache.get(fileName);
        if(parser == null) {
            // Create and cache
            parser = new NMInventoryParser();
            parser.parse(fileName); // May throw exceptions
            m_inventoryCache.put(fileName, parser);
        }
        return parser;
    }

    public void zeroRef() {}

    /**
     * Builds a new wrapper on each call, all sharing m_ref and pointing at this factory.
     */
    public CFComponent getComponent() {
        return new NMNodeModelFactoryWrapper(m_ref, this);
    }

    /**
     * Receives the outcome of a sizing pass started in resizeNodeModel and answers every request
     * waiting on that model.
     */
    public synchronized void handleResizeEvent(NMResizeEvent event) {
        boolean bCaching = false;
        NMModel nodeModel = (NMModel)event.getData();
        PendingRequest pendingRequest;
        int index = 0;

        // DM_OKAY is reported to callers as 1 and any other result as 2.
        int result = event.getResult() == NMBaseElement.DM_OKAY ? 1 : 2;
        while(index < m_pendingResizeList.size()) {
            pendingRequest = (PendingRequest)m_pendingResizeList.elementAt(index);
            if(pendingRequest.getNodeModel() == nodeModel) {
                callbackClient(pendingRequest.getTargetObj(),
                    pendingRequest.getTargetData(),
                    pendingRequest.getQueue(),
                    pendingRequest.getNodeModel(),
                    result,
                    pendingRequest.getTime());
                // The model is cached at most once per event, on success, under the first matching
                // request's key.
                if(bCaching == false && result == 1) {
                    bCaching = true;
                    m_modelCache.put(pendingRequest.getCacheKey(), nodeModel);
                }
                // Removal slides the next entry into this index, so index advances only in the
                // else branch.
                m_pendingResizeList.removeElementAt(index);
            }
            else {
                index++;
            }
        }
    }

    /**
     * Wraps the answer in an NMGetNodeModelEvent addressed to node with the caller's data and
     * queue and executes it; result values passed in this class are 1, 2 and 6 plus whatever
     * modelReady receives or sets.
     */
    private void callbackClient(NMNodeModelFactoryEventInterface node,
                        Object data,
                        CMCommandQueue queue,
                        NMModel model,
                        int result,
                        long time)
    {
        NMGetNodeModelEvent event = new NMGetNodeModelEvent(node,
            data,
            queue,
            model,
            result);
        event.execute();
    }

    /**
     * Manual check: builds a node with one IP address from the first argument or a default, SNMP
     * read community public, and a container with no database, then prints the class implementing
     * each named interface at version 1.1.
     */
    public static void main(String[] argc) {
        System.out.println("NMContainer: Unit test suite\n");

        NMNodeModelFactory modelFactory = new NMNodeModelFactory();
        DRNodeInfo nodeInfo = new DRNodeInfo();
        Vector ipAddresses = new Vector();
        DRIpAddressInfo ipInfo = new DRIpAddressInfo();
        DRIpAddress address = new DRIpAddress();
        address.setValue(argc.length > 0 ? argc[0] : "203.0.113.145");
        ipInfo.setIpAddress(address);
        ipAddresses.addElement(ipInfo);
        nodeInfo.setIpAddresses(ipAddresses);
        DRMgmtInfo mgmtInfo = new DRMgmtInfo();
        mgmtInfo.setSnmpRead("public");
        nodeInfo.setMgmtInfo(mgmtInfo);

        NMContainer nodeModel = new NMContainer(null, nodeInfo, true, modelFactory);
        Class sizingIfClass;
        Class topoIfClass;
       Class healthIfClass;
       Class commonUtilIfClass;
       Class amcIfClass;

        sizingIfClass = nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "1.1").getClass();
        System.out.println("NMSizingInterface: " + sizingIfClass.getName() + "\n");
        topoIfClass = nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", "1.1").getClass();
        System.out.println("NMStage1TopologyInterface: " + topoIfClass.getName() + "\n");
        topoIfClass = nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface", "1.1").getClass();
        System.out.println("NMStage2TopologyInterface: " + topoIfClass.getName() + "\n");
        healthIfClass = nodeModel.getInterface("com.calvavex.pdd.bt.models.Common.HealthInterface", "1.1").getClass();
        System.out.println("CommonHealth: " + healthIfClass.getName() + "\n");
        commonUtilIfClass = nodeModel.getInterface("com.calvavex.pdd.bt.models.Common.UtilisationInterface", "1.1").getClass();
        System.out.println("CommonUtil: " + commonUtilIfClass.getName() + "\n");
        amcIfClass = nodeModel.getInterface("com.calvavex.pdd.bt.models.defaults.AddMoveChangeInterface", "1.1").getClass();
        System.out.println("AMC: " + amcIfClass.getName() + "\n");
    }
    /**
     * Only the model cache is cleared; pending requests and parsed inventory files are kept.
     */
    public synchronized void clearCache() {
        m_modelCache.clear();
    }

    /**
     * Called when a container finishes loading; each pending get request for that model is either
     * moved on to sizing or answered with result, then removed from the list.
     */
    public synchronized void modelReady(NMModel model, int result) {
        boolean cached = false;
        PendingRequest pendingRequest;
        int index = 0;
        while(index < m_pendingGetNodeModelList.size()) {
            pendingRequest = (PendingRequest)m_pendingGetNodeModelList.elementAt(index);
            if(pendingRequest.getNodeModel() == model) {
                NMSizingInterface sizeIF = null;
                // A model that loaded but cannot be sized becomes ERR_NO_SIZING_IF; since result
                // is reused, every later request in this loop also gets that error.
                if(result == NMModel.MODEL_READY) {
                    sizeIF = (NMSizingInterface)model.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null, false);
                    if(sizeIF == null) {
                        result = NMModel.ERR_NO_SIZING_IF;
                    }
                }
                // sizeIF is non-null here, since result would otherwise no longer be MODEL_READY.
                // Sizing runs when requested or when the model reports zero units: resize false
                // with getNumUnits() 0 still resizes, while resize false with 4 units answers at
                // once with MODEL_READY.
                if(result == NMModel.MODEL_READY && (pendingRequest.getResize() || sizeIF.getNumUnits() == 0)) {
                    resizeNodeModel(pendingRequest.getTargetObj(),
                        pendingRequest.getTargetData(),
                        pendingRequest.getQueue(),
                        pendingRequest.getCacheKey(),
                        pendingRequest.getNodeModel(),
                        pendingRequest.getTime());
                }
                else {
                    callbackClient(pendingRequest.getTargetObj(),
                        pendingRequest.getTargetData(),
                        pendingRequest.getQueue(),
                        pendingRequest.getNodeModel(),
                        result,
                        pendingRequest.getTime());
                }
                // The model is cached as soon as it loads, even if a resize was just started, so
                // later getNodeModel calls find it before sizing ends.
                if(cached == false && result == NMModel.MODEL_READY) {
                    cached = true;
                    m_modelCache.put(pendingRequest.getCacheKey(), model);
                }
                m_pendingGetNodeModelList.removeElementAt(index);
            }
            else {
                index++;
            }
        }
    }
    /**
     * Evicts under the factory lock but notifies sinks outside it; evicting first means a sink
     * that asks for the model again gets a fresh load instead of the stale one.
     */
    public void nodeModelChanged(DBDatabaseAccessInterface db, DRNodeID nodeId, String eventName, Object transactionData) {
        synchronized(this) {
            m_modelCache.remove(new CacheKey(db, nodeId));
        }

        // First the cache.... then the multiplexer.
        m_multiplexer.notifyNodeModelChanged(db, nodeId, eventName, transactionData);
    }

    /**
     * Removes every request of target for this database and node from both lists and reports
     * whether any were removed. A load in progress is not stopped: if no other request remains for
     * its container, modelReady later finds none and neither answers nor caches.
     */
    public synchronized boolean cancel(NMNodeModelFactoryEventInterface target,
                                       DBDatabaseAccessInterface db,
                                       DRNodeInfo nodeInfo) {
        NMModel nodeModel = null;
        boolean bCancel = false;
        // Matched through CacheKey.equals, so a different DRNodeInfo object with an equal id still
        // matches.
        CacheKey cacheKey = new CacheKey(db, (DRNodeID)nodeInfo.getId());
        int index = 0;

        while(index < m_pendingGetNodeModelList.size()) {
            PendingRequest pendingRequest = (PendingRequest)m_pendingGetNodeModelList.elementAt(index);
            if(target == pendingRequest.getTargetObj() &&
                cacheKey.equals(pendingRequest.getCacheKey())) {
                m_pendingGetNodeModelList.removeElementAt(index);
                // Stepping back one keeps index on the element that slid into the removed slot.
                index--;
                bCancel = true;
            }
            index++;
        }
        index = 0;
        while(index < m_pendingResizeList.size()) {
            PendingRequest pendingRequest = (PendingRequest)m_pendingResizeList.elementAt(index);
            if(target == pendingRequest.getTargetObj() &&
                cacheKey.equals(pendingRequest.getCacheKey())) {
                // Only the last removed request's model is remembered for the cancel check below.
                nodeModel = pendingRequest.getNodeModel();
                m_pendingResizeList.removeElementAt(index);
                index--;
                bCancel = true;
            }
            index++;
        }
        // Only cancel the resize if no other request still waits on this model
        index = 0;
        while(index < m_pendingResizeList.size()) {
            PendingRequest pendingRequest = (PendingRequest)m_pendingResizeList.elementAt(index);
            if(nodeModel == pendingRequest.getNodeModel()) {
                nodeModel = null;
                break;
            }
            index++;
        }
        // Reached only when the removed requests were the last ones waiting on this model's sizing
        // pass.
        if(nodeModel != null) {
            NMSizingInterface sizingInterface = (NMSizingInterface)nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null, false);
            sizingInterface.cancel(this);
        }
        return bCancel;
    }

    public void shutdown() {}

    /**
     * Key for m_modelCache and for matching requests in cancel: equal when both database and node
     * id are equal, with null matching only null.
     */
    public class CacheKey {
        private DBDatabaseAccessInterface m_db;
        private DRNodeID m_nodeId;

        public CacheKey(DBDatabaseAccessInterface db, DRNodeID nodeId) {
            m_db = db;
            m_nodeId = nodeId;
        }

        /**
         * Joins the two hash codes as decimal text and hashes the string, e.g. hashes 12 and 345
         * give "12345".hashCode(); a null part adds nothing. Equal keys hash alike as long as the
         * database and DRNodeID hash consistently with their equals.
         */
        public int hashCode() {
            String keyStr = "";
            if(m_db != null) keyStr += m_db.hashCode();
            if(m_nodeId != null) keyStr += m_nodeId.hashCode();
            return keyStr.hashCode();
        }

        public DRNodeID getNodeId() {
            return m_nodeId;
        }

        /**
         * Compares node ids first and databases only if those match; obj must be a CacheKey or the
         * cast throws, and null gives false.
         */
        public boolean equals(Object obj) {
            CacheKey compareKey = (CacheKey)obj;
            boolean bEquals = false;
            if(compareKey != null) {
                if(m_nodeId != null) {
                    bEquals = m_nodeId.equals(compareKey.getNodeId());
                }
                else {
                    bEquals = compareKey.getNodeId() == null;
                }
                if(bEquals == true) {
                    if(m_db != null) {
                        bEquals = m_db.equals(compareKey.getDb());
                    }
                    else {
                        bEquals = compareKey.getDb() == null;
                    }
                }
            }
            return bEquals;
        }

        public DBDatabaseAccessInterface getDb() {
            return m_db;
        }
    }

    /**
     * One caller's request: whom to answer, with what data and on which queue, the model it waits
     * on and the key to cache it under; all fields are set once in the constructor.
     */
    public class PendingRequest {
        private NMNodeModelFactoryEventInterface m_targetObj;
                private Object m_targetData;
                private CMCommandQueue m_queue;
                private DBDatabaseAccessInterface m_db;
                private DRNodeInfo m_nodeInfo;
                private CacheKey m_cacheKey;
                private NMModel m_nodeModel;
                private boolean m_bResize;
                private long m_time;

                public boolean getResize() {
                return m_bResize;
            }

            public NMModel getNodeModel() {
                return m_nodeModel;
            }

            public PendingRequest(NMNodeModelFactoryEventInterface targetObj,
                                      Object targetData,
                                      CMCommandQueue queue,
                                      DBDatabaseAccessInterface db,
                                      DRNodeInfo nodeInfo,
                                      CacheKey cacheKey,
                                      NMModel nodeModel,
                                      boolean bResize,
                                      long time) {
                m_targetObj = targetObj;
                m_targetData = targetData;
                m_queue = queue;
                m_db = db;
                m_nodeInfo = nodeInfo;
                m_cacheKey = cacheKey;
                m_nodeModel = nodeModel;
                m_bResize = bResize;
                m_time = time;
            }

            public long getTime() {
                return m_time;
            }

            public CacheKey getCacheKey() {
                return m_cacheKey;
            }

            public Object getTargetData() {
                return m_targetData;
            }

            public DRNodeInfo getNodeInfo() {
                return m_nodeInfo;
            }

            public NMNodeModelFactoryEventInterface getTargetObj() {
                return m_targetObj;
            }

            public CMCommandQueue getQueue() {
                return m_queue;
            }

            public DBDatabaseAccessInterface getDb() {
                return m_db;
            }
    }
}
