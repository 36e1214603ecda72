package com.calvavex.pdd.thread;

import java.util.Stack;

/**
 * A thread pool class that contains a set of worker threads
 * (a worker thread is popped from the pool to allocate a task
 * to it and pushes itself back to the pool when the task is
 * finished).
 * By default, the thread pool contains DEFAULT_MAX_THREADS
 * numbers of worker threads.  This this numbers can be
 * configurable by the client.
 *
 */
public class ThreadPool extends Stack
{
    private static final int    DEFAULT_MAX_THREADS    = 5;
    private int                 m_maxThreads;
    private int                 m_nThreads;


    /**
     * Blocks until a worker is available. A new worker is created only while fewer than
     * m_maxThreads exist.
     */
    public synchronized Object pop()
    {
        if( empty() && m_nThreads < m_maxThreads )
            createNewWorkerThread();
        // A loop rather than an if, because notifyAll can wake several waiters for a single pushed
        // worker.
        while( empty() )
        {
            try
            {
                wait();
            }
            catch( InterruptedException ie )
            {
            }
        }

        return super.pop();
    }

    /**
     * The worker is started right away and waits in run() until it is given a task.
     */
    private void createNewWorkerThread()
    {
        m_nThreads++;
        WorkerThread wThread = new WorkerThread();
        wThread.setThreadPool( this );
        wThread.start();
        push( wThread );
    }

    public ThreadPool()
    {
        this( DEFAULT_MAX_THREADS );
    }
    public ThreadPool( int maxThreads )
    {
        m_maxThreads = maxThreads;
        m_nThreads  = 0;
        for( int i = 0; i < m_maxThreads; i++ )
            createNewWorkerThread();
    }
    /**
     * Wakes any pop() waiting for a free worker.
     */
    public synchronized Object push( Object obj )
    {
        notifyAll();
        return super.push( obj );
    }
}
