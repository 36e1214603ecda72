/*
 * Stress-tests concurrent HTConnection downloads. run loops forever, and whenever no request is
 * outstanding it starts one download per requested count, each to its own URL, passing the index
 * as callback data. The response handler decrements the outstanding count and tallies responses
 * and errors. pauseAndPrintCounts reports these totals with the active thread count on each pass.
 * The counters are volatile and are changed under this object's lock, because the handler updates
 * them while run reads them.
 */
package com.calvavex.pdd.bt.models.util.httptopology;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.network.NWHttpEvent;
import com.calvavex.pdd.bt.network.NWHttpEventInterface;

import java.util.Date;

public class HTThreadTest
{
	volatile int  m_threads;
	volatile int  m_errors;
	volatile long m_responses;

	/**
	 * argArray[0] must hold the download count as a decimal integer. A missing argument throws
	 * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
	 */
	public static void main(
		String[] 	argArray
	)
	{
	  // Start the controller.
	  CRController.getController().startup();
		( new HTThreadTest() ).run( Integer.valueOf( argArray[0] ) );
	}

	private void pauseAndPrintCounts()
	{
		long	iDummy = 0;
		long 	time1  = (new Date()).getTime();
		// A busy loop counting to one million serves as the pause. time2 is how many milliseconds
		// it took.
		while (iDummy < 1000000)
		{
			iDummy += 1;
		}
		long 	time2   = (new Date()).getTime() - time1;
		System.err.println("Number of threads = " + Thread.activeCount() + "\t Time taken = " + (time2) + " milli seconds.");
		System.err.println("" + m_errors + " errors out of " + m_responses + " responses.");

  }  // end method.

	public void run(int iNumThreads)
	{
		HTConnection    ahhtt[]	  = null;
		String		    sFDBScript = null;

		m_threads   = 0;
		m_errors    = 0;
		m_responses = 0;
		while (true)
		{
			pauseAndPrintCounts();

			// A new batch starts only after every response of the previous batch has brought
			// m_threads back to 0. A count of 0 starts nothing, so the loop only prints.
			if (m_threads == 0)
			{
				for (int i = 0; i < iNumThreads; ++i)
				{
					synchronized (this) { m_threads += 1; }
					// The script is read and the array sized only for the first index, so all
					// downloads in a batch send the same script.
					if (i == 0)
					{
						String 	sFDBScriptPath = "x:\\bottletop\\dev\\com\\coms\\pdd\\bt\\models\\httpfdb\\dump.scr";
						sFDBScript = ( new HTScript(sFDBScriptPath) ).getData();
						ahhtt = new HTConnection[iNumThreads];
					}
					String 		sUrl  = null;
					String		sIpAddress, sIpAddress2;

					// There is no zero padding, so i = 0 gives /dev01/... and i = 9 gives
					// /dev010/....
					sUrl 		= "/dev0" + ( i+1 ) + "/bin/cso.rhtm?WEB000+1";
					sIpAddress  = "203.0.113.7";
					sIpAddress2 = System.getProperty("com.calvavex.pdd.test.device", "203.0.113.8");

					ahhtt[i]    = new HTConnection();
					ahhtt[i].downloadData(
						sIpAddress2,
						sUrl,
						"security",
						"<password>",
						sFDBScript,
						30000,
						3,
						new HttpResponseHandler(),
						String.valueOf(i)
					);
				}
			}  // end if.
		}  // end while.

	}  // end method.

	class HttpResponseHandler implements NWHttpEventInterface
	{
		public void handleHttpEvent(
			NWHttpEvent		hev
		)
		{
			synchronized (HTThreadTest.this)
			{
				m_responses += 1;
				m_threads   -= 1;
			}
			// The index passed as callback data identifies which download this response belongs
			// to.
			String sClassIndex = (String)hev.getData();
			// A null response counts as an error whatever the error code is.
			if (hev.getResponseData() == null)
			{
				synchronized (HTThreadTest.this) { m_errors += 1; }
			}
			System.err.println("Callback for thread " + sClassIndex + ", error code = " +
							   hev.getErrorCode() + ", data = " + hev.getResponseData());

		}  // end method.
	}  // end class.

}  // end class.
