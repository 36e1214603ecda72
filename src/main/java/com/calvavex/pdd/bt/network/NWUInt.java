package com.calvavex.pdd.bt.network;

import Snmp.SnmpInt;
import Snmp.SnmpUnsignedInt;

import com.calvavex.pdd.util.datarep.DRComparable;

import java.io.Serializable;

/**
 * Class for Unsigned Int MIB Values. This extends the abstract class 
 * NWMibVar.
 */
public class NWUInt extends NWMibVar implements DRComparable, Serializable {
  /** Maximum value for an UINT. */
  public static final long MAX_VALUE = 4294967295L;
  
  /** Value of this variable. */
  protected long m_value;

  /**
   * Set the value of this MibVar as a string.
   * 
   * @return true - if value was successfully converted. <br>
   *          false - if value was not successfully converted.
   */
  public boolean setValue(String strValue) {
    boolean bSet = false;

    try {
      // Returns false and leaves the stored value unchanged if the text does not parse. It does
      // the same for parsed values outside 0..MAX_VALUE, such as "-1".
      bSet = setLong(Long.parseLong(strValue));
    } catch (NumberFormatException e) {
      // Do nothing. Error in conversion means no value should be set.
    }

    return bSet;
  }

  /**
   * Get the string value of this MibVar.
   * 
   * @return The string value of this MibVar.
   */
  public String toString() {
    return Long.toString(m_value);
  }

  /**
   * Convert an SNMP integer object to the stored long value.
   * 
   * @param obj The Snmp.SnmpInt or Snmp.SnmpUnsignedInt value to be converted.
   */
  public void convertData(Object obj) {
    long value;
    
    // An SnmpInt is read as unsigned by masking to 32 bits, so intValue() -1 becomes 4294967295.
    if (obj instanceof SnmpInt) {
      // Get the value of Snmp.SnmpInt object, read as unsigned.
      value = ((SnmpInt) obj).intValue() & 0x00ffffffffL;
    } else { 
      // Anything that is not an SnmpInt is cast to SnmpUnsignedInt, so null or another type throws
      // here.
      value = ((SnmpUnsignedInt) obj).longValue();
    }

    // Set the value.
    setLong(value);
  }

  /**
   * Compare this UInt with another UInt.
   * 
   * @param obj The UInt to be compared.
   * @return -1 - if this < UInt. <br>
   *          0 - if this == UInt. <br>
   *          1 - if this > UInt. 
   */
  public int compareTo(Object obj) {
    int retval = 0;
    // Throws ClassCastException unless obj is an NWUInt.
    NWUInt uint = (NWUInt) obj;

    if (getLong() < uint.getLong()) {
      // If this UInt is less than the given UInt, set retVal to negative
      // 1.
      retval = -1;
    } else if (getLong() > uint.getLong()) {
      // If this UInt is more than the given UInt, set retVal to positive
      // 1.
      retval = 1;
    }

    return retval;
  }

  /**
   * Set the stored value to the specified value, if allowed.
   * 
   * @param value Long storing the value.
   * @return true if value was saved. <br>
   *          false if value was not saved.
   */
  public boolean setLong(long value) {
    boolean bSet = false;
    // Only 0 to 4294967295 (2^32 - 1) is accepted. Out-of-range input keeps the old value and
    // returns false.
    if (value <= MAX_VALUE && value >= 0) {
      m_value = value;
      bSet = true;
    }

    return bSet;
  }

  /**
   * Get the value of this MibVar in long format.
   * 
   * @return The long value of this MibVar.
   */
  public long getLong() {
    return m_value;
  }

  /**
   * Get the value of this MibVar as an SNMPv1 object in 
   * <code>Snmp.SnmpUnsignedInt</code> format.
   * 
   * @return The <code>Snmp.SnmpUnsignedInt</code> value of this MibVar.
   */
  public Object getRawValue() {
    return new SnmpUnsignedInt(m_value);
  }

  /**
   * This method is used to clone an object so any modifications to
   * the cloned variable will not affect the original variable.
   * 
   * @return A new object that is cloned from the original.
   */
  public Object clone() {
    // Only the numeric value is copied. setLong cannot fail here because m_value is already in
    // range.
    NWUInt var = new NWUInt();

    // Copy the value to the cloned object.
    var.setLong(m_value);

    return var;
  }
}
