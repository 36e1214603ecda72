package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

/**
 * This class will hold the details that have changed when a node's sysOidType is changed.
 * It holds the new SysOid type and the corresponding image file name.
 * It is part of the MapItemDetailsChange msg
 */

public class SysOidChangeDetails implements Serializable {

	public int	m_guiGenericType;
	public String	m_imageFileName;
	
	/**
	 * Both values are stored as given. Nothing checks that the file name matches the type.
	 */
	public SysOidChangeDetails(int typeVal, String fileName)
	{
		m_guiGenericType = typeVal;
		m_imageFileName = fileName;
	}
}
