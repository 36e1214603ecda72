// Stand-in for the ObjectSpace JGL class of the same name: only the members the project calls.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.ForwardIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts a container, or the range [first, last) of one, in place with a "less than" predicate.
 * Elements that neither orders before the other keep their relative order.
 */
public final class Sorting
{
    private Sorting()
    {
    }

    public static void sort(Array array, BinaryPredicate lessThan)
    {
        sort(array.start(), array.finish(), lessThan);
    }

    public static void sort(ForwardIterator first, ForwardIterator last, BinaryPredicate lessThan)
    {
        List items = new ArrayList();
        for (ForwardIterator i = (ForwardIterator) first.clone(); !i.equals(last); i.advance())
            items.add(i.get());
        items.sort((a, b) -> lessThan.execute(a, b) ? -1 : lessThan.execute(b, a) ? 1 : 0);
        ForwardIterator out = (ForwardIterator) first.clone();
        for (Object item : items)
        {
            out.put(item);
            out.advance();
        }
    }
}
