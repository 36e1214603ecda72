/*
 * Runs one of three network tasks for a caller and reports the outcome as an event on the caller's
 * ServerEventHandler. ping, getLocalInfo and getSubnetsFromRouter store their arguments and a task
 * code in fields, call execute() and return a zero result at once. runCommand dispatches on that
 * task code. Local info is fetched and reported in one step. Ping and subnet requests are handed
 * to the network access component with this object as listener, so the answer arrives in
 * handlePingEvent or handleSnmpEvent, which send the event to the stored handler. One object holds
 * one task's state, so starting a second task on it overwrites the first task's fields.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.network.NWLocalInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWPingEvent;
import com.calvavex.pdd.bt.network.NWPingEventInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

public class NetworkAccessSrvCommand 
    extends ServerCommand 
    implements NetworkAccessInterface, NWSnmpEventInterface, NWPingEventInterface
{
    /**
     * Handler that every result event goes to; each public entry point sets it before calling
     * execute().
     */
    ServerEventHandler m_cbObj;
    /**
     * Community string used as the SNMP read credential for the subnet query; only
     * getSubnetsFromRouter sets it.
     */
    String m_commStr;
    DRIpAddress m_routerIp;
    DRIpAddress m_ip;
    /**
     * Task code chosen by the public entry point; runCommand switches on it, and any value other
     * than the three constants below makes runCommand do nothing.
     */
    int m_type;

    // Values for m_type:
    static public final int GET_LOCAL_SUBNETS = 1;
    static public final int PING = 2;
    static public final int GET_LOCAL_INFO = 3;

    /*
    ** NWPingEventInterface
    */
    public void handlePingEvent (NWPingEvent nwPingEvent)
    {
        // Any negative response time is reported as not found; zero or any positive time, e.g. 0
        // or 15, is reported as found.
        int resp = nwPingEvent.getResponseTime();

        boolean found = true;

        if (resp < 0)
            found = false;
            
        ServerCmdResult cmdResult = 
            new ServerCmdResult ( 0 );

        PingEvent event = new PingEvent (found, cmdResult);

        // Do the callback.
        try {
            // Exceptions thrown by the caller's handler are caught and dropped here, so they never
            // propagate back into the code that delivered the ping event.
            m_cbObj.handleServerEvent (event);
        } catch (Exception e) {
        }
    }

    /*
    ** NetworkAccessSrvCommand
    */
    public void runCommand ()
    {
        // Each branch either reports a result directly or starts a request whose reply later comes
        // through handlePingEvent or handleSnmpEvent.
        switch (m_type) {
        case GET_LOCAL_SUBNETS:
            returnLocalSubnets ();
            return;

        case PING:
            returnPing ();
            return;

        case GET_LOCAL_INFO:
            returnLocalInfo ();
            return;
            
        default:
            return;
        }
    }
    
    /*
    ** NetworkAccessSrvCommand
    */
    protected void returnLocalSubnets ()
    {
        // Get the local subnets from the router (which was selected
        // earlier).
        if (m_routerIp == null) {
            // With no router address there is nothing to query, so a failure event with no
            // indices, no values and a zero code is sent at once and no request is made.
            GetLocalSubnetsEvent event = new GetLocalSubnetsEvent 
                (null, null, false, 0, new ServerCmdResult (0));

            try {
                m_cbObj.handleServerEvent (event);
            } catch (Exception e) {
            }
            return;
        }
        
        // Set up a node info.
        DRIpAddressInfo ipInfo = new DRIpAddressInfo ();
        ipInfo.setIpAddress (m_routerIp);

        DRMgmtInfo mgmtInfo = new DRMgmtInfo ();
        // The stored community string becomes the SNMP read setting of the router node that the
        // request targets.
        mgmtInfo.setSnmpRead (m_commStr);

        DRNodeInfo nodeInfo = new DRNodeInfo ();
        nodeInfo.setIpAddress (ipInfo);
        nodeInfo.setMgmtInfo (mgmtInfo);

        // Get the component.
        CFComponentFactory componentFactory =
            CFComponentFactory.getComponentFactory ();

        CRController crController = CRController.getController ();

        // Looks up the network access component by class name, the same lookup that returnPing and
        // returnLocalInfo use.
        NWNetworkAccessInterface netAccess =
            (NWNetworkAccessInterface)componentFactory.getComponent 
            ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);

        
        // Send the get subnets request.
        NWRequest request = new NWRequest (null, // no callback object
                                           nodeInfo);

        // Get the ipAdEntNetMask variables.
        int type = -1; // Pick one.
        String index = "0";

        // Asks for ipAdEntNetMask, the subnet mask column of the standard IP address table, from
        // index "0"; handleSnmpEvent reads the replies back under this same name.
        request.addAttribute ("ipAdEntNetMask", type, index, null, 0);

        // Passing this, which implements NWSnmpEventInterface, together with the controller's
        // system queue routes the reply to handleSnmpEvent; this method returns before any answer
        // arrives.
        netAccess.get (null, this, crController.getSystemQueue (),
            request, null);
    }

    /*
    ** NetworkAccessSrvCommand
    */
    public void handleSnmpEvent (NWSnmpEvent nws)
    {
        NWRequest request = nws.getRequest ();
        
        // A request in error skips the loop and falls through to the SNMPFAIL event at the end of
        // the method.
        if (request.getRequestIsInError () == false) {
            // Success.
            
            // Create an enumeration from data in the request.
            NWValueInfo valInfo = new NWValueInfo ();
            Vector enumIndices = new Vector ();
            Vector enumValues = new Vector ();
            
            // Starting from an empty index and feeding each returned index back into nextValue
            // walks the mask entries one after another, until nextValue returns false.
            String index = "";
            
            while (request.nextValue ("ipAdEntNetMask",
                                      0,
                                      index,
                                      valInfo) == true) {
                
                index = valInfo.getIndex ();
                
                // The two vectors stay parallel: position i of enumIndices is the table index
                // whose mask sits at position i of enumValues, so one returned entry adds one
                // index and one mask.
                String s1 = new String (valInfo.getIndex ());
                String s2 = new String (valInfo.getValue ()); 
                
                enumIndices.addElement (s1);
                enumValues.addElement (s2);
            }

            ServerCmdResult cmdResult = 
                new ServerCmdResult ( 0 );

            // Success uses the four-argument constructor, while both failure paths use the
            // five-argument form with an explicit code.
            GetLocalSubnetsEvent event = new GetLocalSubnetsEvent (
                enumIndices, enumValues, true, cmdResult);
            
            try {
                m_cbObj.handleServerEvent (event);
            } catch (Exception e) {
            }
            
            return;
            
        }
        
        // Request failed.

        GetLocalSubnetsEvent event = new GetLocalSubnetsEvent (
            null, null, false, GetLocalSubnetsEvent.SNMPFAIL, 
            new ServerCmdResult (0));
        
        try {
            m_cbObj.handleServerEvent (event);
        } catch (Exception e) {
        }
    }

    /*
    ** NetworkAccessInterface
    */
    public ServerCmdResult ping (DRIpAddress ipAddress, 
                                 ServerEventHandler evtHandler)
        throws ServerException
    {
        // Fields are set before execute() so that the task code and the address are in place when
        // runCommand and returnPing read them.
        m_cbObj = evtHandler;

        m_ip = ipAddress;
        
        m_type = PING;
        
        execute ();

        // This zero result only says the command was started; the ping outcome reaches evtHandler
        // later as a PingEvent.
        return new ServerCmdResult (0, null);
    }
    
    /*
    ** NetworkAccessInterface
    */
    public ServerCmdResult getLocalInfo (ServerEventHandler evtHandler)
        throws ServerException
    {
        m_cbObj = evtHandler;

        m_type = GET_LOCAL_INFO;
        
        execute ();

        return new ServerCmdResult (0, null);
    }
    
    /*
    ** NetworkAccessInterface
    */
    public ServerCmdResult getSubnetsFromRouter (DRIpAddress ipAddress,
                                                 String commStr, 
                                                 ServerEventHandler evtHandler)
         throws ServerException
    {
        m_cbObj = evtHandler;

        m_commStr = commStr;

        // A null ipAddress is accepted here and later becomes an immediate failure event in
        // returnLocalSubnets.
        m_routerIp = ipAddress;
        
        m_type = GET_LOCAL_SUBNETS;
        
        execute ();

        return new ServerCmdResult (0, null);
    }
    
    /*
    ** NetworkAccessSrvCommand
    */
    protected void returnPing ()
    {
        // Get the component.
        CFComponentFactory componentFactory =
            CFComponentFactory.getComponentFactory ();

        CRController crController = CRController.getController ();

        NWNetworkAccessInterface netAccess =
            (NWNetworkAccessInterface)componentFactory.getComponent 
            ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);

        // Make the ping call.
        int timeout = 2000; // Wait up to 2 seconds.

        // Pings the address stored by ping(); the reply comes back through handlePingEvent because
        // this is passed as the listener.
        netAccess.pingNode (this, crController.getSystemQueue (),
                            m_ip, 2, timeout);
    }

    /*
    ** NetworkAccessSrvCommand
    */
    protected void returnLocalInfo ()
    {
        // Get the component.
        CFComponentFactory componentFactory =
            CFComponentFactory.getComponentFactory ();

        CRController.getController ();
        
        NWNetworkAccessInterface netAccess =
            (NWNetworkAccessInterface)componentFactory.getComponent 
            ("com.calvavex.pdd.bt.network.NWNetworkAccess", false);

        // Ask it for local info.
        NWLocalInfo localInfo = netAccess.getLocalInfo ();

        // Unlike the other two tasks, the component returns local info directly, so the event is
        // built and sent within this same call.
        NetworkLocalInfoEvent event = new NetworkLocalInfoEvent
            (localInfo, new ServerCmdResult (0));

        // Send it up.
        try {
            m_cbObj.handleServerEvent (event);
        } catch (Exception e) {
        }
    }

}
