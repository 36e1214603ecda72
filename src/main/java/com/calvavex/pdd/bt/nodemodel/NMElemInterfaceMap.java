package com.calvavex.pdd.bt.nodemodel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps the name of each interface derived from NMInterface to the elements
 * that implement it, in the order they were added.
 */
public class NMElemInterfaceMap
{
    private static final String NM_INTERFACE = "com.calvavex.pdd.bt.nodemodel.NMInterface";

    // interface name -> Vector of NMElement
    private Hashtable m_map = new Hashtable();

    /**
     * Registers the element under every interface it implements that
     * derives from NMInterface.
     */
    public void addElement(NMElement elem)
    {
        Vector names = new Vector();
        getInterfaceNames(elem, names);
        for (int i = 0; i < names.size(); i++)
        {
            Vector elems = (Vector) m_map.get(names.elementAt(i));
            if (elems == null)
            {
                elems = new Vector();
                m_map.put(names.elementAt(i), elems);
            }
            if (!containsSame(elems, elem))
                elems.addElement(elem);
        }
    }

    // true if the very object is in the vector (elements of one class compare equal)
    private static boolean containsSame(Vector elems, Object elem)
    {
        for (int i = 0; i < elems.size(); i++)
        {
            if (elems.elementAt(i) == elem)
                return true;
        }
        return false;
    }

    /**
     * Returns the first element offering the interface whose context holds
     * the item. A null, empty or wildcard item matches every element, and an
     * element with an empty context serves every item.
     */
    public NMElement getElement(String intName, String contextItem)
    {
        Vector elems = (Vector) m_map.get(intName);
        if (elems == null)
            return null;
        boolean any = contextItem == null || contextItem.length() == 0 || contextItem.equals(NMContext.WILDCARD);
        for (int i = 0; i < elems.size(); i++)
        {
            NMElement elem = (NMElement) elems.elementAt(i);
            NMContext context = elem.getContext();
            if (any || context == null || !context.getItems().hasMoreElements() || context.contains(contextItem))
                return elem;
        }
        return null;
    }

    /**
     * Returns all the elements offering the interface.
     */
    public Vector getElements(String intName)
    {
        Vector elems = (Vector) m_map.get(intName);
        return (elems == null) ? new Vector() : (Vector) elems.clone();
    }

    /**
     * Adds to names every interface of the object that derives from
     * NMInterface, directly or through other interfaces (NMInterface itself
     * left out).
     *
     * @return true if at least one name was found
     */
    public static boolean getInterfaceNames(Object elem, Vector names)
    {
        boolean found = false;
        for (Class c = elem.getClass(); c != null; c = c.getSuperclass())
        {
            Class[] itfs = c.getInterfaces();
            for (int i = 0; i < itfs.length; i++)
                found |= addNames(itfs[i], names);
        }
        return found;
    }

    // Adds itf and its super interfaces that derive from NMInterface; true if itf derives from it.
    private static boolean addNames(Class itf, Vector names)
    {
        if (itf.getName().equals(NM_INTERFACE))
            return true;
        boolean derived = false;
        Class[] supers = itf.getInterfaces();
        for (int i = 0; i < supers.length; i++)
            derived |= addNames(supers[i], names);
        if (derived && !names.contains(itf.getName()))
            names.addElement(itf.getName());
        return derived;
    }
}
