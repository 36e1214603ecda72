/*
 * Exposes a DTDeviceTypes component through DTDeviceTypesInterface by casting the component kept
 * by CFComponentWrapper to DTDeviceTypes and forwarding each lookup, getComponent and shutdown
 * call to it, holding no state of its own.
 */
package com.calvavex.pdd.util.devicetypes;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

/**
 * Forwards each call to the wrapped DTDeviceTypes.
 */
public class DTDeviceTypesWrapper 
        extends CFComponentWrapper 
        implements DTDeviceTypesInterface 
{
    /**
     * Package-private, so wrappers are made through DTDeviceTypes.getComponent().
     */
    DTDeviceTypesWrapper(CFRef m_ref, CFComponent m_component) 
    {
        // The base class keeps the reference and the component; every method below casts that
        // component, so it must be a DTDeviceTypes or each call throws ClassCastException.
        super(m_ref, m_component);
    }

    public DTDeviceTypeInfo getDeviceType(String oid)
    {
        return ((DTDeviceTypes)m_component).getDeviceType(oid);
    }

    public DTDeviceTypeInfo getGenericType()
    {
        return ((DTDeviceTypes)m_component).getGenericType();
    }

    public DTDeviceTypeInfo getGenericIPType()
    {
        return ((DTDeviceTypes)m_component).getGenericIPType();
    }

    public java.util.Hashtable getAllIndexes()
    {
        return ((DTDeviceTypes)m_component).getAllIndexes();
    }

    public CFComponent getComponent()
    {
        return ((DTDeviceTypes)m_component).getComponent();
    }

    public void shutdown()
    {
        ((DTDeviceTypes)m_component).shutdown();
    }
}
