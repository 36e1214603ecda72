/*
 * Tints an image by scaling each pixel's red, green and blue by the matching channel of a chosen
 * color, divided by 255. createMaskedImage wraps an image's source in this filter and returns the
 * result from the default toolkit.
 */
package com.calvavex.pdd.bt.client.graph;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class ColorMaskFilter extends RGBImageFilter	{
		
	Color	m_color;
		
public	int	filterRGB (int x, int	y,	int pixel)	{
	
	// Alpha is forced to fully opaque, so transparency in the source is not kept.
	int	a	=	0xFF000000;
	int	r	=	(pixel	&	0x00FF0000)	>>	16;
	int	g	=	(pixel	&	0x0000FF00)	>>	8;
	int	b	=	pixel	&	0x000000FF;

	//	m	a	s	k	
	r	=	(r*m_color.getRed())	/	255;
	g	=	(g*m_color.getGreen()) /	255;
	b	=	(b*m_color.getBlue())	/	255;

	int	newPixel	=	a	|	r<<16	|	g<<8	|	b;
		
	return newPixel;
}
		
ColorMaskFilter	(Color	c)	{
	m_color	=	c;
	// The result depends only on the pixel value, not on x or y, so the filter may be applied once
	// to an indexed color model's palette.
	canFilterIndexColorModel	=	true;
}
		
public static	Image	createMaskedImage	(Image	maskThis,	Color	desiredColor)	{
	ColorMaskFilter	filter =	new	ColorMaskFilter	(desiredColor);
	FilteredImageSource	fis	=	new	FilteredImageSource	(maskThis.getSource(), filter);
	return((Toolkit.getDefaultToolkit()).createImage(fis));
}
}
