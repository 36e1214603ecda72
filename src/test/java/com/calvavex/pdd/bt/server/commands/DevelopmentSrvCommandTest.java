/*
 * Checks createAllDevicesMap. In a fresh database "alldevices" that already holds one node, the
 * command must create an "AllDevices" submap under the base submap with one new node per entry of
 * DTDeviceTypes. Nodes and device types are both reduced to "name family sysOid" strings and
 * compared as sorted sets. A separate size check catches duplicates, which a set would collapse.
 */
package com.calvavex.pdd.bt.server.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerSessionTest;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypes;

import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

public class DevelopmentSrvCommandTest {

    /** Tools > Developer > Create All Devices Map: the AllDevices submap holds a new node of every device type. */
    @Test
    public void createsOneNodePerDeviceType() throws Exception {
        ServerSessionTest.startServer();
        new OptionsSecurityHandler(); // as the client's start: the security options a node's details read
        DBDatabaseAccessInterface db = MapUtils.getCurrDB();
        // newDatabase gives a fresh database for this test. The node "discovered" is added so the
        // checks can show that existing nodes are not placed in AllDevices.
        db.newDatabase("alldevices");
        DRNodeInfo old = new DRNodeInfo();
        old.setName("discovered");
        db.createMapItem(old);

        ServerSessionTest.Handler h = new ServerSessionTest.Handler();
        ((DevelopmentInterface) CRController.getController().getServerCmdObj(DevelopmentInterface.IMPL_NAME))
            .createAllDevicesMap(h);
        // A result code of 0 means the command succeeded.
        assertEquals(0, h.await().m_result.getResultCode());

        DRSubmapID allDevices = null;
        // Scans the items on the base submap for one named "AllDevices". If there are several, the
        // last one found is used.
        Vector top = db.getMapItemsOnSubmap(db.getBaseSubmapID());
        for (int i = 0; i < top.size(); i++) {
            DRMapItemInfo item = db.getMapItem((DRMapItemID) top.elementAt(i));
            if ("AllDevices".equals(item.getName()))
                allDevices = (DRSubmapID) item.getId();
        }
        assertNotNull(allDevices);
        TreeSet found = new TreeSet();
        Vector items = db.getMapItemsOnSubmap(allDevices);
        for (int i = 0; i < items.size(); i++) {
            DRNodeInfo node = (DRNodeInfo) db.getMapItem((DRMapItemID) items.elementAt(i));
            found.add(node.getName() + " " + node.getFamily() + " " + node.getMgmtInfo().getSysOid());
        }
        TreeSet expected = new TreeSet();
        Hashtable types = new DTDeviceTypes().getAllIndexes();
        for (Object oid : types.keySet()) {
            DTDeviceTypeInfo type = (DTDeviceTypeInfo) types.get(oid);
            expected.add(type.getName() + " " + type.getFamily() + " " + oid);
        }
        // Counting the items as well as comparing the sets catches a type created twice, or an
        // extra node such as "discovered".
        assertEquals(types.size(), items.size());
        assertEquals(expected, found);
    }
}
