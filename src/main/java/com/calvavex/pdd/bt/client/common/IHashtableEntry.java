package com.calvavex.pdd.bt.client.common;

/**
The IHashtableEntry class represents an individual entry in the 
Hashtable.
**/
class IHashtableEntry
{
int   key;
Object value;
IHashtableEntry next;

/**
 * Copies the rest of the chain recursively. The value itself is shared.
 */
protected Object clone()
{
IHashtableEntry e = new IHashtableEntry();
e.key = key;
e.value = value;
e.next = (next != null) ? (IHashtableEntry) next.clone() : null;
return e;
}
}
