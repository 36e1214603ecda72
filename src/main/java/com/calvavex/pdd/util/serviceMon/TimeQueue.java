package com.calvavex.pdd.util.serviceMon;

/**
 * Singly linked list sorted by ready time; the head is always the soonest item.
 */
public class TimeQueue {
	protected TimeItem queue;

	// Remove Next Item if time for it to be processed has arrived
	// Returns the popped off item.
	public synchronized Object popItem() {
		Object t;
		if (queue == null) {
			t = null;
		} else if (queue.waitTime < System.currentTimeMillis()) {
			t = queue.item;
			queue = queue.next;
		} else {
			t = null;
		}
		return t;
	}

	// Debug Helper for Queue
	public synchronized String toString() {
		TimeItem m;
		String s;
			
		s = ">>\n";
		for (m = queue; m != null; m = m.next) {
			s += "Time: " + m.waitTime + " Item: " + (m.item).toString() + "\n";
		}
		return s;
	}

	// Returns how many milliseconds until the next item is ready
    // ..up to a maximum of 1 second.
	public synchronized int getNextWaitTime() {
		int waitTime;
		
		if (queue != null) {
			// E.g. head ready in 250 ms gives 250, in 5000 ms gives 1000, overdue gives 0; an
			// empty queue gives 1000.
			waitTime = (int) (queue.waitTime - System.currentTimeMillis());
		} else {
			waitTime = 1000;
		}
		
		if (waitTime>1000) {
			waitTime = 1000; // let's not wait too long.
		}
		if (waitTime<0) {
			waitTime = 0; // let's not wait any more.
		}

		return waitTime;
	}

	// Inserts an item that becomes ready after the given number of milliseconds,
	// keeping the queue ordered by time.
	public synchronized void insertItem(int ms, Object obj) {
		TimeItem t;
		TimeItem m = null;
		long  waitTime = System.currentTimeMillis() + ms;
		
		// <= puts the new item after those with equal times, so equal times pop in insertion
		// order.
		for (t = queue; (t != null && t.waitTime <= waitTime); t = t.next) {
			m = t;
		}
		TimeItem item = new TimeItem(waitTime, obj, t);
		// m is null when the queue is empty or the new item is earliest, so it becomes the head.
		if (m == null) 
			{queue = item;} 
		else 
			{m.next = item;}
	}
}
