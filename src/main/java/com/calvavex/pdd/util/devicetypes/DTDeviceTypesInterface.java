package com.calvavex.pdd.util.devicetypes;

import com.calvavex.pdd.util.compfactory.CFComponent;

public interface DTDeviceTypesInterface 
        extends CFComponent
{
    /**
     * Key used with the component factory to look up and release the device types.
     */
    String NAME = "com.calvavex.pdd.util.devicetypes.DTDeviceTypes";

    /**
     * The type of a device by its sysObjectID: the exact entry, else the nearest wildcard
     * entry, else the generic SNMP type.
     */
    DTDeviceTypeInfo getDeviceType(String oid);

    DTDeviceTypeInfo getGenericType();

    DTDeviceTypeInfo getGenericIPType();

    /**
     * Every entry of the table, keyed by sysObjectID (or its wildcard or regular expression).
     */
    java.util.Hashtable getAllIndexes();
}
