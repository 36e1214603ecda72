/*
 * Loads icon images by file name and keeps three caches per name: the standard image fetched from
 * the application's icons folder, a blue-masked selected image and a gray disabled image. The
 * selected and grayed variants are built lazily from the standard one on first request. flush()
 * releases every cached image and empties all three tables, so later calls rebuild them.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.App;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.GrayFilter;

public class GGIFFileFactory {
	Hashtable   m_standardImages = new Hashtable();
	Hashtable   m_selectedImages = new Hashtable();
	Hashtable   m_grayedImages   = new Hashtable();

	public Image getStandardImage( String szFileName )
	{
		return imageFromHash(m_standardImages, szFileName);
	}

	public Image getSelectedImage( String szFileName )
	{
		Image       img = null;

		img = (Image) m_selectedImages.get( szFileName );

		if (img == null)
		{
			img = ColorMaskFilter.createMaskedImage(getStandardImage(szFileName), Color.blue);
			m_selectedImages.put(szFileName, img);
		}

		return img;
	}

	public Image getGrayedImage( String szFileName )
	{
		Image img=null;

		img = (Image) m_grayedImages.get(szFileName);

		if (img == null)
		{
			Image standard = getStandardImage(szFileName);
			// A missing standard image returns null without caching, so a later call tries the
			// load again.
			if (standard == null)
				return null;
			img = GrayFilter.createDisabledImage( standard );
			m_grayedImages.put(szFileName,img);
		}

		return img;
	}

	protected void flushResources(Hashtable images)
	{
		Enumeration elements = images.elements();
		while (elements.hasMoreElements())
			((Image)elements.nextElement()).flush();
	}

	protected Image imageFromHash(Hashtable images, String name)
	{
		Image   i=null;

		i = (Image)images.get(name);
		if (i!=null)
			return i;

		if( name != null )
		{
			String  path = "icons/" + name;
			i = App.GetInstance().getImage(path);
		}
		
		// Only successful loads are cached; a null name or a failed load returns null on every
		// call.
		if (i!=null)
			images.put(name,i);

		return i;
	}
	
	public void flush()
	{
		flushResources(m_standardImages);
		flushResources(m_selectedImages);
		flushResources(m_grayedImages);

		m_standardImages.clear();
		m_selectedImages.clear();
		m_grayedImages.clear();
	}
}
