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
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Class for sending / receiving UDP packets.
 */

public class NWUdpHelper extends CMThread implements CMEventInterface {
  // Instances of other objects.
  /** SHScheduler object for notifying of the timeout. */
  private SHSchedulerInterface m_scheduler;
  
  /** UDP socket handle. */
  private DatagramSocket m_socket;
  
  /** CMCommandQueue reference. */
  private CMCommandQueue m_queue;

  /** Local info Event interface. */
  private NWGenQueryEventInterface m_localInfoClient;

  // UDP server variables.
  /** UDP source port. */
  private int m_srcPort;
  
  /** UDP destination port. */
  private int m_destPort;
  
  /** Flag for Shutdown pending. */
  private boolean m_bPendingShutdown;
  
  /** Local address. */
  private InetAddress m_localAddr;

  // Hashtable for pending queries
  /** Hashtable for pending queries (other than DNS). */
  private Hashtable m_pendingReqs;
  
  /** Hashtable for pending DNS queries. */
  private Hashtable m_pendingDnsReqs;
    
  // the unique ID used in the transaction packets
  /** Counter that keeps track of request ID and generates the requestID. */
  private Integer m_reqID;
  
  /** Counter that keeps track of DNS request IDs and generates requestID. */
  private Short m_dnsReqID;
  
  /** Default DNS port. */
  private static final int DNS_PORT = 53;

  // Command codes.
  /** Used for shutting down the local server. */
  public static final int SHUTDOWN_COMMAND = 5;
  
  /** Used for acknowledging the handshake with the local server while binding
   * with the port.
   */
  public static final int ACKNOWLEDGE_COMMAND = 6;

  /**
   * Main constructor.
   *
   * @param queue CMCommandQueue for the class requesting information.
   * @param localInfoClient NWGenQueryEventInterface for the class
   *          requesting information.
   */
  public NWUdpHelper(CMCommandQueue queue, NWGenQueryEventInterface 
                     localInfoClient) {
    // start() comes after every field is set, so the helper thread never sees them uninitialised.
    super("BT_NWUdpHelper Thread");
    
    // Store references to other objects.
    m_queue = queue;
    m_localInfoClient = localInfoClient;

    // Initialize variables.
    m_pendingReqs = new Hashtable();
    m_pendingDnsReqs = new Hashtable();
    // Both counters begin at 1 and skip 0 when they wrap. Request ID 0 on an 8-byte packet is the
    // local server's handshake.
    m_reqID = new Integer(1);
    m_dnsReqID = new Short((short) 1);
    m_bPendingShutdown = false;
    // Stays 0 until the local server's handshake arrives. Until then non-DNS queries are stored
    // and timed but not sent.
    m_destPort = 0;

    // Retrieve instances of other objects.
    m_scheduler = (SHSchedulerInterface) 
        CFComponentFactory.getComponentFactory()
            .getComponent("com.calvavex.pdd.util.scheduler.SHScheduler", false);

    // Initialize this helper.
    start();
  }

