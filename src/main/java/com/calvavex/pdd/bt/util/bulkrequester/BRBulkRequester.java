package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.data.FifoList;

/**
 * Base of the bulk requesters. Requests are queued with pendRequest; at most m_windowSize of them
 * are in m_doingList (being worked on by doRequest) at one time. A subclass calls doneRequest when
 * a request has its answer, which moves it to m_doneList and starts the next queued one.
 * doCallbacks hands the done requests to the client: every periodicCount done requests, or
 * (periodicCount -1) once, when finished() has been called and every request is done.
 */
public abstract class BRBulkRequester {

	/**
	 * @param maxRequests the number of requests in flight at one time
	 * @param periodicCount call doCallbacks after this many done requests, or -1 for one call when
	 *        all are done
	 * @param q the queue the client events are executed on
	 * @param client the object the subclass's event is sent to
	 */
	public BRBulkRequester (int maxRequests, int periodicCount,
		CMCommandQueue q, Object client) {
		m_windowSize = (maxRequests < 1) ? 1 : maxRequests;
		m_periodicCount = periodicCount;
		m_queue = q;
		m_client = client;
	}

	/**
	 * Starts the request for r, on the network or through another requester. The answer comes
	 * back through doneRequest, or through pendRequest when the request needs another step.
	 */
	protected abstract void doRequest (BRRequest r);

	/**
	 * Drains m_doneList into the client's event and executes it.
	 */
	protected abstract void doCallbacks ();

	/**
	 * Empties the done list, under its lock, into a new FifoList for the client's event.
	 */
	protected FifoList takeDoneList () {
		synchronized (m_doneList) {
			FifoList l = new FifoList ();
			int size = m_doneList.getElementCount ();
			for (int i = 0; i < size; i++) {
				l.push (m_doneList.pop ());
			}
			return l;
		}
	}

	/**
	 * Queues a request and starts it at once when the window has room.
	 */
	protected void pendRequest (BRRequest r) {
		synchronized (this) {
			if (m_bCancelled)
				return;
			m_pendingList.push (r);
		}
		startRequests ();
		checkComplete ();
	}

	/**
	 * Moves a request from the doing list to the done list, reports the count, hands on a block
	 * when periodicCount is reached and starts the next queued request.
	 */
	protected void doneRequest (BRRequest r) {
		int count;
		BRNumDoneInterface numDone;
		boolean block = false;
		synchronized (this) {
			if (m_bCancelled)
				return;
			m_doingList.removeElement (r);
			m_doneList.push (r);
			count = ++m_doneCount;
			numDone = m_numDone;
			if ((m_periodicCount > 0) && (m_doneList.getElementCount () >= m_periodicCount)) {
				block = true;
				m_numCallbacks++;
			}
		}
		if (numDone != null)
			numDone.handleDone (this, count, r);
		if (block)
			doCallbacks ();
		startRequests ();
		checkComplete ();
	}

	/**
	 * No more requests will be added.
	 */
	public void finished () {
		synchronized (this) {
			m_bFinished = true;
		}
		checkComplete ();
	}

	/**
	 * No more requests will be added; progress reports each done request to the given object.
	 */
	public void finished (BRNumDoneInterface progress) {
		synchronized (this) {
			m_numDone = progress;
		}
		finished ();
	}

	/**
	 * Drops the queued requests. Answers that still arrive are ignored and no callback is made.
	 */
	public void cancel () {
		synchronized (this) {
			m_bCancelled = true;
			m_pendingList.clear ();
		}
	}

	/**
	 * Starts queued requests while the window has room. A nested call (a request that is done at
	 * once inside doRequest) returns at once and leaves the work to the running loop.
	 */
	private void startRequests () {
		synchronized (this) {
			if (m_bStarting)
				return;
			m_bStarting = true;
		}
		while (true) {
			BRRequest r;
			synchronized (this) {
				if (m_bCancelled || m_pendingList.isEmpty ()
					|| (m_doingList.getElementCount () >= m_windowSize)) {
					m_bStarting = false;
					return;
				}
				r = (BRRequest) m_pendingList.pop ();
				m_doingList.push (r);
			}
			doRequest (r);
		}
	}

	/**
	 * Makes the last callback once finished() has been called and no request is queued or in
	 * flight. It is also made when there were no requests at all.
	 */
	private void checkComplete () {
		synchronized (this) {
			if (m_bCancelled || !m_bFinished || m_bCompleted
				|| !m_pendingList.isEmpty () || !m_doingList.isEmpty ())
				return;
			m_bCompleted = true;
			if (m_doneList.isEmpty () && (m_numCallbacks > 0))
				return;
			m_numCallbacks++;
		}
		doCallbacks ();
	}

	protected Object m_client;
	protected CMCommandQueue m_queue;
	protected FifoList m_doingList = new FifoList ();
	protected FifoList m_doneList = new FifoList ();
	protected int m_windowSize;

	private FifoList m_pendingList = new FifoList ();
	private int m_periodicCount;
	private int m_doneCount;
	private int m_numCallbacks;
	private boolean m_bFinished;
	private boolean m_bCompleted;
	private boolean m_bCancelled;
	private boolean m_bStarting;
	private BRNumDoneInterface m_numDone;
}
