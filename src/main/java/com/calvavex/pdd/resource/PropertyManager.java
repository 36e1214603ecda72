package com.calvavex.pdd.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import com.calvavex.pdd.resource.exception.PropertyManagerException;

/**
 * Reads values from properties files found through FileFind.
 * Each file is read once and kept; uncachePropertyFile makes the next read
 * load it again (after it has been written).
 */
public class PropertyManager
{
    /** file name -> Properties, for the files read so far */
    private static Hashtable s_files = new Hashtable();

    private PropertyManager()
    {
    }

    /**
     * @param propFile resource-style name of the properties file
     * @param key the property name
     * @return the value, or null when the file or the key is missing
     */
    public static String getProperty(String propFile, String key)
    {
        Properties props = getFile(propFile);
        return (props == null || key == null) ? null : props.getProperty(key);
    }

    /**
     * @return the value as an Integer, or null when the file or the key is
     *         missing or the value is not a number
     */
    public static Integer getInteger(String propFile, String key)
    {
        String s = getProperty(propFile, key);
        if (s != null)
        {
            try
            {
                return Integer.valueOf(s.trim());
            }
            catch (NumberFormatException e)
            {
                System.out.println("PropertyManager: " + key + " in " + propFile + " is not a number: " + s);
            }
        }
        return null;
    }

    /**
     * Forgets a file read before, so that the next read loads it again.
     * @throws PropertyManagerException when the file has not been read
     */
    public static synchronized void uncachePropertyFile(String propFile) throws PropertyManagerException
    {
        if (propFile == null || s_files.remove(propFile) == null)
        {
            throw new PropertyManagerException("Property file not cached: " + propFile);
        }
    }

    /** The properties of a file, read on the first request; null when it can't be read. */
    private static synchronized Properties getFile(String propFile)
    {
        if (propFile == null)
        {
            return null;
        }
        Properties props = (Properties) s_files.get(propFile);
        if (props == null)
        {
            InputStream in = FileFind.findInputStream(propFile);
            if (in == null)
            {
                System.out.println("PropertyManager: property file not found: " + propFile);
                return null;
            }
            try
            {
                props = new Properties();
                props.load(in);
                s_files.put(propFile, props);
            }
            catch (IOException e)
            {
                System.out.println("PropertyManager: can't read " + propFile + ": " + e);
                props = null;
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // already read
                }
            }
        }
        return props;
    }
}
