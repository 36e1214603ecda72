package com.calvavex.pdd.bt.client.common;

/**
 * <pre>
 * The purpose of the QuickSorter is to alleviate the need
 * to write and debug a rewritten version of the QuickSort
 * any time a personal (or project) requirement arises to
 * implement a QuickSort.
 *
 * Programmers need only extend this class and override
 * the lessThan() method to perform their own comparison
 * on the objects they wish to sort.
 * </pre>
 */
public class QuickSort
{
/**
 * Override lessThan to implement your own comparison.
 */
protected boolean       lessThan ( Object op1, Object op2 )
{
	// A null is never less than anything. Two Strings compare lexicographically. Anything else
	// compares by hashCode, so equal hashes count as not less.
	if(op1!=null&&op2!=null)
	{
		if((op1 instanceof String)&&(op2 instanceof String))
		{
			if(((String)op1).compareTo((String)op2)<0)
				return true;
			else
				return false;
		}
		else
		{
		    if( op1.hashCode() < op2.hashCode() )
			    return true;
		}
	}
	return false;
}

/**
 * <pre>
 * Invoke this method directly if you wish the list sorted in place.
 * </pre>
 */
public void sort ( Object[] list )
{
	// An empty array gives right = -1, so nothing happens. A null list throws.
	sort ( list, 0, list.length - 1 );
}

/**
 * <pre>
 * Sorts the portion of the list between left and right in place.
 *
 * @param  left   The left index from which to start sorting.
 * @param  right  The right index to which to sort.
 * </pre>
 */
private final void  sort ( Object[] list, int left, int right )
{
    int     leftMark = left;
    int     rightMark = right;
    Object  pivot;

    if( right > left )
    {
        // The middle element is the pivot. The reference is kept, so swaps do not change it.
        pivot = list[ ( left + right ) / 2 ];

        while ( leftMark <= rightMark )
        {
            // The bounds stop both scans at the ends of the subrange.
            while ( ( leftMark < right ) && lessThan( list[ leftMark ], pivot ) )
			{
                leftMark ++;
			}
						
            while ( ( rightMark > left ) && lessThan( pivot, list[ rightMark ] ) )			
			{
                rightMark --;
			}

            if ( leftMark <= rightMark )
            {
                // Elements equal to the pivot are swapped too, so both marks always move. Equal
                // elements may change order.
                swap ( list, leftMark ++, rightMark -- );
            }
        }

        if ( left < rightMark )
        {
            sort ( list, left, rightMark );
        }

        if ( leftMark < right )
        {
            sort ( list, leftMark, right );
        }
    }

    return;
}

/**
 * Swap two values.
 * @param iL Index into list of the first value to be swapped.
 * @param iR Index into list of the second value to be swapped.
 */
private final void swap ( Object[] list, int iL, int iR )
{
    Object  temp;

    temp    = list[ iL ];
    list[ iL ] = list[ iR ];
    list[ iR ] = temp;
    
    return;
}
}
