package com.calvavex.pdd.bt.server.dobjutil;

/**
 *  Utility class to perform distributed object functions like binding
 *  objects.
 */
public class DObjUtils {
    /**
     * The provider is loaded by name through reflection, so this class holds no compile-time
     * reference to it.
     */
    private static final String DEFAULT_PROVIDER_CLASSNAME = "com.calvavex.pdd.bt.server.dobjutil.RMIProvider";

    private static DObjProvider getProvider() {
        return loadProvider(DEFAULT_PROVIDER_CLASSNAME);
    }

    /**
     * loadProvider - loads a DObjProvider instance.
     */
    private static DObjProvider loadProvider(String s) {
        Class instance = null;
        Object obj = null;
        DObjProvider p = null;
        try {
            instance = Class.forName(s);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            obj = instance.newInstance();
        } catch (Exception e) {
            return null;
        }
        try {
            // The cast is the only check that the loaded class implements DObjProvider.
            p = (DObjProvider) obj;
        } catch (ClassCastException e) {
            return null;
        }
        return p;
    }

    /**
     * bindRemoteObject - binds the name to an instance of a remote object.
     */
    public static void bindRemoteObject(String name, Object remote)
            throws DObjException {

        // m_provider is set once when the class initialises and is never reassigned here, so if
        // loading failed, every method in this class throws until the JVM restarts.
        if (m_provider != null)
            m_provider.bindRemoteObject(name, remote);
        else
            throw new DObjException("DObjUtils.bindRemoteObject : provider not present");
    }

    /**
     * findRemoteObject - finds a named remote object.
     */
    public static Object findRemoteObject(String name)
            throws DObjException {
        if (m_provider != null)
            return m_provider.findRemoteObject(name);
        else
            throw new DObjException("DObjUtils.findRemoteObject : provider not present");
    }

    /**
     * getProviderName - returns the name of the current provider.
     */
    public static String getProviderName()
            throws DObjException {
        if (m_provider != null)
            return m_provider.getName();
        else
            throw new DObjException("DObjUtils.getProviderName : provider not present");
    }

    /**
     * exportRemoteObject - exports a remote object.
     */
    public static void exportRemoteObject(Object remote)
            throws DObjException {
        if (m_provider != null)
            m_provider.exportRemoteObject(remote);
        else
            throw new DObjException("DObjUtils.exportRemoteObject : provider not present");
    }

    /**
     * startObjectRegistry - starts the remote object registry.
     */
    public static void startObjectRegistry(Object remote)
            throws DObjException {
        if (m_provider != null)
            m_provider.startObjectRegistry(remote);
        else
            throw new DObjException("DObjUtils.startObjectRegistry : provider not present");
    }

    /**
     * initSecurity - initialise distributed object security
     */
    public static void initSecurity()
            throws DObjException {
        if (m_provider != null)
            m_provider.initSecurity();
        else
            throw new DObjException("DObjUtils.initSecurity : provider not present");
    }

    /**
     *  The provider pointer.  Loaded once when the class is initialised.
     */
    private static DObjProvider m_provider = getProvider();
}
