package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

import com.calvavex.pdd.bt.models.util.accdec.ADPortInfoCompound;

//======================================================================
//
// TADPortInfoCompound
//
public class TADPortInfoCompound extends ADPortInfoCompound 
	implements TADConsts {

  // the following are the bytes entries forming the encoded port info within
  // the port info compound.

  public static final int PORT_INFO_FIELDS = 5;

  public static final int PORT_INFO_LEN = 2*PORT_INFO_FIELDS;
												

  /**
   * Constructor. Calls super
   */
  public TADPortInfoCompound() {
    super(PORT_INFO);
    
  }

  // override super protected method to return the TAD port info length
  protected int getPortInfoLength() {
    return PORT_INFO_LEN;  
  }

  

  //------------------------------
  // methods to read port info
  //------------------------------

  public boolean getPortInfo(int portIndex, Object portInfoObject) {
    boolean rc = false;

    if ((portIndex <= 0) || (portIndex > m_numPorts)) {
    
    } else {
    
	// it would be more efficient to keep port info objects, and update the
	// contents, rather than creating them for each call
	String portInfoBuf = m_portInfoCompound.getString();

	int startIndex = (portIndex - 1)*PORT_INFO_LEN; // linear array index

	int i = startIndex;

	TADPortInfo portInfo = (TADPortInfo)portInfoObject;
	
	portInfo.setPortNumber((portInfoBuf.charAt(i) << 8) +
						   portInfoBuf.charAt(i + 1));

	i += 2;

	portInfo.setRptrIfIndex((portInfoBuf.charAt(i) << 8) +
							portInfoBuf.charAt(i + 1));

	i += 2;

	portInfo.setStatus((portInfoBuf.charAt(i) << 8) + portInfoBuf.charAt(i + 1));

	i += 2;

	portInfo.setConnectorType((short)portInfoBuf.charAt(i));

	i++;

	portInfo.setMediaType((short)portInfoBuf.charAt(i));

	i++;

	portInfo.setPortIfIndex((portInfoBuf.charAt(i) << 8) + portInfoBuf.charAt(i + 1));

	rc = true;

    }
  
    return rc;
  }

}
