package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * Defines the base class used to describe any representative model of a device. It can be used as an abstraction by the client to get at
 * information offered by the device.
 */
public abstract class NMModel {
    // The database instance associated with the node model.
    protected DBDatabaseAccessInterface m_db;

    // The node info (used to lookup the device information in the instance's database).
    protected DRNodeInfo m_nodeInfo;

    // The callback instance notified when a model is constructed.
    protected NMModelCBInterface m_modelCB;

    // Result code indicating no error has occurred.
    public static final int NO_ERROR = 1;

    // Result code indicating that a timeout error occurred.
    public static final int ERR_TIMEOUT = 2;

    // Result code indicating invalid node information.
    public static final int ERR_INVALID_NODE_INFO = 3;

    // Result code indicating that the node is not supported.
    public static final int ERR_NOT_SUPPORTED = 4;

    // Result code indicating that a class could not be loaded.
    public static final int ERR_LOADING_CLASS = 5;

    // Result code indicating that no sizing interface is available.
    public static final int ERR_NO_SIZING_IF = 6;

    // State indicating the model is ready to be used. This is reported through the modelReady callback interface.
    public static final int MODEL_READY = 1;

    // Name of the sink used to notify clients that the node-model has changed.
    public static final String NODE_MODEL_CHANGED_SINK = "NMNodeModelChangedSink";

    /**
     * Returns the desired interface associated with the element in question.
     * <p>
     * 
     * @param elemName
     *            the unique name of the element interface to retrieve from the internal table of the model.
     * @param bindingIndex
     *            an index used in conjunction with the elemName to determine if the request is binding-specific.
     * @return an interface of type NMInterface if such a record exists; otherwise, null is returned.
     */
    public abstract NMInterface getInterface(String elemName, String bindingIndex);

    /**
     * Returns the desired interface associated with the element in question.
     * <p>
     * 
     * @param elemName
     *            the unique name of the element interface to retrieve from the internal table of the model.
     * @param bindingIndex
     *            an index used in conjunction with the elemName to determine if the request is binding-specific.
     * @param bSizingCheck
     *            a flag determining whether a sizing check is made for the interface.
     * @return an interface of type NMInterface if such a record exists; otherwise, null is returned.
     */
    public abstract NMInterface getInterface(String elemName, String bindingIndex, boolean bSizingCheck);

    /**
     * Returns the database instance associated with the model.
     * <p>
     * 
     * @return the database instance associated with the model.
     */
    public DBDatabaseAccessInterface getDatabase() {
        // May be null if the model was constructed with a null database.
        return m_db;
    }

    /**
     * Constructor for the NMModel.
     * 
     * @param db
     *            the database instance the model will use to access the appropriate data.
     * @param nodeInfo
     *            the node information the model is being generated for.
     * @param modelCB
     *            the callback interface used to notify a subscriber when the model has finished processing data.
     */
    public NMModel(DBDatabaseAccessInterface db, DRNodeInfo nodeInfo, NMModelCBInterface modelCB) {
        // The references are stored without checks, so null is accepted for any argument.
        m_db = db;
        m_nodeInfo = nodeInfo;
        m_modelCB = modelCB;
    }// end constructor

    /**
     * Cancels all outstanding interface requests made for the given listener.
     * <p>
     * 
     * @param netAccess
     *            the listener whose outstanding requests are cancelled.
     */
    public abstract void cancelAll(NMElementEventInterface netAccess);

    /**
     * Gets the node info instance associated with this class. This is the shared m_nodeInfo of the model--not a copy of it.
     * <p>
     * 
     * @return the nodeInfo reference associated with the model.
     */
    public DRNodeInfo getNodeInfo() {
        // Returns the stored reference, so changes made by a caller are seen by the model.
        return m_nodeInfo;
    }
}
