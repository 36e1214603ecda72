package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>DYSubnetList</code>
 * represents a list of subnets and routers.  It is used to keep track 
 * of the subnet and router objects as the discovery proceeds
 */
public class DYSubnetList {

  /**
   * class SubnetDescriptor
   *  This class contains information for the subnet object.
   */
  class SubnetDescriptor {

    /**
     * m_listPos is the index in the level vector at creation; entries are never removed, so it
     * stays valid.
     */
    private int m_level, m_listPos;
    private DRSubnetInfo m_subnetInfo;
    private Vector m_ifList;

    /**
     * Method SubnetDescriptor
     *
     * @param aSubnet
     * @param level
     * @param listPos
     */
    SubnetDescriptor(
      DRSubnetInfo aSubnet,
      int level,
      int listPos) {
      m_subnetInfo = aSubnet;
      m_level = level;
      m_listPos = listPos;
      m_ifList = new Vector();
    }

    /**
     * Method getIfList
     * Returns a list of routerInterface objects for this subnet.
     *
     * @return Vector
     */
    Vector getIfList() {
      return (m_ifList);
    }

    /** 
     * Method getLevel
     * @return integer representing the level that this subnet is on.  
     * if there are no routers connecting two subnets, then both subnets
     * will be on the same level.  Higher levels represent further links away
     * from the local subnet
     */
    int getLevel() {
      return (m_level);
    }

    /**
     * Method getSubnetInfo
     * @return The subnetInfo for this subnet descriptor
     */
    DRSubnetInfo getSubnetInfo() {
      return (m_subnetInfo);
    }

    /**
     * Method getListPos
     * This represents the position that this subnet is in the level list.
     */
    int getListPos() {
      return (m_listPos);
    }
  }

  private Vector m_subnets; // this is a vector of vectors.  Each vector 
  // represents a level of subnets.  The level starts at 0,
  // which is the local subnet and increases for each link
  // away that the router is from the local subnet.

  private Hashtable m_subToMultinet;
  private Hashtable m_subnetMap;

  /**
   * Method getAllRouterIfs
   *
   * @param subnet
   * @return Vector
   */
  Vector getAllRouterIfs(DRSubnetInfo subnet) {
    int j, k;
    Vector curVector;
    Vector results;

    results = new Vector();

    // Every subnet in m_subnets is also in m_subnetMap, because addSubnet adds to both, so sd is
    // never null here.
    for (j = 0; j < m_subnets.size(); j++) {
      curVector = (Vector) m_subnets.elementAt(j);
      for (k = 0; k < curVector.size(); k++) {
        SubnetDescriptor sd =
          findSubnet((DRSubnetInfo) (curVector.elementAt(k)));
        // Matches every known subnet whose address lies on the passed subnet, on any level, so it
        // can include more than the subnet itself.
        if (subnet.isOnSubnet(sd.getSubnetInfo().getIpAddress()) == true) {
          // then add all the if's to the list
          Vector ifList = sd.getIfList();
          for (int i = 0; i < ifList.size(); i++) {
            results.addElement(ifList.elementAt(i));
          }
        }
      }
    }

    return (results);
  }

  /**
   * Constructor for the DYSubnetList object
   */
  DYSubnetList() {
    m_subnets = new Vector();
    m_subnetMap = new Hashtable(); //key is a subnetInfo, value is a subnetDescriptor
    m_subToMultinet = new Hashtable();
  }

  /**
   * Method getRouters returns the list of routers on the passed subnet.
   *
   * @param subnet
   * @return list of DRNodeInfo objects for the routers attached to the passed
   * subnet
   */
  public Vector getRouters(DRSubnetInfo subnet) {
    DYRouterIfInfo ifInfo;
    DRNodeInfo router;
    int i;
    boolean bAddRouter;
    Vector returnedVector = new Vector();

    ifInfo = getNextRouterIf(subnet, null);
    while (ifInfo != null) {
      router = ifInfo.getRouter();
      bAddRouter = true;
      // Routers are compared by identity, so each appears once, in order of first interface.
      for (i = 0; i < returnedVector.size(); i++) {
        if (returnedVector.elementAt(i) == router) {
          bAddRouter = false;
          break;
        }
      }
      if (bAddRouter) {
        returnedVector.addElement(router);
      }
      ifInfo = getNextRouterIf(subnet, ifInfo);
    }

    return (returnedVector);
  }

  public DRMultinetInfo getMultinet(DRSubnetInfo subnet) {
    // Null for a subnet that was never added.
    return (DRMultinetInfo) m_subToMultinet.get(subnet);
  }

