package com.calvavex.pdd.bt.client.gui;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.server.commands.GrMapUtils;

import java.awt.Toolkit;

import org.junit.Test;

/**
 * The topology tree beside the map.
 */
public class BTMapTreeViewTest {

	static GMap map(int... devices) {
		GMap map = new GMap("m", 1);
		map.setUserData("m");
		for (int n : devices)
			map.addElement2(GrMapUtils.createSingleDevice(n));
		return map;
	}

	/** A topology update shows the devices of the new map only, none of the old ones. */
	@Test
	public void topologyUpdateLeavesNoOldDevice() {
		App.Instance(Toolkit.getDefaultToolkit());
		BTMapTreeView tree = new BTMapTreeView(map(1, 2, 3), 100);
		tree.handleMapTopologyUpdate(map(4, 5));
		assertEquals(2, tree.m_root.getChildCount());
	}
}
