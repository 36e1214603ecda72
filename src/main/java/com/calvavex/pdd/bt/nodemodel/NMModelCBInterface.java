package com.calvavex.pdd.bt.nodemodel;

/**
 * This interface is used to notify a client when a model has finished processing. When the model is constructed, the callback object should be passed
 * in.
 */
public interface NMModelCBInterface {

    /**
     * Notification method used to notify the client when the model has finished processing.
     * <p>
     * 
     * @param model
     *            the node model that finished processing.
     * @param state
     *            the state of the model instance (either valid or indicating an error occurred).
     */
    public void modelReady(NMModel model, int state);
}
