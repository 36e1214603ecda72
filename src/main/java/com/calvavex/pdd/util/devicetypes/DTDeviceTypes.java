/*
 * Builds one lookup table of DTDeviceTypeInfo entries, keyed by object-ID text, from serialized
 * Hashtables found under /devicetypes/, and answers device-type queries against it. The first
 * table read successfully becomes the base and supplies the three generic entries; later tables
 * are merged on top, replacing equal keys. getDeviceType tries the exact ID, then ever shorter
 * wildcard keys, then the SNMP generic entry.
 */
package com.calvavex.pdd.util.devicetypes;

import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DTDeviceTypes implements DTDeviceTypesInterface
{
   /**
    * Stays null until the first table deserializes successfully.
    */
   Hashtable m_hashtable;

   /**
    * Taken only from the base table under keys "0.1", "0.2" and "0.3"; later files that redefine
    * those keys change m_hashtable but not these references.
    */
   DTDeviceTypeInfo m_genericType;
   DTDeviceTypeInfo m_genericIPType;
   DTDeviceTypeInfo m_genericSnmpType;

   private final static String DT_DIR  = "/devicetypes/";
   private final static String DT_EXT  = ".dt";
   private final static String DEFAULT_FILENAME = "3Com" + DT_EXT;
   private final static String DEFAULT_PATH = DT_DIR + DEFAULT_FILENAME;

   public CFRef		m_ref = new CFRef();

   /**
    * Hashtable.clone is shallow: callers may add or remove keys freely, but the DTDeviceTypeInfo
    * values are the same objects held here.
    */
   public Hashtable getAllIndexes()
   {
      // returns a clone of the hashtable
      return ( (Hashtable) m_hashtable.clone() ); 
   }

    public DTDeviceTypes()
    {
        // Default path first so it becomes the base table and later files override its keys; if it
        // is absent or unreadable, the first other file that loads takes that role.
        Vector paths = new Vector();

        // The default device type file is always loaded first
        paths.addElement( DEFAULT_PATH );

        // Get file names for all .dt files except the default file
        // and add their paths to the Vector
        String dirString;
        if ( ( dirString=FileFind.findFileName( DT_DIR ) ) != null )
        {
          File dtDir = new File( dirString );

          if ( dtDir.isDirectory() )
          {
              String[] entries = dtDir.list();

              for (int i=0; entries != null && i < entries.length; i++)
              {
                String entriesString = entries[i];

                if ( entriesString.endsWith( DT_EXT ) &&
                     (entriesString.equals( DEFAULT_FILENAME ) == false) )
                {
                  paths.addElement( DT_DIR + entriesString );
                }
              }
          }
        }

        for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++)
        {
          ObjectInputStream objectIn;
          Hashtable newHashtable;
          String path = (String) paths.elementAt(pathIndex);
          // Names come from the directory found by FileFind, but content is read as a class-path
          // resource by the same relative path.
          InputStream inStr = getClass().getResourceAsStream(path);

          if (inStr != null)
          {
              try {
                objectIn = new ObjectInputStream(inStr);

                if (m_hashtable != null)
                {
                  newHashtable = (Hashtable) objectIn.readObject();

                  Enumeration keys = newHashtable.keys();
                  
                  while (keys.hasMoreElements())
                  {
                    Object key = keys.nextElement();
                    m_hashtable.put(key, newHashtable.get(key));
                  }
                }
                else {
                  m_hashtable = (Hashtable) objectIn.readObject();

                  m_genericType = (DTDeviceTypeInfo) m_hashtable.get("0.1");

                  if (DGDebugger.isDiagOn && m_genericType == null)
                    DGDebugger.log(this, DGDebugger.ERROR, "No default generic device type");

                  m_genericIPType = (DTDeviceTypeInfo) m_hashtable.get("0.2");
                  if (DGDebugger.isDiagOn && m_genericIPType == null)
                    DGDebugger.log(this, DGDebugger.ERROR, "No default generic (IP) device type");

                  m_genericSnmpType = (DTDeviceTypeInfo) m_hashtable.get("0.3");
                  if (DGDebugger.isDiagOn && m_genericSnmpType == null)
                    DGDebugger.log(this, DGDebugger.ERROR, "No default generic (SNMP) device type");
                }
              } catch (Exception exceptObj) {
                // A corrupt or unreadable file is skipped and loading continues with the next
                // path; the message appears only in diagnostic mode and, through DGDebugger.log,
                // only while a debugger instance exists.
                if (DGDebugger.isDiagOn)
                  DGDebugger.log(this, DGDebugger.ERROR, "Failed to load serialized " + path + " file - " + exceptObj);
              } finally {
                try {
                  inStr.close();
                } catch (IOException closeExcept) {
                }
              }
          }
        }
    }

    
    public DTDeviceTypeInfo getDeviceType( String oid )
    {
		// Converts the text through NWObjectID, so the lookup key is that class's toString form,
		// not necessarily the string passed in.
		NWObjectID nid = new NWObjectID();
		nid.setValue(oid);
		return(getDeviceType(nid));
    }

    public DTDeviceTypeInfo getDeviceType( NWObjectID oID )
    {
       DTDeviceTypeInfo dtObject = (DTDeviceTypeInfo) m_hashtable.get( oID.toString());

       if (dtObject == null)
       {
          // Try wildcard entries, dropping one trailing component at a time
          boolean found = false;
          String oIDWork = oID.toString();

          while (found == false)
          {
             int dotLoc = oIDWork.lastIndexOf( '.' );
             oIDWork = oIDWork.substring( 0, ( dotLoc + 1 ) ) + "*";

             if ( (dtObject=(DTDeviceTypeInfo) m_hashtable.get(oIDWork)) == null)
             {
                // With no dot left, the "*" key was the last candidate, so the search ends with
                // dtObject null.
                if (dotLoc < 0)
                   found = true;
                else
                   oIDWork = oIDWork.substring( 0, dotLoc );
             }
             else {
                found = true;
                // Stamps a copy, so the wildcard entry in the table and what earlier callers got
                // keep their IDs.
                dtObject = (DTDeviceTypeInfo) dtObject.clone();
                dtObject.setObjectID( oID );
             }
          }
       }
       // Unmatched IDs fall back to the SNMP generic entry, which is the shared table object, not
       // a copy, and is null if the base table lacked "0.3".
       if (dtObject == null)
         dtObject = m_genericSnmpType;

       return dtObject;
    }

    public DTDeviceTypeInfo getGenericIPType()
    {
        return m_genericIPType;
    }
    
    public DTDeviceTypeInfo getGenericType()
    {
        return m_genericType;
    }
    
    /**
	  * getComponent()
	  * return the component wrapper for this component
	  */
	public CFComponent getComponent( )
	{
		return(new DTDeviceTypesWrapper(m_ref, this));
	}

	/**
	* zeroRef()
	* get rid of the component factory references
	*/
	public void zeroRef( )
	{
		CFComponentFactory.getComponentFactory().dereferenceComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes", this);
	}

	  /**
	  * shutdown()
	  */
	  public void	shutdown()
	  {
			
	  }


}
