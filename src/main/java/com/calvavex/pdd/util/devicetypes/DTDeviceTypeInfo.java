/*
 * Holds the settings for one kind of network device: the object ID and index pattern it matches,
 * display name, base type, image, family, and SNMP and HTTP access parameters such as communities,
 * credentials, retries and timeouts. Both constructors set every other field to a DEFAULT_
 * constant, so string fields start as empty strings and numbers as zero; the one-argument form
 * differs only in keeping the given NWObjectID. Instances are stored in serialized tables that
 * DTDeviceTypes reads back. DTDeviceTypes also clones wildcard matches, which is why the shallow
 * clone and the shared NWObjectID matter.
 */
package com.calvavex.pdd.util.devicetypes;

import com.calvavex.pdd.bt.network.NWObjectID;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field or method changes it, and stored tables of older instances then fail to
 * deserialize.
 */
public class DTDeviceTypeInfo implements Serializable, Cloneable
{
  /*
      ObjectID         - ObjectID values that this type is associated with.
      RegExp           - Regular expresion used for indexing.
      Name             - Name of this type.
      Type             - Base type of this device type.
      ImageFile        - Resource name of the device type image.
      ImageSize        - Size code for the image file.
      Description      - Description of this type.
      Family           - Device family.
      SNMPReadCommunty - Community used for SNMP read operations.
      SNMPWriteCommunty - Community used for SNMP write operations.
      SNMPRetries      - Number of retries allowed for SNMP operations.
      SNMPTimeout      - Timeout for SNMP operations.
      MaxPDUSize       - Maximum SNMP PDU size to be accepted.
      HTTPUsername     - Username for HTTP Authentication.
      HTTPPassword     - Password for HTTP Authentication.
      HTTPRetries      - Number of retries allowed for HTTP operations.
      HTTPTimeout      - Timeout for HTTP operations.
   */

  public final static int UNKNOWN      = 0;
  /**
   * Together with UNKNOWN above, these give the device kinds the distinct codes 0 through 8;
   * nothing in this class checks a value against them.
   */
  public final static int ROUTER       = 1;
  public final static int L3_SWITCH    = 2;
  public final static int SWITCH       = 3;
  public final static int HUB          = 4;
  public final static int END_STATION  = 5;
  public final static int GENERIC      = 6;
  public final static int GENERIC_IP   = 7;
  public final static int GENERIC_SNMP = 8;

  /**
   * Defaults applied by both constructors: every string default is empty and every numeric one is
   * zero, so a fresh instance prints as empty quotes and zeros in toString.
   */
  public final static int    DEFAULT_SIZE          = 0;
  public final static String DEFAULT_TYPE          = "";
  public final static String DEFAULT_NAME          = "";
  public final static String DEFAULT_ICON          = "";
  public final static String DEFAULT_DESCR         = "";
  public final static String DEFAULT_REGEXP        = "";
  public final static int    DEFAULT_FAMILY        = 0;
  public final static String DEFAULT_SNMP_READ     = "";
  public final static String DEFAULT_SNMP_WRITE    = "";
  public final static int    DEFAULT_SNMP_RETRIES  = 0;
  public final static int    DEFAULT_SNMP_TIMEOUT  = 0;
  public final static int    DEFAULT_MAX_PDUSIZE   = 0;
  public final static String DEFAULT_HTTP_USERNAME = "";
  public final static String DEFAULT_HTTP_PASSWORD = "";
  public final static int    DEFAULT_HTTP_RETRIES  = 0;
  public final static int    DEFAULT_HTTP_TIMEOUT  = 0;

  /**
   * Replaced by setObjectID but changed in place by setOID; an instance may share this object with
   * its clones or with the caller that passed it to the constructor.
   */
  protected NWObjectID  m_objectID;
  /**
   * Stored as text only; no pattern matching happens in this class.
   */
  protected String      m_regExp;
  protected String      m_name;
  protected String      m_type;
  protected String      m_imageFile;
  protected String      m_description;
  protected int         m_imageSize;
  protected int         m_family;
  protected String      m_snmpReadCommunity;
  protected String      m_snmpWriteCommunity;
  protected int         m_snmpRetries;
  protected int         m_snmpTimeout;
  protected int         m_maxPDUSize;
  protected String      m_httpUsername;
  protected String      m_httpPassword;
  protected int         m_httpRetries;
  protected int         m_httpTimeout;

