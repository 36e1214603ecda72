/*
 * Runs one of three development operations on the current database, chosen by the public method
 * that was called. Each public method passes an operation code and the callback to queue, which
 * stores them and calls execute(); runCommand reads m_op, works on MapUtils.getCurrDB() and
 * answers with a plain ServerEvent whose result code is 0 on success and 1 on failure. The
 * ServerCmdResult(0) returned by the public methods does not depend on that outcome.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Development commands on the current database: mark it as a sample map, mask its addresses,
 * or add a submap that holds a new device of every device type. Each answers with a ServerEvent when done.
 */
public class DevelopmentSrvCommand extends ServerCommand implements DevelopmentInterface {
    /**
     * Operation codes kept in m_op; any other value, including the default 0, matches no case and
     * is reported with result code 1.
     */
    static final int SET_SAMPLE = 1;
    static final int ALL_DEVICES = 2;
    static final int MASK = 3;

    /**
     * Name given to the submap that ALL_DEVICES creates under the base submap.
     */
    static final String ALL_DEVICES_NAME = "AllDevices";

    int m_op;

    public ServerCmdResult setSampleMap(ServerEventHandler p_cbObj) throws ServerException {
        return queue(SET_SAMPLE, p_cbObj);
    }

    public ServerCmdResult createAllDevicesMap(ServerEventHandler p_cbObj) throws ServerException {
        return queue(ALL_DEVICES, p_cbObj);
    }

    public ServerCmdResult maskMap(ServerEventHandler p_cbObj) throws ServerException {
        return queue(MASK, p_cbObj);
    }

    /**
     * Operation and callback must be stored before execute() so that runCommand sees them; a later
     * call on the same object overwrites both.
     */
    private ServerCmdResult queue(int op, ServerEventHandler cbObj) {
        m_op = op;
        m_cbObj = cbObj;
        execute();
        return new ServerCmdResult(0);
    }

    public void runCommand() {
        DBDatabaseAccessInterface db = MapUtils.getCurrDB();
        // Starts at 1, so a missing database, an unknown operation or a failed submap creation all
        // report failure.
        int ret = 1;

        if (db != null) {
            switch (m_op) {
            case SET_SAMPLE:
                db.setSampleMap(true);
                ret = 0;
                break;
            case MASK:
                db.maskMap();
                ret = 0;
                break;
            case ALL_DEVICES:
                // getAllIndexes is read as a map from sysOid string to DTDeviceTypeInfo, as the
                // casts below require.
                DTDeviceTypesInterface dt = (DTDeviceTypesInterface) CFComponentFactory.getComponentFactory()
                    .getComponent(DTDeviceTypesInterface.NAME, false);
                Hashtable types = dt.getAllIndexes();
                // The submap starts with no items; a null id means it was not created, so no
                // devices are added and ret stays 1.
                Object submapID = MapUtils.addSubmapToDB(ALL_DEVICES_NAME, db.getBaseSubmapID(), new Vector());
                if (submapID != null) {
                    for (Enumeration e = types.keys(); e.hasMoreElements();) {
                        String oid = (String) e.nextElement();
                        DTDeviceTypeInfo type = (DTDeviceTypeInfo) types.get(oid);
                        // A device whose add returns null is left out of the submap and does not
                        // stop the loop.
                        DRNodeID nodeID = DBUtils.rawDBAddDeviceDetails(db, dt, type.getName(), oid, null, type.getDescription(), false);
                        if (nodeID != null)
                            db.addMapItemToSubmap(nodeID, (DRSubmapID) submapID);
                    }
                    // Success is set once the submap exists, even if no device could be added.
                    ret = 0;
                }
                break;
            }
        }
        // An exception from the handler is dropped so runCommand still returns normally.
        try {
            m_cbObj.handleServerEvent(new ServerEvent(new ServerCmdResult(ret)));
        }
        catch (Exception e) {}
    }
}
