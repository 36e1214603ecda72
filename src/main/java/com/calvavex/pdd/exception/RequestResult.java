/*
 * Mutable holder for one int outcome code, normally one of the Constants values; the no-argument
 * constructor starts at FOUND (0), and setResult accepts any int without checking it.
 */
package com.calvavex.pdd.exception;

/**
 * 
 * CAS RequestResult.java<br>
 * 
 * 
 */
public class RequestResult
{
    private int m_result;

    public static interface Constants
    {
        public static final int FOUND = 0;
        public static final int NOT_FOUND = 1;
        public static final int NOT_AVAILABLE = 2;
    }

    public RequestResult()
    {
        // FOUND by default
        this(Constants.FOUND);
    }

    public RequestResult(int result)
    {
        m_result = result;
    }

    public void setResult(int result)
    {
        m_result = result;
    }

    public int getResult()
    {
        return m_result;
    }
}
