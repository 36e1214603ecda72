package com.calvavex.pdd.thread;

/**
 * We don't use 'Object' in this emulation of a POSIX condition variable
 * class, since many classes inherit 'Object', and synchronizing on
 * this inheritance would be ambiguous.
 *
 */
public class ConditionVar
{
    Thread owner = null;

    // This must be called after locking on mutex.
    // The owner is locked when this method returns
    public void condWait(Mutex mutex)
    {
        boolean interrupted = false;
        try
        {
            // The mutex is released inside this object's lock, so condSignal, which needs the same
            // lock, cannot slip in between unlock and wait.
            synchronized (this)
            {
                mutex.unlock();
                wait();
            }
        }
        catch (InterruptedException e)
        {
            interrupted = true;
        }
        finally
        {
            // Relocks the mutex even after an interrupt, so the caller always returns holding it.
            mutex.lock();
            if (interrupted)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    // This must be called after locking on mutex
    // within which this->condWait was called.
    public synchronized void condSignal()
    {
        notify();
    }

}
