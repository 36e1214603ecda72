/*
 * Describes one monitored object as an event source: item name, type, importance, event name and
 * explain parameters, plus an event source ID built from a health object's identifiers. Most
 * setters both keep a field and publish the value through putValue under the EventFieldsIfc keys,
 * so the getters and the inherited value map hold the same values. Instances are built from a
 * health object, from stored values, or by the test and no-argument constructors. The matching
 * filter class is loaded by name the first time it is requested.
 */
package com.calvavex.pdd.sd.events.middleware;

import com.calvavex.pdd.events.middleware.AbstractEventSource;
import com.calvavex.pdd.events.middleware.EventSourceID;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.datarep.StringID;
import com.calvavex.pdd.sd.device.middleware.Importance;
import com.calvavex.pdd.sd.events.server.EventServerToolkit;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

public class MonitoredObjectEventSource extends AbstractEventSource implements EventFieldsIfc {

  private String  m_itemName = "";

  private String  m_itemType = "";

  private Importance m_importance;


  private ClientHealthObjectIfc m_cho = null;

  private String  m_explainParameters = "";

  private String  m_eventName = "";

  private EventSourceID m_eventSourceID;

  /**
   * Kept only as a field and never published through putValue, so it is not among the filterable
   * values.
   */
  private boolean m_deprecated = false;

  private static Class filterClass;

  private void setImportance(Importance importance) {
    m_importance = importance;
    putValue(IMPORTANCE, importance);
  }

  public String toString() {
    return new StringBuffer().append("Device ").append(m_itemName).append(" monitor ").append(m_eventName).toString();
  }

  /**
   * Explain parameters default to the empty string, which setExplainParams accepts and publishes.
   */
  public MonitoredObjectEventSource(HealthObjectIfc healthObject, String eventName) {
    this(healthObject, eventName, "");
  }

  public MonitoredObjectEventSource(HealthObjectIfc healthObject, String eventName, String explainParameters) {

    setEventName(eventName);
    setExplainParams(explainParameters);

    // The health object must also implement ClientHealthObjectIfc, or the cast below throws
    // ClassCastException.
    m_eventSourceID = generateEventSourceID(healthObject);

    ClientHealthObjectIfc cho = (ClientHealthObjectIfc)healthObject;

    setClientHealthObject(cho);
    setItemName(healthObject.getItemName());
    setItemType(healthObject.getItemType());

    // Importance is read from the client view and translated into the event Importance type before
    // it is stored and published.
    setImportance(EventServerToolkit.translateImportance(cho.getImportance()));

  }

  /**
   * Rebuilds a source from values that were already stored; the given ID is used as it is instead
   * of being derived.
   */
  public MonitoredObjectEventSource(EventSourceID eventSourceID,
                                    String itemName,
                                    String itemType,
                                    Importance importance,
                                    String explainParameters,
                                    String eventName,
                                    boolean deprecated) {

    m_eventSourceID = eventSourceID;
    setItemName(itemName);
    setItemType(itemType);
    setImportance(importance);
    setExplainParams(explainParameters);
    setEventName(eventName);
    setDeprecated(deprecated);

  }

  // Test-only constructor with a dummy event source id and a random importance.
  public MonitoredObjectEventSource(String itemName, String eventName) {
    // Fields are assigned directly here, so none of these values go through putValue.
    m_eventName = eventName;
    m_explainParameters = null;
    m_eventSourceID           = new SheepDipEventSourceID(new DRItemID(0,0), SheepDipEventSourceID.DEVICE_MONITOR, new StringID("Unit"), new StringID("Port"), new StringID("Monitor"));
    m_itemName      = itemName;
    m_itemType      = "BobTheItemType";
    m_importance = Math.random() < 0.5 ? Importance.MAJOR : Importance.MINOR;



  }

  /**
   * Only importance is set, to MAJOR; the names keep their empty-string defaults and the event
   * source ID stays null.
   */
  public MonitoredObjectEventSource() {

    setImportance(Importance.MAJOR);


  }

  public String getExplainParams() {
    return m_explainParameters;
  }

  public void setExplainParams(String explainParameters) {
    // A null argument leaves both the field and the published value unchanged.
    if (explainParameters != null) {
      m_explainParameters = explainParameters;
    } else {
      return;
    }

    putValue(EXPLAIN_PARAMS, explainParameters);
  }

  /**
   * The loaded class is cached in a static field shared by all instances, so later calls skip the
   * lookup.
   */
  public Class getFilterClass() {
    if (filterClass != null) {
      return filterClass;
    }
    filterClass = loadClass("com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSourceFilter");
    return filterClass;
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

  public void setEventName(String eventName) {
    m_eventName = eventName;
    putValue(EVENT_NAME, eventName);
  }

  private void setItemName(String itemName) {
    m_itemName = itemName;
    putValue(ITEM_NAME, itemName);
  }

  private void setItemType(String itemType) {
    m_itemType = itemType;
    putValue(ITEM_TYPE, itemType);
  }

  public EventSourceID getEventSourceID() {
    return m_eventSourceID;
  }

  private void setDeprecated(boolean deprecated) {
    m_deprecated = deprecated;
  }

  // Loads a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError.
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public ClientHealthObjectIfc getClientHealthObject() {
    return m_cho;
  }

  public void setClientHealthObject(ClientHealthObjectIfc cho) {
    m_cho = cho;
  }

  /**
   * Copies the device, unit, port and monitor IDs and the monitor type from the health object's ID
   * into a new SheepDipEventSourceID. The five-argument constructor is used so the type is kept
   * exactly as given.
   */
  private EventSourceID generateEventSourceID(HealthObjectIfc ho) {
    HealthObjectID hoid = ho.getHealthObjectID();
    DRItemID deviceID = hoid.getDeviceID();
    PersistentID unitID = hoid.getUnitID();
    PersistentID portID = hoid.getPortID();
    PersistentID monitorID = hoid.getMonitorID();
    int type = hoid.getType();
    return new SheepDipEventSourceID(deviceID, type, unitID, portID, monitorID);

  }

  public boolean isDeprecated() {
    return m_deprecated;
  }

  public Importance getImportance() {
    return m_importance;
  }

}