  /**
   * Method addRouter
   * @param subnet - the subnet that the router was found on
   * @param anIp - the router, whose ip addresses are added to the list
   */
  public void addRouter(DRSubnetInfo subnet, DRNodeInfo anIp) {
    int i;
    DRIpAddressInfo ipInfo;
    // first check the subnet to make sure that it is in the list
    SubnetDescriptor sd = findSubnet(subnet);
    // The subnet must have been added first; otherwise nothing is recorded.
    if (sd == null) {
      System.out.println("DYSubnetList: Error adding router info");
      return;
    }
    int level = sd.getLevel();
    Vector ips = anIp.getIpAddresses();
    // figure out whether two subnetAddresses belong in the same multinet
    Integer tempIf;
    Hashtable ifToSubnet = new Hashtable(); 
    // ifToSubnet key is an ifIndex, value subnetInfo
    for (i = 0; i < ips.size(); i++) {
      ipInfo = (DRIpAddressInfo) ips.elementAt(i);
      int ifIndex = ipInfo.getIf();
      int type = ipInfo.getIfType();
      DRIpAddress rIp = ipInfo.getIpAddress();
      DRIpAddress addressMask = ipInfo.getDeviceNetMask();
      // need to add DYRouterIfInfo object to each of the subnets in the vector
      if (addressMask != null) {
        DYRouterIfInfo rif = new DYRouterIfInfo(anIp, ifIndex, type, rIp);
        // get the appropriate subnet descriptor
        DRSubnetInfo tmpSubnet = new DRSubnetInfo();
        tmpSubnet.setIpAddress(rIp);
        tmpSubnet.setSubnetMask(addressMask);
        // The normalised subnet is the lookup key, so two addresses on the same subnet find the
        // same descriptor.
        tmpSubnet.normalise();
        sd = findSubnet(tmpSubnet);
        if (sd == null) {
          // then need to create this subnet
          addSubnet(tmpSubnet, level +1);
          sd = findSubnet(tmpSubnet);
        }
        // Calling addRouter twice for one router adds its interfaces twice.
        sd.getIfList().addElement(rif);
        // add to the ifToSubnet table
        // first check to see if there is already a mapping
        DRSubnetInfo existSubnet;
        tempIf = new Integer(ifIndex);
        // Two subnets on the same interface of this router are merged into one multinet.
        // ifToSubnet is local, so merging happens only within one router's addresses.
        if ((existSubnet = (DRSubnetInfo) ifToSubnet.get(tempIf)) != null) {
          // then add an entry in the multinet Hashtable
          // for "tmpSubnet" that is equal to the multinet for 
          // subnet "existSubnet", and add tmpSubnet to the list
          // of subnet Info's for that multinet
          DRMultinetInfo existMulti;
          DRMultinetInfo tempMulti =
            (DRMultinetInfo) m_subToMultinet.get(tmpSubnet);
          existMulti =
            (DRMultinetInfo) m_subToMultinet.get(existSubnet);
          Vector currentSubnets = existMulti.getSubnets();
          // Every subnet of the existing multinet is moved into tempMulti and remapped, so both
          // subnets now share it.
          for (int j = 0; j < currentSubnets.size(); j++) {
            tempMulti.addSubnet((DRSubnetInfo) (currentSubnets.elementAt(j)));
            m_subToMultinet.put(
              currentSubnets.elementAt(j),
              tempMulti);
          }
          // now create an appropriate name for tempMulti
          tempMulti.createDefaultName();
        } else {
          // First subnet seen on this interface; later ones on the same interface merge with it.
          ifToSubnet.put(tempIf, sd.getSubnetInfo());
        }
      }
    }
  }

  /**
   * Method addSubnet
   * @param aSubnet
   * @param level - The level of the subnet (routers attached to parent subnet is level 0
   * routers attached to level 0 subnets are level 1 etc)
   */
  public void addSubnet(DRSubnetInfo aSubnet, int level) {
    // first need to check to see if it is already in the list
    SubnetDescriptor sd = findSubnet(aSubnet);
    Vector levelVector;
    // A subnet already present keeps its first level; the call does nothing.
    if (sd == null) {
      // level must not exceed m_subnets.size(); a larger value throws
      // ArrayIndexOutOfBoundsException, so levels are created one at a time.
      if (level == m_subnets.size()) {
        levelVector = new Vector();
        m_subnets.addElement(levelVector);
      } else {
        levelVector = (Vector) (m_subnets.elementAt(level));
      }
      // add the subnet info to the vector and also to the subnet map
      levelVector.addElement(aSubnet);
      // Position of the entry just appended, e.g. the third subnet on a level gets 2.
      sd = new SubnetDescriptor(aSubnet, level, levelVector.size() - 1);
      m_subnetMap.put(aSubnet, sd);
      // Each new subnet starts in a multinet of its own.
      DRMultinetInfo dm = new DRMultinetInfo();
      dm.setSubnet(aSubnet);
      dm.createDefaultName();
      m_subToMultinet.put(aSubnet, dm);
    }
  }

