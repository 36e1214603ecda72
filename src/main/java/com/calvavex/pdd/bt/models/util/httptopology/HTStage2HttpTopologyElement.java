package com.calvavex.pdd.bt.models.util.httptopology;

import com.calvavex.pdd.bt.network.NWHttpEvent;
import com.calvavex.pdd.bt.network.NWHttpEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetMacsOnPortsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyElement;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class serves as a base class for other Stage2 classes that are
 * accessed via an HTTP interface.
 */
public abstract class HTStage2HttpTopologyElement extends NMStage2TopologyElement
{
  static final String SEPARATORS = "[]";

	/**
	 * Subclasses must override this method to specify the name of the
 	 * directory where stage 2 script files are located.  This path is
 	 * relative to the topology location.
	 */
	protected abstract String getElementDir();

	/**
	 * This is a callback method.  It expects data to be passed back as
	 * [case][mac][separator][port] groups.
	 */
	public void getMACsOnPortsCB(String 		data, DRPortInfo[] portlist, DRSortedList maclist, DRPortMacInfo portMacInfoArray[],
		                          NMStage2TopologyEventInterface targetClass, Object targetObj, CMCommandQueue queue, boolean success, int responsesLeft)
	{
	  // A 0 is success, a 1 is failure.
	  int status = success ? 0 : 1;
   	if (data != null)
   	{
	    // Parse data into DRMacAddress objects.
	    // Parse the response data into "mac address" "port number" format.
	    StringTokenizer st = new StringTokenizer(data, SEPARATORS);
	    // Each entry is four tokens: case, MAC, separator, port. For example, "[c][m][s][5]" adds
	    // m to the DRPortMacInfo that getPortMacInfoArrayIndex maps from "5". An incomplete final
	    // group is dropped.
	    while(st.hasMoreTokens())
	    {
      	try
      	{
          String sCase  = st.nextToken();        // case.
          String sMac   = st.nextToken();        // mac address.
          String r2     = st.nextToken();        // separator.
          String sPort  = st.nextToken();        // port.

          int iPortIndex = getPortMacInfoArrayIndex(portMacInfoArray, sPort, portlist);
          if (iPortIndex != -1)
          {
            // Now add the DRMacAddress object to the array in
            // the correct DRPortMacInfo object.
            DRMacAddress addr  = new DRMacAddress();
            addr.setValue(sMac);
            // A MAC already present on that port is not added again, so repeated reports across
            // responses add it only once.
            int iMacAddrIndex = (portMacInfoArray[iPortIndex].getMacAddresses()).getElementPos(addr);
        	  if (iMacAddrIndex == -1)
      		  {
        	    portMacInfoArray[iPortIndex].add(addr);
      		  }
        	}
    		}
    		catch(NoSuchElementException e)
    		{}  // Ignore an incomplete entry.
  		}  // end loop.
		}  // end if.

		// The completion event fires only for the last outstanding response, which passes 1, or
		// when no request was made, which passes 0.
		if (responsesLeft <= 1)
		{
		  new NMGetMacsOnPortsEvent( queue, targetClass, targetObj, portMacInfoArray, status).execute();
		}
	}  // end callback method.

