/*
 * Describes an IP subnet as an address plus a net mask, with a Vector of DRNodeInfo. The checks
 * work on the int form of the addresses: membership compares masked bits, node validity excludes
 * the network and broadcast addresses, and getMaxAddresses counts host bits. Hashing uses the
 * address alone, while equality compares both address and mask. Copying clones the address, the
 * mask and every node.
 */
package com.calvavex.pdd.util.datarep;

import java.util.Vector;

public class DRSubnetInfo extends DRItemInfo
{
  public DRIpAddress getSubnetMask()
  {
    return m_netMask;
  }

  protected DRIpAddress m_ipAddress;
  protected DRIpAddress m_netMask;
  protected Vector      m_nodes;

  /**
   * Address and mask start null, so they must be set before any of the mask-based methods or the
   * copy constructor is called.
   */
  public DRSubnetInfo()
  {
    super(new DRSubnetID(-1));

    m_ipAddress = null;
    m_netMask   = null;
    m_nodes     = new Vector();
  }

  public DRSubnetInfo(DRSubnetInfo info)
  {
    super(info);

    m_ipAddress   = (DRIpAddress)info.m_ipAddress.clone();
    m_netMask     = (DRIpAddress)info.m_netMask.clone();

    Vector otherNodes = info.getNodes();
    Vector myNodes    = new Vector();

    if (otherNodes != null)
    {
      for(int i = 0; i < otherNodes.size(); i++)
      {
        // Each node is cloned, so the copy's node list shares no DRNodeInfo with the source.
        myNodes.addElement(((DRNodeInfo)otherNodes.elementAt(i)).clone());
      }
    }

    m_nodes       = myNodes;
  }


  public void setSubnetMask(DRIpAddress mask)
  {
    m_netMask = (DRIpAddress)mask.clone();
  }


  // A node address must lie on the subnet and be neither the network
  // address nor the broadcast address.
  public boolean isValidNode(DRIpAddress ipAddress)
  {
    boolean isValid = isOnSubnet(ipAddress);

    if (isValid)
    {
      // Normalises the stored address against the mask before it is compared with the candidate.
      normalise();
      if (ipAddress.equals(m_ipAddress))
        isValid = false;
      DRIpAddress broadcast = new DRIpAddress();
      broadcast.setAsInt(m_ipAddress.getAsInt() | ~m_netMask.getAsInt());

      if (ipAddress.equals(broadcast))
        isValid = false;
    }

    return isValid;
  }

  public int hashCode()
  {
    return m_ipAddress.hashCode();
  }

  public DRIpAddress getIpAddress()
  {
    return  m_ipAddress;
  }


  public void setIpAddress(DRIpAddress address)
  {
    m_ipAddress = (DRIpAddress)address.clone();
  }

  public boolean isOnSubnet(DRIpAddress address)
  {
    if ((m_ipAddress.getAsInt() & m_netMask.getAsInt()) != (address.getAsInt() & m_netMask.getAsInt()))
    {
      return false;
    }
    else
    {
      return  true;
    }
  }


  public boolean equals(Object other)
  {
    DRSubnetInfo o = (DRSubnetInfo)other;

    return  m_ipAddress.equals(o.m_ipAddress) && m_netMask.equals(o.m_netMask);
  }


  public Vector getNodes()
  {
    return m_nodes;
  }


  public void setNodes(Vector nodes)
  {
    m_nodes = nodes;
  }


  public void normalise()
  {
    // Replaces the stored address with a normalised clone instead of changing the held object in
    // place.
    m_ipAddress = (DRIpAddress)m_ipAddress.clone();
    m_ipAddress.normalise(m_netMask);
  }


  public long getMaxAddresses()
  {
    long inverseNetMask = ~m_netMask.getAsInt();
    long numberWithOnlyHostBits = inverseNetMask & ~0L;

    return numberWithOnlyHostBits+1;
  }


  public Object clone()
  {
    return  new DRSubnetInfo(this);
  }

  // Checks that address and mask are set, not all zeros or all ones,
  // and that the mask's one bits are contiguous from the top.
  public boolean isValidSubnetAddress()
  {
    // Either part being null makes the subnet invalid.
    if (m_ipAddress != null && m_netMask != null)
    {
      int ipAddressInt = m_ipAddress.getAsInt();
      int netMaskInt   = m_netMask.getAsInt();

      if (ipAddressInt != 0 && netMaskInt != 0 &&
          ipAddressInt != -1 && netMaskInt != -1)
      {
        // Shifts the mask left and fails if a zero reaches the top bit while ones remain below it.
        // The mask 0xFFFFFF00 passes, and 0xFF00FF00 fails.
        int i = netMaskInt;
        boolean allBitsOnFirst = true;
        while (i != 0 && allBitsOnFirst)
        {
          if ((i&0x80000000) == 0)
          {
            allBitsOnFirst = false;
          }

          i = i << 1;
        }
        return allBitsOnFirst;
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
  }
}
