/*
 * Holds a flat key/value store backed by one file: the constructor loads it, the synchronized
 * getters and setters work on it in memory, and save writes the whole set back to the same path.
 */
package com.calvavex.pdd.util.systeminfo;

import com.calvavex.pdd.resource.FileFind;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SIProperties {

	private String m_filePath;
	private Properties m_props;

	public synchronized String getProperty(String key)
	{
		return m_props.getProperty(key);
	}

	public synchronized void setProperty(String key, String string)
	{
		m_props.put(key, string);
	}

	public SIProperties(String filePath)
	{
		// Backslashes become forward slashes, so a Windows-style path reaches FileFind with one
		// kind of separator.
		m_filePath = filePath.replace('\\', '/');

		m_props = new Properties();

		// Any failure, including a file that cannot be found, leaves the store empty and does not
		// stop construction.
		try
		{
			java.io.InputStream in = FileFind.findInputStream(m_filePath);
			try
			{
				m_props.load(new BufferedInputStream(in));
			} finally
			{
				in.close();
			}
		} catch (Exception e)
		{
		}
	}

	public synchronized void save(String header)
	{
		try
		{
			java.io.OutputStream oos = new FileOutputStream(FileFind.findFile(m_filePath));
			BufferedOutputStream out = new BufferedOutputStream(oos);
			try
			{
				m_props.save(out, header);
			} finally
			{
				out.close();
			}
		} catch (IOException e)
		{
		}
	}
}
