package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.command.CMEvent;
import com.calvavex.pdd.util.command.CMEventInterface;
import com.calvavex.pdd.util.command.CMThread;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.scheduler.SHSchedulerInterface;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Hashtable;

/** 
 * This module provides ping services.
 *
 */
 
public class NWPingClient extends CMThread implements CMEventInterface {
    /** Integer -> NWPingInfo. */
    private Hashtable m_pendingReqs;
    /** The next request ID number to use. */
    private Integer m_reqID;
    /** The socket we send messages on. */
    private DatagramSocket m_socket;
    /** The scheduler object. */
    private SHSchedulerInterface m_scheduler;
    /** The command queue we insert commands into. */
    private CMCommandQueue m_queue;
    /** Our source port. */
    private int m_srcPort;
    /** The destination port. */
    private int m_destPort;
    /** Should we do a shutdown when it is - are we planning to?. */
    private boolean m_bPendingShutdown;
    /** Our local IP address. */
    private InetAddress m_localAddr;
    /** Number of handled replies. */
    private int m_resp = 0;
    /** Number of ignored replies. */
    private int m_ignore = 0;
    /** The ping request command. */
    private final static int PING_REQ = 4;
    
    /**
     * Constructor.
     * @param commandQueue the queue into which to place commands.
     */
    public NWPingClient(CMCommandQueue commandQueue) {
	// The socket is created on this thread in CMRun, so pingNode returns false until that thread
	// has run.
	super("BT_NWPingClient Thread");
	// Set our command queue.
	m_queue = commandQueue;
	// Create the outstanding requests hashtable.
	m_pendingReqs = new Hashtable();
	// Start with a request ID of 1.
	m_reqID = new Integer(1);
	// Set the pending shutdown boolean to false.
	m_bPendingShutdown = false;
	// Get a handle to the scheduler.
	m_scheduler = (SHSchedulerInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.util.scheduler.SHScheduler", false);
	// Start the thread.
	start();
    }

    /**
     * Format and send out the UDP packet and return whether or not we were successful.
     */
    private boolean sendData(NWPingInfo obj) {
	// Even when nothing is sent (no socket, server port still 0, or send fails), the request is
	// stored and its timeout is scheduled, so the caller still gets a time or -1.
	boolean bRet = false;
	CMEvent timerCmd;
	synchronized(m_pendingReqs) {
	    // Add the entry in the table and also add the command in the scheduler for the timeout period.
	    Integer keyValue = m_reqID;
	    int id = keyValue.intValue();
	    // Send out the package.
	    byte[] data = new byte[24];
	    NWGenQueryInfo.addHeader(data, PING_REQ, id);
	    // Now the string after the 8 byte header.
	    String addrStr = obj.getAddress().toString();
	    int i;
	    // Each char is stored as its low byte. The 24-byte buffer has room for the 8-byte header,
	    // at most 15 characters and the terminating zero.
	    for (i = 0; i < addrStr.length(); i++) {
		data[8 + i] = (byte)addrStr.charAt(i);
	    }
	    data[8 + i] = 0;
	    
	    // And send the packet to the ping server.
	    try {
		if ((m_socket != null) && (m_destPort != 0)) {
		    DatagramPacket packet = new DatagramPacket(data, data.length, m_localAddr, m_destPort);
		    m_socket.send(packet);
		    bRet = true;
		}
	    } catch (IOException e) {
		if (DGDebugger.isDiagOn) {
		    DGDebugger.log(this, DGDebugger.WARNING, "Failed to send UDP packet.");
		}
	    }
	    // Sending and storing both happen under the table lock, and the receive thread looks IDs
	    // up under the same lock. A fast reply therefore waits until its entry exists.
	    m_pendingReqs.put(m_reqID, obj);
	    timerCmd = new CMEvent(this, m_queue);
	    // The timer carries the request ID so handleCommand can find the entry.
	    timerCmd.setData(m_reqID);
	    
	    // Get the next request ID.
	    id++;
	    // ID 0 is skipped because it marks the server's port announcement and our own control
	    // packets. Incrementing past Integer.MAX_VALUE goes negative, and reaches 0 only after the
	    // negatives.
	    if (id == 0) id = 1;
	    m_reqID = new Integer(id);
	}
	m_scheduler.scheduleCallback(timerCmd, obj.getTimeout(), false);
	obj.setTimerObj(timerCmd);
	return bRet;
    }

    /**
     * handleCommand - called when a CMEvent completes.
     * @param cmdObj the CMEvent that has completed.
     */
    public void handleCommand(CMEvent cmdObj) {
	NWPingInfo obj = null;
	Integer idObj = (Integer)cmdObj.getData();
	// First do a check and see if the request was completed.
	synchronized (m_pendingReqs) {
	    // Whichever of the reply and the timeout removes the entry first handles it; the other
	    // finds nothing.
	    obj = (NWPingInfo)m_pendingReqs.get(idObj);
	    if (obj != null) {
		// Still in the hashtable, remove it.
		m_pendingReqs.remove(idObj);
	    } 
	}
	if (obj != null) {
	    // Still in the hashtable, then retry it if we can.
	    if (obj.canRetry()) {
		// A resend takes a new ID, so a late reply to the old ID is counted as ignored.
		sendData(obj);
	    } else {
		// No more can be tried. Return a -1.
		NWPingEvent event = obj.getPingEvent();
		if (event != null) {
		    // -1 tells the target that no reply came after all tries.
		    event.setResponseTime(-1);
		    event.execute();
		}
	    }
	}
    }
    
    /**
     * Perform the ping operation by sending a command to the ping server.
     * @param eventObj is the event providing the callback to the user.
     * @param nodeAddr is the IP address of the node we are pinging.
     * @param numRetries the number of times we will attempt resending the data.
     * @param retryTimeout the time to wait before resending the request.
     */
    public boolean pingNode(NWPingEvent eventObj, DRIpAddress nodeAddr, int numRetries, int retryTimeout) {
	boolean bRet = false;
	if (m_socket != null) {
	    // Create the info object for the request.
	    NWPingInfo obj = new NWPingInfo(eventObj, nodeAddr, numRetries, retryTimeout);
	    // Actually send off the request.
	    bRet = sendData(obj);
	}
	// A true result only means the first packet went out.
	return bRet;
    }
    
    void shutdownServer() {
	// First check if the socket is allocated.
	if (m_socket == null) {
	    return;
	}
	try {
	    // CMRun clears this on a 4-byte reply. The loop below waits at most 5 x 100 ms = 500 ms
	    // and returns either way.
	    m_bPendingShutdown = true;
	    byte[] data = new byte[8];
	    NWGenQueryInfo.addHeader(data, 5, 0);
	    DatagramPacket packet = new DatagramPacket(data, data.length, m_localAddr, m_destPort);
	    m_socket.send(packet);
	    for (int i = 0; i < 5; i++) {
		if (m_bPendingShutdown) {
		    try {
			Thread.sleep(100);
			continue;
		    } catch (InterruptedException e) {
			
		    }
		}
	    }
	
	} catch (IOException e) {
	}
    }
    /**
     * CMRun  - the thread is started here.
     */
    public void CMRun() {
	try {
	    // Create the socket to send out messages on, where we don't supply the port.
	    m_socket = new DatagramSocket();
	    // Return the source port for the socket.
	    m_srcPort = m_socket.getLocalPort();
	    // Only loopback is used, and replies from other addresses are dropped below.
	    m_localAddr = InetAddress.getByName("127.0.0.1");
	    // Build up the command line necessary for starting PingServer with our source port as the port parameter.
	    String visualMode = "H";
	    if (NWNetworkAccess.getDefaultString("pingserver_visible", "false").equals("true")) {
		visualMode = "S";
	    }
	    // The server gets our source port. Its first 8-byte packet with ID 0 gives us its port.
	    String commandStr = new String("PingServer " + visualMode + " " + m_srcPort);
	    try {
		// If starting the server fails, the server port stays 0, no pings go out, and every
		// request ends with -1.
		Runtime.getRuntime().exec(commandStr);
	    } catch (Exception e) {
		if (DGDebugger.isDiagOn) {
		    DGDebugger.log(this, DGDebugger.ERROR, "Failed to start Ping server");
		}
	    }
	    // Now block on receiving data.
	    while (true) {
		// Receive a size of 30 bytes max.
		byte[] data = new byte[30];
		DatagramPacket packet = new DatagramPacket(data, data.length);
		// Make a blocking receive.
		m_socket.receive(packet);
		// Check if this is a UDP packet from our local host interface 127.0.0.1 that
		// is at least 4 bytes long (the size of the ID).
		InetAddress localAddr = packet.getAddress();
		byte[] respData = packet.getData();
		int recvPort = packet.getPort();
		int dataSize = packet.getLength();
		// The first 4 bytes are the request ID, little-endian. For example, bytes 0x05 0x01 0x00
		// 0x00 give ID 261.
		if (localAddr.equals(m_localAddr) && (dataSize >= 4)) {
		    // Now check the data.
		    // Assume for the next section that we are on a little-endian machine.
		    int pktID = (respData[0] & 0x000000ff) | ((respData[1] << 8) & 0x0000ff00) | ((respData[2] << 16) & 0x00ff0000) | ((respData[3] << 24) & 0xff000000);
		    // A 4-byte packet ends the thread only while a shutdown is pending. Otherwise it
		    // matches no branch and is dropped.
		    if ((dataSize == 4) && m_bPendingShutdown) {
			m_bPendingShutdown = false;
			break;
		    } else if ((pktID == 0) && (dataSize == 8)) {
			// Set the port to use.
			m_destPort = recvPort;
			// Send it back something so the server knows we got it.
			byte[] replyData = new byte[8];
			NWGenQueryInfo.addHeader(replyData, 6, 0);
			DatagramPacket replyPacket = new DatagramPacket(replyData, replyData.length, m_localAddr, m_destPort);
			m_socket.send(replyPacket);
		    } else if (dataSize == 12) {
			// Bytes 8 to 11 hold the response time, little-endian like the ID.
			int timeValue = (respData[8] & 0x000000ff) | ((respData[9] << 8) & 0x0000ff00) | ((respData[10] << 16) & 0x00ff0000) | ((respData[11] << 24) & 0xff000000);
			NWPingInfo obj = null;
			Integer idObj = new Integer(pktID);
			// Get the user data for the reqID.
			synchronized (m_pendingReqs) {
			    obj = (NWPingInfo)m_pendingReqs.get(idObj);
			    if (obj != null) {
				m_pendingReqs.remove(idObj);
			    }
			}
			if (obj != null) {
			    // Remove the timer event from the scheduler.
			    m_scheduler.unscheduleCallback(obj.getTimerObj());
			    NWPingEvent event = obj.getPingEvent();
			    if (event != null) {
				event.setResponseTime(timeValue);
				m_resp++;
				event.execute();
			    }
			} else {
			    // This counts replies whose ID was already resolved by a timeout or resend.
			    m_ignore++;
			}
		    }
		}
	    }
	}
	catch (IOException e) {
	    if (DGDebugger.isDiagOn) {
		DGDebugger.log(this, DGDebugger.ERROR, e.toString());
	    }
	}
	finally {
	    if (m_socket != null) {
		m_socket.close();
	    }
	}
    }
}
