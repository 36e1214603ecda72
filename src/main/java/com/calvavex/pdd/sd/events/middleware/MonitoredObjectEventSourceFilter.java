/*
 * Holds optional match criteria for monitored-object event sources: item type, item name,
 * importance and event name, each null when not in use. apply checks a source against every
 * non-null criterion, and the item name uses a looser rule for linked names. The same null or
 * non-null state drives getFilteredFields, getFilterDescription, isNull, setCriteria and
 * getCriteria. clone copies the four criteria through a private copy constructor.
 */
package com.calvavex.pdd.sd.events.middleware;

import com.calvavex.pdd.events.middleware.EventSource;
import com.calvavex.pdd.events.middleware.EventSourceFilter;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.device.middleware.Importance;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

public class MonitoredObjectEventSourceFilter implements EventSourceFilter, Serializable, EventFieldsIfc {

  /**
   * Separator in item names that join two objects; apply lets a plain name match either side of
   * it.
   */
  public static final String LINK_TO = " to ";

  /**
   * Loaded once when the class initialises and shared by all filters for the description labels.
   */
  static private ResourceBundle m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/events/middleware/events", new TaskResult());
  private String         m_itemType;
  private String         m_itemName;
  private Importance     m_importance;
  private String         m_eventName;


  private static Class eventSourceClass;

  public Importance getImportance() {
    return m_importance;
  }

  /**
   * Clears every criterion, after which isNull returns true and apply accepts any source.
   */
  public void reset() {
    m_itemType = null;
    m_itemName = null;
    m_importance = null;
    m_eventName = null;
  }

  public MonitoredObjectEventSourceFilter() {
  }

  private MonitoredObjectEventSourceFilter(MonitoredObjectEventSourceFilter other) {
    setItemName(other.getItemName());
    setItemType(other.getItemType());
    setEventName(other.getEventName());
    setImportance(other.getImportance());
  }

  public Class getEventSourceClass() {
    if (eventSourceClass != null) {
      return eventSourceClass;
    }
    eventSourceClass = loadClass("com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource");
    return eventSourceClass;

  }

  public String getFilterDescription() {
    // Parts are added in the order type, name, importance, event name, joined by ", ". With only
    // name and importance set, the result is the NameTitle text, a comma, then the ImportanceTitle
    // text.
    String temp = new String("");

    if (m_itemType != null) {
      temp = ResUtil.get(m_rb, "TypeTitle", m_itemType);
    }
    if (m_itemName != null) {
      if (temp.length() != 0) {
        temp += ", ";
      }
      temp += ResUtil.get(m_rb, "NameTitle", m_itemName);
    }
    if (m_importance != null) {
      if (temp.length() != 0) {
        temp += ", ";
      }
      temp += ResUtil.get(m_rb, "ImportanceTitle", m_importance);
    }
    if (m_eventName != null) {
      if (temp.length() != 0) {
        temp += ", ";
      }
      temp += ResUtil.get(m_rb, "EventNameTitle", m_eventName);
    }

    return temp;
  }


  public void setItemName(String itemName) {
    m_itemName = itemName;
  }

  public void setItemType(String itemType) {
    m_itemType = itemType;
  }

  public void setEventName(String eventName) {
    m_eventName = eventName;
  }

  public void setImportance(Importance importance) {
    m_importance = importance;
  }


  /**
   * Returns the keys of the set criteria in the same order as the description; an empty filter
   * gives an empty array, not null.
   */
  public String[] getFilteredFields() {
    Vector v = new Vector();
    String temp[];

    if (m_itemType != null) {
      v.addElement(ITEM_TYPE);
    }
    if (m_itemName != null) {
      v.addElement(ITEM_NAME);
    }
    if (m_importance != null) {
      v.addElement(IMPORTANCE);
    }
    if (m_eventName != null) {
      v.addElement(EVENT_NAME);
    }
    temp = new String[v.size()];
    v.copyInto( (Object[])temp );
    return temp;
  }

  /**
   * This class only handles a specific set of criterion. If the
   * string supplied is not one of those, then it is simply ignored.
   */
  public void setCriteria(String field, Object criteria) {
    // A criteria value of the wrong type throws ClassCastException, and a null field throws
    // NullPointerException.
    if (field.equals(IMPORTANCE)) {
      setImportance((Importance)criteria);
    } else if (field.equals(ITEM_TYPE)) {
      setItemType((String)criteria);
    } else if (field.equals(ITEM_NAME)) {
      setItemName((String)criteria);
    } else if (field.equals(EVENT_NAME)) {
      setEventName((String)criteria);
    }
  }

  public Object getCriteria(String field) {
    Object temp = null;

    if (field.equals(IMPORTANCE)) {
      temp = getImportance();
    } else if (field.equals(ITEM_TYPE)) {
      temp = getItemType();
    } else if (field.equals(ITEM_NAME)) {
      temp = getItemName();
    } else if (field.equals(EVENT_NAME)) {
      temp = getEventName();
    }
    // Returns null both for unknown fields and for known fields with no criterion, so callers
    // cannot tell the two apart.
    return temp;
  }

  public String getItemName() {
    return m_itemName;
  }

  public String getItemType() {
    return m_itemType;
  }

  public String getEventName() {
    return m_eventName;
  }

  /**
   * Compares the criterea in this filterCriteria to the eventSource object.
   * This matching is inclusive, in the sense that criteria used in this filter are
   * ignored if they are null.
   * @return true if they match, otherwise false.
   */
  public boolean apply(EventSource eventItem) {

    // A source of any other class throws ClassCastException here.
    MonitoredObjectEventSource capEventItem = (MonitoredObjectEventSource) eventItem;

    if (getItemName() != null) {
      // For example, filter name "A" matches "A", "A to B" and "B to A". A filter name that itself
      // contains " to ", such as "A to B", matches only that exact name.
      if (getItemName().indexOf(LINK_TO) == -1) {
        // The source's item name must not be null while a name criterion is set, or the call on it
        // throws NullPointerException.
        if (! (capEventItem.getItemName().equals(getItemName()) ||
           (capEventItem.getItemName().indexOf(getItemName() + LINK_TO) != -1) ||
           (capEventItem.getItemName().indexOf(LINK_TO + getItemName()) != -1)))
        {
          return false;
        }
      } else {
        if (! getItemName().equals(capEventItem.getItemName())) {
          return false;
        }
      }
    }
    if (getItemType() != null) {
      // The filter's value is the receiver, so a null value on the source simply fails the match.
      if (! getItemType().equals(capEventItem.getItemType())) {
        return false;
      }
    }
    if (getEventName() != null) {
      if (! getEventName().equals(capEventItem.getEventName())) {
        return false;
      }
    }
    if (getImportance() != null) {
      if (! getImportance().equals(capEventItem.getImportance())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Does this filter have any criterea set - if no criteria are set, it is a null filter
   */
  public boolean isNull() {
    if (m_itemType != null) {
      return false;
    }
    if (m_itemName != null) {
      return false;
    }
    if (m_importance != null) {
      return false;
    }
    if (m_eventName != null) {
      return false;
    }
    return true;
  }

  // Loads a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError.
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  public Object clone() {
    // Copies the four criteria into a new filter; later setter calls on either filter do not
    // change the other.
    return new MonitoredObjectEventSourceFilter(this);
  }

}
