/*
 * Builds a graphical network map from topology records in a database component that it fetches
 * from the component factory, and writes edits and layout back to that database. getGraphicalMap
 * opens the database and walks the submap tree from the base submap. Along the way it creates one
 * GDevice per node or cloud item, caching each in a table keyed by map item ID, and a GSubMap per
 * submap. It then links every pair of devices that both have graphical objects, marks submaps that
 * have several links as aggregate, and places items from stored bounding rects or by radial
 * layout. The static counter idcnt is shared by all creation methods and supplies IDs to maps,
 * devices, links and interfaces. Other public methods save layout, move items between submaps, add
 * nodes and links, and build tooltip text from port data.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.graph.BoundRect;
import com.calvavex.pdd.bt.client.graph.GBTCloud;
import com.calvavex.pdd.bt.client.graph.GBTConnP2P;
import com.calvavex.pdd.bt.client.graph.GBTDevice;
import com.calvavex.pdd.bt.client.graph.GConnInterface;
import com.calvavex.pdd.bt.client.graph.GConnMap;
import com.calvavex.pdd.bt.client.graph.GConnP2PFactory;
import com.calvavex.pdd.bt.client.graph.GDevice;
import com.calvavex.pdd.bt.client.graph.GDeviceFactory;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GNode;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.graph.GUpMap;
import com.calvavex.pdd.bt.client.graph.GUpMapFactory;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRCloudInfo;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRDuplexMode;
import com.calvavex.pdd.util.datarep.DRIfType;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRTrunkId;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MapUtils
{
   /**
    * Name of the scratch database that createNewGraphicalMap creates when asked to use the
    * database.
    */
   static final String TEMPDB_NAME = "tempdb";
   /**
    * Name given to the root GMap of a newly created map.
    */
   static final String DEFAULT_MAPNAME = "Entire Network";
   /**
    * Process-wide ID counter shared by every create method. IDs are taken with ++idcnt, so each is
    * one above the last issued, while link names use the current value without incrementing it.
    */
   private static int  idcnt       = 0;

   /**
    * Fetches the device types component from the singleton factory by class name. addNodeToMap,
    * getGraphicalMap and getImageFileName all check the result for null before using it.
    */
   private static DTDeviceTypesInterface getCurrDT()
   {
      CFComponentFactory cf = CFComponentFactory.getComponentFactory();
      DTDeviceTypesInterface dt = (DTDeviceTypesInterface)cf.getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false);
      return dt;
   }

   /**
    * Creates an empty root map named after DEFAULT_MAPNAME. When useDB is true and a database
    * component exists, a fresh tempdb database is created first, and the map's user data is set to
    * that database's base submap ID. Otherwise the map has no user data set here.
    */
   public static GMap createNewGraphicalMap(boolean useDB)
   {
      GMap map = null;
      DBDatabaseAccessInterface dbai = null;

      if(useDB)
      {
         dbai = getCurrDB();
         if(dbai != null)
            dbai.newDatabase(TEMPDB_NAME);
      }

      map = new GMap(DEFAULT_MAPNAME, 1);
      map.setIsSample(false);
      if(useDB && dbai != null)
         map.setUserData(dbai.getBaseSubmapID());

      return map;
   }

   /**
    * Fetches the database access component from the singleton factory by class name. Most public
    * methods here call it on each use and return null or false when it yields null.
    */
   public static DBDatabaseAccessInterface getCurrDB()
   {
      CFComponentFactory cf = CFComponentFactory.getComponentFactory();
      DBDatabaseAccessInterface dbai = (DBDatabaseAccessInterface)cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
      return dbai;
   }

   /**
    * Build path taken by getGraphicalMap. The order matters: createGraphicalLinks only joins
    * devices already stored in graphicalDevices, and the aggregate check counts links on each
    * submap, so it must run after all links exist. The devices and submaps tables are filled here
    * and shared through the whole recursion.
    */
   private static void NEWproduceGraphicalMap(DBDatabaseAccessInterface dbai, GMap map, DRSubmapID baseSubmapID, Vector siblingSubmapLinks, Hashtable graphicalDevices, Hashtable graphicalSubmaps)
   {
      // produce graphical objects from the database info
      createGraphicalNodes(dbai, map, baseSubmapID, graphicalDevices, graphicalSubmaps);
      // Must follow node creation, because a link is drawn only when both of its ends are already
      // in graphicalDevices.
      createGraphicalLinks(dbai, graphicalDevices);
      // Runs last, so each submap's link count is final when it is examined.
      checkAggregateConnmaps(graphicalSubmaps);
   } //NEWproduceGraphicalMap

   /**
    * Walks every link in the database, not just those on one submap. graphicalDevices holds
    * devices from every submap level, so a link between a node on the base map and a node inside a
    * nested submap is still found. For example, with A on the base map and B inside submap S, both
    * were created by the recursive createGraphicalNodes, so linkObjects receives both and routes
    * the link across the levels.
    */
   private static void createGraphicalLinks(DBDatabaseAccessInterface dbai, Hashtable graphicalDevices)
   {
      Vector links = dbai.getLinks();

      for(int i=0; i<links.size(); i++)
      {
         DRLinkInfo linkInfo = dbai.getLink((DRLinkID)links.elementAt(i));
         DRConnectionInfo conn1 = linkInfo.getConnection1();
         DRConnectionInfo conn2 = linkInfo.getConnection2();
         DRItemID lid1 = (DRItemID)conn1.getMapItemID();
         DRItemID lid2 = (DRItemID)conn2.getMapItemID();
         // A link with a submap item at either end has no GDevice to attach to, so it is skipped.
         if(lid1.getType() == DRItemID.SUBMAP || lid2.getType() == DRItemID.SUBMAP)
            continue;

         // link only when graphical devices exist for both ends of the link
         GDevice dev1 = (GDevice)graphicalDevices.get(lid1);
         GDevice dev2 = (GDevice)graphicalDevices.get(lid2);
         if(dev1 != null && dev2 != null)
            linkObjects(dbai, linkInfo, dev1, dev2);
      }
   } //createGraphicalLinks

   /**
    * Fills one GMap with the items of one database submap, then recurses into each child submap
    * with the same shared tables. Node and cloud items already present in graphicalDevices are
    * skipped, so each item gets a single graphical object wherever it is met. Each child submap is
    * built with an empty link list, which sends createGraphicalSubmapObject to its unlinked
    * variant. The GSubMap is then stored in graphicalSubmaps, whose values checkAggregateConnmaps
    * later casts to GSubMap.
    */
   private static void createGraphicalNodes(DBDatabaseAccessInterface dbai, GMap map, DRSubmapID id, Hashtable graphicalDevices, Hashtable graphicalSubmaps)
   {
      Vector mapItems = dbai.getMapItemsOnSubmap(id);
      DRMapItemInfo mapItemInfo;

      // Tags the map with the submap it shows. noPreviousLinks casts this user data back to a
      // DRSubmapID when positioning.
      map.setUserData(id);
      for(int i=0; i<mapItems.size(); i++)
      {
         DRMapItemID mapItemID = (DRMapItemID)mapItems.elementAt(i);
         mapItemInfo = dbai.getMapItem(mapItemID);
         switch(mapItemID.getType())
         {
            case DRItemID.NODE:
            case DRItemID.CLOUD:
               GDevice gDev = null;
               if(!graphicalDevices.containsKey(mapItemID))
               {
                  // doAdd is true, so the device is placed on this map straight away.
                  gDev = createGraphicalNodeObject(map, mapItemInfo, true);
                  graphicalDevices.put(mapItemID, gDev);
               }
               break;
            case DRItemID.SUBMAP:
               if(!graphicalSubmaps.containsKey(mapItemID))
               {
                  DRSubmapID id2 = (DRSubmapID)mapItemID;
                  // Decides later whether the map creates a subnet or a plain submap.
                  boolean isSubnet = isSubnet(dbai, id2);
                  Hashtable graphicalSubDevices = new Hashtable();

                  // create the GSubMap, then fill it recursively
                  GSubMap gSubmap = createGraphicalSubmapObject(dbai, map, id2, new Vector(), graphicalSubDevices, isSubnet, graphicalDevices);
                  // Registered before the recursion, so a later meeting of the same submap ID
                  // skips it.
                  graphicalSubmaps.put(mapItemID, gSubmap);
                  // Fills the GSubMap's own inner map with the child submap's items, using the
                  // same device and submap tables.
                  createGraphicalNodes(dbai, gSubmap.getMap(), id2, graphicalDevices, graphicalSubmaps);
               }
               break;
            default:
               break;
         }
      }
   } // END createGraphicalNodes

   /**
    * Builds a point-to-point link and one GConnInterface for each end, attaching each interface to
    * its device. Port data for each end, fetched only when that end has a port ID, decides the
    * trunk flag, speed, type, duplex and resilience. IDs come from idcnt: with idcnt at 10, the
    * link is named P2P10, the interfaces get 11 and 12, and the link ID is 13. The link is added
    * to parentMap only when that map is non-null, which linkObjects relies on by passing null.
    */
   static private GBTConnP2P createGraphicalLinkObject(DBDatabaseAccessInterface dbai, GMap parentMap, DRLinkInfo linkInfo, GDevice parentDevice, GDevice neighborDevice)
   {
      DRConnectionInfo conn1 = linkInfo.getConnection1();
      DRConnectionInfo conn2 = linkInfo.getConnection2();
      
      // make parentDeviceConnInfo always stand for connection on parentDevice
      DRConnectionInfo parentDeviceConnInfo = conn1;
      DRConnectionInfo neighborDeviceConnInfo = conn2;
      
		// The parent's own map item ID is checked first, and the neighbor's ID is used only when
		// the parent has no user data. If the checked ID matches neither end, conn1 stays with the
		// parent device.
		DRItemID parentDevID = (DRMapItemID)parentDevice.getUserData();
		DRItemID neighborDevID = (DRMapItemID)neighborDevice.getUserData();
		DRMapItemID conn1MapItemID = conn1.getMapItemID();
		DRMapItemID conn2MapItemID = conn2.getMapItemID();
		if(parentDevID != null) {
		    if(parentDevID.equals(conn1MapItemID)) {
		        parentDeviceConnInfo = conn1;
		        neighborDeviceConnInfo = conn2;
		    } else if (parentDevID.equals(conn2MapItemID)) {
		        parentDeviceConnInfo = conn2;
		        neighborDeviceConnInfo = conn1;
		    }
		} else if(neighborDevID != null){
		    if(neighborDevID.equals(conn1MapItemID)) {
		        parentDeviceConnInfo = conn2;
		        neighborDeviceConnInfo = conn1;
		    } else if (neighborDevID.equals(conn2MapItemID)) {
		        parentDeviceConnInfo = conn1;
		        neighborDeviceConnInfo = conn2;
		    }
		}
      
      
      // A null port ID leaves the port info null, and each helper below then falls back to its
      // default.
      DRPortID parentDevPortID = parentDeviceConnInfo.getPortID();
      DRPortID neighborDevPortID = neighborDeviceConnInfo.getPortID();
      DRPortInfo parentDevPortInfo = null;
      DRPortInfo neighborDevPortInfo = null;

      if(parentDevPortID != null)
         parentDevPortInfo = dbai.getPort(parentDevPortID);
      if(neighborDevPortID != null)
         neighborDevPortInfo = dbai.getPort(neighborDevPortID);

      boolean isTrunk = isTrunkLink(parentDevPortInfo, neighborDevPortInfo);
      int parentDev_portDuplex = getPortDuplexMode(parentDevPortInfo);
      int neighborDev_portDuplex = getPortDuplexMode(neighborDevPortInfo);
      int parentDev_portResMode = getPortResilienceMode(parentDevPortInfo);
      int neighbotDev_portResMode = getPortResilienceMode(neighborDevPortInfo);

      int speed = getLinkSpeed(parentDevPortInfo, neighborDevPortInfo);
      int type = getLinkType(parentDevPortInfo, neighborDevPortInfo);

      // The link name uses idcnt before it is incremented; the interfaces and link ID that follow
      // each increment it.
      GBTConnP2P theLink = (GBTConnP2P)GConnP2PFactory.createP2PConn("P2P"+idcnt,type, speed);
      theLink.setTrunk(isTrunk);
      theLink.setUserAdded(linkInfo.isUserAdded());

      GConnInterface parentDev_if, neighborDev_if;

		// Each interface gets a fresh ID and a tooltip built from its device name and port.
		parentDev_if = new GConnInterface(parentDevice, theLink, ++idcnt, "");
      parentDev_if.setDuplexMode(parentDev_portDuplex);
      parentDev_if.setResilienceMode(parentDev_portResMode);
      createIfToolTipText(dbai, parentDev_if, parentDevPortInfo);
      parentDevice.addInterface(parentDev_if);

      neighborDev_if = new GConnInterface(neighborDevice, theLink, ++idcnt, "");
      neighborDev_if.setDuplexMode(neighborDev_portDuplex);
      neighborDev_if.setResilienceMode(neighbotDev_portResMode);
      createIfToolTipText(dbai, neighborDev_if, neighborDevPortInfo);
      neighborDevice.addInterface(neighborDev_if);

		// Interfaces are set in parent-then-neighbor order, so the link's first interface is the
		// one on parentDevice.
		theLink.setInterfaces(parentDev_if, neighborDev_if);
		theLink.setId(++idcnt);
		theLink.setUserData(linkInfo.getId());
		
		if(parentMap != null)
        parentMap.addElement2(theLink);

      // Gives links the same status category and value that createGraphicalDeviceObject gives
      // devices.
      setGraphicalItemStatus(theLink, 3, 6);

      return theLink;
   } // END createGraphicalLinkObject

   // A link is a trunk if every known port on it has a trunk ID
   private static boolean isTrunkLink(DRPortInfo portA_info, DRPortInfo portB_info)
   {
      // Traces: both ports known with one trunk ID UNKNOWN gives false; only port A known with a
      // trunk ID gives true; neither port known gives false.
      boolean isTrunk = false;
      int trunkA = DRTrunkId.UNKNOWN;
      int trunkB = DRTrunkId.UNKNOWN;

      if(portA_info != null)
         trunkA = portA_info.getTrunkID();
      if(portB_info != null)
         trunkB = portB_info.getTrunkID();

      // both ports known: a trunk only if both are
      if(portA_info != null && portB_info != null)
      {
         if(trunkA != DRTrunkId.UNKNOWN && trunkB != DRTrunkId.UNKNOWN)
            isTrunk = true;
      }
      else if(portA_info != null && trunkA != DRTrunkId.UNKNOWN)
         isTrunk = true;
      else if(portB_info != null && trunkB != DRTrunkId.UNKNOWN)
         isTrunk = true;

      return isTrunk;
   } // isTrunkLink

   /**
    * Returns 10 when no port is known, the one known port's speed when only one is known, and the
    * lower speed when both are known. For example, 100 and 1000 give 100. When the speeds are
    * equal, port A's speed is read again and returned.
    */
   private static int getLinkSpeed(DRPortInfo portA_info, DRPortInfo portB_info)
   {
      int speed = 10;
      int linkSpeedA = -1;
      int linkSpeedB = -1;
      if(portA_info != null)
      {
         linkSpeedA = portA_info.getSpeed();
         speed = linkSpeedA;
      }
      if(portB_info != null)
      {
         linkSpeedB = portB_info.getSpeed();
         speed = linkSpeedB;
      }

      if(portA_info != null && portB_info != null)
      {
         if(linkSpeedA == linkSpeedB)
            speed = portA_info.getSpeed();
         else
            speed = linkSpeedA > linkSpeedB?linkSpeedB:linkSpeedA;
      } 

      return speed;
   } // END getLinkSpeed

   /**
    * Returns DUPLEX_MODE_UNKNOWN for a null port, which the tooltip code shows as an unknown
    * duplex mode.
    */
   public static int getPortDuplexMode(DRPortInfo portInfo)
   {
      int duplex = DRDuplexMode.DUPLEX_MODE_UNKNOWN;

      if(portInfo != null)
         duplex = portInfo.getDuplexMode();

      return duplex;
   }// END getPortDuplexMode

   /**
    * Returns 0 for a null port, which the tooltip code treats as not resilient.
    */
   public static int getPortResilienceMode(DRPortInfo portInfo)
   {
      int res = 0;

      if(portInfo != null)
         res = portInfo.getResilienceMode();

      return res;
   }// END getPortResilienceMode
   
   /**
    * Each known port's interface type is translated by xlateBTIfType. With one known port, its
    * type is used; with two that agree, the shared type is used. Two ports that disagree fall back
    * to 6, the same code used when nothing is known. For example, Ethernet on one end gives 1 and
    * FDDI on the other gives 3, so the link type is 6.
    */
   private static int getLinkType(DRPortInfo portA_info, DRPortInfo portB_info)
   {
      int linkType = 6;
      int typeA = -1;
      int typeB = -1;

      if(portA_info != null)
      {
         typeA = xlateBTIfType(portA_info.getIfType());
         linkType = typeA;
      }
      if(portB_info != null)
      {
         typeB = xlateBTIfType(portB_info.getIfType());
         linkType = typeB;
      }

      if(portA_info != null && portB_info != null)
      {
         if(typeA == typeB)
            linkType = typeA;
         else
            linkType = 6;
      }

      return linkType;
   } // getLinkType

   // maps a port interface type to a graphical link type
   private static int xlateBTIfType(int ifType)
   {
      // The four Ethernet variants share one code, and any interface type not listed falls through
      // to the same code as UNKNOWN.
      int type = 6;
      switch(ifType)
      {
         case DRIfType.UNKNOWN:
            type = 6;
            break;
         case DRIfType.ETHERNET_CSMACD:
         case DRIfType.FAST_ETHER:
         case DRIfType.FAST_ETHER_FX:
         case DRIfType.GIGABIT_ETHERNET:
            type = 1; break;
         case DRIfType.FDDI:
            type = 3; break;
         case DRIfType.SLIP:
            type = 7; break;
         case DRIfType.ATM:
            type = 2; break;
         default:
         {
            type = 6;
         }
      }
      return type;
   }//xlateBTIFType

   // an empty rect marks a submap without links
   private static void setPreviousLinksPresentInfo(GMap downMap, SubmapDBUiInfo submapUiInfo)
   {
      // isNoLinksRect recognises this inverted infinite rect. On load, noPreviousLinks then forces
      // radial placement, and updateFromDBInfo drops the rect from the up-map list.
      // saveGraphicalMapDetails calls this before appending the submap's up-map rects, so the
      // marker comes first in the list.
      if(downMap.getNumLinks() == 0)
      {
         BoundRect rect = new BoundRect();
         rect.min.x = Float.POSITIVE_INFINITY;
         rect.min.y = Float.POSITIVE_INFINITY;
         rect.max.x = Float.NEGATIVE_INFINITY;
         rect.max.y = Float.NEGATIVE_INFINITY;
         submapUiInfo.addUpMapRect(rect);
      }
   } // END setPreviousLinksPresentInfo

   /**
    * A submap counts as a subnet when its multinet value is non-null. The cast assumes the ID
    * refers to a submap record.
    */
   private static boolean isSubnet(DBDatabaseAccessInterface dbai, DRSubmapID id)
   {
      DRSubmapInfo submapInfo = (DRSubmapInfo)dbai.getMapItem(id);

      if(submapInfo.getMultinet() == null)
         return false;
      else
         return true;
   }// END isSubnet

   /**
    * Alternative build path, taken by getGraphicalMap only when its testBuild flag is set.
    * processSubmap collects links that cross between submaps over the whole tree. The fixup then
    * runs once all submaps exist, so map.find can locate both sides of each such link.
    */
   private static void produceGraphicalMap(DBDatabaseAccessInterface dbai, GMap map, DRSubmapID baseSubmapID, Vector siblingSubmapLinks, Hashtable graphicalDevices, Hashtable graphicalSubmaps)
   {
      processSubmap(dbai, map, baseSubmapID, siblingSubmapLinks, graphicalDevices, graphicalSubmaps);
      fixupSiblingSubmapLinks(dbai, map, siblingSubmapLinks);
   } //produceGraphicalMap

   /**
    * Builds one level of the older path. It gathers the devices and child submaps on this submap.
    * It then draws the links whose ends both sit here, and sorts each remaining link either under
    * the child submap holding its far end or into siblingSubmapLinks. Finally it creates and
    * recurses into each child submap it has not seen before, drawing the collected links into that
    * submap's entries. graphicalDevices is shared across all levels; mapItemsOnCurrSubmap holds
    * only this level's devices.
    */
   private static void processSubmap(DBDatabaseAccessInterface dbai, GMap map, DRSubmapID currSubmapID, Vector siblingSubmapLinks, Hashtable graphicalDevices, Hashtable graphicalSubmaps)
   {
      Vector mapItems = dbai.getMapItemsOnSubmap(currSubmapID);
      Hashtable mapItemsOnCurrSubmap = new Hashtable();
      Vector submapItemsOnCurrSubmap = new Vector();
      DRMapItemInfo mapItemInfo;

      // link the map to the submap it shows
      map.setUserData(currSubmapID);
      for(int i=0; i<mapItems.size(); i++)
      {
         DRMapItemID mapItemID = (DRMapItemID)mapItems.elementAt(i);
         mapItemInfo = dbai.getMapItem(mapItemID);
         switch(mapItemID.getType())
         {
            case DRItemID.NODE:
            case DRItemID.CLOUD:
               GDevice gDev = null;
               // A device already drawn on another level is reused rather than created again.
               if(graphicalDevices.containsKey(mapItemID))
               {
                  gDev =(GDevice) graphicalDevices.get(mapItemID);
               }
               else
               {
                  gDev = createGraphicalNodeObject(map, mapItemInfo, true);
                  graphicalDevices.put(mapItemID, gDev);
               }
               // Maps item ID to GDevice for this submap only, and is used below to tell which end
               // of a link sits here.
               mapItemsOnCurrSubmap.put(mapItemID, gDev);
               break;
            case DRItemID.SUBMAP:
               submapItemsOnCurrSubmap.addElement(mapItemID);
               break;
            default:
               break;
         }
      }

      // Analyse Persistent Links
      Vector links = dbai.getLinks();
      Vector currSubmapLinks = new Vector();

      // A link is kept when at least one end is a device on this submap and neither end is a
      // submap item.
      for(int i=0; i<links.size(); i++)
      {
         DRLinkInfo linkInfo = dbai.getLink((DRLinkID)links.elementAt(i));
         DRItemID lid1 = (DRItemID)linkInfo.getConnection1().getMapItemID();
         DRItemID lid2 = (DRItemID)linkInfo.getConnection2().getMapItemID();
         if((mapItemsOnCurrSubmap.containsKey(lid1) || mapItemsOnCurrSubmap.containsKey(lid2)) && (lid1.getType() != DRItemID.SUBMAP && lid2.getType() != DRItemID.SUBMAP))
            currSubmapLinks.addElement(linkInfo);  // ignore submapLinks
      }

      DRMapItemID item1ID;
      DRMapItemID item2ID;
      DRSubmapID tempSubmapID;
      Hashtable submapsOnPersistentLinks = new Hashtable();

      // for each link on submap
      for(int i=0; i<currSubmapLinks.size(); i++)
      {
         DRLinkInfo linkInfo = (DRLinkInfo)currSubmapLinks.elementAt(i);
         DRLinkID id = (DRLinkID)linkInfo.getId();
         item1ID = linkInfo.getConnection1().getMapItemID();
         item2ID = linkInfo.getConnection2().getMapItemID();
         DRMapItemID downDevice = null;
         DRMapItemID upDevice = null;
         boolean item1Already = false;
         boolean item2Already = false;
         item1Already = mapItemsOnCurrSubmap.containsKey(item1ID);
         item2Already = mapItemsOnCurrSubmap.containsKey(item2ID);

         // Both ends are on this submap, so the link is drawn directly on this map.
         if(item1Already && item2Already)
            createGraphicalLinkObject(dbai, map, linkInfo, (GDevice)mapItemsOnCurrSubmap.get(item1ID), (GDevice)mapItemsOnCurrSubmap.get(item2ID));
         else
         {
            // Only one end is here. The other, down end is looked up in its own submap, and
            // upDevice is the end on this submap. For example, if only item1 is here, then down is
            // item2 and up is item1.
            downDevice = item1Already?item2ID:item1ID;
            upDevice = item1Already?item1ID:item2ID;
            Vector groups = dbai.getSubmapMembership(downDevice);
            // device already drawn elsewhere
            if(graphicalDevices.containsKey(downDevice))
               continue;
            // Only the down device's first submap membership is used, and its first parent decides
            // the branch below.
            tempSubmapID = (DRSubmapID)groups.elementAt(0);
            // the down device's submap is not a direct child of the current submap
            if(!((DRSubmapID)dbai.getSubmapMembership(tempSubmapID).elementAt(0)).equals(currSubmapID))
               siblingSubmapLinks.addElement(new SiblingSubmapLinkInfo(currSubmapID, upDevice, tempSubmapID, downDevice, linkInfo));
            else
            {
               // Links are grouped per direct child submap, and each entry records the up device,
               // the down device and the link ID.
               DRSubmapID downDeviceSubmapID = (DRSubmapID)groups.elementAt(0);
               if(submapsOnPersistentLinks.containsKey(downDeviceSubmapID))
               {
                  Vector submapLinkInfos = (Vector)submapsOnPersistentLinks.get(downDeviceSubmapID);
                  submapLinkInfos.addElement(new SubmapLinkInfo(upDevice, downDevice, id));
               }
               else
               {
                  Vector v2 = new Vector();
                  v2.addElement(new SubmapLinkInfo(upDevice, downDevice, id));
                  submapsOnPersistentLinks.put(downDeviceSubmapID, v2);
               }
            }
         }
      }

      if(submapsOnPersistentLinks.size() != submapItemsOnCurrSubmap.size())
      {
         // Some of the submaps may not have any associated persistent links.
         Vector emptyV = new Vector();
         for(int i=0; i< submapItemsOnCurrSubmap.size(); i++)
         {
            tempSubmapID = (DRSubmapID)submapItemsOnCurrSubmap.elementAt(i);
            if(!submapsOnPersistentLinks.containsKey(tempSubmapID))
               submapsOnPersistentLinks.put(tempSubmapID, emptyV);
         }
      }

      // explode all submaps
      DRSubmapID id;
      // Hashtable key order is not defined, so child submaps are built in no fixed order.
      Enumeration e = submapsOnPersistentLinks.keys();
      while(e.hasMoreElements())
      {
         id = (DRSubmapID)e.nextElement();
         Vector submapLinkInfos = (Vector)submapsOnPersistentLinks.get(id);
         GSubMap gSub;
         // Here graphicalSubmaps holds a placeholder Object and acts only as a set of submaps
         // already built.
         if(!graphicalSubmaps.containsKey(id))
         {
            // mapItemsOnCurrSubmap supplies the up devices that sit on this map for each collected
            // link.
            gSub = createGraphicalSubmapObject(dbai, map, id, submapLinkInfos, mapItemsOnCurrSubmap, isSubnet(dbai, id), graphicalDevices);
            graphicalSubmaps.put(id, new Object());
            processSubmap(dbai, gSub.getMap(), id, siblingSubmapLinks, graphicalDevices, graphicalSubmaps);
         }
      } // END for each submap
   } // processSubmap

   // For submaps with No associated Persistent Links
   private static GSubMap createGraphicalUnlinkedSubmapObject(DBDatabaseAccessInterface dbai, GMap map, DRSubmapID submapID, Hashtable mapItemsOnCurrSubmap, boolean isSubnet)
   {
      // With all three vectors empty, createSubmap draws no links and creates the submap from an
      // empty entries map.
      Vector currSubmapDevices = new Vector();
      Vector submapDevices =new Vector();
      Vector ids = new Vector();

      GSubMap gSUb = createSubmap(dbai, dbai.getMapItem(submapID).getName(), map, currSubmapDevices, submapDevices, ids, isSubnet);
      gSUb.setUserData(submapID);

      return gSUb;
   } // END createGraphicalUnlinkedSubmapObject

   /**
    * For each link into the submap, the down device is reused from graphicalDevices or created
    * without being added, and then registered. Three parallel vectors are filled: index i holds
    * the up device, the down device and the link ID of one link. createSubmap then adds each down
    * device to the map once, draws every link, and groups the down devices into the new submap.
    */
   private static GSubMap createGraphicalLinkedSubmapObject(DBDatabaseAccessInterface dbai, GMap map, DRSubmapID submapID, Vector persistentLinkInfos, Hashtable mapItemsOnCurrSubmap, boolean isSubnet , Hashtable graphicalDevices)
   {
      DRMapItemInfo  mapItemInfo = null;
      Vector currSubmapDevices = new Vector();
      Vector submapDevices =new Vector();
      Vector ids = new Vector();  

      for(int i=0; i<persistentLinkInfos.size(); i++)
      {
         SubmapLinkInfo submapLinkInfo = (SubmapLinkInfo)persistentLinkInfos.elementAt(i);
         mapItemInfo = dbai.getMapItem(submapLinkInfo.m_itemOnSubmapID);
         
         // submapLinkInfo.m_itemOnSubmapID will be reused sometimes. In this case we need to get to the same GDevice corresponding to that mapItem.
         GDevice submapDevice = (GDevice)graphicalDevices.get(submapLinkInfo.m_itemOnSubmapID);
         if(submapDevice == null) {
            // doAdd is false because createSubmap adds the device to the map, and does so only
            // once per device.
            submapDevice = createGraphicalNodeObject(map, mapItemInfo, false);
            graphicalDevices.put(submapLinkInfo.m_itemOnSubmapID, submapDevice);
         }
         // The up device must be present on the current submap's table. Otherwise a null enters
         // the vector at this index.
         currSubmapDevices.addElement((GDevice) mapItemsOnCurrSubmap.get(submapLinkInfo.m_itemOnCurrMapID));
         submapDevices.addElement(submapDevice);
         ids.addElement(submapLinkInfo.m_linkID);
      }
      DRMapItemInfo submapInfo = dbai.getMapItem(submapID);
      GSubMap gSUb = createSubmap(dbai, submapInfo.getName(), map, currSubmapDevices, submapDevices, ids, isSubnet);
      gSUb.setUserData(submapID);
      return gSUb;
   } // END createGraphicalLinkedSubmapObject

   /**
    * One link from an item on the current submap to an item inside one of its direct child
    * submaps.
    */
   private static class SubmapLinkInfo
   {
      public DRMapItemID m_itemOnCurrMapID = null; // item on currSubmap connecting the submap
      public DRMapItemID m_itemOnSubmapID = null;  // item on submap connected to currSubmap
      public DRLinkID m_linkID = null;     // link connected to m_itemOnSubmapID

      public SubmapLinkInfo(DRMapItemID itemID1, DRMapItemID itemID2, DRLinkID id)
      {
         m_itemOnCurrMapID = itemID1;
         m_itemOnSubmapID = itemID2;
         m_linkID = id;
      }
   } // END SubmapLinkInfo

   /**
    * One link whose down end lies in a submap that is not a direct child of the up end's submap.
    * These are drawn only after the whole tree is built.
    */
   private static class SiblingSubmapLinkInfo
   {
      /**
       * Submap holding the up end, which is m_submap1NodeID.
       */
      public DRSubmapID m_submap1ID = null;
      public DRMapItemID m_submap1NodeID = null;
      /**
       * First submap of the down end, which is m_submap2NodeID.
       */
      public DRSubmapID m_submap2ID = null;
      public DRMapItemID m_submap2NodeID = null;
      public DRLinkInfo m_linkInfo = null;

      public SiblingSubmapLinkInfo(DRSubmapID sub1, DRMapItemID node1, DRSubmapID sub2, DRMapItemID node2, DRLinkInfo linkInfo)
      {
         m_submap1ID = sub1;
         m_submap1NodeID = node1;

         m_submap2ID = sub2;
         m_submap2NodeID = node2;

         m_linkInfo = linkInfo;
      }
   } // END SiblingSubmapLinkInfo

   /**
    * For each recorded sibling link, both submaps and both nodes are looked up by database ID from
    * the root map. When GrMapUtils.onSameMap reports the nodes' parent maps as the same, the link
    * is created on submap1's parent map and the two submaps are joined through it. Otherwise the
    * link is routed across levels by oldlinkObjects.
    */
   private static void fixupSiblingSubmapLinks(DBDatabaseAccessInterface dbai, GMap map, Vector siblingSubmapLinks)
   {
      for(int i=0; i<siblingSubmapLinks.size(); i++)
      {
         SiblingSubmapLinkInfo linkInfo = (SiblingSubmapLinkInfo)siblingSubmapLinks.elementAt(i);
         GSubMap  submap1 = (GSubMap)map.find(linkInfo.m_submap1ID);
         GSubMap  submap2 = (GSubMap)map.find(linkInfo.m_submap2ID);
         GDevice node1 = (GDevice)map.find(linkInfo.m_submap1NodeID);
         GDevice node2 = (GDevice)map.find(linkInfo.m_submap2NodeID);

         if(GrMapUtils.onSameMap(node1.getParentMap(), node2.getParentMap()))
         {
            // In this branch, an entry whose submap or node lookup found nothing is skipped.
            if(submap1 == null || submap2 == null || node1 == null || node2 == null)
               continue;
            GBTConnP2P g = createGraphicalLinkObject(dbai, submap1.getParentMap(), linkInfo.m_linkInfo, node1, node2);
            submap1.connectSubmaps(submap2, node1, node2, g);
         }
         else
         {
            oldlinkObjects(dbai,linkInfo.m_linkInfo,node1,node2);
         }
      } // END for each sibling submap link
   } // END fixupSiblingSubmapLinks

   /**
    * Creates a device for itemID without adding it, registers it in graphicalDevices, and wraps it
    * in a new submap connected to the given device. The result is tagged with submapID.
    */
   private static GSubMap createGraphicalSubmapObject(DBDatabaseAccessInterface dbai, GMap map, DRLinkInfo l, GDevice device, DRItemID itemID, DRSubmapID submapID, boolean isSubnet, Hashtable graphicalDevices)
   {
      DRMapItemInfo  mapItemInfo = null;
      mapItemInfo = dbai.getMapItem((DRMapItemID)itemID);
      GDevice submapDevice =null;

      submapDevice = createGraphicalNodeObject(map, mapItemInfo, false);
      graphicalDevices.put(itemID, submapDevice);
      DRMapItemInfo submapInfo = dbai.getMapItem(submapID);
      GSubMap gSUb = createSubmap(submapInfo.getName(), map, device, submapDevice, isSubnet);
      gSUb.setUserData(submapID);
      return gSUb;
   } // createGraphicalSubmapObject

   /**
    * Picks the variant by whether any links reach the submap from the current map. Both variants
    * return a GSubMap whose user data is submapID.
    */
   private static GSubMap createGraphicalSubmapObject(DBDatabaseAccessInterface dbai, GMap map, DRSubmapID submapID, Vector persistentLinkInfos, Hashtable mapItemsOnCurrSubmap, boolean isSubnet , Hashtable graphicalDevices)
   {
        if(persistentLinkInfos.size() == 0) // submap has no persistent links and hence no managed links on this map.
        { 
            return createGraphicalUnlinkedSubmapObject(dbai, map, submapID, mapItemsOnCurrSubmap, isSubnet);
        }
        else
        { 
            return createGraphicalLinkedSubmapObject(dbai, map, submapID, persistentLinkInfos, mapItemsOnCurrSubmap, isSubnet, graphicalDevices);
        }
    } // END createGraphicalSubmapObject

   /**
    * Adds the device to the map and connects it to upDevice. The device alone is then grouped into
    * a subnet or plain submap, as isSubnet selects.
    */
   private static GSubMap createSubmap(String subname, GMap map, GDevice upDevice, GDevice device, boolean isSubnet)
   {
      GSubMap gSUb = null;

      // add the device and connect it to upDevice
      map.addElement2(device);
      GrMapUtils.connect(map, upDevice, device, 10);
      // the device alone becomes the content of the submap
      GMap entries = new GMap(false);
      entries.addElement(device);
   
      if(isSubnet)
         gSUb = map.createSubnet(subname, entries);
      else
         gSUb = map.createSubMap(subname,entries);

      return gSUb;
   }// END createSubmap

   /**
    * The three vectors are parallel: upNodesAdded[i] and nodesToAdd[i] are the ends of link
    * linkIDs[i]. A down device that appears in several entries is added to the map and to entries
    * only once, but every entry still gets its own link. For example, down device D linked to U1
    * and U2 yields links U1-D and U2-D, with D listed once. The map then groups entries into the
    * new subnet or submap.
    */
   private static GSubMap createSubmap(DBDatabaseAccessInterface dbai, String subname,GMap map, Vector upNodesAdded,Vector nodesToAdd, Vector linkIDs,boolean isSubnet)
   {
      GSubMap gSUb = null;

      GMap entries = new GMap(false);

      Hashtable devices = new Hashtable(); 

      for(int i=0; i<upNodesAdded.size(); i++)
      {
         GDevice addedDevice = (GDevice)upNodesAdded.elementAt(i);
         GDevice toAddDevice = (GDevice)nodesToAdd.elementAt(i);

         // Detects whether this down device was already handled by an earlier entry, using its
         // database item ID.
         GDevice dev = (GDevice)devices.get((DRItemID)toAddDevice.getUserData());
         boolean firstInstance = true;
         if(dev != null)
            firstInstance = false;
         if(firstInstance == true)
            map.addElement2(toAddDevice);
         // Drawn for every entry, repeated devices included. The link's user data is then set to
         // this entry's link ID.
         createGraphicalLinkObject(dbai, map,dbai.getLink((DRLinkID)linkIDs.elementAt(i)),addedDevice, toAddDevice).setUserData(linkIDs.elementAt(i));
         if(firstInstance == true)
            entries.addElement(toAddDevice);
         if(firstInstance == true)
            devices.put((DRItemID)toAddDevice.getUserData(), toAddDevice);
      }

      if(isSubnet)
         gSUb = map.createSubnet(subname, entries);
      else
         gSUb = map.createSubMap(subname,entries);

      return gSUb;
   }

   /**
    * Builds the link with a null parent map, so it is placed on no map here.
    * GrMapUtils.linkGraphicalObjects then places it between the two devices, and its result is
    * returned.
    */
   public static boolean linkObjects(DBDatabaseAccessInterface dbai, DRLinkInfo linkInfo, GDevice device1, GDevice device2)
   {
      return GrMapUtils.linkGraphicalObjects(createGraphicalLinkObject(dbai, null, linkInfo, device1, device2), device1, device2, false);
   } //linkObjects

   /**
    * Returns true when the submap's stored UI data contains the no-links marker rect. It returns
    * false when the item or its UI data is missing.
    */
   private static boolean noPreviousLinks(DBDatabaseAccessInterface dbai, DRSubmapID submapID)
   {
      boolean ret = false;

      DRMapItemInfo mapItemInfo = dbai.getMapItem(submapID);
      if(mapItemInfo == null)
         return ret;
      // The cast expects SubmapDBUiInfo, which is what saveGraphicalMapDetails stores for submaps.
      SubmapDBUiInfo uiInfo = (SubmapDBUiInfo)mapItemInfo.getUiData();
      if(uiInfo == null)
         return ret;
      Vector upMapRects = uiInfo.m_upMapBoundRectList;

      for(int i=0; i<upMapRects.size(); i++)
      {
         BoundRect rect = (BoundRect)upMapRects.elementAt(i);
         if(isNoLinksRect(rect))
         {
            ret = true;
            break;
         }
      }
      return ret;
   } //noPreviousLinks

   /**
    * Negative unit numbers print as unknown; for example, 0 gives "0" and -1 gives "unknown".
    */
   private static String getToolTipUnitNumDesc(int unitNum)
   {
       String retStr;
       
       if(unitNum < 0)
           retStr = "unknown";
       else
           retStr = new String(""+unitNum);      
       return retStr;
   }
    
   /**
    * Applies the same rule to port numbers: any negative value prints as unknown.
    */
   private static String getToolTipPortNumDesc(int portNum)
   {
       String retStr;
       
       if(portNum < 0)
           retStr = "unknown";
       else
           retStr = new String(""+portNum);
       
       return retStr;
   }
   
   /**
    * Dispatches on the runtime type of objInfo. Any other type, null included, yields an empty
    * string. The database is fetched inside, because null is passed for it.
    */
   public static String getToolTipText(DRLinkInfo linkInfo, Object objInfo)
   {
       String tipText;
       
       if(objInfo instanceof DRPortInfo)
           tipText = getToolTipText(null, linkInfo, (DRPortInfo)objInfo);
       else if(objInfo instanceof DRMapItemID)
           tipText = getToolTipText(null, linkInfo, (DRMapItemID)objInfo);
       else
           tipText = new String("");
       
       return tipText;
   }
   
   /**
    * Finds which end of the link uses this port by comparing port IDs; if both match, conn2 wins.
    * When neither matches, or the map item is not found, the text stays empty.
    */
   private static String getToolTipText(DBDatabaseAccessInterface dbai, DRLinkInfo linkInfo, DRPortInfo portInfo)
   {
       String tipText = new String("");
       DRConnectionInfo conn;
       DRConnectionInfo conn1 = linkInfo.getConnection1();
       DRConnectionInfo conn2 = linkInfo.getConnection2();
       DRPortID portID1 = conn1.getPortID();
       DRPortID portID2 = conn2.getPortID();
       DRMapItemID mapItemID;
       DRMapItemInfo mapItemInfo;
       
       conn = null;
       if(dbai == null)
           dbai = getCurrDB();
       
       if((portID1 != null) && (((DRPortID)portInfo.getId()).equals(portID1)))
           conn = conn1;
       if((portID2 != null) && (((DRPortID)portInfo.getId()).equals(portID2)))
           conn = conn2;
       
       if(conn != null)
       {
       
           mapItemID = conn.getMapItemID();
           mapItemInfo = dbai.getMapItem(mapItemID);
           if(mapItemInfo != null)
               tipText = getToolTipText(dbai, mapItemInfo.getName(), mapItemID, portInfo);
       }
       
       return(tipText);
   }
   
   /**
    * Picks conn1 when its map item equals mapitemID, and conn2 in every other case, so the text is
    * built whenever the chosen item exists. Passing no port info yields the "n/a" unit and port
    * text.
    */
   private static String getToolTipText(DBDatabaseAccessInterface dbai, DRLinkInfo linkInfo, DRMapItemID mapitemID)
   {
       String tipText = new String("");
       DRConnectionInfo conn;
       DRConnectionInfo conn1 = linkInfo.getConnection1();
       DRConnectionInfo conn2 = linkInfo.getConnection2();
       DRPortID portID1 = conn1.getPortID();
       DRPortID portID2 = conn2.getPortID();
       DRMapItemID mapItemID;
       DRMapItemInfo mapItemInfo;
       
       
       conn = null;
       if(dbai == null)
           dbai = getCurrDB();
       
       if((conn1.getMapItemID().equals(mapitemID)))
           conn = conn1;
       else 
           conn = conn2;
       
       if(conn != null)
       {
       
           mapItemID = conn.getMapItemID();
           mapItemInfo = dbai.getMapItem(mapItemID);
           if(mapItemInfo != null)
               tipText = getToolTipText(dbai, mapItemInfo.getName(), mapItemID, null);
       }
       
       return(tipText);
   }

   /**
    * Builds text such as "sw1 (Unit 1, Port 5) Full Duplex, Resilient". A null port gives "sw1
    * (Unit n/a, Port n/a) ". A trunk port hands everything after the parenthesis to
    * getTrunkPortToolTipText. Duplex modes other than the three listed add no text.
    */
   private static String getToolTipText(DBDatabaseAccessInterface dbai, String name, DRMapItemID deviceID, DRPortInfo portInfo)
   {
       String retStr = new String("");
       
       retStr += name;
       retStr += (" (");
       if(portInfo == null)
       {
           retStr += ("Unit n/a, Port n/a");
           retStr += (") ");
       }
       else if(portInfo.getTrunkID() != DRTrunkId.UNKNOWN)
       {
           // The device ID is cast to a node ID. The trunk text closes the parenthesis itself.
           retStr += (getTrunkPortToolTipText(dbai, (DRNodeID)deviceID, portInfo.getTrunkID()));
       }
       else
       {
           retStr += ("Unit ");
           retStr += (getToolTipUnitNumDesc(portInfo.getUnitNum()));
           retStr += (", Port ");
           retStr += (getToolTipPortNumDesc(portInfo.getPortNum()));           
           retStr += (") ");
           switch(portInfo.getDuplexMode())
           {
               case DRDuplexMode.DUPLEX_MODE_HALF:
               {
                   retStr += ("Half Duplex");
                   break;
               }
               case DRDuplexMode.DUPLEX_MODE_FULL:
               {
                   retStr += ("Full Duplex");
                   break;
               }
               case DRDuplexMode.DUPLEX_MODE_UNKNOWN:
               {
                   retStr += ("Duplex mode unknown");
               }
           }
           if(portInfo.getResilienceMode() != 0)
           {
               retStr += (", ");
               retStr +=("Resilient");
           }
       }
       return(retStr);
   }

   /**
    * Labels the interface using its device's name and database ID; portInfo may be null.
    */
   private static void createIfToolTipText(DBDatabaseAccessInterface dbai, GConnInterface targetGif, DRPortInfo portInfo)
   {
       GNetObject netObject = targetGif.getDevice();
       
        targetGif.setToolTipText(getToolTipText(dbai, netObject.getName(), (DRMapItemID)netObject.getUserData(), portInfo));
   }

   
   /**
    * Scans every port on every unit of the node and lists those sharing trunkID. For ports (1,2)
    * and (1,3), both full duplex, it returns "Trunk: Unit 1, Port 2 & Unit 1, Port 3) , Full
    * Duplex". When no port matches, it returns just "Trunk: ". Differing duplex modes among the
    * listed ports produce "various duplex modes".
    */
   private static String getTrunkPortToolTipText(DBDatabaseAccessInterface dbai, DRNodeID nodeMapItemID, int trunkID)
   {
       String retStr = new String("");
       Vector units;
       Vector ports;
       Vector nodeTrunkPorts;
       DRUnitID unitID;
       DRPortInfo portInfo;
       DRPortID portID;
       
       // First get all trunks on node
       nodeTrunkPorts = new Vector();
       units = dbai.getUnitsOnNode(nodeMapItemID);
       if(units != null)
       {
           for(int i=0; i<units.size(); i++)
           {
               unitID = (DRUnitID)units.elementAt(i);
               ports = dbai.getPortsOnUnit(unitID);
               if(ports == null)
                   continue;
               for(int j=0; j<ports.size(); j++)
               {
                   portID = (DRPortID)ports.elementAt(j);
                   portInfo = dbai.getPort(portID);
                   if(portInfo.getTrunkID() == trunkID)
                        nodeTrunkPorts.addElement(portInfo);
               }
           }
       }
       
       int prevMode = -1;
       boolean multi = false;
       DRPortInfo tempPortInfo;
       retStr += ("Trunk: ");
       if(nodeTrunkPorts.size() == 0)
           return(retStr);
       
       for(int i=0; i<nodeTrunkPorts.size(); i++)
       {
           tempPortInfo = (DRPortInfo)nodeTrunkPorts.elementAt(i);
           // prevMode also serves as a first-port flag: it stays -1 until the first port's duplex
           // mode is recorded.
           if(prevMode != -1)
               retStr += (" & ");
           retStr += ("Unit ");
           retStr += (getToolTipUnitNumDesc(tempPortInfo.getUnitNum()));
           retStr += (", Port ");
           retStr += (getToolTipPortNumDesc(tempPortInfo.getPortNum()));           
           
           // The first port's mode becomes the reference, and any later port with a different mode
           // sets multi.
           if((!multi) && (prevMode == -1))
               prevMode = ((DRPortInfo)nodeTrunkPorts.elementAt(i)).getDuplexMode();
           else if(tempPortInfo.getDuplexMode() != prevMode)
               multi = true;
       }
       retStr += (") ");
       retStr += (", ");
       if(multi)
           retStr +=("various duplex modes ");
       else
           switch(prevMode)
           {
               case DRDuplexMode.DUPLEX_MODE_HALF:
               {
                   retStr += ("Half Duplex");
                   break;
               }
               case DRDuplexMode.DUPLEX_MODE_FULL:
               {
                   retStr += ("Full Duplex");
                   break;
               }
               case DRDuplexMode.DUPLEX_MODE_UNKNOWN:
               {
                   retStr += ("Duplex mode unknown");
               }
           }
       return(retStr);
   } 
    
   // position graphical items, from stored UI data where available
   private static void positionGraphicalItems(DBDatabaseAccessInterface dbai, GMap map, boolean firstTime)
   {
      // Stays null, so this level does no up-map rect matching; updateFromDBInfo passes stored
      // submap data down itself.
      SubmapDBUiInfo submapUiInfo = null;

      // The top-level call always starts with a radial layout before any stored positions are
      // applied.
      if(firstTime)
         performInitialPlace(map, false);

      boolean newlyCreated = false;
      
      newlyCreated = newlyCreated(dbai, map);
      boolean noPrevLinks = noPreviousLinks(dbai, (DRSubmapID)map.getUserData());
      // Radial layout is used when the map has never been saved or was saved with no links;
      // otherwise stored rects are applied. Then each child submap is handled the same way with
      // firstTime set to false.
      if(newlyCreated || noPrevLinks)
         performInitialPlace(map, false);
      else
         updateFromDBInfo(dbai, map, submapUiInfo);

      for(int i=0; i<map.getNumNodes(); i++)
         if(map.getNode(i) instanceof GSubMap)
            positionGraphicalItems(dbai, ((GSubMap)map.getNode(i)).getMap(), false);
   }
   
   /**
    * Does nothing for an empty map. The recurse flag descends into child submaps;
    * positionGraphicalItems passes false and recurses on its own.
    */
   private static void performInitialPlace(GMap map, boolean recurse)
   {
      if(map.getNumNodes() == 0)
         return;

      map.placeRadial();
      
      if(recurse)
      {
         for(int i=0; i<map.getNumNodes(); i++)
            if(map.getNode(i) instanceof GSubMap)
               performInitialPlace(((GSubMap)map.getNode(i)).getMap(), recurse);
      }
   } //performInitialPlace
   
   /**
    * Judges the whole map by its first node. If that item exists but has no UI data, the map is
    * treated as never saved. An empty map or a missing item gives false.
    */
   private static boolean newlyCreated(DBDatabaseAccessInterface dbai, GMap map)
   {
      boolean ret = false;

      if(map.getNumNodes() > 0)
      {
         DRMapItemID itemID = (DRMapItemID)map.getNode(0).getUserData();
         DRMapItemInfo mapItemInfo = dbai.getMapItem(itemID);
         
         if((mapItemInfo != null) && (mapItemInfo.getUiData() == null))
            ret = true;
      }
      return ret;
   } //newlyCreated

   /**
    * Marks the map placed and centres each node on its stored rect. Up-map nodes take the saved
    * up-map rects in node order, and other nodes use their own NodeDBUiInfo rect. Nodes without a
    * rect keep their current position. Child submaps recurse with their own SubmapDBUiInfo. The
    * method always returns true.
    */
   private static boolean updateFromDBInfo(DBDatabaseAccessInterface dbai, GMap map, SubmapDBUiInfo submapUiInfo)
   {
            
      DRMapItemInfo mapItemInfo;
      map.setPlaced(true);

      NodeDBUiInfo nodeUiInfo;
      BoundRect nodeBoundRect = null;
      Vector upMapRects = null;
      
      if(submapUiInfo != null)
      {
         Vector storedRects = submapUiInfo.m_upMapBoundRectList;
         if(storedRects != null)
         {
            // A new list is built without the no-links marker, so the removals below act on this
            // copy and not on the stored list.
            upMapRects = new Vector();
            for(int i=0; i<storedRects.size(); i++)
            {
               BoundRect rect1 = (BoundRect)storedRects.elementAt(i); 
               if(!isNoLinksRect(rect1))
                  upMapRects.addElement(rect1);
            }
         }
      }
      GNode node;
      for(int i=0; i<map.getNumNodes(); i++)
      { 
         node = map.getNode(i);
         mapItemInfo = null;
         nodeBoundRect = null;
         
         // up-map nodes take the stored rects in order
         if(node instanceof GUpMap)
         {
            if(submapUiInfo != null)
            {
               if(upMapRects != null && upMapRects.size() > 0)
               {
                  nodeBoundRect = (BoundRect)upMapRects.elementAt(0);
                  upMapRects.removeElementAt(0);
               }
            }
         }
         else
         {
            mapItemInfo = dbai.getMapItem((DRMapItemID)node.getUserData());
            if(mapItemInfo != null)
            {
               nodeUiInfo = (NodeDBUiInfo)mapItemInfo.getUiData(); 
               if(nodeUiInfo != null)
                  nodeBoundRect = nodeUiInfo.m_boundRect;
            }
         }
            
         if(nodeBoundRect != null)
         {
            Point2D pt = new Point2D();
            // For example, a rect with min (10,20), width 40 and height 30 gives the centre
            // (30,35).
            pt.x = nodeBoundRect.min.x + nodeBoundRect.width()/2;
            pt.y = nodeBoundRect.min.y + nodeBoundRect.height()/2;
            node.placeCenter(pt.x, pt.y);
            node.setPlaced(true);
            // Link end points are recomputed because the node has moved.
            for(int k=0; k<node.getNumLinks(); k++)
               node.getLink(k).calcPoints();
         }
         
         if(node instanceof GSubMap)
         {
            SubmapDBUiInfo subUiInfo = (SubmapDBUiInfo)mapItemInfo.getUiData();
            updateFromDBInfo(dbai, ((GSubMap)node).getMap(), subUiInfo);
         }
      }
      return true;
   } //updateFromDBInfo

   private static boolean isNoLinksRect(BoundRect br)
   {
      // Matches only the exact marker written by setPreviousLinksPresentInfo, since a real rect
      // cannot have an infinite minimum.
      if((br.min.x == Float.POSITIVE_INFINITY) &&
         (br.min.y == Float.POSITIVE_INFINITY) &&
         (br.max.x == Float.NEGATIVE_INFINITY) &&
         (br.max.y == Float.NEGATIVE_INFINITY))
         return true;
      else
         return false;
   } //isNoLinksRect

   // Add a new device to the database and the map, placed at the (min.x, max.y) corner of parentMapRect
   public static GMap addNodeToMap(String name, String ipAddress, String snmpAgent, String loc, BoundRect parentMapRect, String devType, GMap user, DRSubmapID currAttachedSubmapID)
   {
      // Both components are required, and the method returns null if either is missing. The device
      // is written to the database first, and only when that yields an ID is it attached to
      // currAttachedSubmapID and drawn on user. For example, with the rect's min.y at 0, height
      // 100 and a 20 by 10 node, the corner is (min.x,100) and the centre is (min.x+10,95). The
      // user map is returned whether or not the database write succeeded.
      DBDatabaseAccessInterface dbai = getCurrDB();
      DTDeviceTypesInterface dt = getCurrDT();

      GDevice node = null;

      if(dt == null || dbai == null)
         return null;

      DRNodeID dbID = DBUtils.rawDBAddDeviceDetails(dbai, dt, name, ipAddress, snmpAgent, loc, true);

      if(dbID != null)
      {
         DRMapItemInfo mapItem = dbai.getMapItem(dbID);
         dbai.addMapItemToSubmap(dbID, currAttachedSubmapID);
         node = createGraphicalNodeObject(user, mapItem, true);
    	 Point2D pt = new Point2D();
         BoundRect rect = node.getBoundRect();
	 Point2D point = new Point2D();
         point.x = parentMapRect.min.x;
         point.y = parentMapRect.min.y + parentMapRect.height();
         pt.x = point.x + rect.width()/2;
         pt.y = point.y - rect.height()/2;
         node.placeCenter(pt.x, pt.y);
         node.setPlaced(true);
      }// sucessfully created 
      return user;
   } // addNodeToMap

   /**
    * Moves each non-up-map node of the submap's inner map from the submap to its parent submap in
    * the database. The submap record is deleted only if at least one move succeeded. With three
    * nodes of which one fails to move, two are moved and the submap is deleted. With no nodes, the
    * result is false and the submap is kept.
    */
   public static boolean expandSubmapInDB(GSubMap map)
   {
      boolean success = false;
      DRSubmapID currMapID;
      DRSubmapID parentMapID;
      DBDatabaseAccessInterface dbai = getCurrDB();

      if(dbai == null)
         return false;

      currMapID = (DRSubmapID)map.getUserData();
      parentMapID = (DRSubmapID)map.getParentMap().getUserData();

      GMap subMap = map.getMap();
      for(int i=0; i<subMap.getNumNodes(); i++){
         GNetObject node = subMap.getNode(i);
         if (node instanceof GUpMap) continue;

         DRMapItemID mapItemID = (DRMapItemID)node.getUserData();
         if(dbai.removeMapItemFromSubmap(mapItemID, currMapID))
         {
            if(dbai.addMapItemToSubmap(mapItemID, parentMapID))
               success = true;
         }
      }
      if(success)
         success = dbai.deleteMapItem(currMapID, false);
      return success;
   } // END expandSubmapInDB

   /**
    * Applies the same move-then-delete rule by ID: every item of submapID moves to currMapID, and
    * submapID is deleted only if at least one move succeeded.
    */
   public static boolean expandSubmapInDB(DRSubmapID submapID, DRSubmapID currMapID)
   {
      boolean success = false;
      DRMapItemID mapItemID;
      DBDatabaseAccessInterface dbai = getCurrDB();
      Vector mapItems;

      if(dbai == null)
         return false;

      mapItems = dbai.getMapItemsOnSubmap(submapID);

      for(int i=0; i<mapItems.size(); i++)
      {
        mapItemID = (DRMapItemID)mapItems.elementAt(i);
        if(dbai.removeMapItemFromSubmap(mapItemID, submapID))
        {
           if(dbai.addMapItemToSubmap(mapItemID, currMapID))
              success = true;
        }
      }
      if(success)
         success = dbai.deleteMapItem(submapID, false);
      return success;
   } // END expandSubmapInDB

   /**
    * Creates an empty submap record named subname, moves each listed item from currMapID into it,
    * and then places the new submap on currMapID. Returns the new submap's ID, or null without a
    * database.
    */
   public static Object addSubmapToDB(String subname, DRSubmapID currMapID, Vector subMapIDs)
   {
      DRSubmapID newSubmapID;
      DBDatabaseAccessInterface dbai = getCurrDB();
      DRMapItemID currItemID;

      if(dbai == null)
         return null;

      DRSubmapInfo mapToAdd = new DRSubmapInfo(); 
      mapToAdd.setUiData(null);
      mapToAdd.setUiMapItems(new Vector());
      mapToAdd.setMapItems(new Vector());
      mapToAdd.setName(subname);
      // The ID is assigned by the database and copied back onto the local record.
      newSubmapID = (DRSubmapID)dbai.createMapItem(mapToAdd);
      mapToAdd.setId(newSubmapID);

      for(int i=0; i<subMapIDs.size(); i++)
      {
         currItemID = (DRMapItemID)subMapIDs.elementAt(i);
         dbai.removeMapItemFromSubmap(currItemID, currMapID);
         dbai.addMapItemToSubmap(currItemID, newSubmapID);
      } // moved all items to new submap
      dbai.addMapItemToSubmap(newSubmapID, currMapID);
      return newSubmapID;
   } // END addSubmapToDB

   // routes a link between devices on different maps through connmaps and an up-map node
   public static boolean oldlinkObjects(DBDatabaseAccessInterface dbai, DRLinkInfo linkInfo, GDevice from, GDevice to)
   {
      // Routes a link between devices on different map levels. The device whose findPath call
      // returned null becomes lastChild, and the other device ends up on the far side. The plain
      // link is replaced by two GConnMaps: one on lastChild's map to the submap, and one on the
      // other device's map to an up-map node. The method returns false only when that submap is
      // not found on lastChild's map.
      boolean ret = true;

      Vector path1 = GrMapUtils.findPath(from, to); 
      Vector path2 = GrMapUtils.findPath(to, from);

      GDevice lastChild = null;
      GDevice other = null;
      GMap head = null;
      Vector path = null; // result of one of two paths.

      GSubMap subMap;

      if(path1 == null)
      {
         lastChild = from;
         other = to;
         path = path2;
      }
      else if(path2 == null)
      {
         lastChild = to;
         other = from;
         path = path1;
      }
     
      head = lastChild.getParentMap();
      
      GBTConnP2P link = createGraphicalLinkObject(dbai, head, linkInfo, from, to);

      // The last map on the path carries the user data that identifies the submap to look for on
      // head.
      GMap child = (GMap)path.elementAt(path.size()-1);
      GNetObject submap = head.find(child.getUserData());
      if(submap == null)
         return false;
      subMap = (GSubMap)submap;

      // setup (routing) links
      GConnMap upMapLeft = new GConnMap(lastChild, subMap, link);
      head.addLink(upMapLeft);
      // Order matters: the connmap is added first, then it replaces the link on the device, and
      // then the plain link is removed from the map.
      lastChild.replaceLink(link, upMapLeft); // collapsed into GConnMap
      head.removeLink(link);
      subMap.addLink(upMapLeft);

      head = other.getParentMap();
      GUpMap upMap = null;
      upMap = GrMapUtils.findGup(head, lastChild );
      // An existing up-map node for lastChild is reused when one exists. Otherwise a new one is
      // added at the other device's level.
      if (upMap == null)
      {
         upMap = GUpMapFactory.createUpMap();
            head.addNode(upMap);
            upMap.setLevel(other.getLevel());
      }

      GConnMap upMapRight = new GConnMap(other, upMap, link);
      head.addLink(upMapRight);
      other.replaceLink(link, upMapRight);
      upMap.addLink(upMapRight);

      return ret;
   }// oldLinkObjects

   /**
    * Maps a database family code to a GUI generic type. Family 2 depends on the ROUTING capability
    * bit: with the bit set it gives 1, without it 3. Families 5, 6, 7 and any unlisted code give
    * 5, and 8 gives 6.
    */
   public static int getGuiGenericType(int iFamily,int iCapabilities)
   {
    int guiType=0;
    int family;

    switch(iFamily)
    {
        case 0:
          {
            family=0;
            break;
          }
        case 1:
          {
            family=1;
            break;
          }
        case 2:
          {
            if((iCapabilities & DRNodeInfo.ROUTING) == DRNodeInfo.ROUTING)
                family=1;
            else
                family=3;
            break;
          }
        case 3: 
          {
            family=3;
            break;
          }
        case 4: 
          {
            family=4;
            break;
          }
        case 5:
          {
            family=5;
            break;
          }
        case 6:
          {
            family=5;
            break;
          }
        case 7:
          {
            family=5;
            break;
          }
        case 8:
          {
            family=6;
            break;
          }
        default:
          {
              family=5;
              break;
          }
    }
    guiType=family;
    return guiType;
 }
  
  /**
   * Walks the map tree and stores each node's bounding rect as its database UI data. Up-map nodes
   * add their rect to the enclosing submap's info; at the top level that info is null, so they are
   * skipped. Each submap gets a new SubmapDBUiInfo holding its own rect and, if its inner map has
   * no links, the marker rect. The recursion then appends the inner up-map rects in node order,
   * which is the order updateFromDBInfo reads them back.
   */
  private static boolean saveGraphicalMapDetails(DBDatabaseAccessInterface dbai, GMap map, SubmapDBUiInfo submapUiInfo)
  {
        for(int i=0; i<map.getNumNodes(); i++)
        {
            GNode node = map.getNode(i);
            if(node instanceof GUpMap)
            {
                if(submapUiInfo != null)
                {
                    submapUiInfo.addUpMapRect(node.getBoundRect());
                }
                continue;
            }
            if(node instanceof GSubMap)
            {
                GMap upMap = ((GSubMap)node).getMap();
                
                SubmapDBUiInfo dbInfo = new SubmapDBUiInfo(node.getBoundRect());       
                setPreviousLinksPresentInfo(upMap, dbInfo);
                dbai.setMapItemUiData((DRMapItemID)node.getUserData(), dbInfo); 
                saveGraphicalMapDetails(dbai, upMap, dbInfo);
               continue;
            }
            
            
            NodeDBUiInfo dbInfo = new NodeDBUiInfo(node.getBoundRect());
            dbai.setMapItemUiData((DRMapItemID)node.getUserData(), dbInfo);
        } 
      return true;
      
    } // saveGraphicalMapDetails

  /**
   * Stores the preferences object, writes UI data for the whole tree, and then saves the database
   * under name. saveGraphicalMapDetails always returns true, so the save is always attempted and
   * its result is returned.
   */
  public static boolean saveGraphicalMap(String name, GMap map, Object object)
  {
    DBDatabaseAccessInterface dbai = getCurrDB();
    boolean ret = false;
    
    dbai.setPreferences(object);
    if(saveGraphicalMapDetails(dbai, map, null))
      ret = dbai.saveDatabaseAs(name);

    return ret;
    
  } // saveGraphicalMap
  
  /**
   * Same as saveGraphicalMap, but nothing is written under a new name; the result is always true.
   */
  public static boolean updateGraphicalPositionInfo(GMap map, Object object)
  {
    DBDatabaseAccessInterface dbai = getCurrDB(); 
    dbai.setPreferences(object);
    return saveGraphicalMapDetails(dbai, map, null);
  } // updateGraphicalPositionInfo
  
  // image file for a device, looked up by sysOID or else by its generic family
