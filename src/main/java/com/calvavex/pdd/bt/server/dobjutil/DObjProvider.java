package com.calvavex.pdd.bt.server.dobjutil;

/**
 * Interface between a provider of the RMI/CORBA functions and the
 * utility commands.
 */
public interface DObjProvider {
    /**
     *  Initialise the (RMI or CORBA) security.
     */
    void initSecurity()
            throws DObjException;

    /**
     *  Binds the remote object 
     *  @param s The remote object name
     *  @param remote An object that is an instance of a class that is directly
     *  of indirectly derived from java.rmi.server.RemoteObject
     */
    void bindRemoteObject(String s, Object remote)
            throws DObjException;

    /**
     *  Export the remote object 
     *  @param instance An object that is an instance of a class that is directly
     *  of indirectly derived from java.rmi.server.RemoteObject
     */
    void exportRemoteObject(Object instance)
            throws DObjException;

    /**
     *   Starts object registry
     *   @param manager An object that is an instance of a class that is directly
     *   of indirectly derived from java.rmi.server.RemoteObject
     */
    void startObjectRegistry(Object manager)
            throws DObjException;

    /**
     *   Finds remote object
     *   @param s The remote object name
     */
    Object findRemoteObject(String s)
            throws DObjException;

    /**
     *   Returns the name of the remote object provider
     */
    String getName();
}
