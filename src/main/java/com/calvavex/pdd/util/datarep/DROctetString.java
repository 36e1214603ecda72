package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

/**
  * This class represents the data of an octet string in base-16
  * (hexadecimal) format. The octet string is of arbitrary length. An octet
  * string is a sequence of octets. Octets may be written with or without
  * dashes between them.
 */
public class DROctetString implements DRComparable, Serializable {
   /**
    * CONTENTS OF THE OCTET STRING.
    */
   protected byte[] m_value;

   /**
    * CACHED TEXT VERSION OF THE OCTETS.
    */
   protected String m_strValue;

   /**
    * USE DASHES BETWEEN OCTETS FLAG.
    */
   protected boolean m_bUseDashes = true;

   /**
    * Sets the octet string to a specific set of octets in the string format
    * where each octet is represented in base 16. As an example, the signed
    * byte representation for "0A 1F FF" is "10 31 -1". This string may be
    * written as "0A-1F-FF" or "0A1FFF".
    * 
    * @param newValues THE NEW OCTET STRING
    * @return true if the string was valid and has been set
    */ 
   public boolean setValue(String newValues) {

      // Cleared by a non-hex character, an odd digit count, a trailing dash or a misplaced dash.
      boolean   fValueIsHexAndEven = true;

      // An empty string is valid and clears the value. The argument must not be null.
      if (newValues.length() == 0) {
         /* --------------------------------------------------------------------------
          * ZERO-LENGTH - CREATE A CLEARED BYTE ARRAY.
          * ----------------------------------------------------------------------- */
         m_value = new byte[0];
         m_strValue = new String("");
        
      } else {
         int off, byteOff, digit;
         boolean fDouble = false;

         byte bytes[] = newValues.getBytes();
         int len = bytes.length;

         // Each octet needs two digits, so len/2 bounds the octet count. "0A1FFF" and "0A-1F-FF"
         // both give 3 octets, within 3 and 4 slots.
         byte tmpdata[] = new byte[len/2];
         byte octet[] = new byte[2];

         byteOff = 0;

         // A trailing dash is rejected here. A leading dash fails the hex check below.
         if((len > 0) && (bytes[len-1] == '-'))
         {
             fValueIsHexAndEven = false;   // error:should not end with a '-'
         }
         else if (len > 0)
         {

             off = 0;
             // Parsing stops at the first error.
             while((off < len) && (fValueIsHexAndEven == true))
             {
                 /* -------------------------------------------------------------------
                  * GET THE NEXT OCTET FIELD.
                  ---------------------------------------------------------------- */
                 for (digit = 0; (digit < octet.length) && (off < len); off++, digit++)
                 {
                      // At most two characters are read per octet. After a bad character the pair
                      // is still consumed, but the flag stays false.
                      if((bytes[off] >= '0') && (bytes[off] <= '9'))
                      {
                          octet[digit] = (byte)(bytes[off] - '0');
                      }
                      else if((bytes[off] >= 'a') && (bytes[off] <= 'f'))
                      {
                          octet[digit] = (byte)(bytes[off] - 'a' + 10);
                      }
                      else if((bytes[off] >= 'A') && (bytes[off] <= 'F'))
                      {
                          octet[digit] = (byte)(bytes[off] - 'A' + 10);
                      }
                      else
                      {
                          fValueIsHexAndEven = false; // not a hex digit.
                      }
                 }

                 /* -------------------------------------------------------------------
                  * FEWER THAN TWO DIGITS WERE READ - THIS IS AN ERROR.
                  ---------------------------------------------------------------- */
                 if (digit < octet.length) {
                    // An odd number of digits leaves the last octet one digit short, as in "0A1".
                    fValueIsHexAndEven = false;
                 }

                 /* ---------------------------------------------------------------
                  * IF SOMETHING IS STILL GOOD, CONVERT THE DATA.
                 ---------------------------------------------- */
                 if (fValueIsHexAndEven == true)
                 {
                    /* ---------------------------------------------------------------
                     * CONVERT THE OCTET TO A BYTE.
                     --------------------------------------------------------------- */
                     tmpdata[byteOff] = (byte) ((16*octet[0]) + octet[1]);

                     // The pair was combined as 16*high+low, so "FF" gives 255, stored as byte -1.
                     // Dashed format is chosen only by a dash right after the first octet.
                     if((off == 2) && (off < len) && (bytes[off] == '-'))
                     {
                        fDouble = true;  // a dash after the first octet: dashed format
                     }

                    /* ---------------------------------------------------------------
                     * IN DASHED FORMAT, A DASH MUST PRECEDE THE NEXT OCTET.
                    --------------------------------------------------------------- */
                     if((fDouble == true) && (off < len))
                     {
                         // Once dashed, each later octet must be followed by a dash or the end, so
                         // "0A-1FFF" fails. An undashed string fails at its first dash, as in
                         // "0A1F-FF".
                         if (bytes[off] != '-')
                         { 
                            fValueIsHexAndEven = false;
                         }
                         else
                         { 
                            off++;
                         }
                     }          
                 }

                 // Advanced even after an error. The partial result is then discarded below.
                 byteOff++; // increment for next set
             } // end while
            
             // On failure the previous value and its cached text stay unchanged.
             if (fValueIsHexAndEven == true) {
               /* -------------------------------------------------------------------
                * HEX STRING - CREATE A CLEARED BYTE ARRAY AND SET THE CONTENTS.
                * ----------------------------------------------------------------- */
               m_value = new byte[byteOff];  // sets all values to zero
               for (int i = 0; i < byteOff; i++) {
                  m_value[i] = tmpdata[i];
               }
               // Clearing the cache makes toString rebuild the text from the new bytes.
               m_strValue = null;  // needs to be rebuilt
            }
         }
      }

      return fValueIsHexAndEven;
   }

