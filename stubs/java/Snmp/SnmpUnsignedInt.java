// Stand-in for the SNMP library's unsigned 32-bit value (package Snmp): Unsigned32, Counter,
// Gauge and TimeTicks, over SNMP4J's UnsignedInteger32 family.
package Snmp;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;

public class SnmpUnsignedInt extends SnmpVar {
	public static final byte COUNTER = 65;
	public static final byte GAUGE = 66;
	public static final byte TIMETICKS = 67;

	public SnmpUnsignedInt(long value) {
		super(new UnsignedInteger32(value));
	}

	/** A value of the given application type (COUNTER, GAUGE or TIMETICKS). */
	public SnmpUnsignedInt(long value, byte type) {
		super(type == COUNTER ? new Counter32(value)
				: type == TIMETICKS ? new TimeTicks(value)
				: new Gauge32(value));
	}

	SnmpUnsignedInt(UnsignedInteger32 var) {
		super(var);
	}

	public long longValue() {
		return ((UnsignedInteger32) m_var).getValue();
	}
}
