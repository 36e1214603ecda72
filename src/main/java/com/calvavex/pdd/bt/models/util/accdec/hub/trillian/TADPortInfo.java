package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

import com.calvavex.pdd.bt.models.util.accdec.hub.HADPortInfo;

//======================================================================
//
// TADPortInfo
//
public class TADPortInfo extends HADPortInfo {

  // m_portNumber    is from HADPortInfo
  private int         m_rptrIfIndex;
  // m_status        is from HADPortInfo
  // m_connectorType is from HADPortInfo
  // m_mediaType     is from HADPortInfo
  private int         m_portIfIndex;

  public int getRptrIfIndex() {
    return m_rptrIfIndex;
  }

  public int getPortIfIndex() {
    return m_portIfIndex;
  }

  public void setRptrIfIndex(int rptrIfIndex) {
    m_rptrIfIndex = rptrIfIndex;
  }

  public void setPortIfIndex(int portIfIndex) {
    m_portIfIndex = portIfIndex;
  }

}
