package com.calvavex.pdd.bt.network;

import Snmp.SnmpVar;

/***************************************************************************
 *    								  *
 * The NWMibVar is an abstract class that defines varbind to MIB node	  *
 * variable conversion functions and configurations. Each variable	  *
 * represents a SNMP MIB object variable like an Integer or				  *
 * an OctetString. They are reference variables that contain a pointer to   *
 * the corresponding variable binding value; thus MibVars can only be 	  *
 * created from existing SNMP SnmpVar data types or other MibVars. 	  *
 *    										  *
 */

public abstract class NWMibVar implements Cloneable {

	protected NWMibNode m_mibNode; // contains info regarding the var.

	/*
	 * Method to set the MIB variable value. The value must be in the expected
	 * format. This method inputs a string and return true if successful.
	 */
	public abstract boolean setValue(String value);

	/*
	 * Method to convert a formated variable bind to MIB variable value and set
	 * it in MIB node. The value must match the MIB variable type.
	 */
	public abstract void convertData(Object data);

	public void setMibNode(NWMibNode node) {
		m_mibNode = node;
	}

	// returns reference to node containing info regarding var.
	public NWMibNode getMibNode() {
		return m_mibNode;
	}

	/*
	 * Returns basic data type (all MibVar objects)
	 */
	public abstract Object getRawValue();

	/*
	 * Creates and returns a copy of this object. Each subclass must override
	 * this method. The precise meaning of "copy" may depend on the class of the
	 * object. The general intent is that, for any object x, the expression x.c
	 * lone() != x will be true, and that the expression x.clone().getClass() ==
	 * x.getClass() will be true, but these are not absolute requirements. While
	 * it is typically the case that x.clone().equals(x) will be true, this is
	 * not an absolute requirement. By convention, t he object returned by this
	 * method should be independent of this object (which is being cloned). In
	 * order to achieve this independence, it may be necessary to modify one or
	 * more fields of the object returned by super.clone before returning it.
	 * Typically, this means copying any mutable objects that comprise the
	 * internal "deep structure" of the object being cloned and replacing the
	 * references to these objects with references to the copies. If a class
	 * contains only primitive fields or references to immutable objects, then it
	 * is usually the case that no fields in the object returned by super.clone
	 * need to be modified.
	 */
	public abstract Object clone();

	/*
	 * Create a MibVar based on raw data.
	 */
	public static NWMibVar createFromRaw(NWMibNode node, Object rawValue) {
		NWMibVar mibVar = null;
		// if node null, determine based on raw value.
		if (node != null) {
			// With a node, the variable type comes from the node's definition. Without one,
			// rawValue must be an SnmpVar and its type tag decides.
			mibVar = node.createMibVar();
		} else {
			// ASN.1 / SNMP type tags of the varbind value.
			switch (((SnmpVar) (rawValue)).Type) {
			case 2: // INTEGER
				mibVar = new NWInteger();
				break;
			case 4: // OCTET STRING
				mibVar = new NWOctetString();
				break;
			case 6: // OBJECT IDENTIFIER
				mibVar = new NWObjectID();
				break;
			case 66: // Gauge
				mibVar = new NWGauge();
				break;
			case 65: // Counter
				mibVar = new NWCounter();
				break;
			case 64: // IpAddress
				mibVar = new NWIpAddress();
				break;
			case 67: // TimeTicks
				mibVar = new NWTimeticks();
				break;
			case 68: // Opaque
				mibVar = new NWOpaque();
				break;
			default:
				mibVar = null;
			}
		}
		if (mibVar != null) {
			try {
				mibVar.convertData(rawValue);
			} catch (ClassCastException cce) {
				mibVar = null;
			}
		}
		return mibVar;
	}
}
