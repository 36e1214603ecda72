package com.calvavex.pdd.thread;

import javax.swing.SwingUtilities;

public abstract class SwingWorker
{
    Object m_value;

    Thread m_thread;

    /** 
     * Compute the value to be returned by the <code>SwingWorker</code>. 
     */ 
    public abstract Object construct();

    /** 
     * Called on the event dispatching thread (not on the worker thread)
     * after the <code>construct</code> method has returned.
     */
    public void finished() {}

    /**
     * Start a thread that will call the <code>construct</code> method
     * and then exit.
     */ 

    public SwingWorker() 
    {
        // The default constructor starts the worker thread immediately.
        this(true);
    }

    /**
     * With bAutoStart false, the caller must call startWorking exactly once; a second Thread.start
     * throws IllegalThreadStateException.
     */
    public SwingWorker(boolean bAutoStart)
    {
        m_thread = new Thread(new DoConstructRunnable());
        if (bAutoStart)
            startWorking();
    }

    public void startWorking()
    {
        m_thread.start();
    }

    public void interrupt()
    {
        Thread t = m_thread;
        if (t != null)
            t.interrupt();
        // With m_thread cleared, get() no longer waits and returns whatever m_value holds at that
        // moment.
        m_thread = null;
    }

    private class DoFinishedRunnable implements Runnable
    {
        public void run()
        {
            finished();
        }
    }

    private class DoConstructRunnable implements Runnable
    {
        public void run()
        {
            // The value is stored and the thread cleared under the same lock get() uses, so get()
            // never sees a null thread before m_value is set.
            Object value = construct();
            synchronized (SwingWorker.this)
            {
                m_value = value;
                m_thread = null;
            }

            // finished() runs later on the Swing event dispatch thread, never on this worker.
            SwingUtilities.invokeLater(new DoFinishedRunnable());
        }
    }

    /** 
     * Return the value created by the <code>construct</code> method,
     * waiting for it to finish.  Returns null if the worker was
     * <code>interrupt</code>ed before the value was constructed.
     *
     * @return the value created by the <code>construct</code> method
     */
    public Object get() 
    {
        // Loops because join can be interrupted; each pass rechecks m_thread under the lock.
        while (true) 
        {  
            Thread t; 
            synchronized(SwingWorker.this) {
                t = m_thread; 
                if (t == null) 
                    return m_value;
            } 
            try { 
                t.join(); 
            }
            catch (InterruptedException e)
            {}
             
        }

    } 
}