  /** Frame and sends a query Information packet to the device via the
   * local server.
   *
   * @param event NWGenQueryEvent for the Information to be sent.
   *
   * @return Always true; send failures are only logged and left to the
   *          timeout.
   */
  private boolean
  sendData(
    NWGenQueryEvent event) {

    // Every call stores the event under a fresh request ID and arms a timeout, even if the send
    // fails. The timeout then retries or reports the query.
    byte reqData[];
    CMEvent timeEvent;

    // Check to see if this is being called for a DNS query.
    if (event.getQueryInfo() instanceof NWDnsQueryInfo) {
        // Retrieve the query information.
      NWDnsQueryInfo qi = 
        (NWDnsQueryInfo) event.getQueryInfo();
  
      // Synchronize all operations on this object.
      synchronized (m_pendingDnsReqs) {
        // Retrieve data for this query.
        reqData = qi.constructData(m_dnsReqID.shortValue());
  
        // Send errors are only logged. The query is still recorded below, so its timeout still
        // fires.
        try {
          // Send out packet.
          InetAddress servAddr = 
              InetAddress.getByName(qi.getServerAddress().toString());

          // Construct a new UDP packet.
          DatagramPacket packet = 
            new DatagramPacket(reqData, reqData.length, servAddr, DNS_PORT);

          // Send out the UDP packet.
          m_socket.send(packet);
        } catch (UnknownHostException e) {
          // Failed to send the UDP packet due to invalid IP address.
          if (DGDebugger.isDiagOn) {
            DGDebugger.log(this, DGDebugger.WARNING, "Invalid IP adddress");
          }
        } catch (IOException e) {
          // Failed to send the UDP packet.
          if (DGDebugger.isDiagOn) {
            DGDebugger.log(this, DGDebugger.WARNING, 
                           "Failed to send UDP packet.");
          }
        }
  
        // Store this query.
        m_pendingDnsReqs.put(m_dnsReqID, event);
  
        // Create a CMEvent to store request ID used for timer.
        timeEvent = new CMEvent(this, m_queue);
        // The Short type of this data tells handleCommand that the timer belongs to a DNS query.
        timeEvent.setData(m_dnsReqID);
  
        // Update the request ID.
        m_dnsReqID = new Short((short)(m_dnsReqID.shortValue() + 1));
  
        // Check the bounds of the request ID.
        if (m_dnsReqID.shortValue() == 0) {
          // The short wraps 32767 -> -32768 and counts up through the negatives to 0, which is
          // replaced by 1.
          m_dnsReqID = new Short((short) 1);
        }
      }
    } else {
      synchronized (m_pendingReqs) {
        // The ID is read and advanced inside the lock, so concurrent senders never share one.
        int curReqID = m_reqID.intValue();
        
        // Retrieve data for this query.
        reqData = event.getQueryInfo().constructData(curReqID);
  
        // DNS queries go straight to the server on port 53. Everything else goes through the local
        // server and needs its port from the handshake.
        try {
          // Send out the packet only if the local server port is known.
          if ((m_socket != null) && (m_destPort != 0)) {
            // Construct a new UDP packet.
            DatagramPacket packet =
                new DatagramPacket(reqData, reqData.length, 
                                   m_localAddr, m_destPort);

    
            // Send out the UDP packet.
            m_socket.send(packet);
          }
        } catch (IOException e) {
          // Failed to send the UDP packet.
          if (DGDebugger.isDiagOn) {
            DGDebugger.log(this, DGDebugger.WARNING, 
                           "Failed to send UDP packet.");
          }
        }
  
        // Store this query.
        m_pendingReqs.put(m_reqID, event);
  
        // Create a CMEvent to store request ID used for timer.
        timeEvent = new CMEvent(this, m_queue);
        // Integer data marks this as a non-DNS timer.
        timeEvent.setData(m_reqID);
  
        // Update the request ID.
        m_reqID = new Integer(++curReqID);
  
        // Check the bounds of the request ID.
        if (m_reqID.intValue() == 0) {
          // The int wraps from Integer.MAX_VALUE to MIN_VALUE and on up to 0, which is skipped
          // because 0 is the handshake ID.
          m_reqID = new Integer(1);
        }
      }
    }

    // Schedule the timeout for this query.
    m_scheduler.scheduleCallback(timeEvent, 
                                 event.getQueryInfo().getTimeout(), false);
  
    // Store the CMEvent of this Timer event. This will be used to cancel the
    // timer if we receive a reply from the device.
    event.setTimerObj(timeEvent);

    // Always true. Callers return false only when no socket exists.
    return true;
  }

