package com.calvavex.pdd.thread;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * This is where most of you should start in terms of utilizing
 * the ThreadPool classes.  Generally, grab a reference to a
 * ThreadPoolDaemon, and use public void addTask(Runnable).  This
 * causes a CMCommand instance to be put on this daemon's
 * command queue, which sequentially pops a worker
 * thread off of the ThreadPool and runs the task... Be warned,
 * however, that you should generally be able to limit the quantity
 * of work for a single task, as threads are a limited resource.
 *
 */
public class ThreadPoolDaemon extends CMCommandQueue
{
    private ThreadPool m_pool;

    public ThreadPoolDaemon(String strBaseName)
    {
        this(new ThreadPool(), strBaseName);
    }

    public ThreadPoolDaemon(String strBaseName, int nMaxThreads)
    {
        this(new ThreadPool(nMaxThreads), strBaseName);
    }

    public ThreadPoolDaemon(ThreadPool pool, String strBaseName)
    {
        super("ThreadPoolDaemon: " + strBaseName);
        m_pool = pool;
    }

    public ThreadPool getPool() { return m_pool; }

    /**
     * Tasks run in queue order. Each one is handed to a worker only when the queue reaches it.
     */
    public void addTask(Runnable task)
    {
        addCommandToQueue(new ThreadPoolDaemonTask(task));
    }

    private class ThreadPoolDaemonTask extends CMCommand
    {
        private Runnable m_task;

        public ThreadPoolDaemonTask(Runnable task)
        {
            super();
            m_task=task;
        }

        public void runCommand()
        {
            // pop() blocks while all workers are busy, which holds up every later task on this
            // queue.
            WorkerThread poolThread = (WorkerThread)getPool().pop();
            // The task must be set before start(), because start() on a running worker only wakes
            // it.
            poolThread.setTask(m_task);
            poolThread.start();
        }
    }
}