public static String getImageFileName(int family, String sysOID)
  {
   // A non-empty sysOID is looked up by OID alone. Otherwise family GENERIC or GENERIC_IP selects
   // a generic type, and any other family finds nothing. The result is the type's image file with
   // ".gif" added, or null when no type or file is found.
   String imageName = null;
   String imageFile = null;
    DTDeviceTypesInterface dt = getCurrDT(); 
    if(dt != null)
    {
        DTDeviceTypeInfo deviceTypeInfo = null;
        if(sysOID != null && sysOID.length() > 0)
            deviceTypeInfo = dt.getDeviceType(sysOID);
        else
        {
           switch(family)
           {
              case DTDeviceTypeInfo.GENERIC: deviceTypeInfo = dt.getGenericType(); break;
              case DTDeviceTypeInfo.GENERIC_IP: deviceTypeInfo = dt.getGenericIPType(); break;
           }
        }
            if(deviceTypeInfo != null)
                imageFile = deviceTypeInfo.getImageFile();
    }
    if(imageFile != null)
        imageName = new String(imageFile+".gif");
    return imageName;
} // getImageFileName

  public static Object getDBPreferenceInfo()
  {
    // Returns the preferences stored in the database, or null when there is no database component.
    Object pref = null;
    DBDatabaseAccessInterface dbai = getCurrDB();
    if(dbai != null)
    {
        pref = dbai.getPreferences();
    }
    return pref;
  } // END getDBPreferenceInfo

   public static boolean removeMapItemsFromDB(Vector mapItemIDs)
   {
      // Deletes links as links and every other ID as a map item. It keeps going after a failure
      // and returns false if any deletion failed; an empty list gives true.
      boolean pass = true;
      DBDatabaseAccessInterface dbai = getCurrDB();

      if(dbai == null)
         return false;
      DRItemID itemID;

      for(int i=0; i<mapItemIDs.size(); i++)
      {
         itemID = (DRItemID)mapItemIDs.elementAt(i);
         switch(itemID.getType())
         {
            case DRItemID.LINK:
                if(!dbai.deleteLink((DRLinkID)itemID))
                    pass = false;
                break;
            default:
                if(!dbai.deleteMapItem((DRMapItemID)itemID, false))
                    pass = false;
                break;
         }
      }
      return pass;
   } // END removeMapItemsFromDB

  public static GMap createTestMap(GMap rMap){
    
    // Opens a fixed test database. If that fails, DBUtils test helpers generate dummy topology
    // data and the database is opened again. getGraphicalMap then reopens the file by name and
    // builds the map from it.
    DBDatabaseAccessInterface dbai = getCurrDB(); 
    boolean ret = false;

    ret = dbai.openDatabase("c:\\testtopdata");
    if(ret == false)
    {
        DBUtils.DBUtilsTest.createDummyRawDBTopologyData();
        ret = dbai.openDatabase("c:\\testtopdata");
        DBUtils.DBUtilsTest.readConvertedDBData();
    }
    return getGraphicalMap("c:\\testtopdata", rMap);
  } //createTestMap
  
   public static GMap getGraphicalMap(String filename, GMap rMap)
   {
      // Opens the named file when a name is given; a null name builds from whatever database is
      // current. Both components are required. rMap is reused when supplied, and is built,
      // positioned and flagged as sample or not.
      GMap map = null;
      boolean testBuild = false;

      DBDatabaseAccessInterface dbai = getCurrDB();
      DTDeviceTypesInterface dt = getCurrDT();

      if(filename != null && dbai != null)
      {
         if(dbai.openDatabase(filename) == false) 
            return null;
      }
      if(dt == null || dbai == null)
      {
         return null;
      }

      if(rMap != null)
         map = rMap;
      else
         map = new GMap();
         
      Vector siblingSubmapLinks = null;
      Hashtable graphicalDevices = null;
      Hashtable graphicalSubmaps = null;
      
      map.setId(++idcnt);
      // This Integer user data is replaced by the base submap ID when createGraphicalNodes starts
      // on the root map.
      map.setUserData(new Integer(idcnt));
      DRSubmapID baseSubmapID = dbai.getBaseSubmapID();
      siblingSubmapLinks = new Vector();
      graphicalDevices = new Hashtable();
      graphicalSubmaps = new Hashtable();
      
      // testBuild is fixed false in this method, so the NEW path runs.
      if(testBuild)
         produceGraphicalMap(dbai, map, baseSubmapID, siblingSubmapLinks, graphicalDevices, graphicalSubmaps);
      else
         NEWproduceGraphicalMap(dbai,map,baseSubmapID, siblingSubmapLinks, graphicalDevices, graphicalSubmaps);

      positionGraphicalItems(dbai, map, true);
      map.setIsSample(dbai.isSampleMap());

      return map;
   } // END getGraphicalMap
   
   public static Object addSubmapToDB(GSubMap map)
   {
      // Creates a database submap named after the graphical submap. Every non-up-map node in its
      // inner map moves from the parent submap into it. The new submap is then placed on the
      // parent, whose ID comes from the parent map's user data.
      DRSubmapID parentMapID;
      DBDatabaseAccessInterface dbai = getCurrDB();
      DRSubmapID newSubmapID;
      DRMapItemID mapItemID;

      if(dbai == null)
         return null;

      DRSubmapInfo mapToAdd = new DRSubmapInfo(); 
      mapToAdd.setUiData(null);
      mapToAdd.setUiMapItems(new Vector());
      mapToAdd.setMapItems(new Vector());
      mapToAdd.setName(map.getName());
    
      newSubmapID = (DRSubmapID)dbai.createMapItem(mapToAdd);
      mapToAdd.setId(newSubmapID);
      parentMapID = (DRSubmapID)map.getParentMap().getUserData();

      GMap subMap = map.getMap();
      for(int i=0; i<subMap.getNumNodes(); i++)
      {
         GNetObject node = subMap.getNode(i);
         if( node instanceof GUpMap)
            continue;

         mapItemID = (DRMapItemID)node.getUserData();
         dbai.removeMapItemFromSubmap(mapItemID, parentMapID);
         dbai.addMapItemToSubmap(mapItemID, newSubmapID);
      } // moved all nodes except up-map nodes to new submap

      dbai.addMapItemToSubmap(newSubmapID, parentMapID);

      return newSubmapID;
   } // END addSubmapToDB

   public static GMap addLinkToMap(GMap user, GMap linkMap)
   {
      // Adds the first two nodes of linkMap to user and creates the link in the database with -1
      // passed for the unit and port of each end. The graphical link is drawn on user only when
      // the database returns a link ID. The method returns null when there is no database or fewer
      // than two nodes, and user otherwise.
      GMap ret = user;
      DRSubmapID linkSubmapID = (DRSubmapID)linkMap.getUserData();
      DBDatabaseAccessInterface dbai = getCurrDB();

      if(dbai == null)
         return null;
      // the first two nodes of linkMap are the ends of the new link
      if(linkMap.getNumNodes() < 2)
         return null;

      GDevice dev1 = (GDevice)linkMap.getNode(0);
      GDevice dev2 = (GDevice)linkMap.getNode(1);
      ret.addElement2(dev1);
      ret.addElement2(dev2);
      DRLinkID linkID = DBUtils.rawDBConnect(dbai, dbai.getMapItem((DRMapItemID)dev1.getUserData()), -1, -1,
            dbai.getMapItem((DRMapItemID)dev2.getUserData()), -1, -1, true);
      if(linkID != null)
         createGraphicalLinkObject(dbai, ret, dbai.getLink(linkID), dev1, dev2);
      return ret;
   } // END addLinkToMap
   
   /**
    * Dispatches on the item's type; items that are neither node nor cloud give null.
    */
   private static GDevice createGraphicalNodeObject(GMap gmap, DRMapItemInfo mapItemInfo, boolean doAdd)
   {
      GDevice dev = null;
      switch(mapItemInfo.getId().getType())
      {
         case DRItemID.NODE : dev = createGraphicalDeviceObject(gmap, (DRNodeInfo)mapItemInfo, doAdd); break;
         case DRItemID.CLOUD : dev = createGraphicalCloudObject(gmap, (DRCloudInfo)mapItemInfo, doAdd); break;
         default: break;
      }
      return dev;
   } // END createGraphicalNodeObject
   
   /**
    * The device is named after the node and gets a fresh ID and the node's database ID as user
    * data. Its image comes from sysOID or family. If no image is found, an error is logged and the
    * specific type is set to 5. The generic type comes from getGuiGenericType, and the device is
    * added to gmap only when doAdd is true.
    */
   private static  GDevice createGraphicalDeviceObject(GMap gmap, DRNodeInfo nodeInfo, boolean doAdd)
   {
      GBTDevice device = (GBTDevice)GDeviceFactory.createDevice(nodeInfo.getName());
      int family = 0;

      device.setId(++idcnt);
      device.setUserData(nodeInfo.getId());

      String sysOID = null;
      DRMgmtInfo mgmtInfo = nodeInfo.getMgmtInfo(); 
      if(mgmtInfo != null)
        sysOID = mgmtInfo.getSysOid();

      family = getGuiGenericType(nodeInfo.getFamily(), nodeInfo.getCapabilities());

      String imageName = getImageFileName(nodeInfo.getFamily(), sysOID);
      if(imageName != null)
         device.setImageFileName(imageName);
      else
      {
          DGDebugger.log("com.calvavex.pdd.bt.server.commands.TestClientHandler", DGDebugger.ERROR, "TestClientHandler.createGraphicalDeviceObject(): Unable to find image for node "+nodeInfo.getName());
          device.setSpecificType(5);
      }
      // setGraphicalObject's GENERIC Type as per mapped family values
      device.setGenericType(family);
      if(doAdd)
         gmap.addElement2(device);

      setGraphicalItemStatus(device, 3, 6);

      return device;
   } // END createGraphicalDeviceObject
   
   /**
    * Unlike devices, clouds get no image lookup and no assigned status here.
    */
   private static GDevice createGraphicalCloudObject(GMap gmap, DRCloudInfo cloudInfo, boolean doAdd)
   {
      GBTCloud cloud;

      cloud = new GBTCloud(cloudInfo.getName());

      cloud.setId(++idcnt);
      cloud.setUserData(cloudInfo.getId());

      if(doAdd)
         gmap.addElement2(cloud);

      return cloud;
   } // END createGraphicalCloudObject

   /**
    * Every value in graphicalSubmaps must be a GSubMap, as createGraphicalNodes stores it. For
    * each submap with more than one link, each link is cast to GConnMap and given the full list as
    * its aggregate. Submaps with one link or none are left alone.
    */
   public static void checkAggregateConnmaps(Hashtable graphicalSubmaps)
   {
      Enumeration e = graphicalSubmaps.elements();
      
         GSubMap submap = null;
         Vector connMapList = null;
         GConnMap connMap = null;

         while(e.hasMoreElements())
         {
            submap = (GSubMap)e.nextElement();
            if(submap.getNumLinks() > 1)
            {
               // get all connmaps
               connMapList = new Vector();

               // The full list is built before any connmap is marked, so each one receives the
               // complete set.
               for(int j=0; j<submap.getNumLinks(); j++)
               {
                  connMapList.addElement(submap.getLink(j));
               }

               // set all connmaps as aggregate
               connMap = null;
               for(int k=0; k<connMapList.size(); k++)
               {
                  connMap = (GConnMap)connMapList.elementAt(k);
                  connMap.setIsAggregateConnMap(submap, connMapList); 
               }
            } // END case submap has multiple links
         } // END while there are more submaps
      
   } // checkAggregateConnmaps
   
   /**
    * Builds a status whose category is opID and whose value for that same opID is opStatus, and
    * assigns it to the object.
    */
   public static void setGraphicalItemStatus(GNetObject gObject, int opID, int opStatus)
   {
      ObjectStatus status = new ObjectStatus();
      status.setStatusCategory(opID);
      status.setStatusValue(opID, opStatus);
      gObject.setAssignedStatus(status); 
   }
 
  }
