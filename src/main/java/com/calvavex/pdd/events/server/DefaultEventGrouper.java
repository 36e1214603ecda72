/*
 * Groups events that share the values of every GroupBy field. groupEvents sorts a copy of the
 * input with EventComparator so that equal keys become adjacent, then walks the sorted list and
 * collects each run. A run of one event passes through as is, while a longer run is wrapped in a
 * new composite Event built from its members and the policy. The policy and the result list are
 * kept in fields, which the comparator and equals read during the call.
 */
package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.util.data.Comparator;
import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultEventGrouper implements EventGrouper {
   EventComparator m_comparator;
   GroupBy m_groupByPolicy;
   Array m_events;
   Vector m_groupedEvents;
  
   /**
    * The first differing field decides, and equal keys give false, so the sort treats them as
    * equivalent; every key sorts ascending.
    */
   class EventComparator implements BinaryPredicate {

      /**
       * Returns true if p_source orders before p_target by the group-by fields.
       * 
       * @param p_source first event
       * @param p_target second event
       */
      public boolean execute(Object p_source,
                             Object p_target) {
         Event source = (Event)p_source;
         Event target = (Event)p_target;
         for (int i=0; i<m_groupByPolicy.size(); i++) {
            int result = Comparator.compare(
              source.getValue(m_groupByPolicy.getField(i)),
              target.getValue(m_groupByPolicy.getField(i)));
            if (result != 0) {
               if (result >= 0) 
                  return false;
               return true;
            }
         }
         return false;
      } // execute
   }
   public DefaultEventGrouper() {
      m_comparator = new EventComparator();
      m_groupedEvents = new Vector();
   }
   /**
    * Key equality used to find where runs end. With an empty GroupBy it is always true, so all
    * events fall into one group.
    */
   private boolean equals(Event a, Event b) {
      for (int i=0; i<m_groupByPolicy.size(); i++) {
         if (Comparator.compare(a.getValue(m_groupByPolicy.getField(i)),
                                b.getValue(m_groupByPolicy.getField(i))) != 0) 
            return false;
      }
      return true;
   }
   /**
    * Example: one field with values B, A, B sorts to A, B, B; A is returned alone and the two Bs
    * become one composite, giving a result of length 2.
    */
   public Event[] groupEvents(Event[] events, GroupBy groupby) {
      m_groupByPolicy = groupby;
      m_events = new Array(events);
      // The result vector is an instance field, so it is emptied first; otherwise groups from an
      // earlier call would be returned again.
      m_groupedEvents.removeAllElements();
      Sorting.sort(m_events, m_comparator);
      Enumeration e = m_events.elements();
      Event prev=null;
      Vector groupedEvents = new Vector();
      while (e.hasMoreElements()) {
         Event cur = (Event)e.nextElement();
         // prev is null only for the first event, which always opens the current run.
         if (prev == null || equals(cur, prev)) {
            groupedEvents.addElement(cur);
         } else {
            // A key change closes the run that just ended; a summary of its size and key values
            // goes to standard output before the run is stored.
            if (groupedEvents.size() != 1) {
               StringBuffer tmp = 
                  new StringBuffer(groupedEvents.size()+" events: ");
               Event event = (Event)groupedEvents.elementAt(0);
               for (int pos=0; pos<m_groupByPolicy.size(); pos++) {
                  Object value = event.getValue(
                    m_groupByPolicy.getField(pos));
                  tmp.append(value.toString()+" ");
               }
               System.out.println(tmp);
               Event[] gevents = new Event[groupedEvents.size()];
               groupedEvents.copyInto(gevents);
               m_groupedEvents.addElement(new Event(gevents, m_groupByPolicy));
            } else {
               m_groupedEvents.addElement(groupedEvents.elementAt(0));
            }
            groupedEvents.removeAllElements();
            groupedEvents.addElement(cur);
         }
         prev = cur;
      }
      // no events means no last group to flush
      if (!groupedEvents.isEmpty()) {
         // The loop only closes a run when a later key differs, so the final run is stored here by
         // the same rule.
         if (groupedEvents.size() != 1) {
            StringBuffer tmp = new StringBuffer(groupedEvents.size()+" events: ");
            Event event = (Event)groupedEvents.elementAt(0);
            for (int pos=0; pos<m_groupByPolicy.size(); pos++) {
               Object value = event.getValue(m_groupByPolicy.getField(pos));
               tmp.append(value.toString()+" ");
            }
            System.out.println(tmp);
            Event[] gevents = new Event[groupedEvents.size()];
            groupedEvents.copyInto(gevents);
            m_groupedEvents.addElement(new Event(gevents, m_groupByPolicy));
         } else {
            m_groupedEvents.addElement(groupedEvents.elementAt(0));
         }
      }
      Event[] groupedEventsList = new Event[m_groupedEvents.size()];
      m_groupedEvents.copyInto(groupedEventsList);
      return groupedEventsList;
   }
}
