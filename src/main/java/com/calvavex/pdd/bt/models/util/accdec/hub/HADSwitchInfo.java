/*
 * Decodes one switch-info compound from an ADBuffer into a port number, an interface index, a
 * status and a media type, each held in an ADInteger named by its sub-identifier. read can first
 * match the SWITCH_INFO name, then enters the compound. It hands each sub-identifier to the
 * matching ADInteger, skips unknown ones, and stops at a '\0' character. The getters report only
 * what an earlier read filled in, narrowing the stored values.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADInteger;
import com.calvavex.pdd.bt.models.util.accdec.ADUtils;

public class HADSwitchInfo {
	/* private data members */
	private ADInteger m_portNumber = new ADInteger(SWITCH_PORT);
	private ADInteger m_ifIndex = new ADInteger(SWITCH_IF_INDEX);
	private ADInteger m_status = new ADInteger(SWITCH_STATUS);
	private ADInteger m_mediaType = new ADInteger(SWITCH_MEDIA_TYPE);

	/* switch info SNAP oids */
	public static final int SWITCH_INFO = 14;
	/**
	 * These ids double as case labels in read, so they must stay distinct.
	 */
	public static final int SWITCH_PORT = 15;
	public static final int SWITCH_IF_INDEX = 16;
	public static final int SWITCH_STATUS = 17;
	public static final int SWITCH_MEDIA_TYPE = 18;

	// *************************************************************************
	public boolean read(ADBuffer buffer, boolean getName) {

		/* match passed switch info name */
		if (getName) {
			// With getName false, nothing is matched here, so the buffer must already sit at the
			// compound start for startCompound to succeed.
			if (!ADUtils.decodeName(buffer, SWITCH_INFO)) {
				return false;
			}
		}

		/* check for switch info compound start */
		if (!ADUtils.startCompound(buffer)) {
			return false;
		}

		StringBuffer temp = new StringBuffer();
		buffer.read(temp, 1, true);
		// A '\0' right after the compound start means an empty compound: the loop is skipped and
		// all four fields keep their initial values.
		int terminator = (temp.charAt(0) == '\0') ? 1 : 0;
		while (terminator == 0) {
			switch (ADUtils.getUInteger15(buffer)) {
			case SWITCH_PORT:
				if (!m_portNumber.read(buffer, false)) {
					// A failed field read returns at once without endCompound, leaving the buffer
					// inside the compound.
					return false;
				}
				break;

			case SWITCH_IF_INDEX:
				if (!m_ifIndex.read(buffer, false)) {
					return false;
				}
				break;

			case SWITCH_STATUS:
				if (!m_status.read(buffer, false)) {
					return false;
				}
				break;

			case SWITCH_MEDIA_TYPE:
				if (!m_mediaType.read(buffer, false)) {
					return false;
				}
				break;

			default:
				/* skip unknown sub-identifiers */
				if (!ADUtils.skipField(buffer)) {
					return false;
				}
				break;
			}
			buffer.read(temp, 1, true);
			terminator = (temp.charAt(0) == '\0') ? 1 : 0;
		}

		/* skip to last byte of switch info compound */
		ADUtils.endCompound(buffer);
		return true;
	}

	/* interface methods */
	public int getStatus() {
		return (int) m_status.getIntVal();
	}

	public int getIfIndex() {
		return (int) m_ifIndex.getIntVal();
	}

	public int getPortNumber() {
		return (int) m_portNumber.getIntVal();
	}

	public short getMediaType() {
		// Only the low 16 bits survive: a stored 70000 becomes 70000 - 65536 = 4464.
		return (short) ((int) m_mediaType.getIntVal());
	}

}
