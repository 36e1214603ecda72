/*
 * Checks how NWRequest stores values per attribute and index string, and how the node models read
 * them back. Values go in through addAttribute and come out through getValue, nextValue and
 * nextGoodValue into a reused NWValueInfo, which carries the index, the display value and the
 * typed raw value. Index changes, either direct or through an NMIndexTranslator, must move values
 * without losing any. Each test builds its own NWRequest with two null arguments, so no state
 * carries from one test to the next.
 */
package com.calvavex.pdd.bt.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.nodemodel.NMBaseElement;
import com.calvavex.pdd.bt.nodemodel.NMIndexTranslator;

import org.junit.Test;

/**
 * The value rules of NWRequest that the node models and data sources rest on,
 * with the default MIB compiled from default.mib.
 */
public class NWRequestTest {
	@Test
	public void valuesAreOrderedByNumericIndexAndTyped() {
		NWRequest req = new NWRequest(null, null);
		// "10" is added before "9" and "9.1", yet iteration runs 9, 9.1, 10. The order follows the
		// numeric parts of the index, not insertion order or string order, where "10" would sort
		// before "9".
		req.addAttribute("ifAdminStatus", 0, "10", "down", 0);
		req.addAttribute("ifAdminStatus", 0, "9", "1", 0);
		// This value carries the status NWValue.NWR_DONE. Further down, nextGoodValue from "9"
		// skips it and lands on "10", while nextValue does not skip it.
		req.addAttribute("ifAdminStatus", 0, "9.1", "up", NWValue.NWR_DONE);

		NWValueInfo info = new NWValueInfo();
		// An empty index starts the walk at the first value.
		assertTrue(req.nextValue("ifAdminStatus", 0, "", info));
		assertEquals("9", info.getIndex());
		// An enumerated INTEGER reads back as its label.
		assertEquals("up", info.getValue());
		// The raw value keeps the number behind the label: "1" was stored and reads back as "up"
		// with raw 1. Likewise, "down" reads back with raw 2 further down.
		assertEquals(1, ((NWInteger) info.getRawValue()).getInt());
		assertTrue(req.nextValue("ifAdminStatus", 0, "9", info));
		assertEquals("9.1", info.getIndex());
		assertTrue(req.nextGoodValue("ifAdminStatus", 0, "9", info));
		assertEquals("10", info.getIndex());
		assertEquals(2, ((NWInteger) info.getRawValue()).getInt());
		// Past the last index, nextValue returns false.
		assertFalse(req.nextValue("ifAdminStatus", 0, "10", info));

		// A DisplayString object holds text, not hex.
		req.addAttribute("sysName", 0, "0", "core-1", 0);
		assertTrue(req.getValue("sysName", 0, "0", info));
		assertTrue(info.getRawValue() instanceof NWDisplayString);
		assertEquals("core-1", info.getValue());
	}

	@Test
	public void indexTranslationMovesValues() {
		NWRequest req = new NWRequest(null, null);
		req.addAttribute("ifDescr", 0, "1", "a", 0);
		req.addAttribute("ifDescr", 0, "2", "b", 0);
		// Copies the values to "tmp", changes one index, then drops the copy. The walk over
		// attributes afterwards proves that only ifDescr is left.
		req.copyAttribute("ifDescr", 0, "tmp");
		req.changeIndex("ifDescr", 0, "1", "1.3");
		req.removeAttribute("tmp", 0);

		NWValueInfo info = new NWValueInfo();
		// After changeIndex the value is found only under its new index.
		assertFalse(req.getValue("ifDescr", 0, "1", info));
		assertTrue(req.getValue("ifDescr", 0, "1.3", info));
		assertEquals("a", info.getValue());
		// "1.3" sorts before "2", so the next value after the moved one is index "2".
		assertTrue(req.nextValue("ifDescr", 0, "1.3", info));
		assertEquals("2", info.getIndex());

		NWAttribInfo attr = new NWAttribInfo();
		assertTrue(req.nextAttribute("", 0, attr));
		assertEquals("ifDescr", attr.getName());
		assertFalse(req.nextAttribute("ifDescr", 0, attr));
	}

	@Test
	public void translationOntoAnIndexStillToBeTranslatedKeepsEveryValue() {
		NWRequest req = new NWRequest(null, null);
		req.addAttribute("ifDescr", 0, "1", "a", 0);
		req.addAttribute("ifDescr", 0, "2", "b", 0);
		req.addAttribute("ifDescr", 0, "3", "c", 0);
		// The translator adds one to each index on the way to the MIB and subtracts one on the way
		// back.
		NMIndexTranslator shift = new NMIndexTranslator() {
			public String translateToMIB(NMBaseElement e, String index) {
				return String.valueOf(Integer.parseInt(index) + 1);
			}

			public String translateFromMIB(NMBaseElement e, String index) {
				return String.valueOf(Integer.parseInt(index) - 1);
			}
		};
		// Shifts every ifDescr index up by one: 1→2, 2→3, 3→4. Index 2 is taken while it still
		// holds "b", so "b" must move on to 3 rather than be overwritten by "a"; the checks below
		// show all three values kept.
		shift.translateToMIB(null, req, "ifDescr");

		NWValueInfo info = new NWValueInfo();
		assertFalse(req.getValue("ifDescr", 0, "1", info));
		assertTrue(req.getValue("ifDescr", 0, "2", info));
		assertEquals("a", info.getValue());
		assertTrue(req.getValue("ifDescr", 0, "3", info));
		assertEquals("b", info.getValue());
		assertTrue(req.getValue("ifDescr", 0, "4", info));
		assertEquals("c", info.getValue());
		assertFalse(req.nextValue("ifDescr", 0, "4", info));
	}
}