  public void setHttpUsername( String httpUsername )
  {
     m_httpUsername = httpUsername;
  }

  public String getHttpUsername( )
  {
     return m_httpUsername;
  }

  public void setSnmpRetries( int snmpRetries )
  {
     m_snmpRetries = snmpRetries;
  }

  public int getSnmpRetries( )
  {
     return m_snmpRetries;
  }

  public void setRegExp( String regExp )
  {
     m_regExp = regExp;
  }

  public String getRegExp( )
  {
     return m_regExp;
  }

  public void setSnmpTimeout( int snmpTimeout )
  {
     m_snmpTimeout = snmpTimeout;
  }

  public int getSnmpTimeout( )
  {
     return m_snmpTimeout;
  }


  /**
   * These three methods overload rather than override Object.equals, so hash tables and other
   * collections never call them; the compile-time argument types pick which one runs.
   */
  public boolean equals( NWObjectID objectID )
  {
     // Matches when NWObjectID.compareTo reports zero, so equality follows that class's ordering
     // rather than reference identity.
     if (m_objectID.compareTo( objectID ) == 0) return true;
     else return false;
  }

  public boolean equals( String regExp )
  {
     // Case-sensitive exact text comparison of the stored pattern against the argument.
     if (m_regExp.equals( regExp )) return true;
     else return false;
  }

  public boolean equals( String type, String name )
  {
     // The arguments are the receivers of the equals calls, so type and name must be non-null; a
     // null stored m_type or m_name simply yields false.
     if (type.equals( m_type ) && name.equals( m_name )) return true;
     else return false;
  }

  public void setName( String name )
  {
     m_name = name;
  }

  public void setType( String type )
  {
     m_type = type;
  }

  public String getName( )
  {
     return m_name;
  }

  public String getType( )
  {
     return m_type;
  }

  public void setHttpRetries( int httpRetries )
  {
     m_httpRetries = httpRetries;
  }

  public int getHttpRetries( )
  {
     return m_httpRetries;
  }

  public void setSnmpReadCommunity( String snmpReadCommunity )
  {
     m_snmpReadCommunity = snmpReadCommunity;
  }

  public String getSnmpReadCommunity( )
  {
     return m_snmpReadCommunity;
  }

  public void setHttpPassword( String httpPassword )
  {
     m_httpPassword = httpPassword;
  }

  public String getHttpPassword( )
  {
     return m_httpPassword;
  }

  public void setDescription( String description )
  {
     m_description = description;
  }

  public void setOID( String oid )
  {
    // Writes the new value into the existing NWObjectID instead of replacing it, so a clone not
    // yet given its own ID through setObjectID, or a caller holding the object passed to the
    // constructor, sees the change too.
    m_objectID.setValue( oid);
  }


  public String getDescription( )
  {
     return m_description;
  }


  public String toString()
  {
     // Builds one line of Label = "value" pairs joined by " : " in field order and ending with a
     // period; image size is printed bare while every other value, the numbers included, is
     // quoted, e.g. Image Size = 0 but Family = "0".
     String str = "";

     // String concatenation uses the ID's own toString, or the text null if the field is null.
     str = str + "ObjectID = \"" + m_objectID + "\" : ";
     str = str + "RegExp = \"" + m_regExp + "\" : ";
     str = str + "Name = \"" + m_name + "\" : ";
     str = str + "Type = \"" + m_type + "\" : ";
     str = str + "Image File = \"" + m_imageFile + "\" : ";
     str = str + "Image Size = " + m_imageSize + " : ";
     str = str + "Description = \"" + m_description + "\" : ";
     str = str + "Family = \"" + m_family + "\" : ";
     str = str + "SNMPRead = \"" + m_snmpReadCommunity + "\" : ";
     str = str + "SNMPWrite = \"" + m_snmpWriteCommunity + "\" : ";
     str = str + "SNMPRetries = \"" + m_snmpRetries + "\" : ";
     str = str + "SNMPTimeout = \"" + m_snmpTimeout + "\" : ";
     str = str + "MaxPDUSize = \"" + m_maxPDUSize + "\" : ";
     str = str + "HTTPUsername = \"" + m_httpUsername + "\" : ";
     str = str + "HTTPPassword = \"" + m_httpPassword + "\" : ";
     str = str + "HTTPRetries = \"" + m_httpRetries + "\" : ";
     str = str + "HTTPTimeout = \"" + m_httpTimeout + "\".";

     return str;
  }

