package com.calvavex.pdd.bt.nodemodel;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The NMConetxt class is used to manage the contexts tied to an
 * object within the node model. Typically not a publicaly
 * accessible class within the Node Model.
 */

public class NMContext {

private Vector m_itemList;

// Used to allow objects to masquerade as "global"
public static final String WILDCARD = "*";
/**
 * contains() compares with equals, so any context whose only item is "*" counts as the wildcard
 * and contains every item.
 */
private static NMContext wildCardContext = new NMContext(WILDCARD);


static final int INITIAL_CAPACITY = 10;

/**
 * Default Constructor for the NMContext Class
 */

public NMContext()
{
        m_itemList      = new Vector(INITIAL_CAPACITY);
}


/**
 * Constructor for the NMContext class.
 * This constructor takes a string as input.
 * The string contains the comma separated list of items that make up
 * the context of the object.
 * @param str string representation of the context
 */

public NMContext(String str)
{
m_itemList = new Vector(INITIAL_CAPACITY);


// First we'll parse the context value into a vector

int i = 0;
// StringTokenizer skips empty tokens and does not trim, so "1,,2" gives two items and " 2" differs
// from "2". Duplicates are dropped by addItem, so "1,1,3,4" gives 1,3,4.
StringTokenizer tok = new StringTokenizer(str,",");
int cTok = tok.countTokens();
for (i = 0; i < cTok; i++) {
   addItem(tok.nextToken()); 
}
}

/**
 * removeItem method.
 * This method removes and item from the context.
 */

public boolean removeItem(String item)
{
return m_itemList.removeElement(item);
}


/**
 * contains method.
 * This method returns a boolean indicating
 * whether an item is contained in this context or not.
 * Always returns true when this context is the wildcard context.
 * @param anItem The item to look for
 */

public boolean contains(String anItem)
{

// If this is a global item then all contexts are contained in it
if (this.equals(wildCardContext))
   return true;
return m_itemList.contains(anItem); 
}

/**
 * main method
 * <p><p>
 * The main method is a test method for the NMContext class.
 * It can be run as standalone and will create some NMContexts
 * and compare them.
 */


public static void main(String[] args) {

System.out.println("Test suite for the NMContext class:\n");

NMContext context1 = null;
NMContext context2 = null;
NMContext context3 = null;

context1 = new NMContext("1,2,3,4");
context2 = new NMContext("1,2,3,4");
context3 = new NMContext("1,1,3,4");

if (context1.equals(context2))
    System.out.println("Two contexts are the same.\n\n");

// context3 holds only three items, so it is not equal to context2.
if (context2.equals(context3))
    System.out.println("Second & third contexts are the same.\n\n");

}


/**
 * addItem method.
 * This method adds and NMContext item to the list of items.
 * If the item is already in the context, it fails
 */

public boolean addItem(String anItem)
{
boolean added = true;
if (m_itemList.contains(anItem))
  {
  added = false;
  }
else
  {
  m_itemList.addElement(anItem);
  }
return added;
}



/**
 * Overridden equals method.
 * This method is overridden to provide a comparison with another NMContext.
 * The equals method returns true if they are equivalent, false if they are not.
 * Two contexts
 * are considered equivalent if they have the same items in the same order.
 *@param anObject An object
 */


public boolean equals(Object anObject) {

boolean nmc2;
nmc2 = true;
NMContext context2 = null;

if (!(anObject instanceof NMContext))
  {
  return false;
  }
context2 = (NMContext) anObject;

// The comparison depends on order: "1,2" and "2,1" are not equal.
if ((m_itemList.size() == context2.m_itemList.size()))
  {
  // Compare the items position by position
  for (int i = 0;i < m_itemList.size();i++) {
     String str1 = (String) m_itemList.elementAt(i);
     String str2 = (String) context2.m_itemList.elementAt(i);
     if (!str1.equals(str2)) {
        return false;
     }
  }
  }
else
  {
  nmc2 = false;
  }
return nmc2;
}

/**
 * getItems method.
 * This method returns an enumeration object which will allow the caller
 * to get access to all the items.
 */

public Enumeration getItems() {

Vector tempVect = null;

if (m_itemList == null)
    tempVect = new Vector();
else
    tempVect = m_itemList;

return tempVect.elements();

}


}
