/*
 * Holds management settings for a device: system OID, description and name, SNMP and HTTP retry
 * and timeout values, and SNMP read and write strings and HTTP user and password in two sets each.
 * For each protocol it also holds an int holding FACTORY, APP or SPECIFY. The default constructor
 * fills every string with an empty string and sets both selectors to FACTORY. clone() returns a
 * field-by-field copy built by the copy constructor, and the getters and setters read and write
 * the fields directly with no checking.
 */
package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

public class DRMgmtInfo implements DRCloneable, Serializable {

	/**
	 * These are the values stored in m_snmpDefault and m_httpDefault, and both start at FACTORY.
	 */
	public static final int FACTORY = 0;
	public static final int APP = 1;
	public static final int SPECIFY = 2;

   protected String   m_sysOid;
   protected String   m_sysDesc;
   protected int      m_snmpRetries;
   protected int      m_snmpTimeout;
   /**
    * Retry counts and timeouts are kept separately for SNMP and HTTP.
    */
   protected int      m_httpRetries;
   protected int      m_httpTimeout;
   protected String   m_sysName;
   protected String   m_snmpRead;
   protected String   m_snmpWrite;
   protected int		 m_snmpDefault;
   protected String   m_snmpSpecifiedRead;
   protected String   m_snmpSpecifiedWrite;

   /**
    * A second HTTP user and password pair is held in m_httpSpecifiedUser and
    * m_httpSpecifiedPassword, and the two pairs are set and copied independently.
    */
   protected String   m_httpUser;
   protected String   m_httpPassword;
   protected String   m_httpSpecifiedUser;
   protected String   m_httpSpecifiedPassword;

   protected int		 m_httpDefault;
	
	public DRMgmtInfo() {
		m_sysOid = new String();
		m_sysDesc = new String();
		// Starting values are 3 retries and a timeout of 3000 for SNMP, and 3 retries and 30000
		// for HTTP. The timeouts are plain ints, and this class fixes no unit for them.
		m_snmpRetries = 3;
		m_snmpTimeout = 3000;
		m_httpRetries = 3;
		m_httpTimeout = 30000;
		m_sysName = new String();
		m_snmpRead = new String();
		m_snmpWrite = new String();
		m_httpUser = new String();
		m_httpPassword = new String();
		m_snmpSpecifiedRead =new String();
		m_snmpSpecifiedWrite = new String();
		m_httpSpecifiedUser = new String();
		m_httpSpecifiedPassword = new String();
		m_snmpDefault = FACTORY;
		m_httpDefault = FACTORY;
	}

	/**
	 * Every string getter of the source must return non-null, since each value is passed to new
	 * String. Objects from the default constructor meet this until a setter stores null.
	 */
	public DRMgmtInfo(DRMgmtInfo mgmtInfo) {
		m_sysOid = new String(mgmtInfo.getSysOid());
		m_sysDesc = new String(mgmtInfo.getSysDesc());
		m_snmpRetries = mgmtInfo.getSnmpRetries();
		m_snmpTimeout = mgmtInfo.getSnmpTimeout();
		m_httpRetries = mgmtInfo.getHttpRetries();
		m_httpTimeout = mgmtInfo.getHttpTimeout();
		m_sysName = new String(mgmtInfo.getSysName());
		m_snmpRead = new String(mgmtInfo.getSnmpRead());
		m_snmpWrite = new String(mgmtInfo.getSnmpWrite());
		m_httpUser = new String(mgmtInfo.getHttpUser());
		m_httpPassword = new String(mgmtInfo.getHttpPassword());
		m_snmpSpecifiedRead = new String(mgmtInfo.getSnmpSpecifiedRead());
		m_snmpSpecifiedWrite =new String(mgmtInfo.getSnmpSpecifiedWrite());
		m_httpSpecifiedUser = new String(mgmtInfo.getHttpSpecifiedUser());
		m_httpSpecifiedPassword = new String(mgmtInfo.getHttpSpecifiedPassword());
		m_httpDefault = mgmtInfo.getHttpDefault();
		m_snmpDefault = mgmtInfo.getSnmpDefault();
	}

