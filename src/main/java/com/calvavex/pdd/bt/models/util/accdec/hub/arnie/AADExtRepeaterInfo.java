/*
 * Decodes one extended repeater compound into a repeater number, an interface speed and a status.
 * It uses the same name, compound and '\0'-terminated sub-identifier loop as the switch-info
 * reader. AADArnieAccelDecoder creates one per EXT_RPTR_INFO field and calls read with getName
 * false. It later queries getIfSpeed and getStatus.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADInteger;
import com.calvavex.pdd.bt.models.util.accdec.ADUtils;

public class AADExtRepeaterInfo implements AADConsts {

	// *************************************************************************
	/* private data members */

	/* individual repeater info */
	private ADInteger m_rptrNumber = new ADInteger(EXT_RPTR_NUM);
	/**
	 * Each ADInteger is named by the sub-identifier that read dispatches on.
	 */
	private ADInteger m_ifSpeed = new ADInteger(EXT_RPTR_SPEED);
	private ADInteger m_status = new ADInteger(EXT_RPTR_STATUS);

	// *************************************************************************
	public AADExtRepeaterInfo() {
		/* nothing to do here */
	}

	// *************************************************************************
	// read repeater info from supplied snap stream
	public boolean read(ADBuffer buffer, boolean getName) {

		/* match passed repeater info name */
		if (getName) {
			if (!ADUtils.decodeName(buffer, EXT_RPTR_INFO)) {
				return false;
			}
		}

		/* check for repeater info compound start */
		if (!ADUtils.startCompound(buffer)) {
			return false;
		}

		StringBuffer temp = new StringBuffer();
		buffer.read(temp, 1, true);
		// An immediate '\0' after the compound start leaves all three values at their initial
		// state.
		int terminator = (temp.charAt(0) == '\0') ? 1 : 0;
		while (terminator == 0) {
			switch (ADUtils.getUInteger15(buffer)) {
			case EXT_RPTR_NUM:
				if (!m_rptrNumber.read(buffer, false))
					return false;
				break;

			case EXT_RPTR_SPEED:
				if (!m_ifSpeed.read(buffer, false))
					return false;
				break;

			case EXT_RPTR_STATUS:
				if (!m_status.read(buffer, false))
					return false;
				break;

			// Unknown sub-identifiers are skipped, so a compound may carry fields this class does
			// not store.
			default:
				// skip unknown sub-identifiers
				if (!ADUtils.skipField(buffer))
					return false;
				break;
			}
			buffer.read(temp, 1, true);
			terminator = (temp.charAt(0) == '\0') ? 1 : 0;
		}

		/* skip to last byte of repeater info compound */
		ADUtils.endCompound(buffer);
		return true;
	}

	// *************************************************************************
	/* interface methods */
	public long getIfSpeed() { return (m_ifSpeed.getIntVal());	}

	/**
	 * Speed is returned as long, while repeater number and status are narrowed to int.
	 */
	public int getRptrNumber() {
		return ((int) m_rptrNumber.getIntVal());
	}

	public int getStatus() {
		return ((int) m_status.getIntVal());
	}

}
