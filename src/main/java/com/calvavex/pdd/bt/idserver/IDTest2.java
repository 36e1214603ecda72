/*
 * Benchmarks an item-details server by asking it for every node id and then every link id in a
 * loaded database, one request at a time, and timing each reply. main sets the static database
 * name, the constructor starts the controller and opens the database, and doTest issues the first
 * request. Each asynchronous reply arrives in handleGetItemDetailsEvent, which adds its elapsed
 * time to the node or link totals, prints the details and calls doTest again, so requests form a
 * chain and never overlap. When the ids run out, totals and averages are printed and the process
 * exits with status 0; a null reply or a failed database open exits with 1.
 */
package com.calvavex.pdd.bt.idserver;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;

import java.util.Vector;

/**
 * Implement a mechanism for benchmarking the server.
 *
 */
public class IDTest2
    implements IDItemDetailsServerEventInterface
{
    /**
     * The filename of the database to load.
     */
    protected static String m_dbName;

    /**
     * Controller started in initialise; its system queue is kept in m_queue and passed with every
     * getItemDetails request.
     */
    protected CRController m_cr;
    protected CMCommandQueue m_queue;
    /**
     * Opened in initialise and read only by getNextId when it builds the id lists.
     */
    protected DBDatabaseAccessInterface m_db;

    /**
     * List of node ids to be obtained.
     */
    protected Vector m_nodeIds;

    /**
     * List of link ids to be obtained.
     */
    protected Vector m_linkIds;


    /**
     * Managed and unmanaged devices add to the node count and time, links and trunks to the link
     * count and time; times are summed milliseconds.
     */
    protected int m_nodeCount;
    protected int m_linkCount;
    protected long m_nodeTime;
    protected long m_linkTime;
    /**
     * Reset just before each request, so each reply adds only the time since its own request.
     */
    protected long m_startTime;


    /**
     * Prints the outcome and ends the JVM with status 0 on success or 1 on failure, so no code
     * after a call to it runs.
     */
    protected void terminateTest(boolean result)
    {
        if (result)
        {
            System.out.println("\nTest passed OK.");
        }
        else
        {
            System.out.println("\nTest failed.");
        }
        Runtime.getRuntime().exit(result ? 0 : 1);
    }


    public void handleGetItemDetailsEvent(IDGetItemDetailsEvent e)
    {
        IDItemDetails details = e.getItemDetails();
        // A null details object counts as a failed test and ends the whole run instead of moving
        // on to the next id.
        if (details != null)
        {
            DRNodeInfo node = null;
            DRPortInfo port = null;

            // An item type not matched here prints nothing and adds no time, but the run still
            // continues through doTest below.
            switch (details.getItemType())
            {
                case IDItemDetails.MANAGED_DEVICE:
                {
                    m_nodeCount++;
                    // Elapsed time is taken before any printing, so console output is not counted
                    // in the benchmark.
                    m_nodeTime += System.currentTimeMillis() - m_startTime;

                    node = details.getManagedNodeInfo();
                    System.out.println("\nItemID was for a managed device:");
                    System.out.println("\tItem Name: " + details.getItemName());
                    System.out.println("\tItem Monitoring Importance Level: " +
                        (details.getImportance() == 1 ?
                            "important" : "not important"));
                    // Only the node's first IP address is printed.
                    System.out.println("\tAddress: " + (node != null ?
                        node.getIpAddressAt(0) : "null"));
                    System.out.println("\tConnects to nodes via the following links:");
                    IDItemDetails[] linkDetails = details.getLinkDetails();
                    for (int i = 0; i < linkDetails.length; i++)
                    {
                        System.out.println("\t\t" + linkDetails[i].getItemName());
                    }

                    break;
                }
                case IDItemDetails.UNMANAGED_DEVICE:
                {
                    m_nodeCount++;
                    m_nodeTime += System.currentTimeMillis() - m_startTime;

                    node = details.getUnmanagedNodeInfo();
                    System.out.println("\nItemID was for an ummanaged device:");
                    System.out.println("\tItem Name: " + details.getItemName());
                    System.out.println("\tItem Monitoring Importance Level: "
                        + (details.getImportance() == 1 ?
                            "important" : "not important"));
                    System.out.println("\tAddress: " + (node != null ?
                        node.getIpAddressAt(0) : "null"));
                    System.out.println(
                        "\tThe nearest managed nodes guaranteed to be in the broadcast domain are:");
                    DRNodeInfo destNode = new DRNodeInfo();
                    DRPortInfo destPort = new DRPortInfo();
                    IDBoolean pointToPoint = new IDBoolean();
                    // The first call starts the iteration, later calls continue it.
                    boolean first = true;
                    // destNode, destPort and pointToPoint are out-parameters filled in by each
                    // call and reused on every pass; the loop stops when the call returns false.
                    while (details.getNextProbeDetails(
                        first, destNode, destPort, pointToPoint) == true)
                    {
                        System.out.println("\t\tAddress: " + (destNode != null ?
                            destNode.getIpAddressAt(0) : "null") + ", Port Details: " +
                            (destPort != null ?
                           "Unit " + destPort.getUnitNum() + ", Port " + destPort.getPortNum() :
                           "null") + ", Is point to point: " + pointToPoint.getValue());
                        first = false;
                    }
                    System.out.println(
                        "\tThe nearest managed nodes which might be in the broadcast domain are:");
                    DRNodeInfo possDestNode = new DRNodeInfo();
                    DRPortInfo possDestPort = new DRPortInfo();
                    first = true;
                    // Same iteration pattern as the guaranteed probes above, but without a
                    // point-to-point flag.
                    while (details.getNextPossibleProbeDetails(
                        first, possDestNode, possDestPort) == true)
                    {
                        System.out.println("\t\tAddress: " + (possDestNode != null ?
                            possDestNode.getIpAddressAt(0) : "null") +
                            ", Port Details: " +
                            (possDestPort != null ? "Unit " + possDestPort.getUnitNum() +
                            ", Port " + possDestPort.getPortNum() : "null"));
                        first = false;
                    }

                    break;
                }
                case IDItemDetails.LINK:
                {
                    m_linkCount++;
                    m_linkTime += System.currentTimeMillis() - m_startTime;

                    System.out.println("\nItemID was for a link:");
                    System.out.println("\tItem Name: " + details.getItemName());
                    System.out.println("\tItem Monitoring Importance Level: "
                        + (details.getImportance() == 1 ?
                            "important" : "not important"));
                    node = details.getDevice1OnLink();
                    port = details.getLinkPortOnDevice1();
                    System.out.println("\tConnected to device 1: " + (node != null ?
                        node.getIpAddressAt(0) : "null") + ", Port Details: " +
                        (port != null ?
                            "Unit " + port.getUnitNum() +
                            ", Port " + port.getPortNum() : "null"));
                    node = details.getDevice2OnLink();
                    port = details.getLinkPortOnDevice2();
                    System.out.println("\tConnected to device 2: " + (node != null ?
                        node.getIpAddressAt(0) : "null") + ", Port Details: " +
                        (port != null ?
                            "Unit " + port.getUnitNum() +
                            ", Port " + port.getPortNum() : "null"));

                    break;
                }
                case IDItemDetails.TRUNK:
                {
                    m_linkCount++;
                    m_linkTime += System.currentTimeMillis() - m_startTime;

                    System.out.println("\nItemID was for a Trunk:");
                    System.out.println("\tItem Name: " + details.getItemName());
                    System.out.println("\tItem Monitoring Importance Level: "
                        + (details.getImportance() == 1 ?
                            "important" : "not important"));
                    node = details.getDevice1OnTrunk();
                    System.out.println("\tConnected to device 1: " + (node != null ?
                        node.getIpAddressAt(0) : "null"));
                    System.out.println("\tConnected via the following trunk port members: ");
                    // Each trunk member port is printed on its own line, with a null entry shown
                    // as "null".
                    DRPortInfo[] portInfo = details.getPortsOnDevice1();
                    for (int i = 0; i < portInfo.length; i++)
                    {
                        System.out.println("\t\tPort Details: " + (portInfo[i] != null ?
                            "Unit " + portInfo[i].getUnitNum() + ", Port " +
                            portInfo[i].getPortNum() : "null"));
                    }
                    node = details.getDevice2OnTrunk();
                    System.out.println("\tConnected to device 2: " + (node != null ?
                        node.getIpAddressAt(0) : "null"));
                    System.out.println("\tConnected via the following trunk port members: ");
                    portInfo = details.getPortsOnDevice2();
                    for (int i = 0; i < portInfo.length; i++)
                    {
                        System.out.println("\t\tPort Details: " + (portInfo[i] != null ?
                            "Unit " + portInfo[i].getUnitNum() + ", Port " +
                            portInfo[i].getPortNum() : "null"));
                    }

                    break;
                }
            }
            // Requesting the next id from inside the handler is what keeps requests sequential: a
            // new one starts only after the previous reply is handled.
            doTest();
        }
        else
        {
            terminateTest(false);
        }
    }


    /**
     * Looks the server up through the component factory on each call, then sends an asynchronous
     * request with this object as the listener, so the reply comes back through
     * handleGetItemDetailsEvent.
     */
    protected void testGetItemDetails(DRItemID id)
    {
        IDItemDetailsServerInterface idServer;
        idServer = (IDItemDetailsServerInterface)
            (CFComponentFactory.getComponentFactory()).getComponent(
            "com.calvavex.pdd.bt.idserver.IDItemDetailsServer", false);

        // Recorded immediately before the request, so the measured time covers the server's work
        // and the delivery of the reply.
        m_startTime = System.currentTimeMillis();
        idServer.getItemDetails(this, null, m_queue, id);
    }


    /**
     * Relies on m_dbName having been set by validateArgs, because initialise opens that database
     * and exits the process if the open fails.
     */
    public IDTest2()
    {
        initialise();
    }


    /**
     * Either starts the request for the next queued id or, when none is left, prints the summary
     * and exits.
     */
    public void doTest()
    {
        DRItemID id = getNextId();
        if (id != null)
        {
            testGetItemDetails(id);
        }
        else
        {
            // The average is taken in whole milliseconds before it is converted to seconds: 3
            // nodes in 1000 ms give 333 ms, printed as 0.333secs. A zero count prints 0 and avoids
            // dividing by zero.
            long average = m_nodeCount > 0 ? m_nodeTime / m_nodeCount : 0;
            System.out.println("\nMade " + m_nodeCount +
                " calls for nodes, in " + (m_nodeTime / 1000f) +
                "secs, (1 node per " + (average / 1000f) + "secs).");
            average = m_linkCount > 0 ? m_linkTime / m_linkCount : 0;
            System.out.println("\nMade " + m_linkCount +
                " calls for links, in " + (m_linkTime / 1000f) +
                "secs, (1 link per " + (average / 1000f) + "secs).");
            terminateTest(true);
        }
    }


    /**
     * A wrong argument count only prints the usage text, and the controller and database are never
     * started.
     */
    public static void main(String[] args)
    {
        if (validateArgs(args))
        {
            System.out.println("\nIDTest2: using " + m_dbName);
            IDTest2 test = new IDTest2();
            test.doTest();
        }
        else
        {
            System.out.println("Error in command line syntax:");
            System.out.println("\tcom.coms.pdd.bt.idserver.IDTest2 databasePath");
        }
    }


    /**
     * The controller must be started before its system queue is fetched, and the database is
     * opened last so that a failed open can exit through terminateTest.
     */
    private void initialise()
    {
        m_cr = CRController.getController();
        m_cr.startup();

        m_queue = m_cr.getSystemQueue();

        m_db = (DBDatabaseAccessInterface)
            (CFComponentFactory.getComponentFactory()).getComponent(
            "com.calvavex.pdd.bt.database.DBDatabaseAccess", false);

        if (!m_db.openDatabase(m_dbName))
        {
            terminateTest(false);
        }
    }


    /**
     * Builds both id lists lazily on the first call and then hands out one id per call, taking it
     * from the head of a list and removing it there. All node ids are served before any link id,
     * and null is returned once both lists are empty, which ends the run.
     */
    protected DRItemID getNextId()
    {
        DRItemID id = null;

        if (m_nodeIds == null)
        {
            m_nodeIds = new Vector();

            // Node ids are gathered subnet by subnet; a node returned for two subnets is queued
            // twice, and null nodes or nodes without an id are skipped.
            Vector ids = m_db.getSubnets();
            if (ids != null)
            {
                for (int i = 0; i < ids.size(); i++)
                {
                    DRSubnetID subnetId = (DRSubnetID)ids.elementAt(i);
                    Vector nodes = m_db.getNodesOnSubnet(subnetId);
                    if (nodes != null)
                    {
                        for (int j = 0; j < nodes.size(); j++)
                        {
                            DRNodeInfo info = (DRNodeInfo)nodes.elementAt(j);
                            if (info != null)
                            {
                                DRNodeID nodeId = (DRNodeID)info.getId();
                                if (nodeId != null)
                                {
                                    m_nodeIds.addElement(nodeId);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (m_linkIds == null)
        {
            // The link list comes straight from the database and is emptied as its ids are served.
            m_linkIds = m_db.getLinks();
        }

        if(m_nodeIds.size() > 0)
        {
            id = (DRItemID)m_nodeIds.elementAt(0);
            m_nodeIds.removeElementAt(0);
        }
        else if(m_linkIds.size() > 0)
        {
            id = (DRItemID)m_linkIds.elementAt(0);
            m_linkIds.removeElementAt(0);
        }
        return id;
    }


    /**
     * No argument selects a built-in relative map path, one argument is taken as the database
     * path, and two or more arguments make the result false.
     */
    protected static boolean validateArgs(String[] args)
    {
        boolean result = false;

        if (args.length == 0)
        {
            m_dbName = "..\\..\\..\\..\\..\\maps\\72_network.map";
            result = true;
        }
        else if (args.length == 1)
        {
            m_dbName = args[0];
            result = true;
        }

        return result;
    }
}
