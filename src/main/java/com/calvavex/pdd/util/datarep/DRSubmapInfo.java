/*
 * Map item info for a submap, holding a Vector of map items along with the subnet and multinet IDs
 * it refers to. Its copy constructor, which clone uses, copies the item list but shares the
 * elements and IDs.
 */
package com.calvavex.pdd.util.datarep;

import java.util.Vector;

public class DRSubmapInfo
  extends  DRMapItemInfo
{
  protected Vector m_mapItems;
  protected DRSubnetID m_subnet;
  protected DRMultinetID m_multinet;



  public DRMultinetID getMultinet()
  {
    return m_multinet;
  }
  public void setMultinet(DRMultinetID ID)
  {
    m_multinet = ID;
  }

  /**
   * Starts with uid -1, no item list and no subnet or multinet.
   */
  public DRSubmapInfo()
  {
    super(new DRSubmapID(-1));
    m_mapItems = null;
    m_subnet = null;
    m_multinet = null;
  }


  public DRSubmapInfo(DRSubmapInfo info)
  {
    super(info);

    // A null item list in the source becomes an empty Vector in the copy. The new Vector holds the
    // same element references.
    Vector otherVector     = info.getMapItems();
    Vector myUiMapItemVect = new Vector();

    if (otherVector == null)
    {
      otherVector = new Vector();
    }

    for(int i = 0; i < otherVector.size(); i++)
    {
      myUiMapItemVect.addElement(otherVector.elementAt(i));
    }

    m_mapItems = myUiMapItemVect;
    m_subnet = info.getSubnet();
    m_multinet = info.getMultinet();
  }


  public Vector getMapItems()
  {
    return m_mapItems;
  }


  public void setMapItems(Vector aVector)
  {
    m_mapItems = aVector;
  }


  public DRSubnetID getSubnet()
  {
    return m_subnet;
  }


  public void setSubnet(DRSubnetID newSubmap)
  {
    m_subnet = newSubmap;
  }
  public Object clone()
  {
    return  new DRSubmapInfo(this);
  }

}
