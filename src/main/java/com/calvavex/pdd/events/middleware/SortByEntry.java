package com.calvavex.pdd.events.middleware;

import java.io.Serializable;

/**
 * Field name and direction pair, changed in place by SortBy through package access.
 */
class SortByEntry implements Serializable {
   public SortByEntry(String fieldName, boolean ascending) {
      m_fieldName = fieldName;
      m_ascending = ascending;
   }
   String m_fieldName;
   boolean m_ascending;
}
