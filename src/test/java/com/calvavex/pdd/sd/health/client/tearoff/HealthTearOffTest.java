package com.calvavex.pdd.sd.health.client.tearoff;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The health tear-off, built without a server. Needs a display (run under xvfb-run).
 */
public class HealthTearOffTest {

	@BeforeClass
	public static void needsDisplay() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
	}

	/** The event and monitoring-state items of a tear-off with no objects in it do nothing. */
	@Test
	public void tearOffItemsNeedAnObject() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			HealthTearOff tearOff = new HealthTearOff(new JFrame(), null);
			tearOff.stopRefreshing(false);
			JMenu menu = new JMenu();
			tearOff.addEventsMenuItems(menu, null);
			tearOff.addMonitoringMenuItems(menu, null);
			// the events items, then the monitoring state item; explain and advanced tell the
			// user to select an object first
			for (int i = 0; i < 4; i++)
				menu.getItem(i).doClick(0);
		});
	}
}