   /**
    * Gives the instance a fresh NWObjectID of its own, so setOID on it affects no other object.
    */
   public DTDeviceTypeInfo()

   {
      m_objectID          = new NWObjectID();
      m_description       = DEFAULT_DESCR;
      m_imageFile         = DEFAULT_ICON;
      m_imageSize         = DEFAULT_SIZE;
      m_name              = DEFAULT_NAME;
      m_type              = DEFAULT_TYPE;
      m_regExp            = DEFAULT_REGEXP;
      m_family            = DEFAULT_FAMILY;
      m_snmpReadCommunity = DEFAULT_SNMP_READ;
      m_snmpWriteCommunity = DEFAULT_SNMP_WRITE;
      m_snmpRetries       = DEFAULT_SNMP_RETRIES;
      m_snmpTimeout       = DEFAULT_SNMP_TIMEOUT;
      m_maxPDUSize        = DEFAULT_MAX_PDUSIZE;
      m_httpUsername      = DEFAULT_HTTP_USERNAME;
      m_httpPassword      = DEFAULT_HTTP_PASSWORD;
      m_httpRetries       = DEFAULT_HTTP_RETRIES;
      m_httpTimeout       = DEFAULT_HTTP_TIMEOUT;
   }

   /**
    * Keeps the caller's NWObjectID by reference.
    */
   public DTDeviceTypeInfo( NWObjectID objectID )
   {
      m_objectID          = objectID;
      m_description       = DEFAULT_DESCR;
      m_imageFile         = DEFAULT_ICON;
      m_imageSize         = DEFAULT_SIZE;
      m_name              = DEFAULT_NAME;
      m_type              = DEFAULT_TYPE;
      m_regExp            = DEFAULT_REGEXP;
      m_family            = DEFAULT_FAMILY;
      m_snmpReadCommunity = DEFAULT_SNMP_READ;
      m_snmpWriteCommunity = DEFAULT_SNMP_WRITE;
      m_snmpRetries       = DEFAULT_SNMP_RETRIES;
      m_snmpTimeout       = DEFAULT_SNMP_TIMEOUT;
      m_maxPDUSize        = DEFAULT_MAX_PDUSIZE;
      m_httpUsername      = DEFAULT_HTTP_USERNAME;
      m_httpPassword      = DEFAULT_HTTP_PASSWORD;
      m_httpRetries       = DEFAULT_HTTP_RETRIES;
      m_httpTimeout       = DEFAULT_HTTP_TIMEOUT;
   }

   public void setImageFile( String imageFile )
   {
      m_imageFile = imageFile;
   }

   public String getImageFile( )
   {
      return m_imageFile;
   }

   

   public void setImageSize( int imageSize )
   {
      m_imageSize = imageSize;
   }

   public void setSnmpWriteCommunity( String snmpWriteCommunity )
   {
      m_snmpWriteCommunity = snmpWriteCommunity;
   }

   public int getImageSize( )
   {
      return m_imageSize;
   }

   public String getSnmpWriteCommunity( )
   {
      return m_snmpWriteCommunity;
   }

   public void setHttpTimeout( int httpTimeout )
   {
      m_httpTimeout = httpTimeout;
   }

   public int getHttpTimeout( )
   {
      return m_httpTimeout;
   }

   public void setFamily( int family )
   {
      m_family = family;
   }

   public int getFamily( )
   {
      return m_family;
   }

   /**
    * Stores the reference without copying. DTDeviceTypes.getDeviceType calls this to stamp a
    * copy of a wildcard match with the ID that was queried.
    */
   public void setObjectID( NWObjectID objectID )
   {
      m_objectID = objectID;
   }

   public void setMaxPDUSize( int maxPDUSize )
   {
      m_maxPDUSize = maxPDUSize;
   }

   public NWObjectID getObjectID( )
   {
      return m_objectID;
   }

   /**
    * A shallow copy: the NWObjectID is shared until setObjectID gives the copy its own.
    */
   public Object clone( )
   {
      try {
         // Object.clone cannot throw here because the class implements Cloneable, so the null
         // branch below is not reached.
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return null;
      }
   }

   public int getMaxPDUSize( )
   {
      return m_maxPDUSize;
   }

}
