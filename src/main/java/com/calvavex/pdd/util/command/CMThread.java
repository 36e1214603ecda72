package com.calvavex.pdd.util.command;

import com.calvavex.pdd.util.debugger.DGDebugger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

/** This thread host the execution of the CMCommandQueue and other
    blocks of code.  It is designed to execute the CMRunnable interface.
	This thread is used by the command.. framework for:
	1) CMCommandQueue
*/
public class CMThread extends Thread implements CMRunnable {
	
	String m_name;
	CMRunnable m_runnable;
	boolean m_catchOn;

	/**
	 * Priorities must stay within Thread's 1..10 range; BT_OTHER has the same value as BT_LOW.
	 */
	public final static int BT_NORM = 5;
	public final static int BT_HIGH = 7;
	public final static int BT_LOW = 3;
	public final static int BT_MAX = 10;
	public final static int BT_MIN  = 1;
	public final static int BT_OTHER  = 3;

	public final static String BT_NORM_TEXT = "BT";
	public final static String BT_HIGH_TEXT = BT_NORM_TEXT + "_HIGH";
	public final static String BT_LOW_TEXT = BT_NORM_TEXT + "_LOW";
	public final static String BT_MAX_TEXT = BT_NORM_TEXT + "_MAX";
	public final static String BT_MIN_TEXT = BT_NORM_TEXT + "_MIN";
	
	public CMThread(String ip_name) {
		super(ip_name);
		// Passing this makes run() call this object's own CMRun(), which subclasses such as
		// CMCommandQueue override.
		this.commonConstructor(ip_name ,this);
	}
	
	
	public CMThread(String ip_name,CMRunnable ip_runnable) {
		super(ip_name);
		this.commonConstructor(ip_name, ip_runnable);
	}
	
	
	/** This method should be overriden if the user of this thread is going
	 *  to run it directly rather than using the CMRunnable interface.
	 */
	public void CMRun() {
	}

	
	/** This thread method will call the CMRun() in an exception catch block,
	 *  if that feature is turned on.
	 */
	public void run() {
		
		// Only Exception is caught, so Errors still end the thread. A caught exception also ends
		// the thread, because CMRun() is not called again. It is reported in a message box when
		// message boxes are on, and printed to standard error otherwise.
		if (m_catchOn == true) {
			try {
				m_runnable.CMRun();
			} catch (Exception e) {
				if (DGDebugger.isMessageBoxOn == true) {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					DGDebugger.MessageBox(this, 1,
										"Exception caught by CMThread named \"" 
										+ m_name
										+ "\" - "
										+ e
										+ " - Stack trace follows:-\n" 
										+ sw);
				}
				else {
					System.err.println("Exception caught by CMThread named \"" + m_name + "\"");
					e.printStackTrace();
				}
			}
		} 
		else {
			m_runnable.CMRun();
		}
	}

	
	/** Place common code from constructors here.
	*/
	protected void commonConstructor(String ip_name, CMRunnable ip_runnable) {
	
		m_name = ip_name;	
		m_runnable = ip_runnable;
		
		ResourceBundle rb = ResourceBundle.getBundle("com.calvavex.pdd.util.debugger.Debugger");
		
		// getString throws MissingResourceException if the bundle or key is absent, so no CMThread
		// can be built without them.
		String check = rb.getString("CMThreadCatch");
		
		// Only a value starting with a lowercase y turns catching on; anything else, including Y,
		// leaves it off.
		if ((check.startsWith("y"))) {
			m_catchOn = true;
		}
		else {
			m_catchOn = false;
		}
		
		//Set our new Priority
		setPriority(BT_NORM);
		this.getPriority();						
	}
}
