/*
 * Checks GraphTransform's point mapping, its inverse and the order of composition on small
 * numbers.
 */
package com.calvavex.pdd.bt.client.graph;

import static org.junit.Assert.*;

import com.calvavex.pdd.bt.client.java2d.Point2D;

import org.junit.Test;

public class GraphTransformTest {

	@Test
	public void inverseUndoesTheTransform() throws Exception {
		GraphTransform t = new GraphTransform();
		t.scale(2f, 4f);
		t.translate(10f, -5f);
		Point2D p = new Point2D(3f, 7f);
		Point2D q = t.transform(p, null);
		// Scale then translate maps (3, 7) to (3·2 + 10·2, 7·4 − 5·2·2) = (26, 8): the translation
		// is scaled too.
		assertEquals(new Point2D(26f, 8f), q);
		assertEquals(p, t.inverseTransform(q, new Point2D()));
		assertEquals(p, ((GraphTransform) t.createInverse()).transform(q, null));
	}

	@Test
	public void appendActsAfterAndPrependBefore() throws Exception {
		GraphTransform shift = new GraphTransform();
		shift.translate(1f, 1f);
		GraphTransform a = new GraphTransform();
		a.scale(2f, 2f);
		GraphTransform b = (GraphTransform) a.clone();
		a.append(shift);
		b.prepend(shift);
		// append shifts after scaling, (1, 1) to (2, 2) to (3, 3); prepend shifts first, to (2,
		// 2), then scales to (4, 4).
		assertEquals(new Point2D(3f, 3f), a.transform(new Point2D(1f, 1f), null));
		assertEquals(new Point2D(4f, 4f), b.transform(new Point2D(1f, 1f), null));
	}
}
