/*
 * Console test driver that obtains the shared CRController and starts it. It then runs the basic,
 * sink and merge test methods in that order, printing progress lines along the way.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.bt.controller.CRController;

public class DBTest
{
    public void doSinkTests()
    {
    }

    public void doBasicTests()
    {
    }

    public void doMergeTests()
    {
    }

    public static void main(String args[])
    {
        System.out.println("\nDBDatabase tests started...\n");

        CRController controller = CRController.getController();
        // Exits with status 1 if no controller is returned or if startup reports false. The test
        // methods therefore run only against a controller that started.
        if (controller == null)
        {
            System.out.println("Failed to get controller.");
            System.exit(1);
        }

        System.out.println("Got controller");

        if (controller.startup() == true)
            System.out.println("Controller startup OK.");
        else
        {
            System.out.println("Controller startup failed.");
            System.exit(1);
        }

        DBTest dbTest = new DBTest();

        // do normal tests
        dbTest.doBasicTests();

        // do special tests
        dbTest.doSinkTests();
        dbTest.doMergeTests();

        System.out.println("\nDBDatabase tests ended.\n");
    }

}
