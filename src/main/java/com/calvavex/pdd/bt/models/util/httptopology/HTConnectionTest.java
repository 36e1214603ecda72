/*
 * Starts the controller, reads a script file through HTScript with its REPLACE tokens substituted,
 * and sends it to one device URL with a single HTConnection download. The response handler prints
 * the returned data to standard error when it is called back.
 */
package com.calvavex.pdd.bt.models.util.httptopology;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.network.NWHttpEvent;
import com.calvavex.pdd.bt.network.NWHttpEventInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.debugger.DGDebuggerInterface;

public class HTConnectionTest
{
	public static void main(
		String[] 	argArray
	)
	{
	  // Start the controller.
	  CRController.getController().startup();

		DGDebuggerInterface 	dgdebugger 	= (DGDebuggerInterface)(CFComponentFactory.getComponentFactory()).getComponent("com.calvavex.pdd.util.debugger.DGDebugger", false);

		( new HTConnectionTest() ).run();
	}

	public void run()
	{
		// The device address can be overridden by setting the com.calvavex.pdd.test.device system
		// property.
		String			sIpAddress				= System.getProperty("com.calvavex.pdd.test.device", "203.0.113.7");
		String			sUrl 					= "/bin/cso.rhtm?WEB000+1";
		String			sScriptFilePath			= "x:\\bottletop\\dev\\com\\coms\\pdd\\bt\\models\\hostextension\\http_host_ext_stage1.scr";
		// getData reads and substitutes the file on first call, and returns null if the file
		// cannot be read.
		String			sFDBScript				= ( new HTScript(sScriptFilePath) ).getData();
		HTConnection	hhtt					= new HTConnection();
		hhtt.downloadData(sIpAddress, sUrl, "security", "<password>", sFDBScript, 30000, 3, new HttpResponseHandler(), null);
	}

	class HttpResponseHandler implements NWHttpEventInterface
	{
		/**
		 * Only the response data is printed; the event's error code is not reported.
		 */
		public void handleHttpEvent(
			NWHttpEvent		hev
		)
		{
		  // Extract the response from the event.
		  String sData = hev.getResponseData();
		  System.err.println("\nData = " + sData);
		}  // end method.
	}  // end class.

}  // end class.
