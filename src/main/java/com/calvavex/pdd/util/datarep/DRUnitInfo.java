/*
 * Describes a unit by its number, index, MAC address, agent version, sizing data and a Vector of
 * DRPortInfo. The copy constructor, which clone uses, clones the MAC address and each port, while
 * the setters store whatever reference they are given.
 */
package com.calvavex.pdd.util.datarep;

import java.util.Vector;

public class DRUnitInfo extends DRItemInfo
{
  protected int m_unitNum;
  protected String m_index;
  protected DRMacAddress m_macAddress;
  protected String m_agentVersion;
  protected String m_sizingData;
  protected Vector m_ports;

  public String getAgentVersion()
  {
    return m_agentVersion;
  }

  public void setAgentVersion(String agentVersion)
  {
    m_agentVersion = agentVersion;
  }

  /**
   * Lists every field except the ports, printing a null MAC address as "null".
   */
  public String toString()
  {
    String newString = "Unit = \n";

    newString+="UnitNum = "     + Integer.toString(m_unitNum)+"\n";
    newString+="Index = "         + m_index+"\n";
    newString+="MacAddress = "    + ((m_macAddress == null) ?
                                     "null" :
                                     (m_macAddress.toString()))+"\n";
    newString+="AgentVersion = " + m_agentVersion+"\n";
    newString+="SizingData = "    + m_sizingData+"\n";

    return newString;
  }

  /**
   * Starts with uid -1, unit number -1 and all object fields null, including the port list.
   */
  public DRUnitInfo()
  {
    super(new DRUnitID(-1));

    m_unitNum = -1;
    m_index = null;
    m_macAddress = null;
    m_ports = null;
    m_agentVersion = null;
    m_sizingData = null;
  }


  public DRUnitInfo(DRUnitInfo info)
  {
    super(info);

    m_unitNum = info.getUnitNum();
    // Index, agent version and sizing data are copied only when present; null stays null, as the
    // default constructor leaves all three.
    m_index = (info.getIndex() == null) ? null : new String(info.getIndex());

    // The MAC address is cloned only when present, so null stays null.
    m_macAddress = info.getMacAddress();
    if (m_macAddress != null)
    {
      m_macAddress = (DRMacAddress)m_macAddress.clone();
    }

    // Each port is cloned. A null port list in the source becomes an empty Vector rather than
    // staying null.
    Vector otherPorts = info.getPorts();
    Vector myPorts    = new Vector();

    if (otherPorts != null)
    {
      for(int i = 0; i < otherPorts.size(); i++)
      {
       myPorts.addElement(((DRPortInfo)otherPorts.elementAt(i)).clone());
      }
    }

    m_ports = myPorts;
    m_agentVersion = (info.getAgentVersion() == null) ? null : new String(info.getAgentVersion());
    m_sizingData = (info.getSizingData() == null) ? null : new String(info.getSizingData());
  }


  public String getSizingData()
  {
    return m_sizingData;
  }


  public void setSizingData(String sizingData)
  {
    m_sizingData = sizingData;
  }


  public String getIndex()
  {
    return m_index;
  }


  public void setIndex(String index)
  {
    m_index = index;
  }


  public DRMacAddress getMacAddress()
  {
    return m_macAddress;
  }


  /**
   * Stores the given object without cloning, unlike the copy constructor.
   */
  public void setMacAddress(DRMacAddress mac)
  {
    m_macAddress = mac;
  }


  public Vector getPorts()
  {
    return m_ports;
  }


  /**
   * Stores the given Vector itself, so later changes to it by the caller show up in this unit.
   */
  public void setPorts(Vector ports)
  {
    m_ports = ports;
  }


  public Object clone()
  {
    return  new DRUnitInfo(this);
  }


  public int getUnitNum()
  {
    return m_unitNum;
  }


  public void setUnitNum(int num)
  {
    m_unitNum = num;
  }

}
