package com.calvavex.pdd.thread;

/**
 * A simple mutex class to emulate POSIX threads and the very convenient
 * condition variable utility, etc...
 */
public class Mutex
{
    Thread owner = null;

    /**
     * Waits until no thread owns the mutex. A thread that already owns it and calls lock again
     * waits like any other thread.
     */
    public synchronized void lock()
    {
       boolean interrupted = false;
       while(owner != null)
       {
           try
           {
               wait();
           }
           catch (InterruptedException e)
           {
               interrupted = true;
           }
       }

       owner = Thread.currentThread();
       if (interrupted)
       {
           Thread.currentThread().interrupt();
       }
    }

    public synchronized void unlock()
    {
        owner = null;
        notify();
    }
}
