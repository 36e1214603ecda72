/*
 * Console entry point that runs the switch-info test between start and finish messages.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub;

public class HADTestHarness {
	public static void main(String[] args) {
		System.out.println("Starting test harness...");
		HADTestHADSwitchInfo.run();
		System.out.println("Finishing test harness...");
	}
}
