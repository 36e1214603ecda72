/*
 * Sorts an event array in place by a SortBy policy. The input is copied into a JGL Array, sorted
 * with EventComparator, and copied back into the caller's array. The three-argument form treats
 * the first numFixedFields sort fields as already settled and only reorders within each run of
 * neighbours that share them. m_fixedFields and m_sortPolicy are set before sorting because the
 * comparator and equals read them.
 */
package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.util.data.Comparator;
import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.algorithms.Sorting;

public class DefaultEventSorter implements EventSorter {
   EventComparator m_comparator;
   Array m_events;
   int m_fixedFields;
   SortBy m_sortPolicy;
  
   /**
    * Compares only the fields from m_fixedFields onward. For a descending field it reports true
    * when the first value is larger, and fully equal events give false.
    */
   class EventComparator implements BinaryPredicate {

      /**
       * Returns true if p_source orders before p_target by the sort
       * fields following the fixed ones.
       * 
       * @param p_source first event
       * @param p_target second event
       */
      public boolean execute(Object p_source,
                             Object p_target) {
         Event source = (Event)p_source;
         Event target = (Event)p_target;
         for (int i=m_fixedFields; i<m_sortPolicy.getNumFields(); i++) {
            int result = Comparator.compare(
              source.getValue(m_sortPolicy.getField(i)),
              target.getValue(m_sortPolicy.getField(i)));
            if (result != 0) {
               if (m_sortPolicy.getAscending(i)) {
                  if (result >= 0) 
                     return false;
                  return true;
               } else {
                  if (result <= 0) 
                     return false;
                  return true;
               }
            }
         }
         return false;
      } // execute
   }
   public DefaultEventSorter() {
      m_comparator = new EventComparator();
   }
   /**
    * Events are equal when all fixed fields match, so with zero fixed fields every pair counts as
    * equal.
    */
   private boolean equals(Event a, Event b) {
      for (int i=0; i<m_fixedFields; i++) {
         if (Comparator.compare(a.getValue(m_sortPolicy.getField(i)),
                                b.getValue(m_sortPolicy.getField(i))) != 0) 
            return false;
      }
      return true;
   }
   public void sortEvents(Event[] events, SortBy sortPolicy) {
      m_events = new Array(events);
      m_fixedFields = 0;
      m_sortPolicy = sortPolicy;
      Sorting.sort(m_events, m_comparator);
      m_events.copyTo(events);
   }
   /**
    * Runs are found only between neighbours, so the input should already be ordered by the fixed
    * fields. Example: with 1 fixed field, fields host then time, and input h1, h1, h2, the runs
    * [0,2) and [2,3) are each sorted by time.
    */
   public void sortEvents(Event[] events, SortBy sortPolicy, 
     int numFixedFields) {
      m_events = new Array(events);
      m_fixedFields = numFixedFields;
      m_sortPolicy = sortPolicy;
      if (numFixedFields != 0) {
         ForwardIterator iOnePastLastEvent = m_events.finish();
         ForwardIterator iCurEvent = m_events.start();
         ForwardIterator iSubsetBegin = m_events.start();
         Event prev = null;
         // sort each run of events sharing the fixed fields on its own
         while (!iCurEvent.equals(iOnePastLastEvent)) {
            Event cur = (Event)iCurEvent.get();
            if (prev != null && !equals(cur, prev)) {
               Sorting.sort(iSubsetBegin, iCurEvent, m_comparator);
               // The begin iterator is cloned because iCurEvent is advanced in place and would
               // otherwise carry the run start along with it.
               iSubsetBegin = (ForwardIterator)iCurEvent.clone();
            }
            prev = cur;
            iCurEvent.advance();
         }
         // The loop sorts a run only at a key change, so the last run is sorted after the loop
         // ends.
         Sorting.sort(iSubsetBegin, iCurEvent, m_comparator);
      } else {
         Sorting.sort(m_events, m_comparator);
      }
      m_events.copyTo(events);
   }
}
