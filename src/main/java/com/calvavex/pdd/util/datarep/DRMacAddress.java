package com.calvavex.pdd.util.datarep;

import com.calvavex.pdd.resource.FileFind;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Octet string that must hold exactly 6 bytes, with vendor names looked up from the first 3 bytes.
 */
public class DRMacAddress extends DROctetString {

   /**
    * Sets the value using a hexadecimal string. The resulting value
    * must be 6 bytes long.
    */
   
   public boolean setValue(String value) {
      byte[] oldValue = m_value;
      boolean retval = super.setValue(value);

      // The superclass parses the string; any result whose length is not 6 is reported as false.
      if(retval && m_value.length != 6) {
         m_value = oldValue;
         m_strValue = null;
         retval = false;
      }

      return retval;
   }
   
   /**
    * Sets the value using a byte array, which should
    * be 6 bytes long.
    */
   
   public boolean setValue(byte[] value) {
      boolean retval = false;
      
      // value must not be null; arrays of any other length are rejected without calling the
      // superclass.
      if(value.length != 6) {
      } else {
         retval = super.setValue(value);
      }
      
      return retval;
   }
   

   
   private static final String VENDOR_MAC_ADDRESSES = "/com/calvavex/pdd/util/datarep/MAC_Addr.txt";
   private static final char TOKEN_COMMENT = '#';

   /**
    * Shared by all instances and filled by the first constructor call; maps a lowercased 3-byte
    * prefix to a vendor name.
    */
   private static Hashtable s_vendorMacAddresses = null;

   private String     m_vendorValue = null;
   private transient String m_vendorSource = null;
   
   public DRMacAddress() {
      // read in mac addresses
      if(s_vendorMacAddresses == null) {
         // The table is created before reading, so a missing resource or read error leaves it
         // empty or partial, and it is never reloaded.
         s_vendorMacAddresses = new Hashtable();
         
         InputStream is = FileFind.findInputStream(VENDOR_MAC_ADDRESSES);
         BufferedReader file = null;
         if(is != null) {
            file = new BufferedReader(new InputStreamReader(is));
         } else {
            return;
         }
            
         try {
            String line = file.readLine();
            
            while (line != null) {
               if(line.length() != 0) {
                  if(line.charAt(0) != TOKEN_COMMENT) { // not a comment 
                     StringTokenizer st = new StringTokenizer(line);
            
                     if(st.countTokens() >= 2) { // vendor prefix and vendor name
                        try {
                           // Only the first word of the vendor name is kept, and a later line with
                           // the same prefix replaces an earlier one.
                           s_vendorMacAddresses.put(st.nextToken().toLowerCase(), st.nextToken());
                        } 
                        catch (NoSuchElementException e) {
                           // bad entry
                        }
                     }
                  }
               }
               
               line = file.readLine();
            } 
         } 
         catch (IOException e) {
            return;
         }
         finally {
            try {
               file.close();
            }
            catch (IOException e) {
               // ignore close failure
            }
         }
      }
   }
      
   public int hashCode() {
      int retval = 0;
      
      // Packs bytes 2 to 5 low byte first, e.g. bytes 01 02 03 04 give 0x04030201; any other
      // length hashes to 0.
      if((m_value != null) && (m_value.length == 6)) {
         for(int i=2;i<6;i++) {
            retval += (m_value[i] & 0xFF) << ((i-2) * 8);
         }
      }
      
      return retval;
   }
      
   public boolean equals(Object obj) {
      boolean retval = true;

		// Cast and do a numerical comparison.
      DRMacAddress mac = (DRMacAddress) obj;

      if(mac.compareTo(this) != 0) {
         retval = false;
      }
      
      return retval;
   }

   /**
    * Get the vendor string for this address. If the vendor address
    * is not one that is pre-specified by the vendor list then
    * the address is returned.
    */
   
   public String toVendorString() {
      // The result is cached until the address or its format changes.
      String str = toString();
      if(m_vendorValue == null || !str.equals(m_vendorSource)) {
         m_vendorSource = str;
         String vendorID = "";
         
         // Each byte takes two hex characters, plus one separator when dashes are used, so the
         // first three bytes span 9 or 6 characters.
         int offset = m_bUseDashes ? 3 : 2;
         int i = 0;
         
         for(i=0;i<3*offset;i+=offset) {
            vendorID = vendorID + str.substring(i,i+2);
         }
         // e.g. "0a-0b-0c-11-22-33" looks up "0a0b0c"; on a hit the result is the vendor name, a
         // dash, then "11-22-33".
         m_vendorValue = (String)s_vendorMacAddresses.get(vendorID.toLowerCase());
         
         if(m_vendorValue != null) {
            m_vendorValue += "-" + str.substring(i);
         } else {
            m_vendorValue = str;
         }
      }
      
      return m_vendorValue;
   }
   
   /**
    * Creates a new mac address with the same values as this one.
    */
   
   public Object clone() {
      // The vendor table is already loaded, so this constructor only allocates.
      DRMacAddress ma = new DRMacAddress();
      
      ma.setValue(m_value);
      ma.setUseDashes(m_bUseDashes);
      
      return ma;
   }

}
