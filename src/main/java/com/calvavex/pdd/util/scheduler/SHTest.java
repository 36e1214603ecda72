/*
 * Exercises the scheduler from the command line through the controller: it starts the controller,
 * connects a user, fetches the scheduler by SHScheduler.NAME and schedules SHTestObject commands.
 * A one-shot callback with zero delay is sent first, then three repeating ones, and after 20
 * seconds all three are unscheduled. The process exits with status 1 when connecting or fetching
 * the interface fails.
 */
package com.calvavex.pdd.util.scheduler;

import com.calvavex.pdd.bt.controller.CRContextInfo;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

public class SHTest 
{
    public static void main(String args[]) {
        System.out.println("\nScheduler tests started.\n");
        CRController controller = CRController.getController();
        System.out.println("Controller got.");
        controller.startup();
        System.out.println("Controller started.");
        String my_name = new String("Jane Q Sample");
        CRContextInfo m_context = null;
        try
        {
            // A failed connect is only reported here, and the null check below then ends the run.
            m_context = controller.connect(my_name);
        }
        catch(Exception e)
        {
            System.out.println(
                "Remote Exception occurred in call to CRController.connect()");
        }
        if (m_context == null) 
        {
            System.out.println("user failed to connect");
            System.exit(1);
        }
        System.out.println("User connected");

        SHSchedulerInterface tmpInterface = (SHSchedulerInterface)
            controller.getComponent(
                m_context, 
                SHScheduler.NAME, 
                false);
        if (tmpInterface == null) 
        {
            System.out.println("failed to get interface");
            System.exit(1);
        }
        System.out.println("Got interface on scheduler");
        CMCommandQueue m_queue =
            new CMCommandQueue("Call me back!");
        if (m_queue == null) 
        {
            System.out.println("failed to get queue");
            System.exit(1);
        }
        System.out.println("Got queue.");
        CMCommand m_cmcom = null;
        m_cmcom = new SHTestObject();
        m_cmcom.setData("Can you tell I was in a bad mood when I wrote the class?");
        // With zero delay the callback is due at the scheduler's next 100 ms poll, and the
        // one-second sleep lets it print before the repeat test starts.
        tmpInterface.scheduleCallback(m_cmcom, 0, false);
        System.out.println("Sent callback.");
        try
        {
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
        }

        System.out.println("\nStarting Repeat test calls...");
        CMCommand m_repeat1 = new SHTestObject();
        m_repeat1.setData("Fizz");
        CMCommand m_repeat2 = new SHTestObject();
        m_repeat2.setData("Buzz");
        CMCommand m_repeat3 = new SHTestObject();
        m_repeat3.setData("Tick");


        // During the 20-second wait the 1000 ms entry fires about 20 times, the 3000 ms entry
        // about 6 and the 6000 ms entry about 3; each run drifts later by the polling lag, so a
        // count may come out one lower.
        tmpInterface.scheduleCallback(m_repeat1, 3000, true);
        tmpInterface.scheduleCallback(m_repeat2, 6000, true);
        tmpInterface.scheduleCallback(m_repeat3, 1000, true);
        try
        {
            Thread.sleep(20000);
        }
        catch (InterruptedException e)
        {
        }
        System.out.println("\nStopping callbacks...\n");
        // unscheduleCallback matches by object identity, so these must be the same objects that
        // were passed to scheduleCallback.
        tmpInterface.unscheduleCallback(m_repeat3);
        tmpInterface.unscheduleCallback(m_repeat1);
        tmpInterface.unscheduleCallback(m_repeat2);
        System.out.println("\nCallbacks stopped...\n");
    }
}
