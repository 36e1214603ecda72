package com.calvavex.pdd.bt.models.util.httptopology;

import com.calvavex.pdd.bt.network.NWHttpEvent;
import com.calvavex.pdd.bt.network.NWHttpEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetPortConnectionDetailsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyElement;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class serves as a base class for other Stage1 classes that are
 * accessed via an HTTP interface.
 */
public abstract class HTStage1HttpTopologyElement extends NMStage1TopologyElement
{
	/**
	 * Both brackets are delimiters, so "[a][b]" yields "a" then "b". StringTokenizer skips the
	 * empty piece between "][".
	 */
	static final String SEPARATORS = "[]";

	/**
	 * Subclasses must override this method to specify the name of the
 	 * stage1 script file used to extract port connection details from
 	 * a device via its HTTP interface.
	 */
	protected abstract String getStage1ScriptFilename();

	/**
	 * Subclasses must override this method to specify the name of the
 	 * directory where stage 1 script files are located.  This path is
 	 * relative to the topology location.
	 */
	protected abstract String getElementDir();

	/**
	 * This is a callback method that is called from GetPortConnDetailsCBHandler.
	 * The handler passes in the data within the cbdata.
	 */
	public void getPortConnDetailsCB(String data, DRPortInfo[] portlist, DRMacAddress[] connlist,
								      NMStage1TopologyEventInterface targetClass, Object targetObj, CMCommandQueue queue, boolean success,
								      int responsesLeft)
	{
	  // A 0 is success, a 1 is failure.
	  int status = success ? 0 : 1;

	  if (data != null)
	  {
	    // Parse data into DRMacAddress objects.
	    // Parse the response data into "port number "mac address" format.
	    StringTokenizer st = new StringTokenizer(data, SEPARATORS);
	    // Each entry is four tokens: an unused one, the port, another unused one, then the MAC.
	    // For example, "[x][3][y][m]" stores m at the index that getPortInfoArrayIndex returns for
	    // "3".
	    while(st.hasMoreTokens())
	    {
		    // A trailing group with fewer than four tokens throws and is dropped. The tokenizer is
		    // then exhausted, so the loop ends.
		    try
		    {
			    String r1 = st.nextToken();
					String sPort = st.nextToken();
			    String r2 = st.nextToken();
					String sMac  = st.nextToken();
        	int iPortIndex = getPortInfoArrayIndex(portlist, sPort);
			    // Ports the subclass cannot map (-1) are skipped.
			    if (iPortIndex != -1)
		    	{
	    	    // connlist is indexed in step with portlist, because createMacList sized it to
	    	    // portlist.length.
	    	    connlist[iPortIndex].setValue(sMac);
      		}
	    	}
    		catch(NoSuchElementException e)
    		{}  // Ignore an incomplete entry.
  		}  // end loop.
		}  // end if.

		// The completion event fires only for the last outstanding response, which passes 1, or
		// when no download started, which passes 0. Earlier responses only fill connlist.
		if (responsesLeft <= 1)
		{
		  new NMGetPortConnectionDetailsEvent( queue, targetClass, targetObj, portlist, connlist, status).execute();
		}
	}

	/**
	 * Subclasses can override this method to implement HTML parsing to get
	 * port connection details from an HTTP interface.
	 */
	public void getPortConnectionDetails(NMStage1TopologyEventInterface handler, Object targetObj, CMCommandQueue q)
	{
	  // Becomes non-zero only if some download was queued. If none was, the callback is called
	  // directly below so the completion event is still sent.
	  int 	iHttpCalls = 0;
	  boolean	bSuccess   = true;

	  DRPortInfo 	portList[] = null;
	  DRMacAddress connList[]  = null;
	  String		sFDBScript = getStage1Script(getElementDir(), getStage1ScriptFilename());

	  if (sFDBScript != null)
	  {
	    portList = getConnectedPorts();
		if (portList != null)
		{

	      connList = createMacList(portList.length);
			Vector 	  vLoginUrls = new Vector();
		    Enumeration e = m_context.getItems();
		    while (e.hasMoreElements())
		    {
  		    Object obj	   = e.nextElement();
  		    vLoginUrls.addElement(obj);
      	}
		    GetPortConnDetailsCBHandler cbHandler = new GetPortConnDetailsCBHandler();
		    GetPortConnDetailsCBHandler.CBData cbData =
				    cbHandler.createCBData(portList, connList, handler, targetObj, q, vLoginUrls.size());
		    // True if at least one request was queued. Only the zero case matters below, so a
		    // single increment is enough.
		    if (HTUtils.downloadData(
                          m_nodeInfo,
                          getUrl(),
                          sFDBScript,
                          vLoginUrls,
                          cbHandler,
                          (Object)cbData) == true)
       	{
        	iHttpCalls += 1;
    		}
    		else if (vLoginUrls.size() > 0)
    		{
    		  bSuccess = false;
    		}
   	  }  // end if.
	  }  // end if.

	  if (iHttpCalls == 0)
	  {
	    // This passes 0 responses left, so the event fires; it fails only when a download could
	    // not be started. portList and connList are null here when no script or no connected
	    // ports were found.
	    getPortConnDetailsCB("", portList, connList, handler, targetObj, q, bSuccess, 0);
	  }
	}


	protected abstract int getPortInfoArrayIndex(DRPortInfo[] portList, String sPort);

	protected abstract String getUrl();

	protected String getStage1Script(String 	sDir,
								     String 	sStage1Script)
	{
		String			sData = null;

		// This is null when the topology directory is unknown. This method then returns null, and
		// no download starts.
		String sFDBScriptFile = HTUtils.getScriptPath(sDir, sStage1Script);
		if (sFDBScriptFile != null)
		{
			HTScript hrts = new HTScript(sFDBScriptFile);
			sData = hrts.getData();
		}
		return sData;
	}

	/**
	 * This is the callback that the StageOneTopologyElement.getPortConnDetails uses
	 * to process the result.
	 */
	public class GetPortConnDetailsCBHandler extends NMStage1TopologyElement.GetPortConnDetailsCBHandler
	                                          implements NWHttpEventInterface
	{
	  public void handleHttpEvent(NWHttpEvent 	hev)
    	{
    	  CBData cbData  = (CBData)hev.getData();
    	  if (cbData.m_bSuccess == true)
    	  {
      	  // Once any response fails, m_bSuccess stays false, and later good responses cannot reset
      	  // it.
      	  cbData.m_bSuccess = (hev.getErrorCode() == 0);
      	}
    	  // The count is passed before it is decremented, so the last of N responses sees 1.
    	  HTStage1HttpTopologyElement.this.getPortConnDetailsCB(hev.getResponseData(), cbData.m_portList, cbData.m_macList, cbData.m_targetObj, cbData.m_targetData, cbData.m_queue, cbData.m_bSuccess, cbData.m_outstandingResponses--);
    	}
  	}

}  // end class.
