package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * An event used to notify a listener when a NodeModel instance has either/both been created or some (or all) its internal data has been loaded into
 * the instance.
 */
public class NMGetNodeModelEvent extends CMCommand {

    // The target object to notify of a created NodeModel instance.
    private NMNodeModelFactoryEventInterface m_targetObj;

    // The node model instance to pass back to the target object.
    private NMModel m_nodeModel;

    // State of the event (either an error state, signifying no model was created or a valid state
    // indicating that a model was created.
    private int m_nodeModelState;

    /**
     * Returns the NodeModel instance associated with this event. The returned model may be null if no model was created, so the state returned by
     * getNodeModelState() should be checked first.
     * <p>
     * 
     * @return the device's NodeModel instance.
     */
    public NMModel getNodeModel() {
        // May be null. Check getNodeModelState first.
        return m_nodeModel;
    }

    /**
     * Constructor for the event object. In the event a model was not created, the param m_nodeModel should be null.
     * <p>
     * 
     * @param targetObj
     *            the target object waiting to receive this event.
     * @param data
     *            the data value stored by the object waiting to receive this event.
     * @param targetQueue
     *            the target command queue waiting to receive this event.
     * @param m_nodeModel
     *            the node model instance associated with this event. If a model was not created, this param should be null.
     * @param m_nodeModelState
     *            the state of the event (used to tell the receiving object the state of the model).
     */
    public NMGetNodeModelEvent(NMNodeModelFactoryEventInterface targetObj, Object data, CMCommandQueue targetQueue, NMModel m_nodeModel, int m_nodeModelState) {
        // The queue is passed to CMCommand before the fields are set. setData is applied last.
        super(targetQueue);
        m_targetObj = targetObj;
        this.m_nodeModel = m_nodeModel;
        this.m_nodeModelState = m_nodeModelState;
        this.setData(data);
    }

    /**
     * Constructor for the event object. In the event a model was not created, the param m_nodeModel should be null.
     * <p>
     * 
     * @param targetObj
     *            the target object waiting to receive this event.
     * @param data
     *            the data value stored by the object waiting to receive this event.
     * @param m_nodeModel
     *            the node model instance associated with this event. If a model was not created, this param should be null.
     * @param m_nodeModelState
     *            the state of the event (used to tell the receiving object the state of the model).
     */
    public NMGetNodeModelEvent(NMNodeModelFactoryEventInterface targetObj, Object data, NMModel m_nodeModel, int m_nodeModelState) {
        // No super call, so CMCommand's no-argument constructor is used and no target queue is
        // set.
        m_targetObj = targetObj;
        this.m_nodeModel = m_nodeModel;
        this.m_nodeModelState = m_nodeModelState;
        this.setData(data);
    }

    /**
     * Runs the command, passing this event to the object waiting to receive notification of it.
     * <p>
     * 
     * @see com.calvavex.pdd.util.command.CMCommand
     */
    public void runCommand() {
        // Run the command
        m_targetObj.handleGetNodeModelEvent(this);
    }

    /**
     * Returns the state of the node model. This will ideally be READY (or valid), but may be in an ERROR state (if the node information was invalid,
     * the node was beyond access, or some other error state). This state should always be checked before checking any other data.
     * <p>
     * 
     * @return an integer representing the state of the NodeModel instance created in response to the event.
     */
    public int getNodeModelState() {
        // Stored unvalidated. NMModel.MODEL_READY and NMModel.NO_ERROR share the value 1.
        return m_nodeModelState;
    }
}
