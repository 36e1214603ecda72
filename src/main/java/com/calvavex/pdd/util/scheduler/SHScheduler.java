/*
 * Runs command callbacks after a delay by keeping SHSchedulerInfo entries in a DoubleLinkedList
 * sorted by absolute due time in milliseconds. scheduleCallback inserts each entry in order,
 * unscheduleCallback drops the entries for a command, and run polls the head of the list every 100
 * ms. The list is both the data and the lock, and its cursor is shared state: scheduleCallback
 * puts the cursor back afterwards because run calls it in the middle of a walk. Due commands are
 * gathered while the lock is held and executed after it is released.
 */
package com.calvavex.pdd.util.scheduler;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandPattern;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.data.DoubleLinkedList;

import java.util.Date;
import java.util.Vector;

public class SHScheduler 
        extends CMCommand 
        implements SHSchedulerInterface
{


    public void scheduleCallback(
        CMCommandPattern m_cmpat, 
        int m_diff, 
        boolean do_repeat) 
    {
        synchronized (m_commands) 
        {
            // Captured before gotoFirst moves the cursor, so the restore at the end can find it
            // again.
            Object head = null;
            if (m_commands.isLegalElement())
            {
                head = m_commands.getElement();
            }
            m_commands.gotoFirst();
            long m_next = 0;
            Object last = null;
            boolean found = false;
            Date d = new Date();
            long time = d.getTime();
            // The due time is absolute: a 1000 ms delay requested at clock 50000 is due at 51000.
            m_next = time + m_diff;
            SHSchedulerInfo si =
                new SHSchedulerInfo(m_cmpat, m_diff, m_next, do_repeat);
            if (m_commands.isEmpty())
            {
                found = true;
                m_commands.insertAtStart(si);
            }
            else
            {
                // Holds the first element, so the walk can tell whether the insert point is the
                // head of the list.
                last = m_commands.getElement();
            }
            while (!found)
            {
                SHSchedulerInfo psi = (SHSchedulerInfo)m_commands.getElement();
                // The strict comparison puts a new entry after existing ones with the same due
                // time, so equal times fire in scheduling order. For example, with times 100 and
                // 200 a new 150 skips 100, stops at 200, steps back and is inserted after 100.
                if (m_next < psi.getNextTime())
                {
                    if (m_commands.getElement().equals(last))
                    {
                        m_commands.insertAtStart(si);
                    }
                    else
                    {
                        m_commands.gotoPrevious();
                        m_commands.insertAfter(si);
                    }
                    found = true;
                }
                else
                {
                    m_commands.gotoNext();
                    // Walking past the tail means the new time is not earlier than any entry, so
                    // it goes at the end.
                    if (!m_commands.isLegalElement())
                    {
                        m_commands.append(si);
                        found = true;
                    }
                }
            }
            if (head != null)
            {
                // restore the current position the list had before the insert
                m_commands.find(head);
            }
        }
    }

    public SHScheduler()
    {
        // The queue, reference and empty list are all set before execute() is called, since run
        // reads m_commands.
        super();
        m_queue = new CMCommandQueue("BT Scheduler Queue");
        m_ref = new CFRef();
        m_commands = new DoubleLinkedList();
        this.execute();
    }

    public void runCommand()
    {
        run();
    }

    public CFComponent getComponent()
    {
        // Each call builds a new wrapper that shares this scheduler's m_ref.
        return new SHSchedulerWrapper(m_ref, this);
    }

    public void zeroRef()
    {
        String classname = NAME;
        CFComponentFactory cfc = CFComponentFactory.getComponentFactory();
        // Releases this instance from the component factory under the interface's NAME key.
        cfc.dereferenceComponent(classname, this);
    }

    public void unscheduleCallback(CMCommandPattern m_cmpat) 
    {
        synchronized (m_commands) 
        {
            SHSchedulerInfo si;
            CMCommandPattern command = null;
            m_commands.gotoFirst();
            int m = m_commands.getElementCount();
            for (int i = 0; i < m ; i++)
            {
                
                si = (SHSchedulerInfo)m_commands.getElement();
                command = si.getCommand();
                // Matches by reference identity, so each entry holding that exact command object
                // is removed, including the pending run of a repeating one; the loop runs once for
                // each entry counted before any removal.
                if(command == m_cmpat) 
                {
                    m_commands.removeElement();
                }
                else
                {
                    m_commands.gotoNext();
                }
            }
        }
    }

    public void shutdown() 
    {
    }
    
    public void run()
    {
        Vector callbacks = null;
        boolean done = false;
        while (true)
        {
            try
            {
                // Polling interval: a callback can fire up to about 100 ms after it is due, plus
                // the time spent running earlier callbacks. Interruptions are ignored.
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }
            callbacks = new Vector();
            synchronized (m_commands) 
            {
                done = false;
                Date d = new Date();
                // One timestamp serves the whole pass, so an entry that becomes due while this
                // pass is working waits for the next pass.
                long time = d.getTime();
                m_commands.gotoFirst();
                if (m_commands.isLegalElement())
                {
                    while (!done)
                    {
                        // each pass checks whether the first element
                        // in the list is due yet.
                        if (time < 
                            ((SHSchedulerInfo)m_commands.getElement()).
                            getNextTime())
                        {
                            done = true;
                        }
                        else
                        {
                            // this is a command to make -
                            // do we do it then schedule it for a later
                            // time or do we not?
                            CMCommandPattern m_cmpat = 
                                ((SHSchedulerInfo)m_commands.getElement()).
                                getCommand();
                            int m_diff = 
                                ((SHSchedulerInfo)m_commands.getElement()).
                                getDiff();
                            boolean do_repeat =
                                ((SHSchedulerInfo)m_commands.getElement()).
                                getRepeat();
                            // The entry is removed before it is rescheduled; scheduleCallback
                            // takes the same lock again, which a Java monitor allows for the
                            // thread that already holds it.
                            m_commands.removeElement();
                            if (do_repeat)
                            {
                                // The next due time counts from the current clock, not from the
                                // due time just passed, so lateness builds up: a 1000 ms repeat
                                // due at 5000 and polled at 5060 is next due at 6060.
                                this.scheduleCallback(
                                    m_cmpat,
                                    m_diff,
                                    true);
                            }
                            callbacks.addElement(m_cmpat);
                            if (!m_commands.isLegalElement())
                            {
                                done = true;
                            }
                        }
                    }
                }
            }
            // this runs the callbacks collected in the vector
            for (int i = 0; i < callbacks.size(); i++)
            {
                CMCommandPattern pattern = 
                    ((CMCommandPattern)callbacks.elementAt(i));
                pattern.execute();
            }
        }
    }
    /**
     * Reference shared with every wrapper that getComponent creates.
     */
    public CFRef m_ref;
    /**
     * Entries kept sorted by due time; also the monitor for every access to the list.
     */
    DoubleLinkedList m_commands;
}
