// Stand-in for the ObjectSpace JGL interface of the same name: only the members the project and
// the stand-in Sorting call.
package com.objectspace.jgl;

/**
 * A position in a container that moves forward one element at a time. Two iterators are equal
 * when they stand at the same position of the same container.
 */
public interface ForwardIterator extends Cloneable
{
    /** The element at this position. */
    Object get();

    /** Replaces the element at this position. */
    void put(Object value);

    /** Moves to the next position. */
    void advance();

    /** A separate iterator at the same position. */
    Object clone();
}
