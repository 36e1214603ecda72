/*
 * Builds maps of devices placed by centre and linked with GrMapUtils.connect, then checks link
 * ends, picking and painting. The device helper puts a blank 8 by 8 image into the GIF factory's
 * cache under one name, so each device it makes paints without icon files.
 */
package com.calvavex.pdd.bt.client.graph;

import static org.junit.Assert.*;

import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.server.commands.GrMapUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Links between map devices, built the way the server builds them (GrMapUtils.connect).
 */
public class GConnLinkTest {

	/** A device centred at (cx, cy) with a blank icon in place of the client's icon files. */
	static GDevice device(GMap map, int n, float cx, float cy) {
		GBTDevice.getGifFactory().m_standardImages.put("t.gif", new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		GBTDevice d = (GBTDevice) GrMapUtils.createSingleDevice(n);
		d.setImageFileName("t.gif");
		d.setGenericType(0);
		d.placeCenter(cx, cy);
		map.addElement2(d);
		return d;
	}

	@Test
	public void linkJoinsBothEndsAndIsClippedToTheNodes() {
		GMap map = new GMap("m", 1);
		GDevice a = device(map, 1, 0, 0);
		GDevice b = device(map, 2, 1000, 0);
		GDevice c = device(map, 3, 0, 1000);
		GConnP2P link = GrMapUtils.connect(map, a, b, 100);
		// The ends p1 and p2 and the bounds below are checked after calcPoints.
		link.calcPoints();

		assertSame(b, a.getNode(0));
		assertSame(a, b.getNode(0));
		assertNull(link.getOtherNode(c));
		assertSame(link, map.find(link.getUserData()));

		// a lies left of b on y = 0, so the link leaves a's right edge and ends at b's left edge,
		// not at the centres.
		assertEquals(new Point2D(a.getBoundRect().max.x, 0), link.p1);
		assertEquals(new Point2D(b.getBoundRect().min.x, 0), link.p2);
		assertEquals(link.p1.x, link.getBoundRect().min.x, 0f);
		assertEquals(link.p2.x, link.getBoundRect().max.x, 0f);
	}

	@Test
	public void pickingFollowsTheLineNotItsBox() {
		GMap map = new GMap("m", 1);
		GDevice a = device(map, 4, 1000, 0);
		GDevice b = device(map, 5, 0, 1000);
		GConnP2P link = GrMapUtils.connect(map, a, b, 100);
		link.calcPoints();

		// (500, 500) lies on the diagonal from (1000, 0) to (0, 1000), within the 10-unit
		// tolerance.
		assertSame(link, map.find(new Point2D(500, 500), 10f));
		// inside the link's bounding box, but far from the diagonal
		assertTrue(link.getBoundRect().contains(700, 700));
		assertNull(map.find(new Point2D(700, 700), 10f));
	}

	@Test
	public void paintDrawsTheLineAndItsSymbols() {
		GMap map = new GMap("m", 1);
		GDevice a = device(map, 6, 0, 0);
		GDevice b = device(map, 7, 1000, 0);
		GrMapUtils.connect(map, a, b, 100).calcPoints();
		// Scale 0.2 and shift 50 map x = 0 to pixel 50 and x = 1000 to pixel 250, so pixel (150,
		// 50) is the link's midpoint.
		GraphTransform t = new GraphTransform(0.2f, 0f, 0f, 0.2f, 50f, 50f);

		// The symbol mask is static, so it is saved here and restored in finally to leave other
		// tests unaffected.
		int mask = GBTConnP2P.getSymbolDisplayMask();
		try {
			GBTConnP2P.setSymbolDisplayMask(0);
			BufferedImage plain = paint(map, t);
			GBTConnP2P.setSymbolDisplayMask(GBTConnP2P.DUPLEX_SYMBOLS);
			BufferedImage duplex = paint(map, t);

			// middle of the link, between the two devices
			assertNotEquals(Color.white.getRGB(), plain.getRGB(150, 50));
			assertTrue(inked(duplex) > inked(plain));
		} finally {
			GBTConnP2P.setSymbolDisplayMask(mask);
		}
	}

	static BufferedImage paint(GMap map, GraphTransform t) {
		BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 100);
		map.paint(g, t);
		g.dispose();
		return img;
	}

	/**
	 * Counts non-white pixels; with duplex symbols on, more pixels must differ from the white
	 * background.
	 */
	static int inked(BufferedImage img) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) != Color.white.getRGB())
					n++;
		return n;
	}
}
