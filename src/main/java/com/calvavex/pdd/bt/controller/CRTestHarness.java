/*
 * Gets the single shared controller and starts it, ending the process with status 1 if startup
 * fails, so a caller only ever gets back a started controller.
 */
package com.calvavex.pdd.bt.controller;

public class CRTestHarness
{
    public static CRController startBottleTop()
    {
        System.out.println("\nStarting Controller.\n");
        CRController controller = CRController.getController();

        if (null == controller) {
            System.out.println("Failed to get controller.");
            System.exit(1);
        }
        System.out.println("Got controller");

        // startup returns false when the system was already started, so calling startBottleTop a
        // second time ends the process here.
        if(false == controller.startup()) {
            System.out.println("Controller startup failed.");
            System.exit(1);
        }
        else {
            System.out.println("Controller startup OK.");
        }

        return controller;
    }
}
