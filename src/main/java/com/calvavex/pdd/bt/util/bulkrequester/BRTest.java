/*
 * Development harness that exercises the bulk requesters and prints whatever they report. Each
 * do…Tests method follows the same order: get the shared CRController, start it, connect a user
 * (exiting on failure), build one requester on the controller's system queue with this object as
 * listener, queue requests for addresses formed by appending a host number to NET, and wait on
 * fixed countdowns. The handle… callbacks print the completed requests or node info handed back in
 * each event. main runs only doSnmpTests.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

/**
 * <I>This class is for testing and development only!</I>
 */
public class BRTest implements BRPingEventInterface, BRSnmpEventInterface, BRMacEventInterface, 
														 BRDnsEventInterface, BRCapabilityEventInterface, BRNumDoneInterface
{
	/** The network part of the test addresses: the system property com.calvavex.pdd.test.net. */
	static final String NET = System.getProperty("com.calvavex.pdd.test.net", "203.0.113");
	
	/**
	 * Prints the dns name found for each address in the completed block.
	 */
	public void handleDns(BRDnsEvent e)
	{
		int i;
		// The event data is cast to a FifoList of BRDnsRequest; any other element type makes the
		// casts below throw ClassCastException.
		FifoList l = (FifoList)e.getData();
		// The count is read once before the loop, so the loop pops exactly that many entries
		// however the count changes while popping.
		i = l.getElementCount();
		for(int j = 0; j < i; j++)
		{
			// Java evaluates string concatenation left to right, so peek reads the head's address
			// before pop removes that same head and supplies its name; both values therefore come
			// from one request.
			System.out.println(" - DNS name for \"" + ((BRDnsRequest)(l.peek())).getIpAddress() + "\" was - \"" + ((BRDnsRequest)l.pop()).getDnsName() + "\"");
		}
		System.out.println(" - End block.\n");
	}
	
	
	/**
	 * This routine sends some snmp get node requests to the snmp agents on the specified addresses.
	 */
	public void doSnmpTests() throws Throwable
	{
		CRController controller;
		BRSnmpRequester snmpBulkRequester;
		
		// startup runs before connect; if connect returns null the whole JVM ends with status 1,
		// so no later test in the run gets a chance.
		controller = CRController.getController();
		System.out.println(" - Controller got.");
		controller.startup();
		System.out.println(" - Controller started.");
		if(controller.connect("Alex J Sample") == null)
		{
			System.out.println("user failed to connect");
			System.exit(1);			
		}
		System.out.println(" - User connected");
		System.out.println(" - wait a sec while I load / compile stuf....");
		
		// The requester posts work on the controller's system queue and calls back on this object;
		// the printed message calls the -1 argument the block size.
		snmpBulkRequester = new BRSnmpRequester(3, -1, controller.getSystemQueue(), this);
		
		System.out.println(" - ok... done....");
		DRIpAddress ad1, ad2, ad3, ad4, ad5;
		
		ad1 = new DRIpAddress();
		ad1.setValue(NET + ".1");
		ad2 = new DRIpAddress();
		ad2.setValue(NET + ".2");
		ad3 = new DRIpAddress();
		ad3.setValue(NET + ".3");
		ad4 = new DRIpAddress();
		ad4.setValue(NET + ".4");
		ad5 = new DRIpAddress();
		ad5.setValue(NET + ".5");
		// All five addresses are queued with identical arguments: 2, 3000 and the community string
		// "public".
		snmpBulkRequester.addRequest(ad1, 2, 3000, "public");
		snmpBulkRequester.addRequest(ad2, 2, 3000, "public");
		snmpBulkRequester.addRequest(ad3, 2, 3000, "public");
		snmpBulkRequester.addRequest(ad4, 2, 3000, "public");
		snmpBulkRequester.addRequest(ad5, 2, 3000, "public");
		System.out.println(" - Sent 5 requests, -1 block size... Waiting for tests to complete...");
		// The countdown prints 15 down to 0, sleeping one second after each, so it waits about 16
		// seconds; an interrupted sleep is swallowed and only shortens that one second.
		int i = 15;
		while(true)
		{
			System.out.println(" - " + i + "...");
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception exp)
			{}
		
			i -= 1;
			if(i < 0)
				break;
		}

		System.out.println(" - Sending finished()...");
		// Here finished() is called only after the wait and takes no listener, unlike the
		// capability, dns and ping tests, which pass this to finished.
		snmpBulkRequester.finished();
	}
	
	
	
	/**
	 * This routine sends some capability requests for five single-address nodes.
	 */
	public void doCapabilityTests() throws Throwable
	{
		CRController controller;
		BRCapabilityRequester bulkRequester;
		
		controller = CRController.getController();
		System.out.println(" - Controller got.");
		controller.startup();
		System.out.println(" - Controller started.");
		if(controller.connect("Alex J Sample") == null)
		{
			System.out.println("user failed to connect");
			System.exit(1);			
		}
		System.out.println(" - User connected");
		System.out.println(" - wait a sec while I load / compile stuf....");
		
		// Same first four arguments as the snmp requester, plus a trailing 3000 given once for the
		// whole requester rather than per request.
		bulkRequester = new BRCapabilityRequester(3, -1, controller.getSystemQueue(), this, 3000);
		
		System.out.println(" - ok... done....");
		DRNodeInfo n1, n2, n3, n4, n5;
		
		// Each node is given a Vector holding one DRIpAddressInfo that wraps one DRIpAddress, so
		// every node has a single address.
		n1 = new DRNodeInfo();
		n2 = new DRNodeInfo();
		n3 = new DRNodeInfo();
		n4 = new DRNodeInfo();
		n5 = new DRNodeInfo();
		DRIpAddress ad1, ad2, ad3, ad4, ad5;
		DRIpAddressInfo i1, i2, i3, i4, i5;
		Vector v1, v2, v3, v4, v5;
		v1 = new Vector();
		v2 = new Vector();
		v3 = new Vector();
		v4 = new Vector();
		v5 = new Vector();
		ad1 = new DRIpAddress();
		ad1.setValue(NET + ".1");
		i1 = new DRIpAddressInfo();
		i1.setIpAddress(ad1);
		v1.addElement(i1);
		n1.setIpAddresses(v1);

		ad2 = new DRIpAddress();
		ad2.setValue(NET + ".2");
		i2 = new DRIpAddressInfo();
		i2.setIpAddress(ad2);
		v2.addElement(i2);
		n2.setIpAddresses(v2);
		
		ad3 = new DRIpAddress();
		ad3.setValue(NET + ".3");
		i3 = new DRIpAddressInfo();
		i3.setIpAddress(ad3);
		v3.addElement(i3);
		n3.setIpAddresses(v3);
		
		ad4 = new DRIpAddress();
		ad4.setValue(NET + ".4");
		i4 = new DRIpAddressInfo();
		i4.setIpAddress(ad4);
		v4.addElement(i4);
		n4.setIpAddresses(v4);
		
		ad5 = new DRIpAddress();
		ad5.setValue(NET + ".6");
		i5 = new DRIpAddressInfo();
		i5.setIpAddress(ad5);
		v5.addElement(i5);
		n5.setIpAddresses(v5);
				
		// Requests are whole DRNodeInfo objects rather than addresses, each queued with the value
		// 6.
		bulkRequester.addRequest(n1, 6);
		bulkRequester.addRequest(n2, 6);
		bulkRequester.addRequest(n3, 6);
		bulkRequester.addRequest(n4, 6);
		bulkRequester.addRequest(n5, 6);
		System.out.println(" - Sent 5 requests, -1 block size... sending finished()...");
		// finished(this) is sent straight after queuing, then a 30-to-0 countdown (about 31
		// seconds) keeps the method from returning while results arrive through handleCapability.
		bulkRequester.finished(this);
		int i = 30;
		while(true)
		{
			System.out.println(" - " + i + "...");
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception exp)
			{}
		
			i -= 1;
			if(i < 0)
				break;
		}
	}
	
	
	
	/**
	 * This routine sends some mac address requests, looked up via the agent on a given address.
	 */
	public void doMacTests() throws Throwable
	{
		CRController controller;
		BRMacRequester macBulkRequester;
		DRIpAddress addr;
		
		controller = CRController.getController();
		System.out.println(" - Controller got.");
		controller.startup();
		System.out.println(" - Controller started.");
		if(controller.connect("Alex J Sample") == null)
		{
			System.out.println("user failed to connect");
			System.exit(1);			
		}
		System.out.println(" - User connected");
		System.out.println(" - wait a sec while I load / compile stuf....");
		
		addr = new DRIpAddress();
		addr.setValue(NET + ".5");
		// Unlike the other requesters, this one takes an address (NET + ".5"), 6 and "public" at
		// construction, so each addRequest below needs only the target address.
		macBulkRequester = new BRMacRequester(3, -1, controller.getSystemQueue(), this, addr, 6, "public");
		
		System.out.println(" - OK... starting to send stuff...");
		DRIpAddress ad1, ad2, ad3, ad4, ad5;
		
		ad1 = new DRIpAddress();
		ad2 = new DRIpAddress();
		ad3 = new DRIpAddress();
		ad4 = new DRIpAddress();
		ad5 = new DRIpAddress();
		ad1.setValue(NET + ".3");
		ad2.setValue(NET + ".11");
		ad3.setValue(NET + ".25");
		ad4.setValue(NET + ".26");
		ad5.setValue(NET + ".27");
		macBulkRequester.addRequest(ad1);
		macBulkRequester.addRequest(ad2);
		macBulkRequester.addRequest(ad3);
		macBulkRequester.addRequest(ad4);
		macBulkRequester.addRequest(ad5);
		System.out.println(" - Sent 5 requests, -1 block size... Waiting for tests to complete...");
		// The countdown runs 10 down to 0, about 11 seconds, before finished() is sent.
		int i = 10;
		while(true)
		{
			System.out.println(" - " + i + "...");
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception exp)
			{}
		
			i -= 1;
			if(i < 0)
				break;
		}

		System.out.println(" - Sending finished()...");
		macBulkRequester.finished();
	}
	
	
	/**
	 * This routine sends some dns reverse lookups for five addresses.
	 */
	public void doDnsTests() throws Throwable
	{
		CRController controller;
		BRDnsRequester dnsBulkRequester;
		
		controller = CRController.getController();
		System.out.println(" - Controller got.");
		controller.startup();
		System.out.println(" - Controller started.");
		if(controller.connect("Alex J Sample") == null)
		{
			System.out.println("user failed to connect");
			System.exit(1);			
		}
		System.out.println(" - User connected");
		System.out.println(" - wait a sec while I load / compile stuf....");
		
		DRIpAddress d = new DRIpAddress();
		
		d.setValue(NET + ".5");
		Vector v;
		v = new Vector();
		// The Vector holding one address (NET + ".28") is passed to the requester together with 1
		// and 3000; d above is not used after it is set.
		DRIpAddress dd = new DRIpAddress();
		dd.setValue(NET + ".28");
		v.addElement(dd);
		
		dnsBulkRequester = new BRDnsRequester(3, -1, controller.getSystemQueue(), this, v, 1, 3000);
		
		System.out.println(" - OK... starting to send stuff...");
		DRIpAddress ad1, ad2, ad3, ad4, ad5;
		
		ad1 = new DRIpAddress();
		ad2 = new DRIpAddress();
		ad3 = new DRIpAddress();
		ad4 = new DRIpAddress();
		ad5 = new DRIpAddress();
		ad1.setValue(NET + ".3");
		ad2.setValue(NET + ".9");
		ad3.setValue(NET + ".29");
		ad4.setValue(NET + ".26");
		ad5.setValue(NET + ".30");
		dnsBulkRequester.addRequest(ad1);
		dnsBulkRequester.addRequest(ad2);
		dnsBulkRequester.addRequest(ad3);
		dnsBulkRequester.addRequest(ad4);
		dnsBulkRequester.addRequest(ad5);
		System.out.println(" - Sent 5 requests, -1 block size... sending finished()...");
		// finished(this) is sent before waiting, as in the capability test; the 11-second
		// countdown then holds the method open for handleDns output.
		dnsBulkRequester.finished(this);
		int i = 10;
		while(true)
		{
			System.out.println(" - " + i + "...");
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception exp)
			{}
		
			i -= 1;
			if(i < 0)
				break;
		}
	}
	
	
		
	/**
	 * Prints the mac address found for each address in the completed block.
	 */
	public void handleMac(BRMacEvent e)
	{
		// The event data is treated as a FifoList of BRMacRequest; the count is taken once so that
		// many entries are popped.
		FifoList l = (FifoList)e.getData();
		int i = l.getElementCount();
		for(int j = 0; j < i; j++)
		{
			// Popping once into r lets both the address and the MAC address be read from the same
			// request without relying on peek-then-pop ordering.
			BRMacRequest r = (BRMacRequest)l.pop();
			System.out.println(" - MAC address for \"" + r.getIpAddress() + "\" was - \"" + r.getMacAddress() + "\"");
		}
		System.out.println(" - End block.\n");
	}
	
	
	/**
	 * Prints the node info of each capability request in the completed block.
	 */
	public void handleCapability(BRCapabilityEvent e)
	{
		int i;
		// Data is treated as a FifoList of BRCapabilityRequest; each popped request's node info is
		// printed through string concatenation, which calls its toString.
		FifoList l = (FifoList)e.getData();
		i = l.getElementCount();

		for(int j = 0; j < i; j++)
		{
			System.out.println("Nodeinfo reports - \n" + ((BRCapabilityRequest)l.pop()).getNodeInfo());
		
		}
		System.out.println(" - End block.\n");
	}
	
	
	/**
	 * Runs two ping rounds on one connected controller: ten addresses with a block size of 5, then
	 * fifteen addresses with -1 followed by finished(this).
	 */
	public void doTests() throws Throwable
	{
	 CRController controller;
	 BRPingRequester bulkRequester;
	 int i;
	 
	 // With i starting at 3 the startup wait prints 3 down to 0, about 4 seconds, before any
	 // requester is built.
	 i = 3;
	 controller = CRController.getController();
	 System.out.println(" - Controller got.");
	 controller.startup();
	 System.out.println(" - Controller started.");
	 if(controller.connect("Alex J Sample") == null)
	 {
	  System.out.println("user failed to connect");
	  System.exit(1);			
	 }
	 System.out.println(" - User connected");
	 System.out.println(" - Waiting for NW to startup properly...");
	 while(true)
	 {
	  System.out.println(" - " + i + "...");
	  try
	  {
	   Thread.sleep(1000);
	  }
	  catch(Exception exp)
	  {}
	  i--;
	  if(i < 0)
	   break;
	 }
	 // With 5 as the second argument the message below expects callbacks in blocks of 5, so the
	 // ten requests here should arrive as two blocks of five.
	 bulkRequester = new BRPingRequester(3, 5, controller.getSystemQueue(), this);
	 DRIpAddress add1, add2, add3, add4, add5, add6, add7, add8, add9, add10;
	 add1 = new DRIpAddress();
	 add1.setValue(NET + ".7");
	 add2 = new DRIpAddress();
	 add2.setValue(NET + ".5");
	 add3 = new DRIpAddress();
	 add3.setValue(NET + ".8");
	 add4 = new DRIpAddress();
	 add4.setValue(NET + ".4");
	 add5 = new DRIpAddress();
	 add5.setValue(NET + ".9");
	 add6 = new DRIpAddress();
	 add6.setValue(NET + ".10");
	 add7 = new DRIpAddress();
	 add7.setValue(NET + ".11");
	 add8 = new DRIpAddress();
	 add8.setValue(NET + ".12");
	 add9 = new DRIpAddress();
	 add9.setValue(NET + ".13");
	 add10 = new DRIpAddress();
	 add10.setValue(NET + ".14");
	 bulkRequester.addRequest(add1, 2, 3000);
	 bulkRequester.addRequest(add2, 2, 3000);
	 bulkRequester.addRequest(add3, 2, 3000);
	 bulkRequester.addRequest(add4, 2, 3000);
	 bulkRequester.addRequest(add5, 2, 3000);
	 bulkRequester.addRequest(add6, 2, 3000);
	 bulkRequester.addRequest(add7, 2, 3000);
	 bulkRequester.addRequest(add8, 2, 3000);
	 bulkRequester.addRequest(add9, 2, 3000);
	 bulkRequester.addRequest(add10, 2, 3000);
	 System.out.println(" - Sent 10, block of 5 callback..... Waiting for tests to complete...");
	 // A 16-second wait follows; this first requester is given no finished call before the
	 // variable is reused.
	 i = 15;
	 while(true)
	 {
	  System.out.println(" - " + i + "...");
	  try
	  {
	   Thread.sleep(1000);
	  }
	  catch(Exception exp)
	  {}
	  i--;
	  if(i < 0)
	   break;
	 }
	 // The second round builds a fresh requester with -1, so results are not split into blocks of
	 // 5.
	 bulkRequester = new BRPingRequester(3, -1, controller.getSystemQueue(), this);
	 add1 = new DRIpAddress();
	 add1.setValue(NET + ".7");
	 add2 = new DRIpAddress();
	 add2.setValue(NET + ".5");
	 add3 = new DRIpAddress();
	 add3.setValue(NET + ".8");
	 add4 = new DRIpAddress();
	 add4.setValue(NET + ".4");
	 add5 = new DRIpAddress();
	 add5.setValue(NET + ".15");
	 add6 = new DRIpAddress();
	 add6.setValue(NET + ".16");
	 add7 = new DRIpAddress();
	 add7.setValue(NET + ".17");
	 add8 = new DRIpAddress();
	 add8.setValue(NET + ".18");
	 add9 = new DRIpAddress();
	 add9.setValue(NET + ".19");
	 add10 = new DRIpAddress();
	 add10.setValue(NET + ".20");
	 DRIpAddress add11, add12, add13, add14, add15;
	 add11 = new DRIpAddress();
	 add11.setValue(NET + ".21");
	 add12 = new DRIpAddress();
	 add12.setValue(NET + ".22");
	 add13 = new DRIpAddress();
	 add13.setValue(NET + ".23");
	 add14 = new DRIpAddress();
	 // add14 is set to the same address as add8 (NET + ".18"), so two requests for that address
	 // are queued.
	 add14.setValue(NET + ".18");
	 add15 = new DRIpAddress();
	 add15.setValue(NET + ".24");
	 bulkRequester.addRequest(add1, 2, 3000);
	 bulkRequester.addRequest(add2, 2, 3000);
	 bulkRequester.addRequest(add3, 2, 3000);
	 bulkRequester.addRequest(add4, 2, 3000);
	 bulkRequester.addRequest(add5, 2, 3000);
	 bulkRequester.addRequest(add6, 2, 3000);
	 bulkRequester.addRequest(add7, 2, 3000);
	 bulkRequester.addRequest(add8, 2, 3000);
	 bulkRequester.addRequest(add9, 2, 3000);
	 bulkRequester.addRequest(add10, 2, 3000);
	 bulkRequester.addRequest(add11, 2, 3000);
	 bulkRequester.addRequest(add12, 2, 3000);
	 bulkRequester.addRequest(add13, 2, 3000);
	 bulkRequester.addRequest(add14, 2, 3000);
	 bulkRequester.addRequest(add15, 2, 3000);
	 System.out.println(" - Sent requests, -1 block size... Sending finish(this)...");
	 // finished(this) is sent after all fifteen requests, then a 16-second countdown gives
	 // handlePing and handleDone time to print.
	 bulkRequester.finished(this);
	 i = 15;
	 while(true)
	 {
	  System.out.println(" - " + i + "...");
	  try
	  {
	   Thread.sleep(1000);
	  }
	  catch(Exception exp)
	  {}
	  i--;
	  if(i < 0)
	   break;
	 }
	}
	
	
	
	/**
	 * Reports how many requests have been completed so far.
	 */
	public void handleDone(BRBulkRequester requester, int numFinished, BRRequest lastCompleted)
	{
		// The leading spaces push this count to the right so it stands apart from the per-request
		// lines printed by the other handlers.
		System.out.println("                                                  " + numFinished + " requests have been completed.");
	}
	
	
	
	/**
	 * <p>This shows several ping requests being taken off the list, and prints the
	 * address and response time held by each ping.<p>
	 */
	public void handlePing(BRPingEvent e)
	{
		FifoList l;
		int i;
		
		System.out.println(" - This kicks ass.\n");
		// The data is cast to a FifoList of BRPingRequest; the count is captured once and that
		// many entries are popped.
		l = (FifoList)e.getData();
		i = l.getElementCount();
		for(int j = 0; j < i; j++)
		{
			// As in handleDns, concatenation runs left to right, so peek supplies the head's
			// address and the following pop removes that same request and supplies its response
			// time.
			System.out.println(" - Response time for \"" + ((BRPingRequest)l.peek()).getPingEvent().getAddress() + "\" was - \"" + ((BRPingRequest)l.pop()).getPingEvent().getResponseTime() + " ms \"");
		}
		System.out.println(" - End block.\n");
	}
	
	
	/**
	 * Prints the devices that failed to respond, then the node info of those that did.
	 */
	public void handleSnmp(BRSnmpEvent e)
	{
		int i;
		Vector failedList, successList;
		System.out.println(" - This kicks ass.\n");
		
		// This event carries two Vectors rather than a FifoList, so nothing is popped and the
		// lists are read by index.
		successList = e.getSuccessList();
		failedList = e.getFailedList();
		// The failed list holds BRSnmpRequest entries and the success list holds DRNodeInfo entries.
		// Any other element type makes the casts below throw ClassCastException. Empty lists print
		// only the banner and the end marker.
		int failedCount = failedList.size();
		for(i = 0; i < failedCount; i++)
		{
			// Only the request's address is printed for a failure; no reason for the failure is
			// read.
			DRIpAddress addr = ((BRSnmpRequest)failedList.elementAt(i)).getIpAddress();
			System.out.println("Device \"" + addr + "\" failed to respond");
		}
		int successCount = successList.size();
		for(i = 0; i < successCount; i++)
		{
			DRNodeInfo info = (DRNodeInfo)successList.elementAt(i);
			// Success entries are printed whole through DRNodeInfo.toString, followed by two blank
			// lines.
			System.out.println("Nodeinfo reports:- \n" + info.toString() + "\n\n");
		}
		System.out.println(" - End block.\n");
	}
	
	
	/**
	 * this static void main is used for testing.
	 */
	public static void main(String[] args) throws Throwable
	{
		BRTest test;
		
		System.out.println("\n - BR Tests started\n");
		test = new BRTest();
		// Only the snmp test runs; doTests, doCapabilityTests, doMacTests and doDnsTests are not
		// called from main, and each one, if called, would repeat the controller startup and
		// connect steps itself.
		test.doSnmpTests();
		
		System.out.println("\n - BR Tests finished.\n");
	}
}
