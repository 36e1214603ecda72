package com.calvavex.pdd.util.time;

/**
 * Measures the time between a start and a stop, in milliseconds.
 */
public class StopWatch
{
    private long m_start;
    private long m_stop;
    private boolean m_running;

    /**
     * @param start true to start timing now
     */
    public StopWatch(boolean start)
    {
        if (start)
        {
            start();
        }
    }

    private void start()
    {
        m_start = System.currentTimeMillis();
        m_running = true;
    }

    public void stop()
    {
        m_stop = System.currentTimeMillis();
        m_running = false;
    }

    /**
     * @return the milliseconds from the start to the stop, or to now while running
     */
    public long getTime()
    {
        return (m_running ? System.currentTimeMillis() : m_stop) - m_start;
    }
}
