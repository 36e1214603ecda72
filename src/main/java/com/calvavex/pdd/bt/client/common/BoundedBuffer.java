package com.calvavex.pdd.bt.client.common;

/*!
** @class BoundedBuffer
**
** Implements a classic Bounded Buffer, using a synchronized implementation of
** the put() and take() methods.
*/

public class BoundedBuffer 
{
    // the array of elements used in this bounded buffer
    protected Object[] elementArray	= null;

    // the index of the element to "put"
    protected int putPtr = 0;

    // the index of the element to "take"
    protected int takePtr = 0;

    // the number of used slots in the buffer
    protected int usedSlots	= 0;

    /**
     * In milliseconds; a negative value makes take() wait without limit.
     */
    protected int	timeoutVal = -1;
   
    // create us with a specific capacity
    public BoundedBuffer( int capacity, int a_timeoutVal )
    {
     	// Capacity must be at least 1; with 0 every put() waits forever.
     	elementArray = new Object[ capacity ];
     	timeoutVal = a_timeoutVal; 
    } // end of BoundedBuffer constructor

    public int capacity()
    {
        return elementArray.length;
    }

    // add a new element to our buffer
    public synchronized void put( Object a_element )
    {
		// wait while we are full
		while ( usedSlots == elementArray.length )
			try { wait(); } catch ( InterruptedException ex ) { Thread.currentThread().interrupt(); return; }

		elementArray[ putPtr ] = a_element;
		putPtr = (putPtr + 1) % elementArray.length;

		// if we went from 0 to 1 items, notify anyone waiting for data 
		if ( usedSlots++ == 0 )
	    	notifyAll();

    } // end of put method

    // get a given element from our buffer
    public synchronized Object take()
    {
       	// wait while we don't have any data
	while ( usedSlots == 0 )
            try 
            {
                // A single wait per loop: a spurious wakeup, or a notify whose item another taker
                // got first, also returns null before the full timeout.
                if (timeoutVal >= 0)
                {
                    // timeoutVal is in milliseconds
                    wait(timeoutVal);
                    // if we timed out stop wait()in'
                    if (usedSlots == 0)
                    {
                        System.out.println("BoundedBuffer.take(), wait() timed out");
                        return null;
                    }
                }
                else
                    wait();
            } 
            catch ( InterruptedException ex ) 
            {
                // Null therefore means a timeout, an interruption or a stored null; the interrupt
                // status is cleared here.
                System.out.println("BoundedBuffer.take(), wait() interrupted");
                return null;
            }

	Object obj = elementArray[ takePtr ];
	// Clearing the slot lets the taken element be garbage collected.
	elementArray[ takePtr ] = null;
	takePtr = (takePtr + 1) % elementArray.length;

	// if we're no longer full, notify anyone waiting to put data in the buffer
	if ( usedSlots-- == elementArray.length )
       	    notifyAll();

	return obj;

    } // end of take method

    public synchronized int count()
    {
		return usedSlots;
    }

} // end of BoundedBuffer class
