package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWValueInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * SNMPPDU contains a list of MIB variables, and
 * other SNMP relevant information
 *
 */
public class SNMPPDU {
	/**
	 Stores the SNMP variable bindings
	*/
	private Vector m_vbs = new Vector();

	/**
	 Stores the message type of the request.
	 Can either be get, set or getnext.
	*/
	private byte m_type = GET_REQ_MSG;

	/**
	 Stores the system up time (derived from sysUpTime)
	*/
	private long m_sysUpTime = 0;

	/**
	 Error status of this response
	*/
	private int m_errorStatus = SNMP_ERR_NOERROR;

	/**
	 Error index term in the SNMP protocol
	*/
	private int m_errorIndex = 0;

	/**
	 Indicates that the message type is a "Get"
	 request.
	*/
	public static final byte GET_REQ_MSG = 0x1;

	/**
	 Indicates that the message type is a "GetNext"
	 request.
	*/
	public static final byte GETNEXT_REQ_MSG = 0x2;

	/**
	 Indicates that the message type is a "Set"
	 request.
	*/
	public static final byte SET_REQ_MSG = 0x3;

	/**
	 SNMP error code
	*/
	public static final int SNMP_ERR_BADVALUE = 0x1;

	/**
	 SNMP error code
	*/
	public static final int SNMP_ERR_NOSUCHNAME = 0x2;

	/**
	 SNMP error code
	*/
	public static final int SNMP_ERR_READONLY = 0x3;

	/**
	 SNMP error code
	*/
	public static final int SNMP_ERR_TOOBIG = 0x4;

	/**
	 SNMP error code
	*/
	public static final int SNMP_ERR_GENERR = 0x5;

	/**
	 SNMP error code
	*/
	public static final int SNMP_ERR_NOERROR = 0x6;

	/**
	 Not a SNMP code. This is a NocBuilderError. This is the no contact error/
	 timeout error.
	*/
	public static final int TIMEOUT_ERROR = 0x7;



	/**
	 Converts the error code that NetworkManager gives to the one that is commonly
	 used with SNMP code
	*/
	private int convertErrorStatus(int errorStatus) {
		// Maps NetworkAccess result codes to this class's constants. Any code not listed becomes
		// SNMP_ERR_GENERR. These constants use their own numbering, with NOERROR being 0x6 rather
		// than 0.
		int retErr;			// Returned error
		switch (errorStatus) {
			case 0:
				retErr = SNMPPDU.SNMP_ERR_NOERROR;
			break;

			case 14:
				retErr = SNMPPDU.SNMP_ERR_NOSUCHNAME;
			break;

			case 15:
				retErr = SNMPPDU.SNMP_ERR_BADVALUE;
			break;

			case 16:
				retErr = SNMPPDU.SNMP_ERR_READONLY;
			break;

			case 18:
				retErr = SNMPPDU.SNMP_ERR_TOOBIG;
			break;

			case 20:
				retErr = SNMPPDU.SNMP_ERR_GENERR;
			break;

			default:
				retErr = SNMPPDU.SNMP_ERR_GENERR;
			break;
		}

		return retErr;
	}



	/**
	 Returns the error status of this response.
	 @return The error status one of the constants we know and love.
	*/
	public int getErrorStatus() {
		return m_errorStatus;
	}



	/**
	 Sets the error status of this response.
	 @param errorStatus The error status one of the constants we know and love.
	*/
	public void setErrorStatus(int errorStatus) {
		m_errorStatus = errorStatus;
	}



	/**
	 Resets the SNMPPDU to an empty state.
	*/
	public void reset(){
		// The message type is kept; only error state, varbinds and sysUpTime are cleared.
		m_errorStatus = SNMP_ERR_NOERROR;
    	m_errorIndex = 0;	// 0 signifies no error in protocol
    	m_vbs.removeAllElements();
		m_sysUpTime = 0;
	}



	/**
	 Adds the OID with value pair to the PDU.
	 @param vb Specifies the OID and the value information.
	*/
	public void addVarBind(SNMPVarBind vb){
		// No duplicate check and no change to the error status.
		m_vbs.addElement(vb);
	}



	/**
	 Adds a variable bind with value info returned by the NWNetworkAccessInterface.
	 Sysuptime is not added by this method, it is to be done by the caller explicitly.
	 The first failed value sets the error status and error index.
	 @param nvi data from which the OID and value has to be retrieved
	*/
	void addVarBind(NWValueInfo nvi) {
		// Only the first failing value sets the error; later failures are still added. The index
		// is the zero-based position of the failing varbind, so two earlier varbinds give index 2.
		// A failure on the first varbind gives 0, the same as no error, so callers must check
		// getErrorStatus.
		if (nvi.getResult() != 0 && m_errorStatus == SNMP_ERR_NOERROR) {
			m_errorStatus = convertErrorStatus(nvi.getResult());
			m_errorIndex = m_vbs.size();
		}

		SNMPVarBind vb=new SNMPVarBind(nvi);
		m_vbs.addElement(vb);
	}



	/**
	 Constructor
	*/
	public SNMPPDU(){
		reset();
	}



	/**
	 Sets the system up time for this request.
	 @param sysUpTime The system up time of the device.
	*/
	public void setSysUpTime(long sysUpTime){
		m_sysUpTime = sysUpTime;
	}



	/**
	 Return the current value of the system up time.
	 @return the system up time for this response
	*/
	public long getSysUpTime(){
        return m_sysUpTime;
	}



	/**
	 Adds an OID to the PDU(the value of this OID is left undefined).
	 The OID is not added if it is already present.
	 @param oid Specifies the OID.
	*/
	public void addOID(NWObjectID oid){
		// Linear search over the varbinds; a new entry has a null value.
		boolean found=false;
		for(Enumeration en=m_vbs.elements();en.hasMoreElements();){
			if(((SNMPVarBind)en.nextElement()).getOID().compareTo(oid)==0){
				found=true;
				break;
			}
		}
		if(found==false){
			m_vbs.addElement(new SNMPVarBind(oid));
		}
	}



	/**
	 Sets the type of the PDU. Values can be either "get", "getnext" or "set"
	 @param type Corresponds to one of the following constants
	 <ul>
	 	<li> SNMPPDU.GET_REQ_MSG
		<li> SNMPPDU.GETNEXT_REQ_MSG
		<li> SNMPPDU.SET_REQ_MSG
	 </ul>
	*/
	public void setType(byte type){
		// The value is stored as given, without checking it against the three constants.
		m_type = type;
	}



	/**
	 Gets the type of the PDU. Returns value can be either "get", "getnext" or "set"
	 @return Returns one of the following constants
	 <ul>
	 	<li> SNMPPDU.GET_REQ_MSG
		<li> SNMPPDU.GETNEXT_REQ_MSG
		<li> SNMPPDU.SET_REQ_MSG
	 </ul>
	 If you set a type, it was that which will be returned.
	*/
	public byte getType(){
		return m_type;
	}



	/**
	 Returns the vector of variable bindings.
	 @return The vector of variable bindings
	*/
	public Vector getVarBinds(){
		// The live vector is returned, so changes made by the caller change this PDU.
		return m_vbs;
	}



	/**
	 Returns true if there are no variable binding elements
	 in this PDU.
	 @return true if the PDU is empty
	*/
	public boolean isEmpty(){
		if(m_vbs.size() != 0){
			return false;
		}
		return true;
	}



	/**
	 Returns the erroneous index
	*/
	public int getErrorIndex() {
		return m_errorIndex;
	}
}
