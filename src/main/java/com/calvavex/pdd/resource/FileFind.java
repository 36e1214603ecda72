package com.calvavex.pdd.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import javax.swing.ImageIcon;

/**
 * Finds the files of the installation by their resource-style names
 * ("/com/calvavex/pdd/x.properties" or "com/calvavex/pdd/x.properties").
 * A name is looked up on the class path first (folders and jars); names that
 * only the file system holds (an absolute path, or a path relative to the
 * working directory) are found after that. Every method answers null when
 * nothing is found.
 */
public class FileFind
{
    private FileFind()
    {
    }

    /**
     * Opens the named file, wherever on the class path it lies.
     * @param name resource-style name
     * @return the open stream, or null when the file is not found
     */
    public static InputStream findInputStream(String name)
    {
        if (name == null)
        {
            return null;
        }
        try
        {
            URL url = getURL(name, false);
            if (url != null)
            {
                return url.openStream();
            }
        }
        catch (IOException e)
        {
            // not readable: reported as not found
        }
        return null;
    }

    /**
     * @param name resource-style name of a file or folder
     * @return the absolute path of the file or folder on disk, or null
     */
    public static String findFileName(String name)
    {
        File f = locate(name, null);
        return (f == null) ? null : f.getAbsolutePath();
    }

    /**
     * @param name resource-style name
     * @param isDirectory true to accept only a folder, false to accept only a file
     * @param absolute true for the absolute path, false for the path as found
     *        through the class path entry
     * @return the path on disk, or null
     */
    public static String findFileName(String name, boolean isDirectory, boolean absolute)
    {
        File f = locate(name, Boolean.valueOf(isDirectory));
        if (f == null)
        {
            return null;
        }
        return absolute ? f.getAbsolutePath() : f.getPath();
    }

    /**
     * @param name resource-style name of a file or folder
     * @return the file on disk, or null
     */
    public static File findFile(String name)
    {
        return locate(name, null);
    }

    /**
     * @param name resource-style name of an image file
     * @return the image, or null when the file is not found
     */
    public static ImageIcon getImageIcon(String name)
    {
        URL url = getURL(name, false);
        return (url == null) ? null : new ImageIcon(url);
    }

    /**
     * @param name resource-style name
     * @param isDirectory true to accept only a folder, false to accept only a file
     * @return the URL of the file (inside a jar or on disk), or null
     */
    public static URL getURL(String name, boolean isDirectory)
    {
        if (name == null)
        {
            return null;
        }
        try
        {
            Enumeration urls = loader().getResources(resourceName(name));
            while (urls.hasMoreElements())
            {
                URL url = (URL) urls.nextElement();
                if (!"file".equals(url.getProtocol()))
                {
                    if (isJarDirectory(url) == isDirectory)
                    {
                        return url;
                    }
                }
                else if (accept(toFile(url), Boolean.valueOf(isDirectory)))
                {
                    return url;
                }
            }
            File f = onDisk(name, Boolean.valueOf(isDirectory));
            if (f != null)
            {
                return f.toURI().toURL();
            }
        }
        catch (IOException e)
        {
            // reported as not found
        }
        return null;
    }

    /**
     * The file on disk for a name: the first class path folder holding it,
     * else the name taken as a path of the file system.
     * @param kind null for any, TRUE for a folder, FALSE for a file
     */
    private static File locate(String name, Boolean kind)
    {
        if (name == null)
        {
            return null;
        }
        try
        {
            Enumeration urls = loader().getResources(resourceName(name));
            while (urls.hasMoreElements())
            {
                URL url = (URL) urls.nextElement();
                if ("file".equals(url.getProtocol()))
                {
                    File f = toFile(url);
                    if (accept(f, kind))
                    {
                        return f;
                    }
                }
            }
        }
        catch (IOException e)
        {
            // fall through to the file system
        }
        return onDisk(name, kind);
    }

    private static File onDisk(String name, Boolean kind)
    {
        File f = new File(name);
        return accept(f, kind) ? f : null;
    }

    private static boolean accept(File f, Boolean kind)
    {
        if (f == null || !f.exists())
        {
            return false;
        }
        return kind == null || kind.booleanValue() == f.isDirectory();
    }

    /** True for a folder entry of a jar (or any other non-file URL ending in '/'). */
    private static boolean isJarDirectory(URL url)
    {
        try
        {
            URLConnection c = url.openConnection();
            if (c instanceof JarURLConnection)
            {
                // no entry: the URL names the root of the jar
                java.util.jar.JarEntry entry = ((JarURLConnection) c).getJarEntry();
                return entry == null || entry.isDirectory();
            }
        }
        catch (IOException e)
        {
            // judged by the name below
        }
        return url.toString().endsWith("/");
    }

    private static File toFile(URL url)
    {
        try
        {
            return new File(url.toURI());
        }
        catch (Exception e)
        {
            return new File(url.getPath());
        }
    }

    /** Class loaders take names without a leading '/' and with '/' separators. */
    private static String resourceName(String name)
    {
        String s = name.replace('\\', '/');
        while (s.startsWith("/"))
        {
            s = s.substring(1);
        }
        return s;
    }

    private static ClassLoader loader()
    {
        ClassLoader cl = FileFind.class.getClassLoader();
        return (cl != null) ? cl : ClassLoader.getSystemClassLoader();
    }
}
