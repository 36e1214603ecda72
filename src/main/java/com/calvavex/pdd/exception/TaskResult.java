/*
 * Accumulates the outcome of a task: a success flag, a list of exceptions, a failure ID and an
 * arbitrary context object. Adding an exception flips the flag to false, and toString lists the
 * stored exceptions only when the task is marked unsuccessful. A Vector passed to the constructor
 * is kept rather than copied, so the caller and getExceptions share the same list.
 */
package com.calvavex.pdd.exception;

import java.util.Vector;

/**
 * 
 * CAS TaskResult.java<br>
 * 
 * 
 */
public class TaskResult
{
    private boolean m_successful;

    private Vector m_vExceptions;

    /**
     * Starts as GENERAL_FAILURE (-1) until setFailureID is called, and is never changed by the
     * success flag.
     */
    private int m_failureID = GENERAL_FAILURE;

    private Object m_contextData;

    public static final int GENERAL_FAILURE = -1;

    public void setSuccessful(boolean successful)
    {
        m_successful = successful;
    }

    public boolean isSuccessful()
    {
        return (m_successful);
    }

    public String toString()
    {
        String result = "TaskResult - Result = " + isSuccessful() + "\n";

        if (!isSuccessful())
        {
            result += "\tEXCEPTIONS\n";
            for (int nIndex = 0; nIndex < m_vExceptions.size(); nIndex++)
            {
                Exception e = (Exception) m_vExceptions.elementAt(nIndex);
                result += "\t" + e.toString() + "\n";
            }
        }
        return (result);
    }

    public TaskResult()
    {
        this(true);
    }

    public TaskResult(boolean successful)
    {
        this(successful, new Vector());
    }

    public TaskResult(boolean successful, Vector exceptions)
    {
        m_successful = successful;
        m_contextData = null;

        // A null list becomes an empty Vector, so getExceptionCount and toString can iterate
        // without a null check.
        if (exceptions == null)
        {
            m_vExceptions = new Vector();
        }
        else
        {
            m_vExceptions = exceptions;
        }
    }

    public TaskResult(boolean successful, Exception e)
    {
        m_successful = successful;
        m_vExceptions = new Vector();
        m_vExceptions.addElement(e);
    }

    public int getExceptionCount()
    {
        return (m_vExceptions.size());
    }

    /**
     * Any recorded exception makes the task a failure, even if setSuccessful(true) was called
     * earlier.
     */
    public void addException(Exception e)
    {
        m_vExceptions.addElement(e);
        m_successful = false;
    }

    public int getFailureID()
    {
        return m_failureID;
    }

    public void setFailureID(int howFailed)
    {
        m_failureID = howFailed;
    }

    public Object getContextData()
    {
        return m_contextData;
    }

    public void setContextData(Object contextData)
    {
        m_contextData = contextData;
    }

    public Vector getExceptions()
    {
        return m_vExceptions;
    }

} // End of TaskResult
