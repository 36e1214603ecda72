// Stand-in for Microsoft WFC com.ms.wfc.app.RegistryKey (a key of the Windows registry).
// A small persistent key/value store on this machine: the values the program sets are kept in the
// properties file ~/.pdd-registry.properties, one line per value ("<key path>\<value name>=<value>").
// It holds exactly what the program writes into it; nothing is pre-set. Key and value names are
// compared without regard to case, as in the registry.
package com.ms.wfc.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class RegistryKey
{
    private static final File STORE = new File(System.getProperty("user.home"), ".pdd-registry.properties");

    /** full path of the key, e.g. HKEY_LOCAL_MACHINE\Software\x */
    private final String m_path;

    RegistryKey(String path)
    {
        m_path = path;
    }

    /**
     * Opens the sub key (the store keeps a key only through its values, so it is made
     * when a value is first set under it).
     * @param subKey path below this key, parts separated by '\'
     */
    public RegistryKey createSubKey(String subKey)
    {
        String sub = subKey.replace('/', '\\');
        while (sub.startsWith("\\"))
        {
            sub = sub.substring(1);
        }
        while (sub.endsWith("\\"))
        {
            sub = sub.substring(0, sub.length() - 1);
        }
        return sub.length() == 0 ? this : new RegistryKey(m_path + "\\" + sub);
    }

    /**
     * @param name value name, "" for the default value of the key
     * @return the value, or null when none was set
     */
    public Object getValue(String name)
    {
        synchronized (RegistryKey.class)
        {
            return load().getProperty(entry(name));
        }
    }

    /**
     * Sets a value and saves the store.
     */
    public void setValue(String name, Object value)
    {
        synchronized (RegistryKey.class)
        {
            Properties p = load();
            p.setProperty(entry(name), String.valueOf(value));
            try (OutputStream out = new FileOutputStream(STORE))
            {
                p.store(out, "Registry stand-in: values written by the program");
            }
            catch (IOException e)
            {
                throw new RuntimeException("Registry store not written: " + STORE, e);
            }
        }
    }

    public String toString()
    {
        return m_path;
    }

    private String entry(String name)
    {
        return (m_path + "\\" + (name == null ? "" : name)).toLowerCase();
    }

    private static Properties load()
    {
        Properties p = new Properties();
        if (STORE.exists())
        {
            try (InputStream in = new FileInputStream(STORE))
            {
                p.load(in);
            }
            catch (IOException e)
            {
                throw new RuntimeException("Registry store not read: " + STORE, e);
            }
        }
        return p;
    }
}
