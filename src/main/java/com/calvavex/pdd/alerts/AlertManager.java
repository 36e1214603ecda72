/*
 * Loads configured alerts into an ID list in read order and an ID-to-alert table, and fires alerts
 * by ID. readAlerts reads user alerts first, which creates the list, then appends system alerts;
 * updateList repeats this to pick up file changes. getAlertList turns the list into name, type and
 * ID rows. The constructor registers itself as the shared instance that getInstance returns.
 */
package com.calvavex.pdd.alerts;

import com.calvavex.pdd.resource.PropertyManager;

import java.util.Hashtable;
import java.util.Vector;

public class AlertManager implements AlertProvider
{
  /**
   * Alert IDs in read order, user alerts before system alerts; a new vector is made on each read.
   */
  Vector alertVect;
  /**
   * ID to alert. A repeated ID keeps the last alert read, while alertVect lists the ID once for
   * each time it was read.
   */
  Hashtable alertTable = new Hashtable(20);
  VariableProvider varProvider;
  private static AlertManager s_instance = null;
  
  // ~~--------------------------------------------------------------------------------------
  // ~~
  // ~~ getUserAlerts
  // ~~
  // ~~Description:  Gets the user alerts from the user alert file.  Loads the alert
  // ~~              class dynamically and reads in the alert info from that file.
  // ~~--------------------------------------------------------------------------------------
  // ~~
  private void getUserAlerts()
  {
    // Type names come from the user file's AlertTypes key, and each type's own key then lists that
    // type's alert IDs.
    String[] alertTypes = AlertUtil.tokenize(PropertyManager.getProperty(AlertUtil.getUserFile(),
                                                                             "AlertTypes"),
                                             ",");
    // alertVect and alertTable are both rebuilt on each read, so only the alerts read now remain.
    alertVect = new Vector();
    alertTable.clear();
    for(int j = 0; j < alertTypes.length; j++)
    {
      Class alertClass;
        
      String[] alertIDs = AlertUtil.tokenize(PropertyManager.getProperty(AlertUtil.getUserFile(), 
                                                   alertTypes[j]),
                                             ",");
      try
      {
        // The class for a type comes from the type file; if it cannot be loaded, the type and all
        // its IDs are skipped.
        alertClass = Class.forName(PropertyManager.getProperty(AlertUtil.TYPEFILE,
                                                  alertTypes[j] +
                                                  "AlertClass"));
      }
      catch(Exception e)
      {
        System.out.println("Alert System exception: " + e);
        System.out.println("Can't find key " + alertTypes[j] +
                           "AlertClass" + " in TYPEFILE");
        continue;
      }
        
      for(int k = 0; k < alertIDs.length; k++)
      {
        BaseAlert alert;
        try
        {
          // A failed instance skips only this ID.
          alert = (BaseAlert)alertClass.newInstance();
        }
        catch(Exception e)
        {
          System.out.println("Alert System Instantiation error : " + e);
          continue;
        }
          
        // The ID is set before readAlert is called with the user file, and getID then serves as
        // the key.
        alert.setID(alertIDs[k]);
        alert.readAlert(AlertUtil.getUserFile());
        alertVect.addElement(alert.getID());
        alertTable.put(alert.getID(), alert);
        
      }
    }
  }
  
  /**
   * alertID must be a loaded ID; the lookup result is used without a null check.
   */
  public boolean isValid(String alertID)
  {
    BaseAlert alert = (BaseAlert)alertTable.get(alertID);
      return alert.isValid();
    }

  /**
   * Each new manager replaces the shared instance and reads all alerts right away.
   */
  public AlertManager()
  {
    s_instance = this;
    readAlerts();
  }
  
  /**
   * Unknown IDs and disabled alerts are ignored without error.
   */
  public void fireAlert(VariableProvider varProvider, String alertID)
  {
    BaseAlert alert = (BaseAlert)alertTable.get(alertID);
    
    if(alert != null && alert.isEnabled())
    {
      alert.fireAlert(varProvider);
    }
  }
  
  /**
   * Each element must be a String ID, and they fire in vector order.
   */
  public void fireAlert(VariableProvider varProvider, Vector alerts)
  {
    for(int i = 0; i < alerts.size(); i++)
    {
      fireAlert(varProvider, (String)alerts.elementAt(i));
    }
  }
  
  private void readAlerts()
  {
    getUserAlerts();
    // System alerts come second because they append to the alertVect that getUserAlerts creates; a
    // system ID equal to a user ID replaces the user alert in the table.
    getSystemAlerts();
  }
  
  /**
   * Each row is {name, type, ID}, in alertVect order.
   */
  public Vector getAlertList()
  {
    Vector mVect = new Vector(alertVect.size());
    String[] row;
    BaseAlert alert;
    for(int i = 0; i < alertVect.size(); i++)
    {
      alert = (BaseAlert)alertTable.get((String)alertVect.elementAt(i));
  	  row = new String[3];
  	  row[0] = alert.getName();
	    row[1] = alert.getType();
	    row[2] = (String)alertVect.elementAt(i);
      mVect.addElement(row);
    }
    return mVect;
  }
  
  public void updateList()
  {
    readAlerts();
  }
  
  // ~~--------------------------------------------------------------------------------------
  // ~~
  // ~~ getSystemAlerts
  // ~~
  // ~~Description:  Gets the system alerts from the system alert file.  Instantiates each
  // ~~              alert.
  // ~~--------------------------------------------------------------------------------------
  // ~~
  private void getSystemAlerts()
  {
    // System IDs come from the System key, and each one becomes a SystemAlert read from the system
    // file.
    String[] alertIDs = AlertUtil.tokenize(PropertyManager.getProperty(AlertUtil.SYSALERTFILE, 
                                                "System"),
                                           ",");
    for(int k = 0; k < alertIDs.length; k++)
    {
      SystemAlert alert = new SystemAlert();
      alert.setID(alertIDs[k]);
      alert.readAlert(AlertUtil.SYSALERTFILE);
      alertVect.addElement(alert.getID());
      alertTable.put(alert.getID(), alert);
    }
  }
  /**
   * Builds a manager on the first call; because the constructor also sets s_instance, a manager
   * created directly becomes the one returned here.
   */
  public static AlertManager getInstance()
  {
    if( s_instance == null)
      s_instance = new AlertManager();
    return s_instance;
  }
}
