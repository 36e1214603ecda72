package com.calvavex.pdd.bt.client.common;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
The IHashtableEnumerator object implements the Enumeration interface, giving
sequential access to all the elements contained in a particular IHashtable.
**/
public
class IHashtableEnumerator implements Enumeration
{
/**
 * The array is captured when the enumerator is created. Buckets are walked from the highest index
 * down, and each chain front to back.
 */
IHashtableEntry table[];
int     index;
IHashtableEntry nextEntry = null;
IHashtableEntry lastEntry = null;

/**
 * nextElement and nextKey both advance. key() and value() only reread the last entry returned.
 */
public    Object nextElement()
{
// if nextEntry is empty, then search the hashtable for the next collection element which is not null 
//       nextElement() will then correctly indicate the last entry in the hash table

if (nextEntry == null)
{
while (index-- > 0)
if ((nextEntry = table[index]) != null)
break;
}

// if nextEntry isn't null, presumably we just retrieved a new one

if (nextEntry != null)
{
// update index etc

lastEntry               = nextEntry;
nextEntry       = lastEntry.next;
return                  lastEntry.value;
}

else
throw    new    NoSuchElementException("IHashtableEnumerator");
}


public Object nextValue()
{
return nextElement();
}


IHashtableEnumerator(IHashtableEntry[] table)
{
this.table = table;
index   = table.length;
}

/**
Determines whether this enumeration contains more elements.
@return true if there do exist more elements.
**/
public        boolean hasMoreElements()
{
if (nextEntry == null)
{
while (index-- > 0)
if ((nextEntry = table[index]) != null)
break;
}

if (nextEntry != null)
{
return true;
}

else
{
return false;
}
}

/**
Retrieves the key value of the last returned element.
@return The integer key.
**/
public    int key()
{
// Returns -1 before anything has been returned, but a stored key can also be -1.
if (lastEntry == null)
{
return -1;
}

else
return  lastEntry.key;
}

/**
Retrieves the value of the last returned element.
@return The value.
**/
public    Object value()
{
if (lastEntry == null)
{
return null;
}

else
return  lastEntry.value;
}


/**
Retrieves the key value of the next element.
@return The integer key.
**/
public int nextKey()
{
// if nextEntry is empty, then search the hashtable for the next collection element which is not null 
//       nextElement() will then correctly indicate the last entry in the hash table

if (nextEntry == null)
{
while (index-- > 0)
if ((nextEntry = table[index]) != null)
break;
}

// if nextEntry isn't null, presumably we just retrieved a new one

if (nextEntry != null)
{
// update index etc

lastEntry               = nextEntry;
nextEntry       = lastEntry.next;
return                  lastEntry.key;
}

else
throw    new    NoSuchElementException("IHashtableEnumerator");
}
}