	/**
	 * Returns a new DRMgmtInfo whose strings are distinct copies of this one's.
	 */
	public Object clone() {
		return new DRMgmtInfo(this);
	}

	public String getSnmpRead() {
		return m_snmpRead;
	}

	public String getHttpPassword() {
		return m_httpPassword;
	}

	public String getSysDesc() {
		return m_sysDesc;
	}

   /**
    * Setters store any value as given, including null or negative numbers. A null string later
    * makes the copy constructor, and so clone(), throw NullPointerException.
    */
   public void setSnmpSpecifiedWrite(String m_snmpSpecifiedWrite)
   {
      this.m_snmpSpecifiedWrite = m_snmpSpecifiedWrite;
   }
   public int getSnmpRetries()
   {
      return m_snmpRetries;
   }
   public void setSnmpRetries(int m_snmpRetries)
   {
      this.m_snmpRetries = m_snmpRetries;
   }
   public String getSnmpSpecifiedWrite()
   {
      return m_snmpSpecifiedWrite;
   }
   public void setSnmpRead(String m_snmpRead)
   {
      this.m_snmpRead = m_snmpRead;
   }
   public void setHttpPassword(String m_httpPassword)
   {
      this.m_httpPassword = m_httpPassword;
   }
   public void setSysDesc(String m_sysDesc)
   {
      this.m_sysDesc = m_sysDesc;
   }
   public void setHttpDefault(int m_httpDefault)
   {
      this.m_httpDefault = m_httpDefault;
   }
   public void setSnmpSpecifiedRead(String m_snmpSpecifiedRead)
   {
      this.m_snmpSpecifiedRead = m_snmpSpecifiedRead;
   }
   public int getSnmpTimeout()
   {
      return m_snmpTimeout;
   }
   public void setSnmpTimeout(int m_snmpTimeout)
   {
      this.m_snmpTimeout = m_snmpTimeout;
   }
   public void setSnmpWrite(String m_snmpWrite)
   {
      this.m_snmpWrite = m_snmpWrite;
   }
   public String getSysName()
   {
      return m_sysName;
   }
   public void setSysName(String m_sysName)
   {
      this.m_sysName = m_sysName;
   }
   public int getHttpRetries()
   {
      return m_httpRetries;
   }
   public void setHttpRetries(int m_httpRetries)
   {
      this.m_httpRetries = m_httpRetries;
   }
   public String getHttpSpecifiedUser()
   {
      return m_httpSpecifiedUser;
   }
   public void setHttpSpecifiedUser(String m_httpSpecifiedUser)
   {
      this.m_httpSpecifiedUser = m_httpSpecifiedUser;
   }
   public String getSnmpSpecifiedRead()
   {
      return m_snmpSpecifiedRead;
   }
   public String getSnmpWrite()
   {
      return m_snmpWrite;
   }
   public int getHttpDefault()
   {
      return m_httpDefault;
   }
   public int getSnmpDefault()
   {
      return m_snmpDefault;
   }
   public void setSnmpDefault(int m_snmpDefault)
   {
      this.m_snmpDefault = m_snmpDefault;
   }
   public String getHttpSpecifiedPassword()
   {
      return m_httpSpecifiedPassword;
   }
   public void setHttpSpecifiedPassword(String m_httpSpecifiedPassword)
   {
      this.m_httpSpecifiedPassword = m_httpSpecifiedPassword;
   }
   public int getHttpTimeout()
   {
      return m_httpTimeout;
   }
   public void setHttpTimeout(int m_httpTimeout)
   {
      this.m_httpTimeout = m_httpTimeout;
   }
   public String getSysOid()
   {
      return m_sysOid;
   }
   public void setSysOid(String m_sysOid)
   {
      this.m_sysOid = m_sysOid;
   }
   public String getHttpUser()
   {
      return m_httpUser;
   }
   public void setHttpUser(String m_httpUser)
   {
      this.m_httpUser = m_httpUser;
   }
}
