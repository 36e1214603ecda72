/*
 * Decodes one repeater record: an optional identifying name, then a compound of tagged fields read
 * one after another while the marker char read before each is non-zero. It adds a repeater type
 * field to the inherited index, name and enabled fields, and skips tags it does not know.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADInteger;
import com.calvavex.pdd.bt.models.util.accdec.ADUtils;
import com.calvavex.pdd.bt.models.util.accdec.hub.HADRepeaterInfo;

//======================================================================
//
// TADRepeaterInfo - the device class specific repeater info.
//
public class TADRepeaterInfo extends HADRepeaterInfo implements TADConsts {

  private ADInteger m_rptrType;

  public TADRepeaterInfo() {
    m_rptrType = new ADInteger(RPTR_TYPE);
  }

  /**
   * Returns false if the name or compound start is missing or any field fails to read. A failing
   * field returns at once, which leaves the buffer mid-record and skips endCompound.
   */
  public boolean read(ADBuffer adBuffer, boolean expectId) {
    boolean rc = false;

    boolean  keepReading = true;
    int tag;
    StringBuffer terminator = new StringBuffer();

    if (expectId && !ADUtils.decodeName(adBuffer, RPTR_INFO)) {
      ; // keep rc false
    } else if (!ADUtils.startCompound(adBuffer)) {

    } else {

      // read tagged fields until a zero terminator is found
      adBuffer.read(terminator, 1, true);

      keepReading = (terminator.charAt(0) != (char)0);

      while (keepReading) {

	  
		tag = ADUtils.getUInteger15(adBuffer);

		// Each field read passes false because getUInteger15 has already taken the tag. Java
		// requires distinct case constants, so RPTR_TYPE cannot share a value with the inherited
		// tags.
		switch(tag) {

		case RPTR_TYPE:
		  if (!m_rptrType.read(adBuffer, false)) 
			return false;
		  break;

		case RPTR_IF_INDEX:
		if (!m_rptrIfIndex.read(adBuffer, false)) {
		  return false;
		}
		break;

      case RPTR_NAME:
		if (!m_rptrName.read(adBuffer, false)) {
		  return false;
		}
		break;

      case RPTR_ENABLED:
		if (!m_enabled.read(adBuffer, false)) {
		  return false;
		}
		break;
		
		default:
		  // skip
		  if (!ADUtils.skipField(adBuffer))
			return false;
	
		}
		adBuffer.read(terminator, 1, true);

		keepReading = (terminator.charAt(0) != (char)0);

      } // end of while loop

      ADUtils.endCompound(adBuffer);

      rc = true;

    } // end of else
    return rc;
  }

  /**
   * Narrows the ADInteger's value to int; if no RPTR_TYPE field was read, it reports whatever the
   * ADInteger held after construction.
   */
  public int getRptrType() {
    return (int)m_rptrType.getIntVal();
  }

}
