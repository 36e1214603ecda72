/*
 * Loads GMetaFile objects on demand and caches them, one per id. getMF first asks findMF, which
 * scans the cache comparing each file's type field with the id. On a miss, getMF builds a path
 * from the directory and the name ObjectTypes returns for the id, loads the file and adds it to
 * the cache.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

import java.io.IOException;
import java.util.Vector;

public class GMetaFileFactory
{
	public class MFType
	{
		public String name;
		public int type;
		public String filename;
	
		public String toString()
		{
			return new String (name + " " + type + " " + filename);
		}
		public MFType(String xN, int xT, String xF) 
		{
			name=xN;
			type=xT;
			filename=xF;
		}
	};
	
	Vector mftvec = new Vector();
	Vector mfvec = new Vector();
	String directory;
	
	public GMetaFileFactory (String dir)
	{
		// The slash is appended here so getMF can join the directory and the metafile name
		// directly.
		directory = dir+"/";
	}
	
	public GMetaFile getMF (int id)
	{
		GMetaFile mf = findMF (id);
		if (mf == null)
		{
			try
			{
				mf = new GMetaFile (directory+ObjectTypes.getMetafileName(id),id);
				mfvec.addElement(mf);
			}
			catch (IOException ioe)
			{
				// A failed load is printed and not cached, so a later call for the same id tries
				// to read the file again.
				System.out.println(ioe);
				mf = null;
			}
		}
		
		return mf;
	}
	
	public GMetaFile findMF (int id)
	{
		GMetaFile mf = null;
		
		for (int i=0; i<mfvec.size(); i++)
		{
			mf = (GMetaFile)mfvec.elementAt(i);
			if (mf.type == id)
				return mf;
		}
		return null;
	}
	
	MFType findMFType (int mftype)
	{
		MFType mft;
		for (int i=0; i<mftvec.size(); i++)
		{
			mft = (MFType) mftvec.elementAt (i);
			if (mft.type == mftype)
				return mft;
		}
		return null;
	}
}
