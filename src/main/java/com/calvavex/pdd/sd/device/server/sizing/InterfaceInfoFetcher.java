/*
 * Reads the interface table of one managed node with a single network get and hands the rows to a
 * caller-supplied Client as InterfaceInfo objects. The constructor stores the node and client,
 * looks up the network access component and the monitoring command queue, and issues the request
 * for four columns at once. handleSnmpEvent is the handler given to that get: it walks the reply
 * row by row into a vector and then calls interfaceInfoFetched. The client is notified on a failed
 * request too. main builds a sample node and prints each fetched entry.
 */
package com.calvavex.pdd.sd.device.server.sizing;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.network.NWDisplayString;
import com.calvavex.pdd.bt.network.NWGauge;
import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Fetches the interface info from the node's MIB
 * asynchronously
 */
public class InterfaceInfoFetcher implements NWSnmpEventInterface
{

    /**
     * Callback interface for "clients" 
     */
    public interface Client
    {
        /**
         * Called from handleSnmpEvent with an enumeration over the fetcher's own vector of
         * InterfaceInfo entries; because it is also called when the request fails, the enumeration
         * may then be empty.
         */
        public void interfaceInfoFetched(Enumeration interfaces);
    }
    
    /**
     * These column names are used both to request the columns in getIfTable and to read them back
     * in handleSnmpEvent, so the two places must stay in step.
     */
    private static final String IFINDEX = "ifIndex";
    private static final String IFDESCR = "ifDescr";
    private static final String IFTYPE = "ifType";
    private static final String IFSPEED = "ifSpeed";

    private NWNetworkAccessInterface m_nw;
    private DRNodeInfo m_node;
    private CMCommandQueue m_queue;
    /**
     * Collects every row read by handleSnmpEvent and is never cleared; the client gets an
     * enumeration from Vector.elements over this same vector, not a copy.
     */
    private Vector m_interfaces = new Vector();
    private Client m_client;

    public void handleSnmpEvent(NWSnmpEvent event)
    {    
        NWRequest request = event.getRequest();

        if (!request.getRequestIsInError())
        {    	
            // loop thru the table adding all the interfaces to
            // the cache

            String prev = "";
            int ifIndex;
            String desc;
            NWValueInfo vi = new NWValueInfo();

            // Each pass asks for the first ifIndex value after the row index held in prev,
            // starting from the empty string, and fills vi; the loop ends when nextGoodValue
            // returns false.
            while (request.nextGoodValue(IFINDEX, 0, prev, vi))
            {
            
                // The casts expect each column as its matching value type: integer for index and
                // type, display string for the description and gauge for speed; any other type
                // throws ClassCastException and the client is not called.
                ifIndex = ((NWInteger)vi.getRawValue()).getInt();
    
        		// next get the descr
                prev = vi.getIndex();

                // prev now holds this row's index, so the three lookups read the same row and the
                // next loop test moves past it; vi is reused and overwritten by each lookup.
                request.getValue(IFDESCR, 0, prev, vi);
                desc = ((NWDisplayString)vi.getRawValue()).toString();

                // get the type
                request.getValue(IFTYPE, 0, prev, vi);
                int type = ((NWInteger)vi.getRawValue()).getInt();
                
                // get the speed
                request.getValue(IFSPEED, 0, prev, vi);			
                long speed = ((NWGauge)vi.getRawValue()).getLong();

                // add the entry
                InterfaceInfo info = new InterfaceInfo(ifIndex, desc, type, speed);
                m_interfaces.addElement(info);
            }
            
        } else
        {
            // A failed request adds nothing; a warning naming the node is logged and the client is
            // still notified below.
            Debug.log(this, Debug.WARNING, "ErrorFetchingIfTable", new Object[]{m_node.getName()});
        }
        m_client.interfaceInfoFetched(m_interfaces.elements());
    }

    /**
     * The fields are assigned before getIfTable because the request is issued from inside the
     * constructor and handleSnmpEvent reads m_node and m_client.
     */
    public InterfaceInfoFetcher(DRNodeInfo node, Client client)
    {        
        m_node = node;
        m_client = client;
        
        // The network access component is looked up by class name through the component factory.
        m_nw = (NWNetworkAccessInterface)CFComponentFactory.getComponentFactory().
        	getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);

        m_queue = SDToolkit.getMonitoringQueue();

        getIfTable();
    }

    private void getIfTable()
    {
        NWRequest request = new NWRequest(null, m_node);

        // get the four fields
        request.addAttribute(IFINDEX, -1, "0", null, 0);
        request.addAttribute(IFDESCR, -1, "0", null, 0);			
        request.addAttribute(IFTYPE, -1, "0", null, 0);			
        request.addAttribute(IFSPEED, -1, "0", null, 0);			

        m_nw.get(null /* no context */, 
                this /* event handler */, 
                m_queue, 
                request, 
                null);
    }
    
    /**
     * Starts the controller before creating the fetcher, since the constructor uses the component
     * factory and toolkit right away; the first argument, if given, sets the node's address.
     */
    public static void main(String args[])
        {
        CRController.getController().startup();
        
        DRNodeInfo node = new DRNodeInfo();
        Vector v = new Vector();
        DRIpAddressInfo info = new DRIpAddressInfo();
        DRIpAddress ip = new DRIpAddress();
        ip.setValue(args.length > 0 ? args[0] : "203.0.113.161");
        info.setIpAddress(ip);
        v.addElement(info);
        node.setIpAddresses(v);
        DRMgmtInfo mg = new DRMgmtInfo();
        mg.setSnmpRead("public");
        mg.setSnmpWrite("public");
        mg.setSnmpRetries(1);
        mg.setSnmpTimeout(2000);
        node.setMgmtInfo(mg);
        node.setId(new DRItemID(2, 1));
        
        Client client = new Client()
            {
            public void interfaceInfoFetched(Enumeration interfaces)
                {
                while (interfaces.hasMoreElements())
                    {
                    Object o = interfaces.nextElement();
                    System.out.println(o);
                    }                
                }
            };
        
        // The instance is not kept; results reach only the anonymous client, which prints each
        // entry through InterfaceInfo.toString.
        new InterfaceInfoFetcher(node, client);
        }	
}
