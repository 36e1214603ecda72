/*
 * Tests the device-tree queries and tree merge of NMSizingElement through Sizing, a subclass whose
 * tree is filled by hand instead of from a request. tree() builds a root with one stack, units
 * 1..n of type Module_Test and ports indexed "unit.port" under each, using the element's own add
 * methods. The queries read m_deviceTree, so each test assigns it before asking. Merging compares
 * the current tree with a stored tree that was marked invalid beforehand; purgeNode then removes
 * whatever is still invalid.
 */
package com.calvavex.pdd.bt.nodemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import org.junit.Test;

/**
 * The device tree that sizing builds and merges, through the tree methods of NMSizingElement.
 */
public class NMDeviceBuilderTest {

    /** A sizing element whose tree is built by hand. */
    static class Sizing extends NMSizingElement {
        /**
         * Left empty: the tree comes from tree(), not from a network request.
         */
        protected void buildNodeModel(NWRequest nwReq) {}
        protected String getUnitAgentVersion(int unit, String index, Object data) { return ""; }
    }

    private static DRUnitInfo unit(int num) {
        DRUnitInfo u = new DRUnitInfo();
        u.setUnitNum(num);
        u.setIndex(String.valueOf(num));
        u.setSizingData("Module_Test");
        return u;
    }

    private static DRPortInfo port(int unit, int num) {
        DRPortInfo p = new DRPortInfo();
        p.setPortNum(num);
        p.setIndex(unit + "." + num);
        return p;
    }

    /**
     * The root starts as NODE_NEW with empty names. For example, tree(3, 2, s) gives units 1 to 3
     * with ports 1.1 through 3.2, six ports in all.
     */
    private static NMDeviceBuilder tree(int units, int portsPerUnit, Sizing s) {
        NMDeviceBuilder root = new NMDeviceBuilder("", "", null, NMSizingElement.NODE_NEW);
        NMDeviceBuilder stack = s.addStackToNodeModel(root);
        for (int u = 1; u <= units; u++) {
            NMDeviceBuilder unitNode = s.addUnitToStack(stack, unit(u));
            for (int p = 1; p <= portsPerUnit; p++)
                s.addPortToUnit(unitNode, port(u, p));
        }
        return root;
    }

    @Test
    public void queriesWalkUnitsAndTheirPorts() {
        Sizing s = new Sizing();
        s.m_deviceTree = tree(3, 2, s);
        // A fourth unit is added straight under "Stack" with no ports. The unit count becomes 4
        // while the port count stays 6.
        s.m_deviceTree.getChildNode("Stack", "").addNode("Module_Test", "4", unit(4));

        assertEquals(4, s.getNumUnits());
        assertEquals(6, s.getNumPorts());
        assertEquals(2, s.getNumPorts(s.getUnitInfo("2")));
        assertEquals(0, s.getNumPorts(s.getUnitInfo("4")));
        // A unit that is not in the tree gives -1, unlike unit 4, which is present with no ports
        // and gives 0.
        assertEquals(-1, s.getNumPorts(unit(7)));
        DRPortInfo[] ports = s.getPortsInfo(s.getUnitInfo("3"));
        assertEquals(2, ports.length);
        assertEquals("3.1", ports[0].getIndex());
        assertEquals("3.2", s.getPortInfo("3.2").getIndex());
        assertNull(s.getPortInfo("9.2"));
        assertEquals(6, s.getAllPortsInfo().length);
    }

    @Test
    public void mergeMarksNodesAndPurgeDropsTheInvalidOnes() {
        Sizing s = new Sizing();
        s.m_deviceTree = tree(1, 2, s);
        NMDeviceBuilder stored = tree(2, 3, s);
        // The stored tree must be invalidated before the merge, so that only nodes the merge finds
        // in the current tree are re-marked. Here the current tree has unit 1 with ports 1 and 2,
        // and the stored tree has units 1 and 2 with three ports each. Unit 1 becomes unchanged,
        // while unit 2 and port 3 of unit 1 stay invalid.
        s.invalidateNodeModel(stored);
        s.mergeNodeModels(stored);

        NMDeviceBuilder unit1 = stored.getChildNode("Module_Test", "1");
        assertEquals(NMSizingElement.NODE_UNCHANGED, unit1.getState());
        assertEquals(NMSizingElement.NODE_INVALID, stored.getChildNode("Module_Test", "2").getState());
        // Ports are looked up under the type "Port" by their port number, "3", not by their full
        // index "1.3".
        assertEquals(NMSizingElement.NODE_INVALID, unit1.getChildNode("Port", "3").getState());

        s.purgeNode(stored);
        assertNull(stored.getChildNode("Module_Test", "2"));
        assertNull(unit1.getChildNode("Port", "3"));
        // Purging removes nodes in place; unit 1 is the same object as before.
        assertSame(unit1, stored.getChildNode("Module_Test", "1"));
        s.m_deviceTree = stored;
        assertEquals(1, s.getNumUnits());
        assertEquals(2, s.getNumPorts());
    }
}
