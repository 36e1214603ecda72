/*
 * Shows a modal dialog, fires a pop-up alert while it is open, and clicks the pop-up's OK button
 * with a Robot. The pop-up counts as gone once Popup.pop is null.
 */
package com.calvavex.pdd.util.alerts.mechanisms;

import static org.junit.Assert.*;

import com.calvavex.pdd.alerts.AttachSetUpAlertsTest;

import java.awt.Frame;
import java.awt.Robot;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A pop-up alert can be dismissed even when a modal dialog (e.g. Attach Alerts) is open. */
public class PopupTest {

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 seconds), then checks once more for the result.
	 */
	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return done.getAsBoolean();
	}

	@Test
	public void aPopupFiredUnderAModalDialogTakesTheClickOnOk() throws Exception {
		JDialog modal = new JDialog((Frame) null, "Attach Alerts", true);
		modal.setBounds(600, 600, 200, 100);
		// invokeLater, because setVisible on a modal dialog blocks until the dialog closes.
		SwingUtilities.invokeLater(() -> modal.setVisible(true));
		try {
			assertTrue(waitFor(modal::isShowing));
			SwingUtilities.invokeAndWait(() -> Popup.go("Port 3 of unit 1 is not available", null));
			assertTrue(waitFor(() -> Popup.pop != null && Popup.pop.isShowing()));
			Robot robot = new Robot();
			AttachSetUpAlertsTest.click(robot, Popup.okButton);
			assertTrue("the pop-up stayed: the modal dialog blocks it", waitFor(() -> Popup.pop == null));
		} finally {
			// Disposing the dialog and any pop-up still up keeps them from blocking later tests.
			SwingUtilities.invokeAndWait(() -> {
				modal.dispose();
				if (Popup.pop != null) {
					Popup.dismiss();
				}
			});
		}
	}
}
