package com.calvavex.pdd.util.serviceMon;

// An item waiting in a TimeQueue until its time arrives
class TimeItem {
	/**
	 * Absolute ready time in ms since the epoch; next points to an item with an equal or later
	 * time.
	 */
	long waitTime;
	Object item;
	TimeItem next;

	public TimeItem(long wt, Object it, TimeItem nx) {
		waitTime = wt;
		item = it;
		next = nx;
	}
}
