/*
 * Keeps DRComparable elements in a Vector ordered by compareTo, holding at most one element for
 * each equal key. findNearestBelow's binary search drives every lookup, insertion point, removal
 * and successor query. The Vector is private and changes only through insertion at the searched
 * position or removal by position, so the order holds as long as compareTo stays consistent.
 */
package com.calvavex.pdd.util.datarep;

import java.util.Vector;

public class DRSortedList
{
  private Vector   m_List   = new Vector();


  /**
   * Returns the stored element that compares equal to the argument, or null if none does.
   */
  public DRComparable getElement(DRComparable element)
  {
    int  elementPos = getElementPos(element);
    DRComparable found = null;

    if (elementPos >= 0)
    {
      found = elementAt(elementPos);
    }

    return found;
  }


  public void removeElement(DRComparable element)
  {
    int elementPos = getElementPos(element);

    if (elementPos >= 0)
    {
      m_List.removeElementAt(elementPos);
    }
  }


  /**
   * Returns the element after the one equal to the argument, or null when the argument is absent
   * or is the last element.
   */
  public DRComparable getNext(DRComparable element)
  {
    DRComparable next    = null;
    int          nextPos = getNextPos(element);

    if (nextPos >= 0)
    {
      next = elementAt(nextPos);
    }

    return next;
  }


  public int size()
  {
    return  m_List.size();
  }


  /**
   * Returns the index where addMe ends up. An equal element is replaced in place rather than
   * duplicated. With [10,20,30], adding 25 finds 1, moves to 2 and inserts to give [10,20,25,30].
   * Adding 5 finds -1 and goes to the front. Adding 40 finds 2, and 3 equals the size, so it is
   * appended.
   */
  public int addElement(DRComparable addMe)
  {
    int pos = findNearestBelow(addMe);


    if (pos >= 0 && addMe.compareTo(m_List.elementAt(pos)) == 0)
    {
      m_List.setElementAt(addMe, pos);
    }
    else if (pos < 0)
    {
      m_List.insertElementAt(addMe, 0);
      pos = 0;
    }
    else if (++pos >= m_List.size())
    {
      m_List.addElement(addMe);
      pos = m_List.size() - 1;
    }
    else
    {
      m_List.insertElementAt(addMe, pos);
    }

    return pos;
  }


  public DRComparable elementAt(int pos)
  {
    return  (DRComparable)m_List.elementAt(pos);
  }


  /**
   * Returns -1 both when the argument is not in the list and when it is the last element.
   */
  public int getNextPos(DRComparable getNextAfterMe)
  {
    int currentPos = getElementPos(getNextAfterMe);

    if (currentPos < 0)
    {
      return -1;
    }

    if (++currentPos >= m_List.size())
    {
      return -1;
    }

    return currentPos;

  }


  // Binary search: returns the index of an equal element, otherwise the
  // index of the largest element below it, or -1 if there is none.
  public int findNearestBelow(DRComparable element)
  {
    if (m_List.size() == 0)
      return -1;

    int low = 0;
    int high  = m_List.size()-1;
    int mid   = 0;

    int comparison = 0;

    while (low <= high)
    {
      // Example: in [10,20,30], searching for 25 gives mid 1, so low becomes 2, then mid 2, so
      // high becomes 1. The loop ends and returns 1, the index of 20.
      mid = (low+high)/2;
      comparison = element.compareTo(m_List.elementAt(mid));

      if (comparison < 0)
        high = mid-1;
      else if (comparison > 0)
        low = mid + 1;
      else
        return mid;
    }

    // When the loop ends without a match, high is one below low, so -1 here means every element is
    // greater than the argument.
    if (high < 0)
      return -1;

    if (element.compareTo(m_List.elementAt(high)) < 0)
      high--;

    return high;
  }


  /**
   * Copies the Vector so the two lists can be changed independently, while the DRComparable
   * elements themselves stay shared.
   */
  public Object clone()
  {
    DRSortedList sl = new DRSortedList();

    sl.m_List = (Vector)m_List.clone();

    return  sl;
  }


  public void removeElementAt(int pos)
  {
    m_List.removeElementAt(pos);
  }


  /**
   * Turns the nearest-below index into an exact-match index, giving -1 when the nearest element is
   * only smaller.
   */
  public int getElementPos(DRComparable element)
  {
    int pos = findNearestBelow(element);

    if (pos >= 0)
    {
      if (elementAt(pos).compareTo(element) != 0)
      {
        pos = -1;
      }
    }
    else
    {
      pos = -1;
    }

    return pos;
  }

}
