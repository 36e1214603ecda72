/*
 * Keeps a doubly linked chain of LinkNode objects with first, last and current pointers and an
 * item count. Inserts, appends and removals move the current pointer to the node they touch, while
 * gotoNext, gotoPrevious and find move it explicitly. getElement and the no-argument removeElement
 * act on whatever node is current.
 */
package com.calvavex.pdd.util.data;

import java.util.NoSuchElementException;

/**
 * A doubly linked list of LinkNodes with a current-element cursor.
 */
public class DoubleLinkedList   {
	///////////////////////////////////////////////////////
	//
	// Data Members
	//
	int m_nItems = 0;
	LinkNode m_first = null;
	/**
	 * Cursor read by getElement, removeElement and insertAfter; null means there is no legal
	 * element, which also happens after stepping off either end.
	 */
	LinkNode m_current = null;
	LinkNode m_last = null;

public DoubleLinkedList() {
    super();
}
/**
 * Inserts a new element after the current one and makes it current.
 */
public synchronized void insertAfter(Object element) throws NoSuchElementException {
	// An empty list, or a cursor on the last node, takes the paths that also update m_first or
	// m_last.
	if (isEmpty())
		insertAtStart(element);
	else if (m_current != null && m_current.equals(m_last))
		append(element);
	else {
		if (!isLegalElement())
			throw new NoSuchElementException();
		
		LinkNode newElement = new LinkNode(element);
		// The new node is linked to the old successor before the current node points at it, so the
		// successor is read while that link is still intact.
		linkElements(newElement, m_current.getNext());
		linkElements(m_current, newElement);
			
		m_current = newElement;
		m_nItems++;
	}
}

public synchronized void gotoPrevious() throws NoSuchElementException {
	if (!isLegalElement())
		throw new NoSuchElementException("Current node is null");
	else
		m_current = m_current.getPrevious();
}

public synchronized void gotoLast() {
	m_current = m_last;
}

protected void linkElements(LinkNode n1, LinkNode n2) {
	n1.setNext(n2);
	n2.setPrevious(n1);
}
/**
 * Returns the data of the current element.
 */
public synchronized Object getElement() throws NoSuchElementException {
	if (!isLegalElement())
		throw new NoSuchElementException("Current node is null");
		
	Object data = m_current.getData();

	return data;
}

public synchronized void removeElement() throws NoSuchElementException {
	if (!isLegalElement())
		throw new NoSuchElementException("Can't remove this node - it doesn't exist!");
		
	// End nodes go through the helpers that also move m_first or m_last; a middle node is
	// unlinked, and the cursor advances to its successor.
	if (m_current.equals(m_first))
		removeFirstElement();
	else if (m_current.equals(m_last))
		removeLastElement();
	else {
		linkElements(m_current.getPrevious(), m_current.getNext());
		// The removed node still holds its own next link, so this steps to the node that followed
		// it.
		m_current = m_current.getNext();
		m_nItems--;
	}
}

public synchronized boolean removeElement(Object fElement) {
	// find leaves the cursor null when no node's data equals fElement, so the result reports
	// whether a removal happened.
	find(fElement);
	boolean rVal = isLegalElement();
	if (rVal) removeElement();
	return rVal;
}

/**
 * Removes the last element; the new last element becomes current.
 */
public synchronized void removeLastElement() throws NoSuchElementException {
	if (isEmpty())
		throw new NoSuchElementException("The list is empty - cannot remove");
		
	// A one-node list is emptied by removeFirstElement, which clears all three pointers.
	if (m_first == m_last)
		removeFirstElement();
	else {
		m_last = m_last.getPrevious();
		m_last.setNext(null);
		m_current = m_last;
		m_nItems--;
	}
}

public synchronized boolean isLegalElement() {
	return (m_current == null)?false:true;
}
public synchronized void insertAtStart(Object element) {
	LinkNode newElement = new LinkNode(element);
	
	if (isEmpty()) {
		m_first = newElement;
		m_last = newElement;
		m_current = newElement;
	} else {	
		linkElements(newElement, m_first);
		m_first = newElement;
		m_current = newElement;				
	}
	
	m_nItems++;
}
public synchronized void gotoFirst(){
	m_current = m_first;
}
public synchronized void removeFirstElement() throws NoSuchElementException {
	if (isEmpty())
		throw new NoSuchElementException("The list is empty - cannot remove");

	if (m_first == m_last) {
		m_first = null;
		m_last = null;
		m_current = null;
	} else {
		m_first = m_first.getNext();
		m_first.setPrevious(null);
		m_current = m_first;
	}

	m_nItems--;
}

public synchronized void clear()
{
m_first = null;
m_last = null;
m_current = null;
m_nItems = 0;
}
public synchronized boolean isEmpty() {
	return (m_nItems == 0)?true:false;
}

public synchronized void append(Object element) {
	if (isEmpty())
		insertAtStart(element);
	else {
		LinkNode newElement = new LinkNode(element);
			
		linkElements(m_last, newElement);
		m_last = newElement;
		m_current = newElement;
			
		m_nItems++;
	}
}

public synchronized void find(Object other) {
	try {
		m_current = m_first;
		// Stops at the first node whose data equals other, or leaves the cursor null after passing
		// the last node.
		while ((m_current != null)&&(!m_current.getData().equals(other)))
			gotoNext();
	} catch (NoSuchElementException err) {
		System.out.println("Internal error in find "+err);
	}
}

public synchronized int getElementCount() {
	return m_nItems;
}

public synchronized void gotoNext() throws NoSuchElementException {
	if (!isLegalElement())
		throw new NoSuchElementException("Current node is null");
	else
		m_current = m_current.getNext();
}
} // class
