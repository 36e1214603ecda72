// Stand-in for Microsoft WFC com.ms.wfc.app.Registry (the Windows registry's root keys).
// The keys live in the small store of RegistryKey, a file under the user's home; nothing is pre-set.
package com.ms.wfc.app;

public final class Registry
{
    public static final RegistryKey CLASSES_ROOT = new RegistryKey("HKEY_CLASSES_ROOT");
    public static final RegistryKey CURRENT_CONFIG = new RegistryKey("HKEY_CURRENT_CONFIG");
    public static final RegistryKey CURRENT_USER = new RegistryKey("HKEY_CURRENT_USER");
    public static final RegistryKey DYN_DATA = new RegistryKey("HKEY_DYN_DATA");
    public static final RegistryKey LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
    public static final RegistryKey PERFORMANCE_DATA = new RegistryKey("HKEY_PERFORMANCE_DATA");
    public static final RegistryKey USERS = new RegistryKey("HKEY_USERS");

    private Registry()
    {
    }
}
