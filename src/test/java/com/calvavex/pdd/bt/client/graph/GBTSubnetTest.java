/*
 * Checks that a subnet clips a line ending inside it to its bounds.
 */
package com.calvavex.pdd.bt.client.graph;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.bt.client.java2d.Point2D;

import org.junit.Test;

public class GBTSubnetTest {

	@Test
	public void aLinkWhoseSecondEndIsInsideEndsAtTheNearEdge() {
		GBTSubnet subnet = new GBTSubnet();
		BoundRect r = subnet.getBoundRect();
		Point2D outside = new Point2D(r.min.x - 1000, r.getCenterY());
		Point2D inside = new Point2D(r.getCenterX(), r.getCenterY());

		// clipLine moves the inside point in place, onto the left edge at the same height.
		subnet.clipLine(outside, inside);
		assertEquals(new Point2D(r.min.x, r.getCenterY()), inside);
	}
}
