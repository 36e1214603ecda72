package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccess;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Date;
import java.util.Vector;

/**
 * The NMCache class is responsible for managing the cached
 * request data of a device. It provides access/set functions
 * for retrieving and storing values. Data stored as non-flushable
 * is kept separately and restored into the cache when it is flushed.
 */

public class NMCache {


/**
 * Holds every cached value, flushable or not. Only successful scope-0 values are ever written into
 * it.
 */
NWRequest           m_CachedData;
/**
 * Holds only the values written with flushable false. flush() rebuilds m_CachedData from this
 * copy, so these values survive a flush.
 */
NWRequest           m_NonFlushableCachedData;
String              m_DeviceId;
String              m_Filename;
Date                m_TimeStamp;

/**
 * Epoch milliseconds, so a cache that has never been touched counts as more than 24 hours old and
 * getUpToDate() returns false.
 */
static final long         NULL_TIMESTAMP       = 0;
static final String       CACHE_EXTENSION      = ".cac";
static final String       CACHE_DIRECTORY      = "cache";
static final String       CACHE_ALIASFILE      = "aliascac.cfg";

/**
 * touchCache
 * This methods updates the cache so that it's TTL (Time To Live)
 * is reset to the start, in other words it is touched.
 * A touch can be performed whenever the cache is to be used.
 */
public void touchCache()
{
// Only this method moves the timestamp forward. set() and flush() leave it unchanged, so writing
// data does not make the cache count as up to date.
m_TimeStamp = new Date();
}

/**
 * dumpRequest
 * This static method allows for the dumping of a request out to the
 * standard output in a debug situation
 */

private static void dumpRequest(NWRequest request)
{

        NWNetworkAccess                     networkIf         = new NWNetworkAccess();

        String                              attrName        = "";
        String                              attrIndex       = "";
        String                              valueName       = "";
        String                              valueIndex      = "";
        int                         attrScope       = 0;
        int                               valueScope      = 0;

        NWAttribInfo                        attrInfo        = new NWAttribInfo();
        // The name and scope of the previous attribute are passed back each turn to reach the next
        // one. The empty name and scope 0 start the walk.
        while ( request.nextAttribute(attrName ,attrScope ,attrInfo) ) {
               NWValueInfo                  valueInfo       = new NWValueInfo();
               valueName       = "";
               // valueName is reset for each attribute, so the value walk starts again from the
               // first index.
               valueIndex      = "";

               attrName = attrInfo.getName();
               attrScope = attrInfo.getScope();

               while ( request.nextValue(attrName,attrScope,valueName,valueInfo) ) {
                        valueName = valueInfo.getIndex();
           String value = valueInfo.getValue();
           int result = valueInfo.getResult();
           System.out.println("\n Name: " + attrName + " Scope: " + attrScope + " Index: " + valueName +
                     " Value: " + value + "Result: " + result);

                    }
                }
}

/**
 * get
 * This method is used to get information from the cache.
 * Each value of the given request is filled in from the cached data;
 * values that are not cached are marked as failed.
 */
public void get(NWRequest request)
{
        String                              attrName        = "";
        String                              attrIndex       = "";
        String                              valueName       = "";
        String                              valueIndex      = "";
        int                         attrScope       = 0;
        int                         valueScope      = 0;


        NWAttribInfo                        attrInfo        = new NWAttribInfo();
        while ( request.nextAttribute(attrName ,attrScope ,attrInfo) ) {
                NWValueInfo         valueInfo       = new NWValueInfo();
                valueName       = "";
                valueIndex      = "";


                attrName = attrInfo.getName();
                attrScope = attrInfo.getScope();
        
                while ( request.nextValue(attrName,attrScope,valueName,valueInfo) ) {
                        valueName = valueInfo.getIndex();
                        String value = valueInfo.getValue();
                        String ref = "";
            NWValueInfo   cachedValue  = new NWValueInfo();
                        // Scope 0 is a single value looked up by its index. On a hit the cached
                        // value is copied in with result 0. On a miss the request keeps its own
                        // value and gets result -1.
                        if (attrScope == 0) {
            
                           if ( m_CachedData.getValue(attrName,attrScope,valueName,cachedValue) ) {
                            valueName = cachedValue.getIndex();
                              request.setValue(attrName,attrScope,valueName,cachedValue.getValue(),0);
                           } else {
                              request.setValue(attrName,attrScope,valueName,value,-1);
                           }
                        } else {
              String subIndex = "";
          NWValueInfo   subValue  = new NWValueInfo();
              boolean oneHit = false;
              // For a non-zero scope, every cached scope-0 value of that attribute is added to the
              // request as its own scope-0 entry. The cache stores nothing but scope 0, so this is
              // how a table is answered.
              while (m_CachedData.nextValue(attrName,0,subIndex,subValue)){
                subIndex = subValue.getIndex();
                request.addAttribute(attrName,0,subIndex,subValue.getValue(),subValue.getResult());
                oneHit = true;
              }
              // If at least one entry was added, the original placeholder is dropped. With no
              // cached entries it stays in the request, marked -1.
              if (oneHit) {
                request.removeValue(attrName,attrScope,valueName);
              } else {
                request.setValue(attrName,attrScope,valueName,value,-1);
              }
                        }
                    }
                }
}

/**
 * set interface
 * The set interface is used to write information into the cache. Only
 * scalar values that succeeded are stored. Unless flushable is true,
 * the values are also stored in the non-flushable cache.
 */
public void set (NWRequest request, boolean flushable)
{
  //Do the write on the flushable cache first
  set(m_CachedData,request);
  // Values always go into m_CachedData. They are copied into the non-flushable store too when
  // flushable is false, so a later flush() puts them back.
  if (!flushable){
    set(m_NonFlushableCachedData,request);
  }
}

/**
 * Copies source into target. Only scope-0 values whose result is 0 are copied. Existing indexes
 * are overwritten, new ones are added.
 */
private void set (NWRequest target, NWRequest source)
{
        String                              attrName        = "";
        String                              attrIndex       = "";
        String                              valueName       = "";
        String                              valueIndex      = "";
        int                         attrScope       = 0;
        int                               valueScope      = 0;

        NWAttribInfo                        attrInfo        = new NWAttribInfo();
        while ( source.nextAttribute(attrName ,attrScope ,attrInfo) ) {
                attrName = attrInfo.getName();
                attrScope = attrInfo.getScope();
                // Non-scalar attributes are never stored. get() answers them from the stored
                // scope-0 entries.
                if (attrScope!=0) {
                   continue;
                }
                NWValueInfo         valueInfo       = new NWValueInfo();
                valueName       = "";
                valueIndex      = "";


         
                while ( source.nextValue(attrName,attrScope,valueName,valueInfo) ) {
                        valueName = valueInfo.getIndex();
                        String value = valueInfo.getValue();
                        if (valueInfo.getResult()!=0) {
                         //Don't store errors in the cache !
                           continue;
                        }
                        // When setValue does not take the value, the entry is created with
                        // addAttribute. A first write creates the entry and later writes update
                        // it.
                        if ((!target.setValue(attrName,attrScope,valueName,value,0))) {
                           target.addAttribute(attrName,0,valueName,value,0);
                        }
                    }
                }
    
}

/**
 * nextValue iterator
 * The nextValue iterator gets the next value from the cache
 */
public boolean nextValue(String attrName ,int   attrscope ,String valueName	,NWValueInfo value)
{
 // Walks m_CachedData only. It already contains the non-flushable values, because set() writes
 // them there as well.
 return m_CachedData.nextValue(attrName,attrscope,valueName,value);
}

/**
 * nextAttribute iterator
 * Get the next attribute from the cache
 */
public boolean nextAttribute(String attrName  ,int attrScope ,NWAttribInfo attribInfo)
{
 return m_CachedData.nextAttribute(attrName,attrScope,attribInfo);
}

/**
 * Private constructor for the NMCache class.
 */

private NMCache(String mibName, DRNodeInfo nodeInfo)
{
        // Device id and filename stay empty here, unlike in the public constructor.
        m_DeviceId       = new String("");
        m_Filename       = new String("");
        m_TimeStamp   = new Date(NULL_TIMESTAMP);
        m_CachedData = new NWRequest(mibName,nodeInfo);
        m_NonFlushableCachedData = new NWRequest(mibName,nodeInfo);
}

/**
 * Constructor for the NMCache class.
 *
 * @param deviceId Device identifier associated with the Cache
 * @param mibName name of the MIB used for the cached requests
 * @param nodeInfo node to associate the cached data with
 * 
 */

public NMCache(String deviceId, String mibName, DRNodeInfo nodeInfo)
{
        m_DeviceId       = deviceId;
        m_TimeStamp       = new Date(NULL_TIMESTAMP);
        // getCacheFilename ignores deviceId, so every cache gets the same name.
        m_Filename = getCacheFilename(m_DeviceId);
        m_CachedData = new NWRequest(mibName,nodeInfo);
        m_NonFlushableCachedData = new NWRequest(mibName,nodeInfo);
}


/**
 * getUpToDate
 * This method compares the DateTime of the cache to the current date and time
 * It arbitrarily concludes that if the date is more than 24 hours old, it is
 * not up to date, otherwise it is.
 */

public boolean getUpToDate()
{
long now = new Date().getTime();
// 1000*60*60*24 = 86,400,000 ms, well inside int range. A timestamp exactly 24 hours old still
// counts as up to date; one millisecond older does not.
if ((now - (1000*60*60*24)) > m_TimeStamp.getTime())
  {
  return false;
  }
else
  {
  return true;
  }
}

/**
 * removeAttribute
 * Convinience function to remove an attribute.
 */
public boolean removeAttribute(String name, int scope)
{
  // Removed from both stores so that flush() cannot bring the attribute back. Only the result for
  // m_CachedData is returned.
  m_NonFlushableCachedData.removeAttribute(name,scope);
  return m_CachedData.removeAttribute(name,scope);
}

/**
 * getCacheFileName
 * This method determines the filename under which the Cache object is to be
 * stored on the disk. It currently always returns a fixed name.
 *
 */
private String getCacheFilename(String deviceId)
{
 return "test.cac";
}
/**
 * writeCacheToDisk
 * Persisting the cache data to disk is not implemented; this method
 * does nothing.
 */

public void writeCacheToDisk()
{
}

/**
 * removeValue method.
 * This method undefines the value related to an attribute/index pair.
 */
public boolean removeValue(String attribute, int scope, String index)
{
  // Removed from both stores for the same reason as in removeAttribute.
  m_NonFlushableCachedData.removeValue(attribute,scope,index);
  return m_CachedData.removeValue(attribute,scope,index);
}

/**
 * main method
 * <p><p>
 * The main method is a test method for the Cache class.
 * It can be run as standalone and has no impact on other
 * functionality
 */


public static void main(
                        String[] args
                        ) 
{
        NWNetworkAccess                     networkIf         = new NWNetworkAccess();

        String                              attrName        = "";
        String                              attrIndex       = "";
        String                              valueName       = "";
        String                              valueIndex      = "";
        int                         attrScope       = 0;
        int                               valueScope      = 0;
        String                              mibName         = "default";


        DRNodeInfo                                nodeInfo    = new DRNodeInfo();
        Vector                              ipAddresses     = new Vector();
        DRIpAddressInfo                           nodeIp      = new DRIpAddressInfo();
        DRIpAddress                               a_ipAdd     = new DRIpAddress();
        a_ipAdd.setValue(args.length > 0 ? args[0] : "203.0.113.10");
        nodeIp.setIpAddress(a_ipAdd);
        ipAddresses.addElement(nodeIp);
        nodeInfo.setIpAddresses(ipAddresses);
        DRMgmtInfo mgmtInfo = new DRMgmtInfo();
        mgmtInfo.setSnmpRead("public");
        nodeInfo.setMgmtInfo(mgmtInfo);



        NWRequest                           request         = new NWRequest(mibName,nodeInfo);
        if (request.addAttribute("sysDescr",0,"0","descrString",0) &&
                request.addAttribute("sysContact",0,"0","sysContact string",0))
           {
            System.out.println ("added it ok!\n");
           }

        dumpRequest(request);


        NMCache cache = new NMCache("testDevice", mibName,nodeInfo);
        // Written as flushable, so only m_CachedData gets these values. The dump below shows what
        // is left after sysContact is removed.
        cache.set(request,true);


        cache.removeAttribute("sysContact",0);

         attrName        = "";
        String                              valueName2       = "";
        String                              valueIndex2      = "";
         attrScope       = 0;
         valueScope      = 0;


        NWAttribInfo                        attrInfo        = new NWAttribInfo();
        while ( cache.nextAttribute(attrName ,attrScope ,attrInfo) ) {
                NWValueInfo         valueInfo       = new NWValueInfo();
                valueName       = "";
                valueIndex      = "";

                attrName = attrInfo.getName();
                attrScope = attrInfo.getScope();

                while ( cache.nextValue(attrName,attrScope,valueName,valueInfo) ) {
                        valueName = valueInfo.getIndex();
           String value = valueInfo.getValue();
           int result = valueInfo.getResult();
           System.out.println("\n Cache Dump - Name: " 
                        + attrName + " Scope: " + attrScope + " Index: " 
                        + valueName + " Value: " + value + "Result: " + result);

                    }
                }
    }

/**
 * getDeviceId method.
 * This method just gets the device identifier tied to the cache
 */

public String getDeviceId()
{
return m_DeviceId;
}


protected void finalize() throws Throwable 
{
// writeCacheToDisk does nothing, so the cached data is lost here.
writeCacheToDisk();         
m_DeviceId = "";
m_CachedData.clear();
m_NonFlushableCachedData.clear();
super.finalize();
}
/**
 * Clears everything, then copies the non-flushable values back through set(). Only successful
 * scope-0 values survive.
 */
public void flush(){
  m_CachedData.clear();
  this.set(m_CachedData,m_NonFlushableCachedData);
}
}
