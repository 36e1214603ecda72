/*
 * A first-in, first-out queue of objects backed by a Vector: insert appends at the tail and get
 * removes from the head. first and last read the ends without removing them and return null on an
 * empty queue. main inserts ten strings, prints the two ends, then drains the queue in insertion
 * order.
 */
package com.calvavex.pdd.bt.nodemodel;

import java.util.NoSuchElementException;
import java.util.Vector;

class NMQueue {
  private Vector m_queue;

  public NMQueue() {
    m_queue = new Vector();
  } //end NMQueue constructor

  public void insert(Object obj) {
    m_queue.addElement(obj);
  } //end insert

  /**
   * Returns null when the queue is empty, so a stored null cannot be told apart from an empty
   * queue.
   */
  public Object get() {
    Object obj = null;
    if (!isEmpty()) {
      obj = m_queue.elementAt(0);
      m_queue.removeElementAt(0);
    }
    return obj;
  } //end get

  public Object first() {
    Object obj = null;
    // firstElement throws NoSuchElementException on an empty Vector; the catch turns that into a
    // null result.
    try {
      obj = m_queue.firstElement();
    } catch(NoSuchElementException e) {
      ;
    }
    return obj;
  } //end first

  public Object last() {
    Object obj = null;
    try {
      obj = m_queue.lastElement();
    } catch(NoSuchElementException e) {
      ;
    }
    return obj;
  } //end last

  public int entries() {
    return m_queue.size();
  } //end entries

  public void clear() {
    m_queue.removeAllElements();
  }

  public boolean isEmpty() {
    if (entries() == 0) {
      return true;
    } else {
      return false;
    }
  } //end isEmpty

  public static void main(String argv[]) {

    NMQueue q = new NMQueue();
    String tmp;
    String first;
    String last;

    q.isEmpty();
    q.entries();


    for (int count = 0; count < 10; count++) {
      tmp = new String("");
      tmp = "string " + count;
      q.insert(tmp);
    }


    q.isEmpty();
    q.entries();


    first = (String)q.first();
    last = (String)q.last();
    System.out.println("First: " + first + "\n");
    System.out.println("Second: " + last + "\n");



    // Takes exactly as many items as were inserted, so every get here returns a string in order
    // "string 0" to "string 9".
    for (int count = 0; count < 10; count++) {
      tmp = (String)q.get();
      System.out.println("item: " + tmp + "\n");
    }


    q.isEmpty();
    q.entries();
    q.first();
    q.last();

  } //end main()

} //end NMQueue
