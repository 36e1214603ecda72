package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.systeminfo.SIProperties;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base node model. A request goes through translateToMIB, Translate and Accelerate to the network
 * access object, then back through Decelerate, UnTranslate and translateFromMIB to the client.
 * Every callback is posted to m_cbQueue. A request counts as live only while it is in
 * m_pendingNWRequests.
 */
public class NMBaseElement extends NMElement
{

    public static int DM_FAILURE = 0;
    public static int DM_OKAY = 1;
    public static int DM_NORESPONSE = 2;
    public static int DM_NOCHANGE = 3;

    static String DIMA_SYSOBJECTID = "sysObjectID";
    static String DIMA_SYSDESCR = "sysDescr";
    static String DELIMITER = ".";
    /**
     * Largest unsigned 32-bit value (4294967295). decrementIndex writes it into every component
     * after the one it decrements.
     */
    static long MAX_INDEX = 0xFFFFFFFFL;

/*----------------------------------------------------------------------
 *                          PUBLIC DEFINITIONS
 *--------------------------------------------------------------------*/

/*----------------------------------------------------------------------
 * Function:    DMModel (Constructor)
 *
 * Description:
 * The DMModel constructor
 *--------------------------------------------------------------------*/
    public NMBaseElement()
    {
        // Every event this model posts uses the controller's system queue, so callbacks run
        // through that queue.
        m_cbQueue = CRController.getController().getSystemQueue();
        //---------------------initialize the callback objects used by the NWAccessInterface----------------------------
        m_xlateToMIBCBHandler = new TranslateToMIBCBHandler();
        m_xlateFromMIBCBHandler = new TranslateFromMIBCBHandler();
        m_requestCBHandler = new RequestCBHandler();
        m_indexPollCBHandler = new IndexPollCBHandler();
        m_pendingNWRequests = new Vector();
        m_pendingIndexPolls = new Vector();

        // Access starts enabled. While it is disabled, DataAsync drops requests without
        // registering them or calling back.
        enableDeviceAccess();
        m_networkIf = (NWNetworkAccessInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
    }

/*----------------------------------------------------------------------
 * Function:    ~DMModel (Destructor)
 *
 * Description:
 * The DMModel destructor
 *--------------------------------------------------------------------*/
    protected void finalize() throws Throwable
    {
        m_NMCache = null;
        m_reqQueue = null;
        super.finalize();
    }



/*----------------------------------------------------------------------
 * Function:    enableDeviceAccess
 *
 * Description:
 * Enables the NWAccess
 *--------------------------------------------------------------------*/
    public void enableDeviceAccess()
    {
        m_deviceAccessEnabled = true;
    }


/*----------------------------------------------------------------------
 * Function:    disableDeviceAccess
 *
 * Description:
 * Disables the NWAccess
 *--------------------------------------------------------------------*/
    public void disableDeviceAccess()
    {
        m_deviceAccessEnabled = false;
    }

    public String getCacheId(String mibName, String baseName)
    {
        return new String("testcache");
    }

    public int getMaxReqSize()
    {
        return 1504;
    }

    public void setMaxReqSize(int maxsize)
    {
    }

    public void setMaxReqSize()
    {
    }

    public void setContext(NMContext context, String pathName)
    {
        super.setContext(context, pathName);
        // For pathName "a/b/node" this builds "/a/b/node/node.properties". With no '/',
        // lastIndexOf gives -1, so the whole name is repeated.
        String propFileName = new StringBuffer()
                    .append("/")
                    .append(pathName)
                    .append("/")
                    .append(pathName.substring(pathName.lastIndexOf('/') + 1))
                    .append(".")
                    .append(PROP_EXT)
                    .toString();
        // A null section reads plain properties. A missing MibName falls back to "default".
        m_mibName = getPropertyValue(propFileName, null, "MibName");
        if (m_mibName == null)
        {
            m_mibName = new String("default");
        }
        DRNodeInfo cacheNodeInfo = new DRNodeInfo();

        // m_NMCache is only assigned here, so the Cache* methods need setContext to have run
        // first.
        m_NMCache = new NMCache(getCacheId("", "NMBaseElement"), m_mibName, cacheNodeInfo);
    }

    protected String getPropertyValue(String propFileName, String sectionName, String propName)
    {
        String valString = null;
        if (sectionName != null)
        {
            SISectionedProperties configs = new SISectionedProperties(propFileName);
            valString = configs.getProperty(sectionName, propName);
        }
        else
        {
            SIProperties configs = new SIProperties(propFileName);
            valString = configs.getProperty(propName);
        }
          return valString;
    }

/*--------------------------------------------------------------------------------------------------------------------------------------------------*
                                                            NMModel public MIB read/write operations
*--------------------------------------------------------------------------------------------------------------------------------------------------*/

/*----------------------------------------------------------------------
 * Function:    createRequest
 *
 * Description:
 * Creates a request for this model's MIB and node info, creating
 * the node info first if there is none.
 *--------------------------------------------------------------------*/
    public NWRequest createRequest()
    {
        // The node info is created once and then shared by every later request.
        if (m_nodeInfo == null)
            m_nodeInfo = new DRNodeInfo();
        return new NWRequest(m_mibName, m_nodeInfo);
    }


/*----------------------------------------------------------------------
 * Function:    Accelerate
 *
 * Description:
 * A pass-thru routine that may optimize the request as it is sent to the
 * network access object.  The base version returns it unchanged.
 *--------------------------------------------------------------------*/
    public NWRequest Accelerate(NWRequest getRequest)
{
    return getRequest;
}


/*----------------------------------------------------------------------
 * Function:    translateToMIB
 *
 * Description:
 * This virtual function is called before the GetRequest is sent to the
 * Network Access object, and provides a handle to the GetRequest so
 * that non-MIB formatting can be performed.
 * 
 *--------------------------------------------------------------------*/
public void translateToMIB(NWRequest req, NWSnmpEventInterface cbPtr, Object cbData)
{
    // Post the callback to the controller:
    new NWSnmpEvent(cbPtr, this.m_cbQueue, req, cbData).execute();
}

/*----------------------------------------------------------------------
 * Function:    Translate
 *
 * Description:
 * This virtual function is called before the GetRequest is sent to the
 * Network Access object, and provides a handle to the NWRequest so
 * that non-MIB formatting can be performed.
 *--------------------------------------------------------------------*/
public NWRequest Translate(NWRequest req)
{
	return req;
}

/*----------------------------------------------------------------------
 * Function:    translateFromMIB
 *
 * Description:
 * This virtual function is called after the GetRequest returns from the
 * Network Access object, and provides a handle to the GetRequest so
 * that MIB formatting can be performed.
 *--------------------------------------------------------------------*/
public void translateFromMIB(NWRequest req, NWSnmpEventInterface cbPtr, Object cbData )
{
    new NWSnmpEvent( cbPtr, this.m_cbQueue, req, cbData ).execute();
}

/*----------------------------------------------------------------------
 * Function:    UnTranslate
 *
 * Description:
 * This virtual function is called after the GetRequest is returns from the
 * Network Access object, and provides a handle to the NWRequest so
 * that non-MIB formatting can be performed.
 *--------------------------------------------------------------------*/
public NWRequest UnTranslate(NWRequest req)
{
	return req;
}


/*----------------------------------------------------------------------
 * Function:    Decelerate
 *
 * Description:
 * A pass-thru routine that may optimize the request as it is returned
 * from the network access object.  The base version returns it unchanged.
 *--------------------------------------------------------------------*/
public NWRequest Decelerate(NWRequest getRequest)
{
    return getRequest;
}


/*----------------------------------------------------------------------
 * Function:    setDataAsync
 *
 * Description:
 * Performs a set asynchronously.
 *--------------------------------------------------------------------*/
public void setDataAsync(NWRequest req, NWSnmpEventInterface cbPtr, Object cbData)
{
    // Mode 2 is sent as a set by DataAsync_ToMIB, and any other mode is sent as a get.
    req.setMode(2);
    DataAsync(req, cbPtr,cbData, true);
}


/*----------------------------------------------------------------------
 * Function:    getDataAsync
 *
 * Description:
 * Performs a get asynchronously.
 *--------------------------------------------------------------------*/
public void getDataAsync(NWRequest req, NWSnmpEventInterface cbPtr, Object cbData)
{
    req.setMode(1);
    DataAsync(req, cbPtr, cbData, true);
}

/*----------------------------------------------------------------------
 * Function:    setDataAsyncNoQueuing
 *
 * Description:
 * Performs a set asynchronously without queuing the request during an
 * index poll.
 *--------------------------------------------------------------------*/
public void setDataAsyncNoQueuing(NWRequest req, NWSnmpEventInterface cbPtr, Object cbData)
{
    req.setMode(2);
    // With queueAllowed false, the request goes out even while an index poll is running.
    DataAsync(req, cbPtr, cbData, false);
}


/*----------------------------------------------------------------------
 * Function:    getDataAsyncNoQueuing
 *
 * Description:
 * Performs a get asynchronously without queuing the request during an
 * index poll.
 *--------------------------------------------------------------------*/
public void  getDataAsyncNoQueuing(NWRequest req, NWSnmpEventInterface cbPtr, Object cbData)
{
    req.setMode(1);
    DataAsync(req, cbPtr, cbData, false);
}


/*----------------------------------------------------------------------
 * Function:    cancelNWRequest
 *
 * Description:
 * Cancels a request in process.  Should be used when a device is removed.
 *--------------------------------------------------------------------*/
public void cancelNWRequest(NWRequest req)
{
    // Removing the request from the pending list first makes DataAsync_ToMIB, Response and
    // Response_FromMIB drop it if it comes back later.
    m_pendingNWRequests.removeElement(req);
    m_networkIf.cancelRequest(req);
}


/*----------------------------------------------------------------------
 * Function:    getDMModelCB
 *
 * Description:
 * Model callback; does nothing in the base class.
 *--------------------------------------------------------------------*/
void getDMModelCB(NWRequest pRequest, Object pData)
{
}

//----------------------------------------------------------------------
// Function:    refreshModel
//
// Description:
// Refreshes the model; does nothing in the base class.
//
//--------------------------------------------------------------------*/
public void refreshModel()
{
}  

/*--------------------------------------------------------------------------------------------------------------------------------------------------*
                                                            NMModel Index Poll related operations
 *--------------------------------------------------------------------------------------------------------------------------------------------------*/

/*----------------------------------------------------------------------
 * Function:    startIndexPoll
 *
 * Description:
 * Starts an index poll.  An asynchronous callback is received.
 *--------------------------------------------------------------------*/
public void startIndexPoll(NMPollResponseEventInterface cbPtr, Object cbData)
{
    display("[DMModel::startIndexPoll]\n");

    // The flag is set before indexPoll runs, so requests arriving during the poll are queued
    // instead of sent.
    m_indexPolling = true;

    // The entry is matched later by the identity of cbPtr and cbData, which is how cancelIndexPoll
    // suppresses the final response.
    DM_STRUCT_IndexPollCbInfo pollCbInfo = new DM_STRUCT_IndexPollCbInfo(cbPtr, cbData);
	m_pendingIndexPolls.addElement(pollCbInfo);
    DM_STRUCT_Poll_callback IndexPollCallback = new DM_STRUCT_Poll_callback();
   IndexPollCallback.clientObj= cbPtr;
   IndexPollCallback.clientData = cbData;
   IndexPollCallback.model = this;

    indexPoll(m_indexPollCBHandler, IndexPollCallback);
}

/*----------------------------------------------------------------------
 * Function:    postIndexPoll
 *
 * Description:
 * Post processing for startIndexPoll
 *--------------------------------------------------------------------*/
protected void postIndexPoll(NMPollResponseEventInterface cbPtr, Object cbData, int result)
{
    display("[DMModel::postIndexPoll]\n");

    // The flag is cleared before queued requests are replayed, so DataAsync sends them instead of
    // queueing them again.
    m_indexPolling = false;

    /* The following sequence of statements ensures that a new/modified
       queue will not be created by the effects of the following call
       to DataAsync. */
    if (!m_reqQueue.isEmpty())
    {
        NMQueue oldQueue = m_reqQueue;
        m_reqQueue = new NMQueue();

        while (!oldQueue.isEmpty())
        {
            display("[DMModel::postIndexPoll - dequeued]\n");

            DM_STRUCT_RequestInfo reqInfo = (DM_STRUCT_RequestInfo)oldQueue.get();
            // Requests cancelled while they were queued are no longer pending and are dropped here
            // without a callback.
            if (m_pendingNWRequests.contains(reqInfo.req))
                DataAsync (reqInfo.req, reqInfo.clientObj, reqInfo.clientData, true);
        }
		oldQueue = null;
    }

    DM_STRUCT_IndexPollCbInfo pollCbInfo = new DM_STRUCT_IndexPollCbInfo(cbPtr, cbData);
    // A fresh info object matches the stored one through DM_STRUCT_IndexPollCbInfo.equals. If the
    // poll was cancelled, no response is posted.
    if (m_pendingIndexPolls.contains(pollCbInfo))
    {
    	m_pendingIndexPolls.removeElement(pollCbInfo);
    	if (cbPtr != null)
        // No response is sent when there is no client
    	{
    	    new NMPollResponseEvent(cbPtr, m_cbQueue, cbData, this, result).execute();
    	}
     }
}


/*----------------------------------------------------------------------
 * Function:    cancelIndexPoll
 *
 * Description:
 * Cancels the next index poll on the device
 *--------------------------------------------------------------------*/
public void cancelIndexPoll(NMPollResponseEventInterface cbPtr, Object cbData)
{
    DM_STRUCT_IndexPollCbInfo pollCbInfo = new DM_STRUCT_IndexPollCbInfo(cbPtr, cbData);
    m_pendingIndexPolls.removeElement(pollCbInfo);
}


/*----------------------------------------------------------------------
 * Function:    cancelAllNWRequests
 *
 * Description:
 * Cancels all pending network requests.
 *--------------------------------------------------------------------*/
public void cancelAllNWRequests()
{
    // cancelNWRequest removes element 0 on each pass, so the loop ends once every request has also
    // been cancelled at the network.
    while (m_pendingNWRequests.size() > 0)
        cancelNWRequest((NWRequest)m_pendingNWRequests.elementAt(0));
}


/*----------------------------------------------------------------------
 * Function:    cancelAllIndexPolls
 *
 * Description:
 * Cancels all pending index polls.
 *--------------------------------------------------------------------*/
public void cancelAllIndexPolls()
{
    // The element at index 0 equals itself, so cancelIndexPoll removes it each pass and the loop
    // ends.
    while (m_pendingIndexPolls.size() > 0)
    {
        DM_STRUCT_IndexPollCbInfo info = (DM_STRUCT_IndexPollCbInfo)m_pendingIndexPolls.elementAt(0);
        cancelIndexPoll(info.m_pClientObj, info.m_pData);
    }
}

/*----------------------------------------------------------------------
 * Function:    CacheRead
 *
 * Description:
 * Read the specified attributes and values into the request buffer of
 * the passed in request object.
 *--------------------------------------------------------------------*/
public void CacheRead(NWRequest request)
{
	m_NMCache.get(request);
}

/*----------------------------------------------------------------------
 * Function:    CacheWrite
 *
 * Description:
 * Write the values in the request buffer of the passed in request
 * object into the cache.  Update the touch flag if indicated by the
 * touch argument.  Mark the entry as persistent if indicated by the
 * persist argument.
 *--------------------------------------------------------------------*/
public void CacheWrite(NWRequest request, boolean touch, boolean persist)
{
	// The values are stored first, then the touch flag is updated only when asked.
	m_NMCache.set(request,persist);
	
     /* Update the cache touch flag only if requested. */
     if (touch)
	        m_NMCache.touchCache();
        
}


/*----------------------------------------------------------------------
 * Function:    CacheFlush
 *
 * Description:
 * Flush the data model cache.
 *--------------------------------------------------------------------*/
public void CacheFlush()
{
	m_NMCache.flush();
}


/*----------------------------------------------------------------------
 * Function:    CacheRemoveValue
 *
 * Description:
 * Invalidate the value which matches the attribute id, attribute
 * instance, and index value string.  Return true if a match was found,
 * else return false.
 *--------------------------------------------------------------------*/
public boolean CacheRemoveValue(String mib, int instance, String index)
{
	return m_NMCache.removeValue(mib,instance,index);
}


/*----------------------------------------------------------------------
 * Function:    CacheRemoveAttribute
 *
 * Description:
 * Invalidate the attribute which matches the attribute id and attribute
 * instance.  Return true if a match was found, else return false.
 *--------------------------------------------------------------------*/
public boolean CacheRemoveAttribute(String mib, int instance)
{

	// The cache is touched even when no matching attribute is removed.
	m_NMCache.touchCache();

	return m_NMCache.removeAttribute(mib,instance);
}


/*----------------------------------------------------------------------
 * Function:    CacheNextAttribute
 *
 * Description:
 * Find the next (attribute instance) pair in the cache following the
 * one specified.  If no match is found, return FALSE.
 *--------------------------------------------------------------------*/
public boolean CacheNextAttribute(String attId, int attInstance, NWAttribInfo info)
{
	return m_NMCache.nextAttribute(attId,attInstance,info);
}


/*----------------------------------------------------------------------
 * Function:    CacheNextValue
 *
 * Description:
 * Find the next index value in the cache following the one specified.
 * If no match is found for the specified attribute id, attribute
 * instance, and index value, return false.
 *--------------------------------------------------------------------*/
public boolean CacheNextValue(String attId, int attInstance, String indexIn, NWValueInfo info)
{
	return     m_NMCache.nextValue(attId,attInstance,indexIn,info);

}


/*----------------------------------------------------------------------
 * Function:    DataAsync_ToMIB_CB
 *
 * Description:
 * Callback routine for translateToMIB
 *--------------------------------------------------------------------*/
public void DataAsync_ToMIB_CB(NWRequest request,Object pD)
{
    DM_STRUCT_callback pData = (DM_STRUCT_callback)pD;
    pData.model.DataAsync_ToMIB(request, pData);
}


/*----------------------------------------------------------------------
 * Function:    DataAsync_ToMIB
 *
 * Description:
 * Translates a still pending request and sends it to the network
 * access object as a set or a get, depending on its mode.
 *--------------------------------------------------------------------*/
 public void DataAsync_ToMIB(NWRequest req, DM_STRUCT_callback pData)
 {
    display("[DMModel::DataAsync_ToMIB]\n" );
    // A request cancelled during translation is not sent. If it was a set, a new index poll is
    // started instead.
    if (m_pendingNWRequests.contains(req))
    {
        NWRequest mibRequest = Translate(req);
        mibRequest =  Accelerate(mibRequest);

        if (mibRequest.getMode() == 2)
            m_networkIf.set(null, m_requestCBHandler, m_cbQueue, mibRequest, pData);
        else
            m_networkIf.get(null, m_requestCBHandler, m_cbQueue, mibRequest, pData);
     }
    else
     {   // the NWRequest has been cancelled
        if (req.getMode() == 2)
            startIndexPoll(null, null);
     }
}

/*----------------------------------------------------------------------
 * Function:    DataAsync
 *
 * Description:
 * Registers the request as pending and either queues it while an index
 * poll runs or passes it on to translateToMIB.
 *--------------------------------------------------------------------*/
private void DataAsync(NWRequest req, NWSnmpEventInterface cbPtr, Object cbData, boolean queueAllowed)
{
    display("[DMModel::DataAsync]\n");

    if (m_deviceAccessEnabled)
     {
        // Resubmitting the same request keeps a single pending entry.
        if (!m_pendingNWRequests.contains(req))
	    	m_pendingNWRequests.addElement(req);

        // Queued requests keep their client callback and data so postIndexPoll can replay them
        // unchanged.
        if (m_indexPolling && queueAllowed)
         {
            display("[DMModel::DataAsync - Queued]\n");

            DM_STRUCT_RequestInfo reqInfo;
            reqInfo = new DM_STRUCT_RequestInfo();
            reqInfo.req=req;
            reqInfo.clientObj=cbPtr;
            reqInfo.clientData=cbData;

            m_reqQueue.insert(reqInfo);

        }
         else{
            // pData carries the client's callback through every stage, and model routes each stage
            // back to this object.
            DM_STRUCT_callback pData = new DM_STRUCT_callback();
            pData.clientObj = cbPtr;
            pData.clientData = cbData;
            pData.model = this;
            translateToMIB(req, m_xlateToMIBCBHandler, pData);
         }
     }
}

/*----------------------------------------------------------------------
 * Function:    ResponseCB
 *
 * Description:
 * Callback routine for the network access object.  Passes the
 * request on to Response.
 *--------------------------------------------------------------------*/
public void ResponseCB(NWRequest reqPtr, Object pData)
{
    DM_STRUCT_callback data = (DM_STRUCT_callback)pData;
    data.model.Response(reqPtr, data);
}

/*----------------------------------------------------------------------
 * Function:    Response
 *
 * Description:
 * The Response function is passed the request object and results
 * back from the network access object via the callback.  A still
 * pending request is decelerated, untranslated and passed on to
 * translateFromMIB.
 *--------------------------------------------------------------------*/
public void Response( NWRequest request, DM_STRUCT_callback data )
{
    if (m_pendingNWRequests.contains(request))
    {
        // Decelerate then UnTranslate undoes the request-side order of Translate then Accelerate.
        translateFromMIB(UnTranslate(Decelerate(request)), m_xlateFromMIBCBHandler, data);
    }
    else
         {
        NWRequest nullRequest = null;
        // A response to a cancelled set still starts an index poll.
        if (request.getMode() == 2)
	        startIndexPoll(null, null);
    }
}

/*----------------------------------------------------------------------
 * Function:    Response_FromMIB_CB
 *
 * Description:
 * Callback routine for translateFromMIB
 *--------------------------------------------------------------------*/

public void Response_FromMIB_CB(NWRequest request,Object pD)
{
    DM_STRUCT_callback pData = (DM_STRUCT_callback)pD;
    pData.model.Response_FromMIB(request, pData);
}

/*----------------------------------------------------------------------
 * Function:    Response_FromMIB
 *
 * Description:
 * Recipient of the translateFromMIB callback - here the client's
 * callback is fired for a still pending request
 *--------------------------------------------------------------------*/
public void Response_FromMIB(NWRequest request, DM_STRUCT_callback data )
{
    // Every set response starts an index poll, whether or not the request is still pending.
    if (request.getMode() == 2)
        startIndexPoll(null, null);

    if (m_pendingNWRequests.contains(request))
         {   // Find NMRequest in the pending list
        // Once the request leaves the pending list, cancelNWRequest on it no longer affects this
        // model.
        m_pendingNWRequests.removeElement(request);

        new NWSnmpEvent(data.clientObj,m_cbQueue,request,data.clientData).execute();
     }
}



/*----------------------------------------------------------------------
 * Function:    indexPollCB
 *
 * Description:
 * Callback routine for the index poll.  Passes the result on to
 * postIndexPoll.
 *--------------------------------------------------------------------*/
void indexPollCB(Object pD, int result)
{
   DM_STRUCT_Poll_callback pData =  (DM_STRUCT_Poll_callback)pD;
    pData.model.postIndexPoll(pData.clientObj, pData.clientData,result);
	pData = null;
}

/*----------------------------------------------------------------------
 * Function:    indexPoll
 *
 * Description:
 * Child-defined routine.  The base version emulates the asynchronous
 * callback by posting a poll response event with DM_OKAY.
 *--------------------------------------------------------------------*/
protected void indexPoll (NMPollResponseEventInterface indexPollCBHandler, DM_STRUCT_Poll_callback data)
{
    // The base version always reports DM_OKAY through the index poll handler. Subclasses replace
    // this with a real poll.
    new NMPollResponseEvent(indexPollCBHandler, m_cbQueue, data, this, DM_OKAY).execute();
}


/*----------------------------------------------------------------------
 * Function:    vectorInsertionSort
 *
 * Description:
 * Sorts the input vector v of strings in place, using an insertion
 * sort algorithm
 *--------------------------------------------------------------------*/
static void vectorInsertionSort(Vector v)
{
    int left, right;
    String s;

    // Stable insertion sort using String.compareTo, so order is by character, not number. For
    // example, ["2","10","1"] becomes ["1","10","2"].
    for (right=1; right < v.size(); right++)
    {
        left = right-1;
        s = (String) v.elementAt(right);
        while (left >=0 && ((String)v.elementAt(left)).compareTo(s) > 0)
        {
            v.setElementAt(v.elementAt(left),left+1);
            left--;
        }
        v.setElementAt(s, left+1);
    }
}


/*----------------------------------------------------------------------
 * Function:    getNextValueFromCache
 *
 * Description:
 * Gets the value with the smallest cached index that sorts after the
 * given index.  Returns false if there is none or if the value has an
 * error result.
 *--------------------------------------------------------------------*/
 public boolean getNextValueFromCache(String mibField, String index, NWValueInfo info)
{
    NWRequest request = createRequest();

    Vector valueList = new Vector();


    request.addAttribute(mibField, -1,"0", null,0);

    CacheRead(request);

    /* Collect all cached indexes of the attribute. */
    String setIndex="";
    while (request.nextValue(mibField, 0, setIndex, info))
    {
        setIndex=info.getIndex();
        info.getValue();
        valueList.addElement(setIndex);
    }
    vectorInsertionSort(valueList);

    int next =0;
    String index2Pass = "";

    String bestIndex = null;
    for( int i=0; i < valueList.size(); i++)
    {
        index2Pass =  (String)valueList.elementAt(i);
        // Comparison is by dotted component, so for index "1.9" the next index is "1.10", not "2".
        if (compareIndex(index, index2Pass) < 0
            && (bestIndex == null || compareIndex(index2Pass, bestIndex) < 0))
            bestIndex = index2Pass;
    }
    if (bestIndex != null)
    {
         request.getValue(mibField,0,bestIndex,info);
         // An error result on the smallest larger index returns false without trying the
         // following ones.
         if (info.getResult()!=0)
             return false;          /*   Oops, something went wrong getting the value */
         return true;
    }
    return false;
}

/*----------------------------------------------------------------------
 * Function:    compareIndex
 *
 * Description:
 * Compares two dotted index values component by component, numerically,
 * as DRDotDecString orders them; indexes that are not dotted numbers are
 * compared as text.
 *--------------------------------------------------------------------*/
private static int compareIndex(String a, String b)
{
    DRDotDecString da = new DRDotDecString();
    DRDotDecString db = new DRDotDecString();
    if (da.setValue(a) && db.setValue(b))
        return da.compareTo(db);
    return a.compareTo(b);
}



/*----------------------------------------------------------------------
 * Function:    getValueFromCache
 *
 * Description:
 * Gets a value, searching first in the given request (if any) and
 * then in the cache.  Returns false if no value is found or the value
 * has an error result.
 *--------------------------------------------------------------------*/
public boolean getValueFromCache(NWRequest request, String mibField, String index,  NWValueInfo valueInfo)
{

	NWRequest readRequest = createRequest();

    boolean valFound = false;

     // Check the given request first.
     if (request != null)
         valFound = getValueFromRequest(request, mibField, index, valueInfo);

     if (!valFound)
     {
         // If no value found directly, read the attribute from the cache.
        readRequest.addAttribute(mibField, 0, index, null,0);
        CacheRead(readRequest);
        // If the cache holds no value either, the false from valFound is returned.
        if (readRequest.getValue(mibField,0, index,valueInfo))
        {
             if (valueInfo.getResult() != 0)
                return false;          /*   Oops, something went wrong getting the value */
            return true;              /* Set result to success. */

        }
     } 
     return valFound;
}

/*----------------------------------------------------------------------
 * Function:    getValueFromRequest
 *
 * Description:
 * Gets a value from the given request.  Without a request the value
 * is looked up in the cache instead.
 *--------------------------------------------------------------------*/

public boolean getValueFromRequest(NWRequest request, String mibField, String index,  NWValueInfo info)
{
        // Ensures that the node info exists.
        createRequest();

        // With a request, only that request is searched and the cache is never consulted.
        if (request != null)
            {

	        if (request.getValue(mibField, 0, index, info))
	        {
	            if (info.getResult() != 0)
	                return false;          /*   Oops, something went wrong getting the value */
	            else
	                return true;
	        }
            else
                return false;
            }
        else 
            return getValueFromCache(request, mibField, index, info);
}




/*----------------------------------------------------------------------
 * Function:    callback
 *
 * Description:
 * Callback function.  No action is necessary.
 *--------------------------------------------------------------------*/
void callback(Object pD)
{
}

/*----------------------------------------------------------------------
 * Function:    Display
 *
 * Description:
 * Debug output hook; does nothing.
 *--------------------------------------------------------------------*/
private void display(String dispStr)
{
}

/*----------------------------------------------------------------------
 * Function:    getMibName
 *
 * Description:
 * Accessory function
 *--------------------------------------------------------------------*/
public String getMibName()
{
    return m_mibName;
}

/*----------------------------------------------------------------------
 * Function:    getDelimiter
 *
 * Description:
 * Accessory function
 *--------------------------------------------------------------------*/
String getDelimiter()
{
    return DELIMITER;
}

/*----------------------------------------------------------------------
 * Function:    Equals
 *
 * Description:
 * Equal if the superclass considers them equal and the MIB names match.
 *--------------------------------------------------------------------*/
public boolean equals(Object testObj)
{
	   // The cast runs only when super.equals is true. Then testObj must be an NMBaseElement, and
	   // m_mibName must be non-null.
	   return ( super.equals(testObj)
	        && 	( m_mibName.equals( ((NMBaseElement)testObj).getMibName() ) ) );
          
}

/*----------------------------------------------------------------------
 * Function:    DecrementIndex
 *
 * Description:
 * Decrements a dotted index value: the last nonzero component is
 * decremented and every component after it is set to MAX_INDEX.
 *--------------------------------------------------------------------*/
protected String decrementIndex(String index )
{
    // For "1.2.0" the result is "1.1.4294967295", and for "1.0" it is "0.4294967295". An all-zero
    // index is returned unchanged. An empty string fails at intArray[0], and a non-numeric
    // component throws NumberFormatException.
    StringTokenizer tokens =
            new StringTokenizer(index, ".");
    int numTokens = tokens.countTokens();
    long[] intArray = new long[numTokens];
    for (int i = 0; i < numTokens; i++)
        intArray[i] = Long.valueOf(tokens.nextToken()).longValue();
    for (int i = numTokens-1; i >= 0; i--)
        if (intArray[i] > 0)
        {
            intArray[i] = intArray[i] -1;
            // This moves to the component after the decremented one. break then ends the outer
            // loop after the first nonzero component.
            i++;
            while (i < numTokens)
            {
                intArray[i] = MAX_INDEX;
                i++;
            }
            break;
        }
    String indexStr = String.valueOf(intArray[0]);
    for (int i = 1; i < numTokens; i++)
        indexStr = indexStr + "." + String.valueOf(intArray[i]);

    return indexStr;
}


    /**
     * Routes poll response events from the queue to indexPollCB on the enclosing model.
     */
    class IndexPollCBHandler implements  NMPollResponseEventInterface
    {
        public void handlePollResponseEvent(NMPollResponseEvent dpre)
        {
            indexPollCB(dpre.getData(),dpre.getResult());
        }
    }

    /**
     * Routes the translateToMIB event to the send stage.
     */
    class TranslateToMIBCBHandler implements NWSnmpEventInterface
    {
        public void handleSnmpEvent(NWSnmpEvent ne) {

            DataAsync_ToMIB_CB(ne.getRequest(),ne.getData());
        }
   }

    /**
     * Routes the translateFromMIB event to the client-notification stage.
     */
    class TranslateFromMIBCBHandler implements NWSnmpEventInterface
    {
        public void handleSnmpEvent(NWSnmpEvent ne) {
            Response_FromMIB_CB(ne.getRequest(),ne.getData());
        }
   }

    /**
     * Routes network access responses to ResponseCB.
     */
    class RequestCBHandler implements NWSnmpEventInterface
    {
        public void handleSnmpEvent(NWSnmpEvent callback) {
	    ResponseCB(callback.getRequest(),callback.getData());
       }
    }

    class DM_STRUCT_RequestInfo
    {
        NWRequest req;
        NWSnmpEventInterface clientObj;
        Object clientData;

        DM_STRUCT_RequestInfo() {}

        /**
         * This takes a DM_STRUCT_RequestInfo, so it does not override Object.equals. Collections
         * that call equals(Object) compare these by identity.
         */
        public boolean equals(DM_STRUCT_RequestInfo c1)
        {
            return ( req == c1.req &&
                     clientData == c1.clientData &&
                     clientObj == c1.clientObj );
        }
    }

    class DM_STRUCT_callback
    {
        public NWSnmpEventInterface clientObj;
        public Object clientData;
        NMBaseElement model;
    };

public  class DM_STRUCT_Poll_callback
{
    public NMPollResponseEventInterface clientObj;
    public Object clientData;
    public NMBaseElement model;
};


    class DM_STRUCT_getDMModel
    {
        String  deviceId;           // device address
        String  community;          // community of device
        DM_CALLBACK_Model CBmethod; // callback method when ready
        Object CBdata;             // data for DM_CALLBACK_Model callback
        NWRequest request;             // request used during identification

        NMBaseElement model;              // output model
        NMCache pCache;             // generic NM cache (container of model)
        int status;                 // model status
        boolean    demoMode;           // false if device id successful
        String  sysDescr;           // device sysDescr value
        String  sysObjectID;         // device sysObjectID value

        boolean  bCancelled;
    };

    class DM_STRUCT_IndexPollCbInfo implements Cloneable
    {
        public NMPollResponseEventInterface m_pClientObj;
        public Object m_pData;
        public DM_STRUCT_IndexPollCbInfo()
        {
            m_pClientObj = null;
            m_pData = null;
        }
        public DM_STRUCT_IndexPollCbInfo(NMPollResponseEventInterface clientObj, Object clientData)
        {
            m_pClientObj = clientObj;
            m_pData = clientData;
        };

        /**
         * Both fields are compared by identity, so a new instance built from the same pair matches
         * a stored one. A null or foreign argument throws.
         */
        public boolean equals(Object ref)
        {
            DM_STRUCT_IndexPollCbInfo newIC = (DM_STRUCT_IndexPollCbInfo)ref;
            if ( (m_pClientObj == newIC.m_pClientObj &&
            		m_pData == newIC.m_pData) )
            	return true;


                   return false;
        }

        public Object clone()
        {
            return new DM_STRUCT_IndexPollCbInfo(m_pClientObj, m_pData);
        }

    };

    protected static final String PROP_EXT = "properties";

    protected NMCache   m_NMCache  ;             //  object to hold dynamic information about the system

    protected NWNetworkAccessInterface m_networkIf;

    protected String   m_mibName;                // The MIB's nick name used in generating requests
    public CMCommandQueue    m_cbQueue;               // callback queue for this model, taken from the controller

    private static int DI_SUCCESS= 1;


/**
 * postIndexPoll swaps this for a new queue when it replays queued requests.
 */
private NMQueue   m_reqQueue = new NMQueue();                //  Requests queued while an index poll runs


// Internal State
private int m_state;                    // model state

// Requests in process; removed once their response has been handled.
private Vector m_pendingNWRequests;
private Vector m_pendingIndexPolls;

private boolean m_deviceAccessEnabled;
/**
 * Set by startIndexPoll and cleared by postIndexPoll. There is one flag for all polls, so the
 * first completion clears it.
 */
private boolean m_indexPolling;

       private TranslateToMIBCBHandler m_xlateToMIBCBHandler;
       private TranslateFromMIBCBHandler m_xlateFromMIBCBHandler;
       private RequestCBHandler m_requestCBHandler;
       private IndexPollCBHandler m_indexPollCBHandler;


       interface DM_CALLBACK_Model {
           public void modelCallback(String id, NMBaseElement model,int result,  Object data );
    }



    int getState()
    {
        return m_state;
    }


    void setState(int _state)
    {
        m_state = _state;
    }

// Initializes the model at once
    void initModelComplete( NWRequest request, DM_STRUCT_getDMModel pData)
    {
        // A null pData does nothing, and callback is empty in this class.
        if (pData != null)
        {
            if (pData.model != null)
            {
            	pData.model.setState(pData.status);
               // outside demo mode, fill the cache and start index polling
               if (pData.demoMode == false)
                 {
                   	pData.model.CacheWrite(request, false, false);

                	pData.model.startIndexPoll(null, null);

                 }
            }
            callback(pData);
        }
    }

    void initModel( NWRequest req,  DM_STRUCT_getDMModel pData)
    {
        initModelComplete( req, pData);
    }

}
