package com.calvavex.pdd.bt.client.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
This class represents a standard hash table. Entries are a key value, which has to
be an integer, and a value, which has to be a java.lang.Object.
**/
public
class IHashtable implements Cloneable, Serializable
{
/**
Gets an object from the hashtable.
@param key The integer key.
@return The object.
**/
public synchronized Object get(int key)
{
IHashtableEntry     tab[] = table;
IHashtableEntry     e;

// The mask clears the sign bit so negative keys still index the table, e.g. -5 becomes 0x7FFFFFFB
// % length.
for (e=tab[(key & 0x7FFFFFFF) % tab.length]; e != null; e=e.next)
{
if (e.key == key)
return e.value;
}

return null;
}

/**
Puts an object into the hashtable.
@param key The integer key.
@param value The value.
@return The object that used to have this integer key.
**/
public synchronized Object put(int key, Object value)
{
// Nulls are rejected so that a null from get or remove always means no entry.
if (value == null) throw new NullPointerException();

IHashtableEntry tab[] = table;
int     index = (key & 0x7FFFFFFF) % tab.length;

for (IHashtableEntry e=tab[index]; e != null; e=e.next)
{
if (e.key == key)
{
Object  old = e.value;
e.value = value;
return old;
}
}

// Only a new key can trigger growth. With 101 buckets at 0.75 the threshold is 75, so adding the
// 76th key grows the table to 203 buckets, and the retry recomputes the index.
if (count >= threshold)
{
rehash();
return put(key, value);
}

else
{
IHashtableEntry e = new IHashtableEntry();
e.key = key;
e.value = value;
e.next = tab[index];
tab[index] = e;
count++;
return null;
}
}

/**
Creates a human readable string of all the keys and values in the
Hashtable.
@return A string representation of all the entries.
**/
public synchronized String toString ()
{
// Each nextKey advances the walk and value() reads that same entry, so keys and values stay
// paired.
IHashtableEnumerator    e = elements();
int     records = size ();
int     i = 0;
String  key;
String  element;
StringBuffer    sb = new StringBuffer();

sb.append ("{");

while (i <= records - 1 )
{
key = Integer.toString (e.nextKey());
element = e.value ().toString ();
sb.append (key + "=" + element);
if (i < records - 1)
sb.append (", ");
i++;
}

sb.append("}");
return sb.toString (); 
}

/**
Constructor.
@param initialCapacity The initial capacity.
@param loadFactor The capacity must exceed the number of items
multiplied by the load factor before the Hashtable is rehashed.
**/
public
IHashtable(int initialCapacity, float loadFactor)
{
// A non-positive capacity becomes 101 and a non-positive load factor becomes 0.75. A capacity of 1
// gives threshold 0, so the first put grows the table to 3 buckets.
if (initialCapacity <= 0) initialCapacity = 101;
if (loadFactor <= 0.0) loadFactor = (float) 0.75;
this.loadFactor = loadFactor;
table = new IHashtableEntry[initialCapacity];
threshold = (int) (initialCapacity * loadFactor);
}

/**
Constructor.
@param initialCapacity The initial capacity.
**/
public
IHashtable(int initialCapacity)
{
this(initialCapacity, 0.75f);
}

/**
Constructor.
**/
public
IHashtable()
{
this(101, 0.75f);
}

/**
Enumerate through the Hashtable.
@return An IHashtableEnumerator for enumerating through
the Hashtable.
**/
public synchronized IHashtableEnumerator elements()
{
return new    IHashtableEnumerator(table);
}

/**
Determine the number of entries in the Hashtable.
@return The number of entries in the Hashtable.
**/
public int size()
{
return count;
}

/**
Determine whether a particular object exists in the Hashtable.
@return true if the item exists, false otherwise.
**/
public synchronized boolean contains (Object value)
{
        if (value == null)
            throw new NullPointerException();

        IHashtableEntry tab[] = table;
        // Scans every bucket and compares with equals, so the cost grows with the number of
        // entries.
        for (int i = tab.length; i-- > 0;)
        {
            for (IHashtableEntry e = tab[i]; e != null; e = e.next)
            {
                if (e.value.equals(value))
                    return true;
            }
        }

        return false;
}

/**
Determine whether a particular key exists in the Hashtable.
@return true if the key exists, false otherwise.
**/
public synchronized boolean containsKey(int key)
{
        IHashtableEntry tab[] = table;
        for (IHashtableEntry e=tab[(key & 0x7FFFFFFF) % tab.length]; e != null; e=e.next)
        {
            if (e.key == key)
                return true;
        }
            return false;
}

/**
Writes the hashtable to an ObjectOutputStream.
@param s The ObjectOutputStream.
@exception IOException If the object cannot be written to the
object output stream for any reason.
**/
private synchronized void writeObject(java.io.ObjectOutputStream s)
throws IOException
{
    // table and count are transient. threshold and loadFactor go out here, then the bucket count,
    // the entry count and the key/value pairs.
    s.defaultWriteObject();

    // Write out number of buckets
    s.writeInt(table.length);

    // Write out number of elements
    s.writeInt(count);

    // Write out elements
    for (int index = table.length-1; index >= 0; index--)
    {
        IHashtableEntry entry = table[index];

        while (entry != null)
        {
            s.writeInt(entry.key);
            s.writeObject(entry.value);

            entry = entry.next;
        }
    }
}

/**
Reads the hashtable from an ObjectInputStream.
@param s The ObjectInputStream.
@exception ClassNotFoundException If the class of a serialized
object cannot be found.
@exception IOException If the object cannot be retrieved from
the object input stream for any reason.
**/
private synchronized void readObject(java.io.ObjectInputStream s)
    throws IOException, ClassNotFoundException
{
    // Read in all non-transient fields
    s.defaultReadObject();

    // Read in number of buckets
    int buckets = s.readInt();

    // Read in size (number of Mappings)
    int size = s.readInt();

    // Example: 100 entries at 0.75 gives 75+5+3 = 83 buckets. An even result above size is made
    // odd, and the result is capped at the saved bucket count.
    int numBuckets = (int)(size * loadFactor) + (size / 20) + 3;

    if (numBuckets > size && ((numBuckets & 1) == 0))
        numBuckets--;

    // Validate number of buckets
    if (buckets > 0 && (numBuckets > buckets))
        numBuckets = buckets;

    // Allocate the table
    table = new IHashtableEntry[numBuckets];

    // Set the count to 0 (put increments)
    count = 0;

    // Read the keys and values, and put the mappings in the table
    for (; size > 0; size--)
    {
        int key = s.readInt();
        Object value = s.readObject();
        this.put(key, value);
    }
}

/**
Clears the hashtable.
**/
public synchronized void clear()
{
        IHashtableEntry tab[] = table;
        for (int index = tab.length; --index >= 0; )
          tab[index] = null;
      count = 0;

}

/**
Rehashes the Hashtable to a new size.
**/
protected void rehash()
{
        // Called only from put, which already holds the lock. The new capacity is 2n+1, e.g. 101
        // becomes 203, and each chain's order is reversed as it is relinked.
        int oldCapacity = table.length;
        IHashtableEntry oldMap[] = table;

        int newCapacity = oldCapacity * 2 + 1;
        IHashtableEntry newMap[] = new IHashtableEntry[newCapacity];

        threshold = (int) (newCapacity * loadFactor);
        table = newMap;

        for (int i = oldCapacity; i-- > 0;)
        {
            for (IHashtableEntry old = oldMap[i]; old != null; )
            {
                IHashtableEntry e = old;
                old = old.next;

                int index = (e.key & 0x7FFFFFFF) % newCapacity;
                e.next = newMap[index];
                newMap[index] = e;
            }
        }
}

/**
  * Returns true if this Hashtable maps no keys to value.
  **/
public boolean isEmpty()
{
        if (count == 0)
            return true;
        else
            return false;
}

/**
  * Returns a shallow copy of this Hashtable.
  **/
public synchronized Object clone()
{
        try
        {
            // Chains are copied but the values are shared. count, threshold and loadFactor come
            // from super.clone.
            IHashtable t = (IHashtable)super.clone();
            t.table = new IHashtableEntry[table.length];
            for (int i = table.length ; i-- > 0 ; )
            {
                t.table[i] = (table[i] != null)
                ? (IHashtableEntry) table[i].clone() : null;
            }
            return t;
        }
        catch (CloneNotSupportedException e)
        {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
}

/**
  * Removes the key (and its corresponding value) from this Hashtable.
  **/
public synchronized Object    remove(int key)
{
        // Returns null when the key is absent, and count stays unchanged.
        IHashtableEntry tab[] = table;
        int index = (key & 0x7FFFFFFF) % tab.length;
        IHashtableEntry e = tab[index];
        for (IHashtableEntry prev = null; e != null; prev = e, e = e.next)
        {
            if (e.key == key)
            {
                if (prev != null)
                    prev.next = e.next;
                else
                   tab[index] = e.next;

               count--;
               return e.value;
            }
        }

        return null;
}

/**
The Hashtable.
**/
private transient IHashtableEntry table[];

/**
the count of the number of entries in the Hashtable.
**/
private transient int count;

/**
The resizing threshold.
**/
private int threshold;

/**
The load factor.
**/
private float loadFactor;
}
