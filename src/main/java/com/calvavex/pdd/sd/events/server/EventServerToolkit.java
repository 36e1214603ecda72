/*
 * Links health objects to the event server. It posts events built from a health object and a
 * monitor name, and translates DataRep importance and severity codes into event enums. It
 * deprecates stored events through a persister that is obtained on first use. Looking up an event
 * source from its ID goes through the singleton's inner DoGetEventSource, which asks the MOM for
 * the monitored object and blocks until the factory callback delivers it.
 */
package com.calvavex.pdd.sd.events.server;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventSourceID;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.events.server.EventPersistanceFactory;
import com.calvavex.pdd.events.server.EventPersisterException;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.objects.MOFactoryListenerIfc;
import com.calvavex.pdd.sd.device.server.objects.MOToolkit;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource;
import com.calvavex.pdd.sd.events.middleware.SheepDipEventSourceID;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;

import java.util.Vector;

public class EventServerToolkit implements SDConstantsIfc, DebugConstantsIfc, EventConstantsIfc {
          
  /**
   * DoGetEventSource is an inner class, so the static getEventSource needs this enclosing instance
   * to create one.
   */
  private static EventServerToolkit s_toolkit = new EventServerToolkit();   
  /**
   * Filled on the first getPersister call so that later calls skip the lookup by name.
   */
  private static Class monitoredObjectEventSourceClass = null;

 
  /** 
   *
   *  Get a persister object from the Event persistance factory               
   *
   */
  public static MOEventSourcePersister getPersister() {

    Class clazz = null;
    if ((clazz = monitoredObjectEventSourceClass) == null) {
      clazz = loadClass("com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource");
      monitoredObjectEventSourceClass = clazz;
    }
    // The factory's result is cast to MOEventSourcePersister, so a persister of any other type
    // fails here with ClassCastException.
    return((MOEventSourcePersister) EventPersistanceFactory.getEventSourcePersister(clazz));
  }             
  

  /**
   *
   *  Translate a DataRep importance field into an events importance 
   *
   */   
  public static com.calvavex.pdd.sd.device.middleware.Importance
	translateImportance(int drImp) {

    com.calvavex.pdd.sd.device.middleware.Importance imp = null;
    // For example, 0 gives MAJOR and 1 gives MINOR, while 2 is logged as BadEventImportance with
    // the text "2" and returns null.
    switch (drImp) {
      case 0: {
        imp = com.calvavex.pdd.sd.device.middleware.Importance.MAJOR;
        break;
      }
      case 1: {
        imp = com.calvavex.pdd.sd.device.middleware.Importance.MINOR;
        break;
      }
      default: {
        Debug.log("EventServerToolkit", ERROR, "BadEventImportance", (new StringBuffer(""))
                                                                 .append(drImp)
                                                                 .toString());
      }
    }
    return(imp);
  }  
  
  

  /** 
   *
   *  Translate a generic ID to an SDEventSourceID object type, assumes that the object
   *  to be translated is indeed an SDEventSourceID, will throw an cast exception if
   *  its not of that type
   *
   */
  private SheepDipEventSourceID getID(EventSourceID esid) {

    // Any other EventSourceID type throws ClassCastException, which getSource passes on to callers
    // of getEventSource.
    return((SheepDipEventSourceID) esid);
  }    



  /**
   *
   *  Translate a DataRep priority field into an events priority
   *
   */   
  public static Severity
	translateSeverity(int drPri) {

    Severity pri = null;
    // SEVERITY_WARNING (1) maps to WARNING and SEVERITY_POOR (2) maps to EVENT; any other value,
    // SEVERITY_OK (0) included, is logged and returns null.
    switch (drPri) {
      case SEVERITY_WARNING: {
        pri = Severity.WARNING;
        break;
      }
      case SEVERITY_POOR: {
        pri = Severity.EVENT;
        break;
      }
      default: {
        Debug.log("EventServerToolkit", ERROR, "BadEventSeverity", (new StringBuffer(""))
                                                               .append(drPri)
                                                               .toString());
      }
    }
    return(pri);
  }        



  /**
   *
   *  Post an event to the event server
   *
   */   
  public static Event
	postEvent(HealthObjectIfc mo, String monName, String eventName, int pri,
                  Vector explainParams) {

    MonitoredObjectEventSource src = new MonitoredObjectEventSource(mo, monName);
    String explainStr = MOToolkit.explainParams2String(explainParams); 
    src.setExplainParams(explainStr);
    com.calvavex.pdd.events.middleware.Severity s = translateSeverity(pri);
    Event evt = new Event(eventName, s, src); 
    // The event is published through the MOM's event server, and the same Event instance is
    // returned to the caller.
    SDToolkit.getMOM()
             .getEventServer()
             .publish(evt);
    return(evt);
  }