   /**
    * Sets the octet string to an exact set of octets specified in the byte
    * array. Note: This bypasses the verification process.
    * 
    * @param newValues THE NEW OCTET STRING
    * @return always true
    */ 
   public boolean setValue(byte newValues[]) {
      // The array is copied, so later changes to the caller's array do not affect this object. The
      // argument must not be null.
      m_value = new byte[newValues.length];
      for (int i = 0; i < newValues.length; i++) {
         m_value[i] = newValues[i];
      }

      // the string version is rebuilt in toString
      m_strValue = null;

      return true;
   }

   /**
    * Returns the value of the octet string. A copy of the
    * byte array is returned.
    */ 
   public byte[] getValue() 
   {
     // A copy, so callers cannot change the stored octets through the result.
     byte[] tmpByte = new byte[m_value.length];

     for (int i = 0 ; i < m_value.length ; i++)
     {
         tmpByte[i] = m_value [i];
     }

     return tmpByte;
   }

   /**
    * Returns a text printable version of the octets, in lower case hex. 
    */ 
   public String toString() {

      // The text is built once and cached until a setValue or setUseDashes call clears it.
      if (m_strValue == null) {
         if (m_value.length != 0) {
            StringBuffer out;
            byte nibble;
            int i, loop, offset;
            int len;
            byte b;

            /* size of buffer depends on whether or not dashes are to be used */
            if (m_bUseDashes) {
               // Two hex digits per octet plus a dash between neighbours: 3 octets give 8
               // characters, as in "0a-1f-ff", or 6 without dashes.
               len = (m_value.length * 3) - 1;
            }
            else {
               len = (m_value.length * 2);
            }

            out = new StringBuffer(len);
            // Setting the length first lets setCharAt write each position in order.
            out.setLength(len);
            offset = 0;

            for (i = 0; i < m_value.length; i++) {
               for (loop = 0; loop < 2; loop++) {
                  b = m_value[i];

                  if (loop == 0) {
                     // Masking before the shift drops the sign bits of a negative byte: -1 (0xFF)
                     // gives 15, not -1.
                     nibble = (byte)((b & 0xF0) >> 4);
                  }
                  else {
                     nibble = (byte)(b & 0x0F);
                  }

                  // 0-9 map to '0'-'9' and 10-15 map to 'a'-'f', e.g. 10 + ('a' - 10) = 'a'.
                  nibble += (nibble <= 9) ? '0' : ('a' - 10);
                  out.setCharAt(offset, (char)nibble);
                  offset++;
               }

               if (m_bUseDashes && (i != (m_value.length - 1))) {
                  out.setCharAt(offset, '-');
                  offset++;
               }
            }

            m_strValue = new String(out);
         } else {
            m_strValue = new String("");
         }
      }

      return m_strValue;
   }

   /**
    * Empty class constructor.
    */ 
   public DROctetString() {
      // m_strValue stays null, so the first toString returns "".
      m_value = new byte[0];
   }

   /**
    * Constructor that takes the exact octets as a byte array.
    * 
    * @param exactOctets THE VALUE
    */ 
   public DROctetString(byte[] exactOctets) {
      setValue(exactOctets);
   }

   /**
     * This method compares two DROctetString objects octet by octet as
     * unsigned values; a shorter string with an equal prefix is less.<br>
     * Return value meaning:<br>
     * This less other: -1<br>
     * This equals other: 0<br>
     * This greater than other: 1
     * @param ob The other DROctetString to compare with.
     */
   public int compareTo(Object ob) 
 {
     int irc=0;
     // The argument must be a non-null DROctetString, otherwise this throws.
     DROctetString other = (DROctetString) ob;
 
     int size1 = m_value.length;
     int size2 = other.m_value.length;
     int size;

     if(size1<size2) 
         size = size1;
     else
         size = size2;

     for(int i=0;i<size;i++) {
         // Bytes compare as unsigned, so 0xFF (byte -1) sorts after 0x7F.
         int v1 = (m_value[i])&0xff; // extract unsigned byte
         int v2 = (other.m_value[i])&0xff;

         if(v1 < v2) {
             irc = -1;
             break;
         } else if(v1 > v2) {
             irc = 1;
             break;
         }
     }

     if(irc != 0)
         return irc;

     // With an equal common prefix the shorter string is less, so 0a sorts before 0a-00.
     if(size1<size2)
         return -1;

     if(size1>size2)
         return 1;
    
     return irc;
 }

   /**
     * Sets the dash flag
     * @param flag IF TRUE, DASHES ARE PRINTED BETWEEN OCTETS
     */
   public void setUseDashes(boolean flag) {
      m_bUseDashes = flag;
      m_strValue = null;  // needs to be rebuilt
   }

   /**
     * Gets the dash flag
     * @return TRUE IF FLAG IS SET
     */
   public boolean getUseDashes() {
      return m_bUseDashes;
   }

   /**
    * Makes a clone of this object.
    */ 
   public Object clone() {
      DROctetString newOb = new DROctetString();
      // setValue copies the array, so the clone shares no bytes with this object.
      newOb.setValue(m_value);
      newOb.setUseDashes(m_bUseDashes);
      return newOb;
   }
}
