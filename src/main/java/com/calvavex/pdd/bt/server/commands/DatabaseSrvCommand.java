/*
 * Serves map database requests in two halves. Each public request method stores a command code
 * from the constants below and its operands in instance fields, calls the inherited execute(), and
 * returns result code 0 if execute() returns normally. runCommand then switches on that code to a
 * no-argument worker of the same purpose. Workers read the database and device-type components
 * obtained in the constructor. Apart from setInfo, setLink and setInfos, each worker wraps its
 * outcome in an event for the stored callback, with 0 or 1 signalling success or failure, and
 * drops any exception the handler throws. A worker sees only the fields its request method last
 * set.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.database.DBDatabaseAccess;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DatabaseSrvCommand extends   ServerCommand
                                implements DatabaseInterface
{
  /**
   * Command codes stored in m_cmdType by the request methods. runCommand maps each one to exactly
   * one worker, so a new command needs a constant, a request method and a case there.
   */
  static final int GETIP = 0;
  static final int GETINFO = 1;
  static final int GETLINK = 2;
  static final int SETINFO = 3;
  static final int SETLINK = 4;
  static final int GETPORT = 5;
  static final int GETMULTINET = 6;
  static final int GETFULLNODE = 7;
  static final int SETINFOS = 8;
  static final int GETUNUSEDPORTS = 9;
  static final int HASCHANGED = 10;
  static final int GETNODELIMIT = 11;
  static final int ISIPUSED = 12;
  static final int CSETINFO = 13;
  static final int CSETINFOS = 14;
  static final int GETADDTOSUBNETLIST = 15;
  static final int ADDNODETOSUBNET = 16;
  
  /**
   * Operands of the pending request. m_id holds whichever ID type the command takes, and m_info
   * holds either a map item or a link info. Each worker casts them back to the type its request
   * method stored. Commands without a callback parameter leave m_cbObj as it was.
   */
  int m_cmdType;
  DRItemID m_id;
  DRItemInfo m_info;
  Vector m_vector;
  DRIpAddress m_ip;
  ServerEventHandler m_cbObj;
   
  /**
   * Every worker reads m_db; only getInfo reads m_dt.
   */
  CFComponentFactory m_cf;
  DBDatabaseAccessInterface m_db;
  DTDeviceTypesInterface m_dt;
  
  public DatabaseSrvCommand()
  { 
    super();

    // Both lookups go through the shared component factory by class name. A returned object that
    // does not implement the cast interface makes the constructor throw.
    m_cf = CFComponentFactory.getComponentFactory();
    m_db = (DBDatabaseAccessInterface) m_cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
    m_dt = (DTDeviceTypesInterface) m_cf.getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false);
  }
  
  /**
   * Batch store that, unlike setMapItems, reports through p_cbObj whether the database accepted
   * the vector.
   */
  public ServerCmdResult setMapItemsConfirmed
      (   
        Vector p_vector,
        ServerEventHandler p_cbObj
      )
       throws ServerException
  {
    m_cmdType = CSETINFOS;
    m_vector = p_vector;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  public void setInfosConfirmed ()
  {
    ServerEvent re = null;

    // The single boolean from setMapItems becomes code 0 or 1; no per-item outcome is reported.
    if ( m_db.setMapItems (m_vector))
    {
      re = new DatabaseSetConfirmEvent(new ServerCmdResult(0));
    } else
    {
      re = new DatabaseSetConfirmEvent(new ServerCmdResult(1));
    }
      
    try
    {
      // Exceptions from the handler are caught and dropped, so they never propagate out of
      // runCommand; every reporting worker ends the same way.
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  public ServerCmdResult isIpUsed
      (   
        DRIpAddress            p_ip,
        ServerEventHandler     p_cbObj
      )
       throws ServerException
  {
    m_cmdType = ISIPUSED;
    m_ip = p_ip;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Builds a probe node that carries only the address and asks the database for a node ID matching
   * it; any non-null ID means the address is taken. The result code is 0 either way, so the answer
   * is in the boolean, not the code.
   */
  public void isIpUsed ()
  {
    ServerEvent re = null;
    DRNodeInfo nodeInfo = new DRNodeInfo();
    DRIpAddressInfo ipInfo = new DRIpAddressInfo();
    ipInfo.setIpAddress(m_ip);
    nodeInfo.setIpAddress(ipInfo);

    DRNodeID id = m_db.getNodeID(nodeInfo);

    boolean used = true;
    
    if (id == null)
      used = false;
    
    re = new DatabaseIsIpUsedEvent(used, new ServerCmdResult(0));
      
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  /**
   * SETINFOS runs setInfos, which ignores the database's boolean and sends no event.
   */
  public ServerCmdResult setMapItems
      (   
        Vector p_vector
      )
       throws ServerException
  {
    m_cmdType = SETINFOS;
    m_vector = p_vector;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Reports the first address of a node item. A missing item, a non-node item, or a null address
   * at index 0 all yield a null address with code 1.
   */
  public void getIp()
  {
    DRMapItemInfo rval =
      m_db.getMapItem((DRMapItemID) m_id);

    DRIpAddress ipAddr = null;
    ServerEvent re = null;
    
    // type 1 is a node
    if (rval != null && rval.getId().getType() == DRItemID.NODE)
    {
      ipAddr = ((DRNodeInfo) rval).getIpAddressAt(0);
    }
    
    if (ipAddr == null)
    {
      re = new DatabaseGetMapItemIpEvent(ipAddr,
          new ServerCmdResult(1));
    } else
    {
      re = new DatabaseGetMapItemIpEvent(ipAddr,
          new ServerCmdResult(0));        
    }

    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  /**
   * Collects the subnets reachable from every submap the item belongs to. The base submap
   * contributes all subnets in the database. A submap tied to a multinet contributes that
   * multinet's subnets. Any other submap is resolved by recursing on its own memberships. Results
   * are merged in a Hashtable keyed by subnet ID, so a subnet reached through two submaps appears
   * once. The returned order follows the table's enumeration, not the database's.
   */
  private Vector getValidSubnets
      (
        DRMapItemID    p_id
      )
  {
    Vector subnets = new Vector();
    Hashtable ht = new Hashtable();
    
    Vector memberships = m_db.getSubmapMembership (p_id);

    
    for (int i = 0; i < memberships.size(); i++)
    {
      DRSubmapID mid = null;
      Vector memberSubnets = null;
      mid = (DRSubmapID) memberships.elementAt(i);
      // getSubnets yields IDs, so each one is fetched as a DRSubnetInfo to match the element type
      // the other branches produce.
      if (mid.equals(m_db.getBaseSubmapID()))
      {
        // then we need to add all of the subnets from the database
        memberSubnets = new Vector();
        Vector validSubnetIds = m_db.getSubnets();
        
        for (int ii = 0; ii < validSubnetIds.size(); ii++)
        {
          DRSubnetInfo info = m_db.getSubnet((DRSubnetID) validSubnetIds.elementAt(ii));
          memberSubnets.addElement(info);
        }
      } else
      {
        DRMapItemInfo mi = m_db.getMapItem(mid);
        // Non-base memberships are treated as submaps, so the item fetched for mid must be a
        // DRSubmapInfo or this cast throws.
        DRMultinetID mnetid = ((DRSubmapInfo) mi).getMultinet();
        
        if ( mnetid != null)
        {
          memberSubnets = m_db.getSubnetsOnMultinet(mnetid);
        } else
        {
          // Recursion climbs until a submap sits on the base submap or carries a multinet.
          // Example: a node in submap S1, which has no multinet and lies inside multinet-backed
          // submap S2, gets S2's multinet subnets.
          memberSubnets = getValidSubnets (mid);
        }
      }
      
      if (memberSubnets != null)
      {
        for (int j = 0; j < memberSubnets.size(); j++)
        {
          DRSubnetInfo info = (DRSubnetInfo) memberSubnets.elementAt(j);
          // Keying by ID means a later duplicate replaces the earlier info object instead of
          // adding a second entry.
          ht.put(info.getId(), info);
        }
      }
    }

    Enumeration e = ht.keys();
    while (e.hasMoreElements())
    {
      DRSubnetID element = (DRSubnetID) e.nextElement();
      subnets.addElement(ht.get(element));
    }
    
    return subnets;
  }

  /**
   * The limits come from static methods of DBDatabaseAccess, not from the m_db instance, while the
   * current node count comes from m_db; the event carries all three with code 0.
   */
  public void getNodeLimit()
  {
    int nodeLimit = DBDatabaseAccess.getNodeLimit();
    int numNodes = m_db.getNumNodes();
    DRIpAddress subnetLimit = DBDatabaseAccess.getSubnetLimit();

    ServerEvent re = new DatabaseNodeLimitInfoEvent(nodeLimit, numNodes, subnetLimit,
                                   new ServerCmdResult(0));

    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  /**
   * Queues GETINFO; getInfo reports the item and, for nodes, its resolved device type.
   */
  public ServerCmdResult getMapItem
      (
        DRMapItemID            p_id,
        ServerEventHandler     p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETINFO;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  public ServerCmdResult setMapItem
      (
        DRMapItemInfo            p_info
      )
       throws ServerException
  {
    m_cmdType = SETINFO;
    m_info = p_info;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Expands a node into a tree. The unit ID vector from getUnitsOnNode is overwritten in place
   * with DRUnitInfo objects, each unit's port ID vector is overwritten likewise with DRPortInfo
   * objects, and the filled vectors are attached to their infos. A missing node is sent as null
   * with code 1.
   */
  public void getFullNode ()
  {
    // m_id must name a node; a non-null item of another type makes this cast throw.
    DRNodeInfo node = 
      (DRNodeInfo) m_db.getMapItem((DRMapItemID) m_id);

    ServerEvent re = null;
    
    if (node == null)
    {
      re = new DatabaseGetFullNodeEvent((DRNodeID) m_id, node,
                                  new ServerCmdResult(1));
    } else
    {

      Vector units = m_db.getUnitsOnNode((DRNodeID) m_id);
      if (units != null)
      {
        for (int i = 0; i < units.size(); i++)
        {
          DRUnitID uid = (DRUnitID) units.elementAt(i);
          DRUnitInfo uinfo = m_db.getUnit(uid);
          // uid is read before this replacement, so after the loop the vector holds infos in the
          // database's unit order rather than IDs.
          units.setElementAt(uinfo, i);
  
          Vector ports = m_db.getPortsOnUnit(uid);
          if (ports != null)
          {
            for (int j = 0; j < ports.size(); j++)
            {
              DRPortID pid = (DRPortID) ports.elementAt(j);
              DRPortInfo pinfo = m_db.getPort(pid);
              ports.setElementAt(pinfo, j);
            }
          }
          // A unit whose port lookup returns null gets null as its port list.
          uinfo.setPorts(ports);
        }
      }
      // If getUnitsOnNode returned null, null is set here too.
      node.setUnits(units);
      re = new DatabaseGetFullNodeEvent((DRNodeID) m_id, node,
                                  new ServerCmdResult(0));
    }

    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  public ServerCmdResult getFullNode
      (
        DRNodeID            p_id,
        ServerEventHandler  p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETFULLNODE;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Sends whatever getPort returns, null included, with code 0, so the receiver must check the
   * port itself.
   */
  public void getPort()
  {
    DRPortInfo port =
      m_db.getPort((DRPortID) m_id);

    ServerEvent re = new DatabaseGetPortEvent(port,
                               new ServerCmdResult(0));
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  public ServerCmdResult getPort
      (
        DRPortID                p_id,
        ServerEventHandler      p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETPORT;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  public ServerCmdResult hasChanged
      (
        ServerEventHandler     p_cbObj
      )
       throws ServerException
  {
    m_cmdType = HASCHANGED;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Passes the database's change flag through as a boolean, with code 0.
   */
  public void hasChanged()
  {
    boolean rc = m_db.hasDatabaseChanged();
    
    ServerEvent re = new DatabaseHasChangedEvent(rc,
                                     new ServerCmdResult(0));
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  public ServerCmdResult getMultinet
      (
        DRMultinetID            p_id,
        ServerEventHandler      p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETMULTINET;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * CSETINFO runs setInfoConfirmed, which reports the store's outcome to p_cbObj.
   */
  public ServerCmdResult setMapItemConfirmed
      (   
        DRMapItemInfo p_info,
        ServerEventHandler p_cbObj
      )
       throws ServerException
  {
    m_cmdType = CSETINFO;
    m_info = p_info;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * The node travels in m_info and the subnet ID in m_id; the worker stores the node before
   * linking it to the subnet.
   */
  public ServerCmdResult addNodeToSubnet
      (
        DRNodeInfo             p_info,
        DRSubnetID             p_snid,
        ServerEventHandler     p_cbObj
      )
       throws ServerException
  {
    m_cmdType = ADDNODETOSUBNET;
    m_info = p_info;
    m_id = p_snid;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }


  public ServerCmdResult getNodeLimitInfo
      (
        ServerEventHandler     p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETNODELIMIT;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Sends a plain ServerEvent, so the handler learns only code 0 for a stored item or 1 for a
   * rejected one.
   */
  public void setInfoConfirmed()
  {
    ServerEvent re = null;

    if ( m_db.setMapItem((DRMapItemInfo) m_info))
    {
      re = new ServerEvent(new ServerCmdResult(0));
    } else
    {
      re = new ServerEvent(new ServerCmdResult(1));
    }
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e){}
  }

  public void addNodeToSubnet()
  {

    int retCode = 1;
     
    // Because && short-circuits, the subnet link is attempted only after the node itself is
    // stored, and a failure at either step leaves retCode at 1.
    if ( m_db.setMapItem((DRMapItemInfo) m_info) &&
         m_db.addNodeToSubnet((DRNodeID) m_info.getId(), (DRSubnetID) m_id))
      retCode = 0;
    
    ServerEvent re = new ServerEvent(new ServerCmdResult(retCode));
    
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e){}
  }

  /**
   * A found multinet gets its subnet list filled before sending; a missing one is sent as null,
   * still with code 0.
   */
  public void getMultinet()
  {
    
    DRMultinetInfo info = m_db.getMultinet((DRMultinetID) m_id);
    if (info != null)
      info.setSubnets(m_db.getSubnetsOnMultinet((DRMultinetID) m_id));

    ServerEvent re = new DatabaseGetMultinetEvent(info,
                               new ServerCmdResult(0));
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }
  
  /**
   * The boolean from setMapItems is discarded; setMapItemsConfirmed is the variant that reports
   * it.
   */
  public void setInfos()
  {
    m_db.setMapItems(m_vector);
  }

  /**
   * Dispatches the stored command code to its worker; a code matching no case does nothing.
   */
  public void runCommand()
  {
    CFComponentFactory cf = CFComponentFactory.getComponentFactory();
    DBDatabaseAccessInterface db = (DBDatabaseAccessInterface) cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
    DTDeviceTypesInterface dt = (DTDeviceTypesInterface) cf.getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false);
    
    switch (m_cmdType)
    {
      case GETIP:
        getIp();
        break;
      case GETINFO:
        getInfo();
        break;
      case GETLINK:
        getLink();
        break;
      case SETINFO:
        setInfo();
        break;
      case SETLINK:
        setLink();
        break;
      case GETPORT:
        getPort();
        break;
      case GETMULTINET:
        getMultinet();
        break;
      case GETFULLNODE:
        getFullNode();
        break;
      case SETINFOS:
        setInfos();
        break;
      case GETUNUSEDPORTS:
        getUnusedPorts();
        break;
      case HASCHANGED:
        hasChanged();
        break;
      case GETNODELIMIT:
        getNodeLimit();
        break;
      case ISIPUSED:
        isIpUsed();
        break;
      case CSETINFO:
        setInfoConfirmed();
        break;
      case CSETINFOS:
        setInfosConfirmed();
        break;
      case GETADDTOSUBNETLIST:
        getAddToSubnetList();
        break;
      case ADDNODETOSUBNET:
        addNodeToSubnet();
        break;
    }
  }

  public ServerCmdResult getUnusedPorts
      (
        DRNodeID                p_id,
        ServerEventHandler      p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETUNUSEDPORTS;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Finds the ports of a node that no link uses. It first gathers the port IDs at each end of
   * every database link that touches this node. It then prunes each unit's port list and flattens
   * the survivors into unit numbers plus a parallel vector of port-number vectors. A missing node
   * yields null vectors, false and code 1.
   */
  public void getUnusedPorts()
  {
    DRNodeInfo nodeInfo = 
      (DRNodeInfo) m_db.getMapItem((DRMapItemID) m_id);

    ServerEvent re = null;

    if (nodeInfo != null)
    {
      Vector usedPorts = new Vector();
      Vector allLinks = m_db.getLinks();
      for (int i = 0; i < allLinks.size(); i++)
      {
        DRLinkID linkId = (DRLinkID) allLinks.elementAt(i);
        DRLinkInfo linkInfo = m_db.getLink(linkId);
        DRItemID item1id = linkInfo.getConnection1().getMapItemID();
        DRItemID item2id = linkInfo.getConnection2().getMapItemID();
        // Each end is checked separately, so a link from the node to itself contributes two ports;
        // a link end with no port ID adds nothing.
        if (item1id.equals(m_id))
        {
          DRPortID pid = linkInfo.getConnection1().getPortID();
          if (pid != null)
          {
            usedPorts.addElement(pid);
          }
        }
        if (item2id.equals(m_id))
        {
          DRPortID pid = linkInfo.getConnection2().getPortID();
          if (pid != null)
          {
            usedPorts.addElement(pid);
          }
        }
      }
      
      Vector units = m_db.getUnitsOnNode((DRNodeID) m_id);
      if (units != null)
      {
        for (int i = 0; i < units.size(); i++)
        {
          DRUnitID uid = (DRUnitID) units.elementAt(i);
          DRUnitInfo uinfo = m_db.getUnit(uid);
  
          Vector ports = m_db.getPortsOnUnit(uid);
          if (ports != null)
          {
            // Walking from the end lets removeElementAt(j) drop a port without shifting the
            // indices still to be visited.
            for (int j = ports.size() - 1; j >= 0; j--)
            {
              DRPortID pid = (DRPortID) ports.elementAt(j);
              DRPortInfo pinfo = m_db.getPort(pid);
              ports.setElementAt(pinfo, j);
              
              // A port is removed if a link uses it directly or if it shares a non-negative trunk
              // ID with any used port. Example: ports A (trunk -1), B (trunk 4) and C (trunk 4),
              // with B linked. C goes on the trunk match, B on the ID match, and A stays because
              // -1 fails the trunk >= 0 test.
              for (int k = 0; k < usedPorts.size(); k++)
              {
                DRPortID testPid = (DRPortID) usedPorts.elementAt(k);
                if (testPid.equals(pid))
                {
                  ports.removeElementAt(j);
                  break;
                } else
                {
                  // The used port's info is fetched again for every comparison, so database calls
                  // grow with ports times used ports.
                  DRPortInfo testPinfo = m_db.getPort(testPid);
                  int trunkID = testPinfo.getTrunkID();
                  if ((trunkID == pinfo.getTrunkID()) && (trunkID >= 0))
                  {
                    ports.removeElementAt(j);
                    break;
                  }
                }
              }
              
            }
          }
          uinfo.setPorts(ports);
          // The unit vector ends up holding infos with pruned port lists and is set on nodeInfo,
          // but only the number vectors are sent.
          units.setElementAt(uinfo, i);
        }
        nodeInfo.setUnits(units);
      }
      
      // Convert the remaining units and ports to their numbers
      
      Vector unitNums = new Vector();
      Vector portNums = new Vector();
      
      if (units != null)
      {
        for (int i = 0; i < units.size(); i++)
        {
          DRUnitInfo unitInfo = (DRUnitInfo) units.elementAt(i);
          // unitNums and portNums stay index-aligned: entry i of portNums lists the free port
          // numbers of the unit at entry i of unitNums, and it is empty when all of that unit's
          // ports are used.
          unitNums.addElement(new Integer(unitInfo.getUnitNum()));
          
          Vector pNums = new Vector();
          Vector ports = unitInfo.getPorts();
          if (ports != null)
          {
            for (int j = 0; j < ports.size(); j++)
            {
              DRPortInfo portInfo = (DRPortInfo) ports.elementAt(j);
              pNums.addElement(new Integer(portInfo.getPortNum()));
            }
          }
          portNums.addElement(pNums);
        }
        
      }
      

      // Becomes true once any unit keeps at least one port; a node with no units reports false
      // with code 0.
      boolean hasUnusedPorts = false;

      if (portNums != null)
      {
        for (int i = 0; i < portNums.size(); i++)
        {
          Vector pvector = (Vector) portNums.elementAt(i);
          if ((pvector != null) && (pvector.size() > 0))
          {
            hasUnusedPorts = true;
          }
        }
      }
        
      re = new DatabaseGetUnusedPortsEvent(unitNums, portNums, hasUnusedPorts,
                        new ServerCmdResult(0));
    } else
    {
      re = new DatabaseGetUnusedPortsEvent(null, null, false,
                        new ServerCmdResult(1));
    }
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e){}
  }

  public ServerCmdResult getAddToSubnetList
      (
        DRNodeID                p_id,
        ServerEventHandler      p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETADDTOSUBNETLIST;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Sends every subnet reachable through the item's submap memberships, with code 0 even when the
   * list is empty.
   */
  public void getAddToSubnetList()
  {
    Vector subnets = getValidSubnets((DRMapItemID) m_id);
    ServerEvent re = new DatabaseAddToSubnetListEvent(subnets,
                              new ServerCmdResult(0));
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e){}
  }

  /**
   * For node items, the device type is resolved in three overriding steps. First comes the type
   * matching the management sysOid, then the generic-IP type if the family is GENERIC_IP, then the
   * generic type if it is GENERIC; a later match wins. Non-node items, and nodes with neither
   * management info nor one of those families, get a null type and name with code 0. A missing
   * item sends code 1.
   */
  public void getInfo()
  {
    DRMapItemInfo info =
      m_db.getMapItem((DRMapItemID) m_id);

    String deviceTypeName = null;
    DTDeviceTypeInfo deviceType = null;
    ServerEvent re = null;

    
    if (info == null)
    {
      re = new DatabaseGetMapItemEvent((DRMapItemID) m_id,
                                       info,
                                       deviceTypeName,
                                       deviceType,
                                       new ServerCmdResult(1));
    } else
    {
      // type 1 is a node
      if (info.getId().getType() == DRItemID.NODE)
      {
        DRMgmtInfo mgmtinfo = ((DRNodeInfo) info).getMgmtInfo();
        if (mgmtinfo != null)
        {
          deviceTypeName =
            m_dt.getDeviceType(mgmtinfo.getSysOid()).getName();
          deviceType =
            m_dt.getDeviceType(mgmtinfo.getSysOid());
        }
        if (((DRNodeInfo) info).getFamily() == DTDeviceTypeInfo.GENERIC_IP)
        {
          deviceTypeName =
            m_dt.getGenericIPType().getName();
          deviceType =
            m_dt.getGenericIPType();
        }
        if (((DRNodeInfo) info).getFamily() == DTDeviceTypeInfo.GENERIC)
        {
          deviceTypeName =
            m_dt.getGenericType().getName();
          deviceType =
            m_dt.getGenericType();
        }
      }
      re = new DatabaseGetMapItemEvent((DRMapItemID) m_id,
                                       info,
                                       deviceTypeName,
                                       deviceType,
                                       new ServerCmdResult(0));
    }
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  /**
   * Stores one map item without reporting; the database's boolean is ignored and m_cbObj is not
   * read.
   */
  public void setInfo()
  {
    m_db.setMapItem((DRMapItemInfo) m_info);
  }

  public ServerCmdResult getLink
      (
        DRLinkID                p_id,
        ServerEventHandler      p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETLINK;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

  public ServerCmdResult setLink
      (
        DRLinkInfo            p_info
      )
       throws ServerException
  {
    m_cmdType = SETLINK;
    m_info = p_info;

    execute();
    return (new ServerCmdResult(0));
  }

  /**
   * Sends the link info as returned, null included, with code 0.
   */
  public void getLink()
  {
    DRLinkInfo info =
      m_db.getLink((DRLinkID) m_id);

    ServerEvent re = new DatabaseGetLinkEvent(info,
                               new ServerCmdResult(0));
    try
    {
      m_cbObj.handleServerEvent(re);
    } catch (Exception e)
    {
    }
  }

  /**
   * Passes the link to setLinkDetails and sends no event.
   */
  public void setLink()
  {
    m_db.setLinkDetails((DRLinkInfo) m_info);
  }

  /**
   * Queues GETIP; the address reaches p_cbObj through the event getIp sends.
   */
  public ServerCmdResult getMapItemIp
      (
        DRMapItemID            p_id,
        ServerEventHandler     p_cbObj
      )
       throws ServerException
  {
    m_cmdType = GETIP;
    m_id = p_id;
    m_cbObj = p_cbObj;

    execute();
    return (new ServerCmdResult(0));
  }

}