  /**
   *
   *  Utility method to force the deprecation of all events relating to 
   *  a health object.
   *
   */   
  public static void
	deprecate(HealthObjectID hoid) {

    // The source ID copies the device, unit, port and monitor IDs from the health object and
    // passes 0 as the second argument.
    SheepDipEventSourceID seid = new SheepDipEventSourceID(hoid.getDeviceID(),
                                                           0, 
                                                           hoid.getUnitID(),
                                                           hoid.getPortID(),
                                                           hoid.getMonitorID());  
    try {
      getPersister().deprecate(seid);
    }
    catch (EventPersisterException epe) {
      // A persister failure is only logged with the health object ID, so callers of deprecate
      // never see it.
      Debug.log("EventServerToolkit", ERROR, "ErrorDeprecatingEvents", hoid.toString(), epe);
    }
  } 




  /**
   *  Utility method for loading classes that require it
   *
   */
  private static Class
    loadClass(String s) {

    try {
      // Turns the checked ClassNotFoundException into NoClassDefFoundError, which is an Error, so
      // getPersister needs no throws clause.
      return Class.forName(s);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }  

  
  /** 
   *
   *  Given an EventSourceID, return an active MonitoredObjectEventSource for that ID.
   *  If no MO exists with this ID return null.
   *
   */
  public static MonitoredObjectEventSource
	getEventSource(EventSourceID esid) {

    return(s_toolkit.getSource(esid));
  }  


  /** 
   *
   *  Given an EventSourceID this method will return an active MO Event Source object 
   *
   */
  private MonitoredObjectEventSource
	getSource(EventSourceID esid) {

    SheepDipEventSourceID siddEventSourceID = getID(esid);
    // Each call creates a new DoGetEventSource, so concurrent lookups do not share a monitored
    // object or result; run executes on the calling thread and blocks until the factory calls
    // back.
    DoGetEventSource doIt = new DoGetEventSource();
    doIt.setID(siddEventSourceID);
    doIt.run();
    return(doIt.getEventSource());
  }  
  

 /***************************************************************
  *
  *  Looks up the monitored object for an event source ID and waits
  *  for the factory callback before building the event source
  *
  */
  private class
    DoGetEventSource implements MOFactoryListenerIfc {
  
    /**
     * Set by setID before run; a null ID makes run return without a lookup and leaves
     * m_eventSource null.
     */
    private SheepDipEventSourceID m_id;
    private MonitoredObjectIfc m_mo;
    private MonitoredObjectEventSource m_eventSource;
    
  
    public void
      setID(SheepDipEventSourceID id) {
  
      m_id = id;
    }  
  
    /**
     * The monitor is held while the MOM request is made, so a callback from another thread cannot
     * enter monitoredObjectCreated and notify until wait() releases it; otherwise the notification
     * could arrive before the wait and be lost.
     */
    private synchronized void
      getMO(Object id) {
  
      SDToolkit.getMOM()
               .getMonitoredObject(id, this);
      try {
        wait();
      }
      catch (InterruptedException ie) {
        // The interrupt flag is restored and getMO returns, so m_mo stays null unless the callback
        // already ran, and run then yields no source.
        Thread.currentThread().interrupt();
      }
    }    

  
    /**
     * The userData and result arguments are ignored; a null mo makes run return a null event
     * source.
     */
    public synchronized void
      monitoredObjectCreated(MonitoredObjectIfc mo, Object userData,
                             TaskResult result) {

      m_mo = mo;         
      notifyAll();                       
    } 

        
    /**
     *
     *  Get the Monitor child on the supplied health object
     *
     */                  
    private MonitorIfc
      getChildMonitor(HealthObjectIfc hoid, PersistentID pid) {
  
      MonitorIfc mon = null;
      if (hoid != null) {
        MonitoredObjectIfc mo = (MonitoredObjectIfc) hoid;
        mon = (MonitorIfc) mo.findChild(pid, BaseHealthObjectIfc.CHILD_MONITOR);
      }
  
      return(mon);
    }  

    
    public MonitoredObjectEventSource
      getEventSource() {
  
      return(m_eventSource);
    }      
  
  
    public void
	run() {
  
      if (m_id == null) {
        return;
      }
  
      // Cleared first so that a reused instance never returns the result of an earlier lookup.
      m_mo = null;
      m_eventSource = null;
      
      getMO(m_id.getID());
      if (m_mo != null) {
        // The child's ID is rebuilt from the source ID with a null device field and used to find
        // the matching child of the monitored object.
        HealthObjectID monid = new HealthObjectID(m_id.getType(),
                                                  null,
                                                  m_id.getUnitID(),
                                                  m_id.getPortID(),
                                                  m_id.getMonitorID());
  
        HealthObjectIfc mon = m_mo.findChild(monid);
        if (mon != null) {
          // Built with the fixed monitor name NOT_DEFINED; if no child matches, the result stays
          // null.
          m_eventSource = new MonitoredObjectEventSource(mon, "NOT_DEFINED");       
        }
      }
    }
  }  

  
}
