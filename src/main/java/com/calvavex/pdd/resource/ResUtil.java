package com.calvavex.pdd.resource;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import com.calvavex.pdd.exception.TaskResult;

/**
 * Reads texts, numbers and images from resource bundles.
 * A missing bundle or key never throws: a text is answered with the key itself,
 * a number with 0, an image with null, and the lack is reported on standard output.
 * Texts with arguments are filled in with java.text.MessageFormat ({0}, {1}, ...).
 */
public class ResUtil
{
    private ResUtil()
    {
    }

    /**
     * Loads a bundle by its resource-style name, e.g. "com/calvavex/pdd/gui/wizard/wizard".
     * @param baseName the name, with '/' or '.' separators
     * @param result receives the exception when the bundle cannot be loaded
     * @return the bundle, or null when it cannot be loaded
     */
    public static ResourceBundle getBundle(String baseName, TaskResult result)
    {
        try
        {
            String name = baseName;
            if (name.endsWith(".properties"))
            {
                name = name.substring(0, name.length() - ".properties".length());
            }
            while (name.startsWith("/"))
            {
                name = name.substring(1);
            }
            return ResourceBundle.getBundle(name.replace('/', '.'));
        }
        catch (RuntimeException e)
        {
            System.out.println("ResUtil: resource bundle " + baseName + " not loaded: " + e);
            if (result != null)
            {
                result.addException(e);
                result.setSuccessful(false);
            }
            return null;
        }
    }

    /**
     * @return the text of the key, or the key itself when the bundle or the key is missing
     */
    public static String get(ResourceBundle rb, String key)
    {
        String s = getStringOrNull(rb, key, false);
        return (s == null) ? key : s;
    }

    public static String get(ResourceBundle rb, String key, Object arg0)
    {
        return get(rb, key, new Object[] { arg0 });
    }

    public static String get(ResourceBundle rb, String key, Object arg0, Object arg1)
    {
        return get(rb, key, new Object[] { arg0, arg1 });
    }

    public static String get(ResourceBundle rb, String key, Object arg0, Object arg1, Object arg2)
    {
        return get(rb, key, new Object[] { arg0, arg1, arg2 });
    }

    /**
     * @return the text of the key with {0}, {1}, ... replaced by the arguments;
     *         the key itself when it is missing
     */
    public static String get(ResourceBundle rb, String key, Object[] args)
    {
        String pattern = getStringOrNull(rb, key, false);
        if (pattern == null)
        {
            return key;
        }
        try
        {
            return MessageFormat.format(pattern, args);
        }
        catch (IllegalArgumentException e)
        {
            System.out.println("ResUtil: bad format for key " + key + ": " + e.getMessage());
            return pattern;
        }
    }

    /**
     * The value of the key names an image file: a name holding a '/' is taken
     * from the root of the class path, a bare name from the bundle's own folder.
     * @return the image, or null when the key or the file is missing
     */
    public static ImageIcon getImage(ResourceBundle rb, String key)
    {
        String name = getStringOrNull(rb, key, false);
        if (name == null)
        {
            return null;
        }
        name = name.trim();
        if (name.indexOf('/') < 0 && rb.getBaseBundleName() != null)
        {
            String base = rb.getBaseBundleName().replace('.', '/');
            int slash = base.lastIndexOf('/');
            name = "/" + ((slash < 0) ? "" : base.substring(0, slash + 1)) + name;
        }
        ImageIcon icon = FileFind.getImageIcon(name);
        if (icon == null)
        {
            System.out.println("ResUtil: image " + name + " (key " + key + ") not found");
        }
        return icon;
    }

    /**
     * @return the number of the key, or 0 when it is missing or not a number
     */
    public static int getInteger(ResourceBundle rb, String key)
    {
        String s = getStringOrNull(rb, key, false);
        if (s != null)
        {
            try
            {
                return Integer.parseInt(s.trim());
            }
            catch (NumberFormatException e)
            {
                System.out.println("ResUtil: key " + key + " is not a number: " + s);
            }
        }
        return 0;
    }

    /**
     * @param quiet true to say nothing about a missing key
     * @return the text of the key, or null when the bundle or the key is missing
     */
    public static String getStringOrNull(ResourceBundle rb, String key, boolean quiet)
    {
        Object o = getObjectOrNull(rb, key, quiet);
        return (o == null) ? null : o.toString();
    }

    /**
     * @param quiet true to say nothing about a missing key
     * @return the object of the key, or null when the bundle or the key is missing
     */
    public static Object getObjectOrNull(ResourceBundle rb, String key, boolean quiet)
    {
        if (rb != null && key != null)
        {
            try
            {
                return rb.getObject(key);
            }
            catch (MissingResourceException e)
            {
                // reported below
            }
        }
        if (!quiet)
        {
            System.out.println("ResUtil: resource " + key + " not found"
                + ((rb == null) ? " (no bundle)" : " in " + rb.getBaseBundleName()));
        }
        return null;
    }
}