  /**
   * Method findSubnet
   *
   * @param subnetInfo
   * @return SubnetDescriptor
   */
  private SubnetDescriptor findSubnet(DRSubnetInfo subnetInfo){
    SubnetDescriptor sd =
      (SubnetDescriptor) m_subnetMap.get(subnetInfo);
    return sd;
  }

  /**
   * Method getFirstSubnet
   *
   * @param limit - the level to get the first subnet of
   * @return DRSubnetInfo
   */
  public DRSubnetInfo getFirstSubnet(int limit) {
    DRSubnetInfo returnedSubnet = null;
    // Null when the level does not exist yet or has no subnets.
    if (m_subnets.size() > limit) {
      Vector levelVector = (Vector) (m_subnets.elementAt(limit));
      if (levelVector.size() > 0) {
        returnedSubnet = (DRSubnetInfo) (levelVector.elementAt(0));
      }
    }
    return (returnedSubnet);
  }

  /**
   * Method getNextSubnet
   *
   * @param subnet
   * @return DRSubnetInfo
   */
  public DRSubnetInfo getNextSubnet(DRSubnetInfo subnet) {
    DRSubnetInfo returnedSubnet = null;
    if (subnet != null) {
      SubnetDescriptor sd = findSubnet(subnet);
      if (sd != null) {
        // Moves only within the same level; returns null at the end of a level or for an unknown
        // subnet.
        Vector levelVector = (Vector) (m_subnets.elementAt(sd.getLevel()));
        if (sd.getListPos() < levelVector.size() - 1) {
          returnedSubnet = (DRSubnetInfo) (levelVector.elementAt(sd.getListPos() +1));
        }
      }
    }
    return (returnedSubnet);
  }

  /**
   * Method getNextRouterIf
   * @param   aSubnet 
   * @param routerIf - the previous router if returned by this method
   *	Can be null if this is the first time
   * @return the DYRouterIfInfo that is next in the list for the passed subnet
   */
  public DYRouterIfInfo getNextRouterIf(
    DRSubnetInfo aSubnet,
    DYRouterIfInfo routerIf) {
    DYRouterIfInfo returnedRif = null;
    SubnetDescriptor sd = findSubnet(aSubnet);
    if (sd != null) {
      Vector ifList = sd.getIfList();
      if (routerIf != null) {
        // need to find the position of the routerIf in the vector and then 
        //	return the next rif in the vector
        int i;
        // Found by identity; the last interface and one not in the list both yield null. Walking a
        // whole list this way is quadratic in its length.
        for (i = 0; i < (ifList.size() -1); i++) {
          if (ifList.elementAt(i) == routerIf) {
            returnedRif = (DYRouterIfInfo) ifList.elementAt(i +1);
            break;
          }
        }
      } else {
        if (ifList.size() > 0) {
          returnedRif = (DYRouterIfInfo) ifList.elementAt(0);
        }
      }
    }
    return returnedRif;
  }

  /**
   * Method isSupportedType
   * @param subnet
   * @return always true; every subnet is currently treated as supported
   */
  public boolean isSupportedType(DRSubnetInfo subnet) {
    DYRouterIfInfo tempRif;
    boolean bSupported = true;
    int ethernetType = 6;

    tempRif = getNextRouterIf(subnet, null);
    while (tempRif != null) {
      if (tempRif.getIfType() == ethernetType) {
        // then the subnet is of the supported type, so we are done
        bSupported = true;
        break;
      }
      tempRif = getNextRouterIf(subnet, tempRif);
    }
    return (bSupported);
  }

  /**
   * Method debugPrint
   */
  public void debugPrint() {
    int level;
    DRSubnetInfo subnet;
    DYRouterIfInfo ifInfo;
    level = 0;
    subnet = getFirstSubnet(level);
    System.out.println("Level " + Integer.toString(level));
    // Walks level by level and stops at the first level that does not exist.
    while (subnet != null) {
      System.out.println(
        "\tSubnet: "
          + subnet.getIpAddress()
          + ", "
          + subnet.getSubnetMask());
      ifInfo = getNextRouterIf(subnet, null);
      System.out.println("\t\tRouters:");
      while (ifInfo != null) {
        System.out.println(
          "\t\t\tIf: "
            + ifInfo.getIpAddress()
            + ", "
            + ifInfo.getRouter().getName()
            + ", "
            + Integer.toString(ifInfo.getIfIndex()));
        ifInfo = getNextRouterIf(subnet, ifInfo);
      }
      subnet = getNextSubnet(subnet);
      if (subnet == null) {
        // then print the next level
        level +=1;
        subnet = getFirstSubnet(level);
        if (subnet != null) {
          System.out.println("Level " + Integer.toString(level));
        }
      }
    }

  }

}
