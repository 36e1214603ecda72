/*
 * Bounded, ordered list of sort fields, each with a direction, which the sorter reads by index.
 * Entries live in an array of m_maxSortFields slots, and only the first m_numFields of them count.
 * reset and the overflow rule lower the count without clearing the slots.
 */
package com.calvavex.pdd.events.middleware;

import java.io.Serializable;

public class SortBy implements Serializable {
   private int m_maxSortFields = 3;
   private int m_numFields = 0;
   private SortByEntry[] m_entries = new SortByEntry[m_maxSortFields];
   public int getNumFields()
   {
      return m_numFields;
   }
   public void reset()
   {
      m_numFields = 0;
   }
   /**
    * Re-adding a known field only changes its direction and keeps its position. When the list is
    * full, a new field restarts at slot 0: with the default of 3 and fields A, B, C, adding D
    * leaves D alone with a count of 1.
    */
   public void addSortField(String fieldName, boolean ascending)
   {
      boolean fieldExists = false;
      for (int i=0; i<m_numFields; i++) {
         if (m_entries[i].m_fieldName.equals(fieldName)) {
            m_entries[i].m_ascending = ascending;
            fieldExists = true;
            break;
         }
      }
      if (!fieldExists) {
         if (m_numFields == m_maxSortFields)
            m_numFields = 0;
         SortByEntry newField = new SortByEntry(fieldName, ascending);
         m_entries[m_numFields++] = newField;
      }
   }

   /**
    * Works like the two-argument form, except that a known field flips its direction and a new
    * field starts ascending.
    */
   public void addSortField(String fieldName)
   {
      boolean fieldExists = false;
      for (int i=0; i<m_numFields; i++) {
         if (m_entries[i].m_fieldName.equals(fieldName)) {
            m_entries[i].m_ascending = !m_entries[i].m_ascending;
            fieldExists = true;
            break;
         }
      }
      if (!fieldExists) {
         if (m_numFields == m_maxSortFields)
            m_numFields = 0;
         SortByEntry newField = new SortByEntry(fieldName, true);
         m_entries[m_numFields++] = newField;
      }
   }
   public boolean getAscending(int pos)
   {
      return m_entries[pos].m_ascending;
   }
   public void setAscending(int pos, boolean ascending)
   {
      m_entries[pos].m_ascending = ascending;
   }
   public String getField(int pos)
   {
      return m_entries[pos].m_fieldName;
   }
   /**
    * Growing copies the counted entries into a larger array. Shrinking also trims the count, so
    * going from 3 fields down to 2 drops the third.
    */
   public void setMaxSortFields(int maxFields)
   {
      if (maxFields > m_maxSortFields) {
         SortByEntry[] newArray = new SortByEntry[maxFields];
         for (int i=0; i<m_numFields; i++) 
            newArray[i] = m_entries[i];
         m_entries = newArray;
      } else if (maxFields < m_maxSortFields) {
         SortByEntry[] newArray = new SortByEntry[maxFields];
         if (m_numFields > maxFields)
            m_numFields = maxFields;
         for (int i=0; i<m_numFields; i++) 
            newArray[i] = m_entries[i];
         m_entries = newArray;
      }
      m_maxSortFields = maxFields;
   }
   /**
    * Makes fieldName the only sort key; calling it again with the same single field toggles that
    * field's direction instead.
    */
   public void setSortField(String fieldName) {
      if (m_numFields == 1 && m_entries[0].m_fieldName.equals(fieldName)) {
         m_entries[0].m_ascending = !m_entries[0].m_ascending;
         return;
      }
      m_numFields = 1;
      m_entries[0] = new SortByEntry(fieldName, true);
   }
}
