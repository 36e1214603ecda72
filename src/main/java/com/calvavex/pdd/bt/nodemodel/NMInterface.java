package com.calvavex.pdd.bt.nodemodel;

/**
 * NMElementFactory.getInterfaceNames counts only interfaces whose direct superinterface is this
 * one. An interface must extend NMInterface itself to be matched against defaults.
 */
public interface NMInterface {

    /**
     * Cancels all pending requests retrieved by the interface. Upon completion of this call, no further notifications will be made to the given
     * listener until one of the getX methods is called again.
     * 
     * @param netAccess
     *            the listener whose pending requests are cancelled.
     */
    public void cancel(NMElementEventInterface netAccess);

    /**
     * Determines if the interface is of default support or not. A default support is one which can be provided in connection with the manager itself,
     * as opposed to some external device.
     * <p>
     * 
     * @return true if the interface is of default support; otherwise, false is returned.
     */
    public boolean isDefault();

}// end NMInterface