	/**
	 * Subclasses can override this method to implement HTML parsing to get
	 * MAC addresses on ports from an HTTP interface.
	 */
	public void getMACsOnPorts( DRPortInfo           portList[],    // Array of ports.
    	                        DRSortedList         connList,      // Sorted list of connected macs.
                                NMStage2TopologyEventInterface handler,        // handler should implement callback(iStatus, DRPortMacInfo[])
                                Object               targetObj,     // targetObj passed into callback.
                                CMCommandQueue       q              // q to add the thread to
  )
	{
	  int 			iHttpCalls   = 0;
	  boolean		bSuccess     = true;

	  String		sFDBScript   = null;
	  DRPortMacInfo portMacInfoArray[] = null;

      // Get the script to send.
      String sWebAddress = macSortedListToString(connList);
      // The connected MACs replace the script's MAC_LIST token. With an empty connList, the token
      // becomes "".
      sFDBScript = getStage2Script(getElementDir(), getStage2ScriptFilename(), sWebAddress);
    	if (sFDBScript != null)
    	{
     		// Set up data for callback.
    	  portMacInfoArray = createPortMacInfoArray(portList);
   			// Only context items whose unit has a port in portList get a request.
   			Vector vWebAddrs = new Vector();
		    Enumeration e = m_context.getItems();
		    while (e.hasMoreElements())
		    {
  		    Object obj	   = e.nextElement();
  		    // Each item must be a String holding an integer. Otherwise the cast or Integer.valueOf
  		    // throws.
  		    if (isUnitInPortList(Integer.valueOf((String)obj), portList) == true)
  		    {
  		      vWebAddrs.addElement(obj);
  		    }
      	}  // end loop.

        // This is replaced by the trunk members only after the unit filter above, so the filter
        // sees the caller's ports while the callback data gets the expanded list.
        portList = getTrunkPortMembers(portList);
    	  // With no matching unit, nothing is requested and the direct callback below completes
    	  // the call.
    	  if (vWebAddrs.size() > 0)
    	  {
	      GetMacsOnPortsCBHandler cbHandler = new GetMacsOnPortsCBHandler();
	      GetMacsOnPortsCBHandler.CBData cbData =
		       cbHandler.createCBData(portList, connList, portMacInfoArray, handler, targetObj, q, vWebAddrs.size());
  		    if (HTUtils.downloadData(
                         m_nodeInfo,
                         getUrl(),
                         sFDBScript,
                         vWebAddrs,
                         cbHandler,
                         (Object)cbData) == true)
      	{
        	iHttpCalls += 1;
    		}
    		else
    		{
    		  bSuccess = false;
    		}
  		}
    	}  // end if.
		if (iHttpCalls == 0)
		{
		  // portMacInfoArray is null here when no script was built. connList goes into the maclist
		  // parameter.
		  getMACsOnPortsCB("", portList, connList, portMacInfoArray, handler, targetObj, q, bSuccess, 0);
		}
	}  // end method;


	/**
	 * Two MACs give "{a}, {b}" with each in macToDotDecimal form. An empty list gives "".
	 */
	protected String macSortedListToString(DRSortedList 		macList)
	{
    String        sRetVal = "";
    for (int i = 0; i < macList.size(); i++)
    {
      DRMacAddress macAddr = (DRMacAddress)macList.elementAt(i);
      if (i > 0)
      {
        sRetVal += ", ";
      }
      sRetVal += "{" + macToDotDecimal(macAddr.toString()) + "}";
    }
    return sRetVal;
	}

	protected String getStage2Script(String 	sDir,
									 String 	sStage2Script,
									 String 	sWebAddress)
	{
		String			sData = null;

		String sFDBScriptFile = HTUtils.getScriptPath(sDir, sStage2Script);
		if (sFDBScriptFile != null)
		{
			HTStage2Script hs2s = new HTStage2Script(sFDBScriptFile, sWebAddress);
			sData = hs2s.getData();
		}
		return sData;
	}

	/**
	 * Subclasses must override this method to supply a stage 2 script file name.
	 */
	protected abstract String getStage2ScriptFilename();

	/**
	 * Subclasses must override this method to supply the url path to the stage 2
	 * port/mac list.
	 */
	protected abstract String getUrl();

	/**
	 * Subclasses must override this method to supply the port/mac info array index
	 * associated with the passed in port id.
	 */
	protected abstract int getPortMacInfoArrayIndex(DRPortMacInfo portMacInfoArray[], String sPort, DRPortInfo portlist[]);

	/**
	 * This is the callback that the Stage2 topology element classes use
	 * to process the result of getMACsOnPorts.
	 */
	public class GetMacsOnPortsCBHandler extends NMStage2TopologyElement.GetMacsOnPortsCBHandler
	                                     implements NWHttpEventInterface
	{
		public void handleHttpEvent(NWHttpEvent 	hev)
		{
  	  CBData cbData  = (CBData)hev.getData();
  	  if (cbData.m_bSuccess == true)
  	  {
    	  // Once any response fails, m_bSuccess stays false for all later responses.
    	  cbData.m_bSuccess = (hev.getErrorCode() == 0);
    	}
  	  // The count is passed before it is decremented, so the last of N responses sees 1.
  	  HTStage2HttpTopologyElement.this.getMACsOnPortsCB(hev.getResponseData(),
		                 cbData.m_portList,
		                 cbData.m_macList,
		                 cbData.m_portMacInfoArray,
		                 cbData.m_targetObj,
		                 cbData.m_targetData,
		                 cbData.m_queue,
		                 cbData.m_bSuccess,
		                 cbData.m_outstandingResponses--);
	 	 }  // end method
  	}  // end inner class.


} // end class.
