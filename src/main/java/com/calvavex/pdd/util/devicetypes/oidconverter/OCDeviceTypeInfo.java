package com.calvavex.pdd.util.devicetypes.oidconverter;

import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

/**
 *   Stores all of the device information from one device as well as the 
 *   last and next pointer for the linked list.
 */
 public class OCDeviceTypeInfo extends DTDeviceTypeInfo
{
    /**
     *  Linked List next item.  Transient.
     */
     transient OCDeviceTypeInfo m_next = null;

    /**
     *  Linked List Last item.  Transient.
     */
    transient OCDeviceTypeInfo m_last = null;

    /**
     *  Default constructor.
     */
    public OCDeviceTypeInfo()
    {
    }

    public OCDeviceTypeInfo(NWObjectID objectID) 
    {
        super(objectID);
    }

    /**
     * Neighbours are shown by object id only, so printing one node does not walk the list.
     */
    public String toString() 
    {
	String rv = super.toString();

	if (m_last != null) {
	    rv += " Previous Node : " + m_last.getObjectID();
	} else {
	    rv += " Previous Node : null";
	}

	if (m_next != null) {
	    rv += "  Next Node : " + m_next.getObjectID();
	} else {
	    rv += "  Next Node : null";
	}

	return rv;
    }

    public String toStringSmall() {
	String rv;

	rv =  "";
	rv += "ObjectID = \"" + m_objectID + "\" : ";
	rv += "Name = \"" + m_name + "\" : ";
	rv += "Type = \"" + m_type + "\".";
	return rv;

    }

    /**
     * fileDump serializes these base-class copies, so the stored table never holds the list links.
     * A field added to DTDeviceTypeInfo must also be copied here, or it is lost from the dump.
     */
    public DTDeviceTypeInfo getBasicInfo() {

	// This creates a DTDeviceTypeInfo copy of this node's
	// device information, without the list links.

	DTDeviceTypeInfo rv = new DTDeviceTypeInfo(m_objectID);

	rv.setImageSize(m_imageSize);
	rv.setImageFile(m_imageFile);
	rv.setName(m_name);
	rv.setDescription(m_description);
	rv.setType(m_type);
	rv.setRegExp(m_regExp);
	rv.setFamily(m_family);
	rv.setSnmpReadCommunity(m_snmpReadCommunity);
	rv.setSnmpWriteCommunity(m_snmpWriteCommunity);
	rv.setSnmpRetries(m_snmpRetries);
	rv.setSnmpTimeout(m_snmpTimeout);
	rv.setMaxPDUSize(m_maxPDUSize);
	rv.setHttpUsername(m_httpUsername);
	rv.setHttpPassword(m_httpPassword);
	rv.setHttpRetries(m_httpRetries);
	rv.setHttpTimeout(m_httpTimeout);

	return rv;
    }

    /**
     *  Get next item on the list.
     */
    public OCDeviceTypeInfo getNext()
    {
        return m_next;
    }

    public void setNext(OCDeviceTypeInfo next)
    {
        m_next = next;
    }

    /**
     *  Get last item on the list.
     */
    public OCDeviceTypeInfo getLast()
    {
        return m_last;
    }

    public void setLast(OCDeviceTypeInfo last)
    {
        m_last = last;
    }
}
