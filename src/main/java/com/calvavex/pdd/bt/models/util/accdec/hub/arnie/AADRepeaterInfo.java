/*
 * Reads one repeater info compound of an Arnie hub, filling the inherited ifIndex, name and
 * enabled fields plus the cascade segment. read consumes the optional RPTR_INFO identifier and the
 * compound type octet. It then reads tagged sub-fields in any order until it meets the 0
 * terminator, and endCompound consumes that terminator.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADInteger;
import com.calvavex.pdd.bt.models.util.accdec.ADUtils;
import com.calvavex.pdd.bt.models.util.accdec.hub.HADRepeaterInfo;

/**
 * One RPTR_INFO compound of an Arnie hub: the cascade segment besides the
 * common repeater sub-fields.
 */
public class AADRepeaterInfo extends HADRepeaterInfo implements AADConsts {

  private ADInteger m_cascadeSegment;

  public AADRepeaterInfo() {
    m_cascadeSegment = new ADInteger(CASCADE_SEGMENT);
  }

  public boolean read(ADBuffer adBuffer, boolean expectId) {
    if (expectId && !ADUtils.decodeName(adBuffer, RPTR_INFO)) {
      return false;
    }
    if (!ADUtils.startCompound(adBuffer)) {
      return false;
    }

    // read tagged fields until a zero terminator is found
    StringBuffer terminator = new StringBuffer();
    // Peeks without moving the position; past the end of the stream the padded octet is 0, so the
    // loop also stops there.
    adBuffer.read(terminator, 1, true);
    while (terminator.charAt(0) != (char)0) {
      // Each case reads with expectId false because this call has just consumed the
      // sub-identifier. A sub-field that appears twice overwrites the earlier value.
      switch (ADUtils.getUInteger15(adBuffer)) {
      case CASCADE_SEGMENT:
        if (!m_cascadeSegment.read(adBuffer, false))
          return false;
        break;
      case RPTR_IF_INDEX:
        if (!m_rptrIfIndex.read(adBuffer, false))
          return false;
        break;
      case RPTR_NAME:
        if (!m_rptrName.read(adBuffer, false))
          return false;
        break;
      case RPTR_ENABLED:
        if (!m_enabled.read(adBuffer, false))
          return false;
        break;
      default:
        // skip
        if (!ADUtils.skipField(adBuffer))
          return false;
      }
      adBuffer.read(terminator, 1, true);
    }

    ADUtils.endCompound(adBuffer);
    return true;
  }

  public int getCascadeSegment() {
    return (int)m_cascadeSegment.getIntVal();
  }
}
