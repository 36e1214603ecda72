/*
 * Serializable, ordered list of field names used as grouping keys. The array is stored as passed
 * and not copied, so later changes to it show through.
 */
package com.calvavex.pdd.events.middleware;

import java.io.Serializable;

public class GroupBy implements Serializable {
   private String[] m_fields;
   public String toString() {
      StringBuffer buf = new StringBuffer("Group by: ");
      for (int i=0; i<m_fields.length; i++) {
         buf.append(m_fields[i]);
         buf.append(" ");
      }
      return buf.toString();
   }
   public GroupBy(String[] fields) {
      m_fields = fields;
   }
   public int size() {
      return m_fields.length;
   }
   public String getField(int pos) {
      return m_fields[pos];
   }
}
