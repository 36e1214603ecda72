package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWMibNode;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.datarep.DRDotDecString;

/**
 * SNMPOID object encapsulates the object identifier
 * associated with a MIB var
 *
 */
public class SNMPOID extends NWObjectID{
	/**
	 * Default constructor
	 */
	public SNMPOID(){
	}
	
	/**
	 * Constructor
	 * 
	 * @param name the name of the MIB object, which is converted to the OID
	 */
	public SNMPOID(String name){
		NWNetworkAccessInterface na = NetworkAccess.getInst();
		NWMibNode mNode = na.getMibTree(null).getNode(name);
		// An unknown name only logs a message; no exception is thrown and the OID keeps its
		// default value.
		if(mNode==null){
			System.out.println("Attribute "+name+" unknown");
		}else{
			setValue(mNode.getOID().getLongArray());
		}
	}
	
	public SNMPOID(long[] arr){
		super(arr);
	}

	public SNMPOID(DRDotDecString str){
		super(str);
	}
	
	/**
     Clones itself. The clone is a copy of the current instance.
     @return The clone
    */
	public Object clone(){
		// Returns an SNMPOID, so the subclass type is kept by cloning.
		return new SNMPOID(getValue());
	}
}
