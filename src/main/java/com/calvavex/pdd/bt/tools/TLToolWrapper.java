package com.calvavex.pdd.bt.tools;

import com.calvavex.pdd.util.compfactory.CFComponent;

/**
 * Represents base class for wrappers of TLTool implementations.
 * All tool components must be accessed via such a wrapper
 * class.
 */
public abstract class TLToolWrapper implements TLToolInterface {
    /**
     * Returns a CFComponentWrapper for this object.
     */
    public abstract CFComponent getComponent();

    /**
     * Finish with this component.  Ensure that all local
     * memory is freed.
     */
    public abstract void zeroRef();

    /**
     *  Shut down the component.   Stop any threads, close any associated
     *  windows and dispose of all the resources owned by that component.
     */
    public abstract void shutdown();
}
