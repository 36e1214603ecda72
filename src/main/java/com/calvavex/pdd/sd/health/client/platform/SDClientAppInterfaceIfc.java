package com.calvavex.pdd.sd.health.client.platform;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.controller.ClientAppInterface;

/**
* This interface defines the specific methods for the client implementation
*/
public interface SDClientAppInterfaceIfc extends ClientAppInterface
{
    /**
     * Returns the factory that was stored with the frame when the client context was set.
     */
    public BVCFactory getClientCommandObjectContextFactory();
    /**
     * Allows the UI properties to be resolved correctly
     * Returns the frame that the client map was opened into
     */
    public BVCFrame getClientCommandObjectContextFrame();
}
