package com.calvavex.pdd.bt.client.graph;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.psmsg.BTObjectTypes;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GBTCloudTest {

	/** A cloud made with its name and both types is painted with its octagon outline. */
	@Test
	public void aCloudMadeWithItsTypesIsPainted() {
		App.Instance(Toolkit.getDefaultToolkit());
		GBTCloud cloud = new GBTCloud("c", 3, BTObjectTypes.CLOUD);
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);

		cloud.paint(img.getGraphics(), new GraphTransform());
		assertEquals(8, cloud.npolyPts);
	}
}
