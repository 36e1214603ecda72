/*
 * Holds an item's x and y position on a map and the DRSubmapID it belongs to. Copying keeps the
 * same ID reference.
 */
package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

public class DRUiMapItem
  implements DRCloneable, Serializable
{

  public int getX()
  {
    return m_x;
  }

  protected int m_x;
  protected int m_y;
  protected DRSubmapID m_subnetID;

  /**
   * Both coordinates start at -1 and the submap ID starts at null.
   */
  public DRUiMapItem()
  {
    m_x = -1;
    m_y = -1;
    m_subnetID = null;
  }


  /**
   * Copies the coordinates and shares the source's DRSubmapID object.
   */
  public DRUiMapItem(DRUiMapItem itemInfo)
  {
    m_x = itemInfo.getX();
    m_y = itemInfo.getY();
    m_subnetID = itemInfo.getSubnetID();
  }


  public void setX(int x)
  {
    m_x = x;
  }


  public int getY()
  {
    return  m_y;
  }


  public void setY(int newY)
  {
    m_y = newY;
  }


  public DRSubmapID getSubnetID()
  {
    return  m_subnetID;
  }


  public void setSubnetID(DRSubmapID submapID)
  {
    m_subnetID = submapID;
  }


  public Object clone()
  {
    return  new DRUiMapItem(this);
  }

}
