/*
 * Client-side record pairing a health item with an identity, a current HealthValue and optional
 * HealthItemDetails. Each constructor fills one identity source (external ID, server object or
 * details) and starts the value at HealthValue(0, false), leaving the other fields null until set.
 * Equality compares external IDs or server objects depending on the argument's type, and copyIn
 * merges another record's non-null fields.
 */
package com.calvavex.pdd.sd.health.client.core;

import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthItemDetails;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

public class ClientHealthObject {
  private Object               m_externalID;
  private ClientHealthObjectIfc     m_serverObj;
  private HealthValue          m_healthValue;
  private HealthItemDetails    m_details;

  public ClientHealthObjectIfc getServerObject() {
    return m_serverObj;
  }

  /**
   * Merges only non-null fields from the source, so a source without an external ID leaves this
   * record's ID unchanged.
   */
  public void copyIn(ClientHealthObject from) {
    Object extID        = from.getExternalID      ();
    ClientHealthObjectIfc serverObj  = from.getServerObject   ();
    HealthValue healthValue = from.getHealthValue     ();
    HealthItemDetails details     = from.getDetails         ();

    if(extID        != null)  setExternalID      (extID       );
    if(serverObj    != null)  setServerObject    (serverObj   );
    if(details      != null)  setDetails         (details     );
    if(healthValue  != null)  setHealthValue     (healthValue );
  }

  public ClientHealthObject(Object extID) {
    m_externalID = extID;
    m_details    = null;
    m_serverObj  = null;
    m_healthValue= new HealthValue(
                                      0,
                                      false);
 }

  public ClientHealthObject(ClientHealthObjectIfc serverObj) {
    m_serverObj = serverObj;
    m_details     = null;
    m_externalID  = null;
    m_healthValue = new HealthValue(
                                       0,
                                       false);
  }

  public ClientHealthObject(HealthItemDetails hid) {
    m_details     = hid;
    m_serverObj   = null;
    m_externalID  = null;
    m_healthValue = new HealthValue(
                                       0,
                                       false);
  }

  public boolean equals(Object obj) {

    // The casts select the typed overloads at compile time, so these calls dispatch rather than
    // recurse.
    if (obj instanceof ClientHealthObject)
      return equals((ClientHealthObject) obj);

    if (obj instanceof ClientHealthObjectIfc)
      return equals((ClientHealthObjectIfc) obj);

    // Any other object, such as a raw ID, is compared against this record's external ID.
    if(m_externalID != null)
      return m_externalID.equals(obj);
    else
      return false;

  }

  public boolean equals(ClientHealthObjectIfc other) {
    // Matches only when this record holds a server object equal to the argument.
    if(m_serverObj != null) {
      return m_serverObj.equals(other);
    }
    else {
      return false;
    }
  }

  public boolean equals(ClientHealthObject other) {
    Object otherExternalID = other.getExternalID();

    // Both IDs must be non-null; records built from a server object or from details carry no ID
    // and so never match here.
    if(      m_externalID != null
          && otherExternalID != null) {

      return m_externalID.equals(otherExternalID);
    }
    else
    {
     return false;
    }
  }

  public void setExternalID(Object extID) {
    m_externalID = extID;
  }

  public Object getExternalID() {
    return m_externalID;
  }

  public void setHealthValue(HealthValue healthValue) {
    m_healthValue = healthValue;
  }

  public HealthValue getHealthValue() {
    return m_healthValue;
  }

  public void setDetails(HealthItemDetails details) {
    m_details = details;
  }

  public HealthItemDetails getDetails() {
    return m_details;
  }

  public void setServerObject(ClientHealthObjectIfc serverObj) {
    m_serverObj = serverObj;
  }
}
