/*
 * Runs the command queue tests. It first uses an explicitly created queue, then starts the
 * controller and connects a user so the system queue is available. Finally it sends an event whose
 * data the handler prints.
 */
package com.calvavex.pdd.util.command;

import com.calvavex.pdd.bt.controller.CRContextInfo;
import com.calvavex.pdd.bt.controller.CRController;

public class CMTest extends CMCommand implements CMEventInterface {
	
	public CMTest() {
	}
	
	public CMTest(CMCommandQueue ip_queue) {
		super(ip_queue);
	}
	
	public void runCommand() {
		System.out.println("Well, I've been called back, and I guess I could call  something from here...");	
	}

	public static void main(String[] args) {
		
		System.out.println("\nTests started.\n");
		System.out.println("Queue Specified tests.\n");
		// The queue starts its own thread in its constructor, so the execute() call just after
		// this can be taken at once.
		CMCommandQueue q = new CMCommandQueue("q");
		CMTest test = new CMTest(q);
		test.execute();
		//sleep for 3 seconds
		try { Thread.sleep(3000);} catch (Exception e){}
		// The sleep above only gives the queue thread time to print; nothing joins or checks that
		// thread.
		System.out.println("System queue tests.\n");
		String user = "TestClient";
		CRController control;
		control = CRController.getController();
		if ( control == null ) {
			System.out.println("Failed to get controller.");
			System.exit(1);
		}
		System.out.println("Got controller");
		if (!control.startup() ) {
			System.out.println("Controller startup failed.");
			System.exit(1);
		}
		System.out.println("Controller startup OK.");
		CRContextInfo info = null;
		try {
			info = control.connect(user);
		} catch ( Exception ex ) {
			System.out.println("Remote Exception occurred in call to CRController.connect()");
		}
		if ( info == null )   {
			System.out.println("Access denied to user.");
			System.exit(1);
		}
		System.out.println("User connected.");

 		// The no-argument constructor takes the controller's system queue; if that queue is null,
 		// execute() adds nothing.
 		test = new CMTest();
		test.execute();
		//sleep for 3 seconds
		try { Thread.sleep(3000);} catch (Exception e){}
		// Here CMTest is only the handler: the event's runCommand calls handleCommand, which
		// prints the string set below.
		CMEvent testEvent = new CMEvent(new CMTest());
		testEvent.setData("Hello world!");
		testEvent.execute();
		// No wait follows, so this can print before the handler has run.
		System.out.println("\nTest finished.\n");
	}
	
	
	public void handleCommand(CMEvent ip_event) {
		System.out.println("Handled command...");
		System.out.println(ip_event.getData());
	}	

}
