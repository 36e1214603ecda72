package com.calvavex.pdd.thread;

/**
 * This class is a wrapper thread arround java.lang.Thread which allows
 * the wrapping thread pool to repeatedly push the same thread reference
 * onto a task.  Never use this class directly - your finger belongs
 * on ThreadPoolDaemon.addTask(Runnable)...
 *
 */
public class WorkerThread extends Thread
{
    private boolean m_started;
    private ThreadPool  m_threadPool;
    private Runnable    m_task;

    public WorkerThread()
    {
        m_started = false;
        m_threadPool = null;
        m_task = null;
    }
    public void setTask( Runnable task )
    {
        m_task = task;
    }

    /**
     * The first call starts the thread. Later calls only notify it, which has effect only while
     * run() is waiting.
     */
    public void start()
    {
        if( !m_started )
        {
            super.start();
            m_started = true;
        }
        else
        {
            synchronized( this )
            {
                notify();
            }
        }
    }
    public void setThreadPool( ThreadPool threadPool )
    {
        m_threadPool = threadPool;
    }

    // Block the thread unless task exists.
    // ( The thread should not be started unless task exists. )
    public synchronized void run()
    {
        while ( true )
        {
            try
            {
                while( m_task == null )
                {
                    wait();
                }
            }
            catch( InterruptedException ie )
            {
            }
            if( m_task != null )
            {
                try
                {
                    m_task.run();
                }
                catch( RuntimeException re )
                {
                    re.printStackTrace();
                }
                // The task is cleared so a later wakeup without setTask does not run it again.
                m_task = null;
            }

            // The worker returns itself to the pool after every wakeup, whether or not a task ran.
            m_threadPool.push( this );
        }
    }
}
