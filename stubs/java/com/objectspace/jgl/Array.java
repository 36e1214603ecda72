// Stand-in for the ObjectSpace JGL class of the same name: only the members the project calls.
package com.objectspace.jgl;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A fixed sequence of objects, copied from the array it is built from.
 */
public class Array
{
    private final Object[] m_items;

    public Array(Object[] items)
    {
        m_items = items.clone();
    }

    /** Iterator at the first element. */
    public ForwardIterator start()
    {
        return new Position(0);
    }

    /** Iterator one past the last element. */
    public ForwardIterator finish()
    {
        return new Position(m_items.length);
    }

    public Enumeration elements()
    {
        return new Enumeration()
        {
            private int m_next = 0;

            public boolean hasMoreElements()
            {
                return m_next < m_items.length;
            }

            public Object nextElement()
            {
                if (m_next >= m_items.length)
                    throw new NoSuchElementException();
                return m_items[m_next++];
            }
        };
    }

    /** Copies the elements, in order, into the start of target. */
    public void copyTo(Object[] target)
    {
        System.arraycopy(m_items, 0, target, 0, Math.min(m_items.length, target.length));
    }

    private class Position implements ForwardIterator
    {
        private int m_index;

        Position(int index)
        {
            m_index = index;
        }

        public Object get()
        {
            return m_items[m_index];
        }

        public void put(Object value)
        {
            m_items[m_index] = value;
        }

        public void advance()
        {
            m_index++;
        }

        public Object clone()
        {
            return new Position(m_index);
        }

        public boolean equals(Object other)
        {
            return other instanceof Position && owner() == ((Position) other).owner()
                && m_index == ((Position) other).m_index;
        }

        public int hashCode()
        {
            return m_index;
        }

        private Array owner()
        {
            return Array.this;
        }
    }
}
