/*
 * Runs the VLAN-in-use check of five switch sizing models over one canned poll, and expects each
 * one to report -1. Every nested subclass swaps getAllPortsInfo for a single port with ifIndex 5.
 * It also adds vlans(), which fills the multi-VLAN state from poll() and then reads it back, so
 * setMultiVlanInUse always runs before isMultiVlanInUse.
 */
package com.calvavex.pdd.bt.models.sizing;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.bt.models.sizing.cb3500.NMCB3500Sizing;
import com.calvavex.pdd.bt.models.sizing.switch1000.NMSwitch1000Sizing;
import com.calvavex.pdd.bt.models.sizing.switch3800.NMSwitch3800Sizing;
import com.calvavex.pdd.bt.models.sizing.switch3900.NMSwitch3900Sizing;
import com.calvavex.pdd.bt.models.sizing.switch9300.NMSwitch9300Sizing;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import org.junit.Test;

/**
 * An active VLAN with no member port has the ifStackStatus rows "100.0" (no lower layer) and
 * "0.100" (top of the stack). Zero is not an interface: the VLAN search must not follow it back
 * to the VLAN, and the device has no VLAN in use.
 */
public class VlanStackSizingTest {

    /** One port, ifIndex 5, which is in no VLAN. */
    static DRPortInfo[] ports() {
        DRPortInfo port = new DRPortInfo();
        // ifIndex 5 appears in no ifStackStatus row of poll(), so no port leads to VLAN 100.
        port.setIfIndex(5);
        return new DRPortInfo[] { port };
    }

    static NWRequest poll() {
        NWRequest poll = new NWRequest("default", new DRNodeInfo());
        // VLAN interface 100 reports active even though nothing sits under it.
        poll.addAttribute("a3ComVlanIfStatus", 0, "100", "active", 0);
        // An ifStackStatus index is higher.lower, so "0.100" puts 100 under 0; following the 0 as
        // an interface would lead straight back to the VLAN.
        poll.addAttribute("ifStackStatus", 0, "0.100", "active", 0);
        // "100.0" puts nothing under 100; with both rows present the search sees the whole stack
        // of the VLAN.
        poll.addAttribute("ifStackStatus", 0, "100.0", "active", 0);
        return poll;
    }

    /**
     * The five subclasses differ only in their base class, so each model sees the same ports and
     * the same poll.
     */
    static class S3800 extends NMSwitch3800Sizing {
        public DRPortInfo[] getAllPortsInfo() { return ports(); }
        int vlans() { setMultiVlanInUse(poll()); return isMultiVlanInUse(); }
    }

    static class S3900 extends NMSwitch3900Sizing {
        public DRPortInfo[] getAllPortsInfo() { return ports(); }
        int vlans() { setMultiVlanInUse(poll()); return isMultiVlanInUse(); }
    }

    static class S9300 extends NMSwitch9300Sizing {
        public DRPortInfo[] getAllPortsInfo() { return ports(); }
        int vlans() { setMultiVlanInUse(poll()); return isMultiVlanInUse(); }
    }

    static class S1000 extends NMSwitch1000Sizing {
        public DRPortInfo[] getAllPortsInfo() { return ports(); }
        int vlans() { setMultiVlanInUse(poll()); return isMultiVlanInUse(); }
    }

    static class CB3500 extends NMCB3500Sizing {
        public DRPortInfo[] getAllPortsInfo() { return ports(); }
        int vlans() { setMultiVlanInUse(poll()); return isMultiVlanInUse(); }
    }

    @Test
    public void switch3800VlanWithoutMembers() {
        // -1 is the result the tests expect from every model for a device with no VLAN in use.
        assertEquals(-1, new S3800().vlans());
    }

    @Test
    public void switch3900VlanWithoutMembers() {
        assertEquals(-1, new S3900().vlans());
    }

    @Test
    public void switch9300VlanWithoutMembers() {
        assertEquals(-1, new S9300().vlans());
    }

    @Test
    public void switch1000VlanWithoutMembers() {
        assertEquals(-1, new S1000().vlans());
    }

    @Test
    public void cb3500VlanWithoutMembers() {
        assertEquals(-1, new CB3500().vlans());
    }
}
