/*
 * Command-line check that runs the harness startup and prints whether a controller came back; a
 * failed startup already ends the process inside the harness.
 */
package com.calvavex.pdd.bt.controller;

public class CRTestHarnessTest
{
    public static void main(String args[])
    {
	System.out.println("Testing test harness...");

	new CRTestHarness();

	CRController controller = CRTestHarness.startBottleTop();

	if (null != controller)
	{
	    System.out.println("\nTestHarnessTest got controller started successfully.\n");
	}
	else
	{
	    System.out.println("\nTestHarnessTest failed to get controller.\n");
	}
    }
}