  /**
   * Method to handle command events. This is triggered by a timer event
   * signifying a query timeout.
   *
   * @param event CMEvent to be handled.
   */
  public void handleCommand(CMEvent event) {
    // Event object for the original UDP request.
    NWGenQueryEvent origEvent = null;
    // Integer request ID.
    Integer reqID = null;
    // Short request ID.
    Short dnsReqID = null;

    // Get the Integer request ID.
    try {
      // Integer data means a standard query and anything else is cast to Short. Data of any other
      // type throws out of this handler.
      reqID = (Integer) event.getData();
    } catch (ClassCastException e) {
      // Get the Short request ID.
      dnsReqID = (Short) event.getData();
    }

    // Execute this operation for standard UDP packets.
    if (reqID != null) {
      // Synchronize all operations on the list of commands.
      synchronized (m_pendingReqs) {
        // Attempt to get this request ID.
        origEvent = (NWGenQueryEvent) m_pendingReqs.get(reqID);

        // If the request ID was found, remove this request ID.
        if (origEvent != null) {
          // Remove this ID.
          m_pendingReqs.remove(reqID);
          
          // For TCP queries, notify the local server about the timed out
          // request.
          try {
            // Fails with ClassCastException for non-TCP queries.
            NWTcpQueryInfo qi = 
                (NWTcpQueryInfo) origEvent.getQueryInfo();

            // Cook up the command packet for this request.
            byte[] commandData = new byte[8];
            // Sends an 8-byte header with command code 2 and the timed-out request ID to the local
            // server.
            NWGenQueryInfo.addHeader(commandData, 2,
                                     reqID.intValue());

            // Construct and send the UDP packet.
            DatagramPacket packet =
                new DatagramPacket(commandData, commandData.length, 
                                   m_localAddr, m_destPort);
            m_socket.send(packet);
          } catch (ClassCastException e) {
            // Do nothing.
          } catch (IOException e) {
            // Do nothing.
          }
        }
      }
    } else {
      // Synchronize all operations on the list of commands.
      synchronized (m_pendingDnsReqs) {
        // Attempt to get this request ID.
        origEvent = (NWGenQueryEvent) m_pendingDnsReqs.get(dnsReqID);

        // If the request ID was found, remove this request ID.
        if (origEvent != null) {
          // Once the ID is removed, a late reply for it finds nothing and is dropped. A retry
          // below uses a new ID.
          m_pendingDnsReqs.remove(dnsReqID);
        }
      }
    }

    // If the event was found, notify the original class.
    if (origEvent != null) {
      // Check to see if this command can be retried.
      if (origEvent.getQueryInfo().canRetry()) {
        // Retry this command. No response has been received, but this command
        // should be retried.
        sendData(origEvent);
      } else {
        // Command timed out.
        origEvent.setIsTimeout(true);
        // Reached only when canRetry() is false. The listener sees the same event flagged as a
        // timeout.
        origEvent.execute();
      }
    }
  }

  /** Retrieves the local IP and Port information pertaining to the
   * platform on which BEEM is running.
   *
   * @param event CMEvent for the Information received.
   * @param addrFamily Address family of the requested addresses.
   * @param infoRefreshDuration Frequency in msec to refresh the returned
   *           information.
   *
   * @return true: if the query was sent. <br>
   *          false: if no socket is open.
   */
  boolean getLocalInfo(NWGenQueryEvent event, int addrFamily,
                       int infoRefreshDuration) {
    // Needs m_localAddr, which CMRun sets when it opens the socket.
    boolean bRetVal = false;
    
    // Check if there is network connectivity.
    if (m_socket != null) {
      // Initialize the query.
      NWLocalInfo qi = new NWLocalInfo(addrFamily, infoRefreshDuration);
  
      // Set the local IP address.
      qi.setLocalIp(m_localAddr.getHostAddress());
  
      // The query info must be set before sendData, which builds the packet from it.
      event.setQueryInfo(qi);
  
      // Send the data to the local server.
      bRetVal = sendData(event);
    }

    return bRetVal;
  }

  /** Send a request packet to the local server asking for the MAC address
   * associated with with the given device IP address.
   *
   * @param event NWGenQueryEvent for the Information to be sent.
   *
   * @param ipAddr IP Address of the device for which the MAC address is
   *           required.
   * @param timeout Timeout for the request.
   *
   * @return true: if the query was sent. <br>
   *          false: if no socket is open.
   */
  boolean getMacAddress(NWGenQueryEvent event, DRIpAddress ipAddr, int timeout) {
    // Returns true once the query is recorded, even before the handshake. In that case nothing is
    // sent until a timeout retry, if the query allows one.
    boolean bRetVal = false;

    // Check if there is network connectivity.
    if (m_socket != null) {
      event.setQueryInfo(new NWMacQueryInfo(ipAddr, timeout));
  
      // Send the data to the local server.
      bRetVal = sendData(event);
    }

    return bRetVal;
  }

  /** Send a request packet to the local server asking it to shutdown. */
  void shutdownServer() {
    // Return if no socket has been opened.
    if (m_socket == null) {
      // Without a socket no shutdown request can be sent, so none is attempted.
      return;
    }

    try {
      // Set the pending flag.
      m_bPendingShutdown = true;

      // The shutdown command is an 8-byte header with request ID 0.
      byte[] localShutdownData = new byte[8];
      NWGenQueryInfo.addHeader(localShutdownData, SHUTDOWN_COMMAND, 0);

      // Send the data to the local server.
      DatagramPacket packet =
          new DatagramPacket(localShutdownData, localShutdownData.length,
                             m_localAddr, m_destPort);
      m_socket.send(packet);

      // Wait for the acknowledgement from the local server.
      for (int i = 0; (i < 5) && (m_bPendingShutdown); i++) {
        // Waits at most 5 x 100 ms = 500 ms for CMRun to clear the pending flag, then returns
        // whether or not it was cleared.
        try {
          Thread.sleep(100);
        } catch(InterruptedException e) {
          // Do nothing.
        }
      }
    } catch (IOException e) {
      // Do nothing.
    }

    return;
  }

