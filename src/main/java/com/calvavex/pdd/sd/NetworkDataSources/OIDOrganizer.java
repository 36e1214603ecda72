package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.data.ContainerOrganizer;

/**
 * Container organizer implementation using Object Identifiers
 * to organize the contents of a container.
 */
public class OIDOrganizer extends ContainerOrganizer
{
/**
 * Only NetworkDataRow entries are accepted. allowException chooses between throwing and returning
 * false.
 */
public boolean verifyType (Object type,  boolean allowException)
{
	if (type instanceof NetworkDataRow)
		return true;

	if (allowException)
		throw new RuntimeException ("Invalid Type");

	return false;
}/*endMethod*/

/**
 * The key is the object itself, and it must be an NWObjectID.
 */
public Object keyForObject (Object containerObject)
{
	if (! (containerObject instanceof NWObjectID))
		throw new RuntimeException ("Invalid key type.");

	return containerObject;
}/*endMethod*/

/**
 * Orders keys by NWObjectID.compareTo. Any other key type throws ClassCastException.
 */
public int compareKeys (Object key, Object anotherKey) { return ((NWObjectID) key).compareTo ((NWObjectID) anotherKey); }
}/*endClass*/