  /** Send a request packet to the local server asking it to open a TCP
   * connection to the specified device.
   *
   * @param event CMEvent for the Information to be sent.
   * @param destIP Device IP Address to which the TCP connection needs to
   *           be opened.
   * @param destPort Device Port Number to which the TCP connection needs
   *           to be opened.
   * @param timeout Timeout value to be used.
   *
   * @return true: TCP connection was initiated successfully. <br>
   *          false: if no socket is open.
   */
  boolean attemptTcpConnection(NWGenQueryEvent event, DRIpAddress destIP, 
                               int destPort, int timeout) {
    boolean bRetVal = false;

    // Check if there is network connectivity.
    if (m_socket != null) {
      // Like the other local-server queries, it goes unsent until the handshake sets m_destPort.
      event.setQueryInfo(new NWTcpQueryInfo(destIP, destPort, timeout));
  
      // Send the data.
      bRetVal = sendData(event);
    }

    return bRetVal;
  }

  /** Method to handle all UDP operations. */
  public void CMRun() {
    // Runs until a socket error. It also stops when a 4-byte loopback packet arrives while
    // shutdown is pending, which clears the flag and returns.
    DatagramPacket packet;
    InetAddress remoteAddr;
    int remotePort;
    String argVal;
    byte packetData[];
    NWGenQueryEvent curEvent;
    int dataLen;
    int reqID;
    
    try {
      // Binds an ephemeral port. Its number goes on NetUtil's command line so the local server
      // knows where to reply.
      m_socket = new DatagramSocket();
      m_srcPort = m_socket.getLocalPort();
      // Non-DNS packets are accepted only from this loopback address.
      m_localAddr = InetAddress.getByName("127.0.0.1");

      // Check to see if NetUtil should be visible.
      argVal = NWNetworkAccess.getDefaultString("netutil_visible", "false");
      // Any value other than exactly "true" selects "H".
      if (argVal.equals("true")) {
        argVal = "S";
      } else {
        argVal = "H";
      }

      // Cook up a string for the command-line.
      String str =
        new String("NetUtil " + argVal + " " + m_srcPort);

      // Spawn the NetUtil process.
      try {
        // Failure is only logged. The receive loop still runs, but no handshake can arrive, so
        // m_destPort stays 0.
        Runtime.getRuntime().exec(str);
      } catch (Exception ex) {
        if (DGDebugger.isDiagOn) {
          DGDebugger.log(this, DGDebugger.ERROR,
                         "Failed to start NetUtil");
        }
      }

      // Loop forever.
      do {
        // Receive UDP packet.
        packetData = new byte[1024];
        // Datagrams longer than 1024 bytes are truncated, and getLength() reports only the bytes
        // stored.
        packet = new DatagramPacket(packetData, 1024);

        // Receive the datagram.
        m_socket.receive(packet);

        // Get the packet data.
        remoteAddr = packet.getAddress();
        packetData = packet.getData();
        remotePort = packet.getPort();
        dataLen = packet.getLength();
        curEvent = null;

        // DNS replies match on a 16-bit ID with byte 0 low and byte 1 high, so bytes 05 01 give
        // 0x0105 = 261. Other packets must come from loopback with at least 4 bytes, read
        // little-endian: 07 00 00 00 gives 7.
        if (remotePort == DNS_PORT) {
          // This is a DNS query.
          short shortReqID = 
            (short) ((short) ((short) packetData[0] & 0x00ff) |
                     (short) ((short) packetData[1] << 8 & 0xff00));

          // Synchronize all operations on the list of commands.
          synchronized (m_pendingDnsReqs) {
            // Search for a DNS request matching this ID.
            Short compID = new Short(shortReqID);
            curEvent = 
              (NWGenQueryEvent) m_pendingDnsReqs.get(compID);

            // Remove ID used from Hashtable to ensure it isn't re-used.
            if (curEvent != null) {
              m_pendingDnsReqs.remove(compID);
            }
          }
        } else {
          // If packet not from local machine, ignore packet.
          if (remoteAddr.equals(m_localAddr) && (dataLen >= 4)) {
            // Got the local address.
            reqID = ((packetData[3] << 24) & 0xff000000) | 
                    ((packetData[2] << 16) & 0x00ff0000) |
                    ((packetData[1] << 8)  & 0x0000ff00) |
                    (packetData [0]        & 0x000000ff);
    
            // Handle the "ACKNOWLEDGE_COMMAND" case.
            if ((dataLen == 4) && (m_bPendingShutdown == true)) {
              // Shutdown should be pending.
              if (m_bPendingShutdown) {
                // Acknowledge receipt.
                m_bPendingShutdown = false;
              }
    
              // Return from here.
              return;
            } else if ((reqID == 0) && 
                       (dataLen == 8)) {
              // An 8-byte packet with ID 0 is the handshake, and its source port becomes the
              // target for all later commands. Only the first handshake sends the local-info
              // query, because the client reference is then cleared.
              m_destPort = remotePort;
    
              // Acknowledge the reply from the local server.
              byte[] replyData = new byte[8];
              NWGenQueryInfo.addHeader(replyData, ACKNOWLEDGE_COMMAND, 0);
              DatagramPacket ackPacket = 
                new DatagramPacket(replyData, replyData.length, m_localAddr, 
                                   m_destPort);
              // Acknowledges the handshake with ACKNOWLEDGE_COMMAND and request ID 0.
              m_socket.send(ackPacket);
    
              // Notify the client registered at the startup that the UDP 
              // connection is established. Retrieve the local info.
              if (m_localInfoClient != null) {
                // Retrieve the local address and port info.
                getLocalInfo(new NWGenQueryEvent(m_localInfoClient, m_queue, 
                                                 null), 
                             2, 
                             2000);
    
                // Set up the client reference to null.
                m_localInfoClient = null;
              }
            } else {
              // Synchronize all operations on the list of commands.
              synchronized (m_pendingReqs) {
                // Search for a request matching this ID.
                Integer compID = new Integer(reqID);
                curEvent = 
                  (NWGenQueryEvent) m_pendingReqs.get(compID);
    
                // If ID was found, remove ID used from Hashtable.
                if (curEvent != null) {
                  m_pendingReqs.remove(compID);
                }
              }
            }
          } 
        }
        
        // If request was found, cancel timer and notify object.
        if (curEvent != null) {
          // If an event exists, disable the timeout from occurring.
          if (curEvent.getTimerObj() != null) {
            // The entry was already removed from its table, so a timer firing anyway finds nothing
            // to time out.
            m_scheduler.unscheduleCallback(curEvent.getTimerObj());
          }
    
          // Decode the datagram.
          curEvent.getQueryInfo().decodeData(packetData, dataLen);
    
          // Notify the listener of the query response.
          curEvent.execute();
        }
      } while (true);
    } catch (IOException e) {
      // Socket error.
      if (DGDebugger.isDiagOn) {
        // Any IOException ends the receive loop and CMRun returns.
        DGDebugger.log(this, DGDebugger.ERROR, e.toString());
      }
    } finally {
      // Release the socket when the receive loop ends.
      if (m_socket != null) {
        m_socket.close();
      }
    }
  }

  /** Retrieves the Host Name of the device with the specified IP Address
   * from the domain Name Server.
   *
   * @param event NWGenQueryEvent for the Information to be sent.
   * @param destIP IP Address of the device for which the Host Name is
   *           required.
   * @param serverAddr IP Address of the DNS server to be queried.
   * @param numRetries Number of retries, in the case of no response.
   * @param retryInterval Interval between retries (in msec).
   *
   * @return true: if the query was sent. <br>
   *          false: if no socket is open.
   */
  boolean getHostName(NWGenQueryEvent event, DRIpAddress destIP, 
                      DRIpAddress serverAddr, int numRetries, 
                      int retryInterval) {
    boolean bRetVal = false;
    
    // Check if there is network connectivity.
    if (m_socket != null) {
      // DNS queries bypass the local server, so they can be sent before the handshake.
      event.setQueryInfo(new NWDnsQueryInfo(destIP, serverAddr, numRetries, 
                                            retryInterval));
  
      // Send the query to the DNS server.
      bRetVal = sendData(event);
    }

    return bRetVal;
  }
}
