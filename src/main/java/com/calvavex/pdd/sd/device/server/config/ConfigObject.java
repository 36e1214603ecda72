package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.sd.device.server.config.commands.BaseConfigCommand;
import com.calvavex.pdd.sd.device.server.config.commands.ConfigCommandIfc;
import com.calvavex.pdd.sd.device.server.config.commands.SetCommand;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Represents something relevant to Stack Doctor that has been configured by
 * the user.  This info is used later to construct the real objects of the model.
 */

public final class ConfigObject implements ConfigConstants {
	private int m_objectType;
	
	private String m_name;
	private String m_configName;
	private Hashtable m_hCommands;
	private Hashtable m_hLinks;
	
  /**
   * Settings are a cache derived from the commands. This flag is false until they are built or
   * set, and every addCommand() or clear() resets it.
   */
  private boolean m_bSettingsUpToDate = false;
  private Hashtable m_hSettings = null;
	
  private ConfigObject m_parent = null;
  
  //
  // An ID used for referencing this object, e.g. as the key
  // under which it is linked to its parent
  //
  private String m_id;
  
  private int m_nDevicePorts;
 
  private Object m_context;
  
  public void setConfigName(String configName) {
  	m_configName = configName;
  }
  
  public void setContext(Object context) {
  	m_context = context;
  }
  
  public Hashtable getSettings() {
  	// Rebuilt lazily, so the first read after a command change pays for the scan.
  	if (!m_bSettingsUpToDate) {
  		buildSettingsList();
  	}
  	
  	return m_hSettings;
  }
  
  public void setSettings(Hashtable hSettings) {
  	// Copied so that later changes to the caller's table don't reach this object. Any later
  	// addCommand() or clear() discards these settings and rebuilds them from the commands.
  	m_hSettings = (Hashtable)hSettings.clone();
  	m_bSettingsUpToDate = true;
  } 
    
  public String getID() {
  	return m_id;
  }
  
  public void setID(String id) {
  	m_id = id;
  }
  
  /**
   * Copies only the type, the name and the tree of child keys. Commands, settings, ID, config
   * name, context and port count are not carried over, and the port count comes back as -1. Each
   * copied child gets the copy as its parent.
   */
  public ConfigObject getEmptyCopy() {
  	ConfigObject result = null;
  	result = new ConfigObject(getObjectType(), getName());
  	
  	Enumeration e = m_hLinks.keys();
  	while (e.hasMoreElements()) {
  		String key = (String)e.nextElement();
  		ConfigObject oChild = getConfigObject(key);
  		result.addConfigObject(key, oChild.getEmptyCopy());
  	}
  	
  	return result;
  }
	
	/**
	* Clear all links to other ConfigObjects.
	*/
 	public void clearLinks() {
 		m_hLinks.clear();
 	}
 		
  public ConfigObject getConfigObject(String inIndex) {
    return (ConfigObject)m_hLinks.get(inIndex);
  }
  
  /**
  * Add a command to the list
  */
  public void addCommand(ConfigCommandIfc inCommand) {
  	m_bSettingsUpToDate = false;

    // Keyed by unique name, so a command with the same unique name replaces the earlier one.
    m_hCommands.put(inCommand.getUniqueName(), inCommand);
  }
  

  public String toString() {
  	return toString(0);
  }
	
  /**
  * Constructor
  */
  public ConfigObject(int type, String name) {
    m_objectType = type;
    m_hLinks = new Hashtable(1);
    m_hCommands = new Hashtable(1);
    m_name = name;
    // -1 means the port count has not been set yet.
    m_nDevicePorts = -1; 
  }
  
  public ConfigObject getParent() {
  	return m_parent;
  }

  public void setParent(ConfigObject parent) {
  	m_parent = parent;
  }
  
  public String toString(int inDepth) {
  	String result = "";
  	
  	String sDepth = new String("");
  	for (int i = 0; i < inDepth; i++) {
  		sDepth += "  ";
  	}
  	
    String type = "(UNKNOWN OBJECT TYPE)";
           
    // Type codes are 1 = PORT, 2 = MONITOR and 3 = DEVICE. Any other value prints as unknown.
    if (m_objectType == 2) {
    	type = "MONITOR";
    } else {
      if (m_objectType == 1) {
    	  type = "PORT";
      } else {
      	if (m_objectType == 3) {
      		type = "DEVICE";
    	  }
    	}
    }
    
    result += sDepth + type + " ConfigObject\n";
    result += sDepth + "Name = " + m_name + "\n";
    result += sDepth + "ConfigName = " + m_configName + "\n";
    result += sDepth + "Commands\n";
    Enumeration e;
    for (e = getCommands(); e.hasMoreElements(); ) {
      result += sDepth + e.nextElement() + "\n";
    }
    
    e = m_hLinks.keys();
    while (e.hasMoreElements()) {
    	String key = (String)e.nextElement();
    	result += sDepth + key + " -> " + ((ConfigObject)m_hLinks.get(key)).toString(inDepth + 1) + "\n";
    }

    return result;
  }
  
  public Hashtable getLinks() {
  	return m_hLinks;
  }
    
  /**
  * @return the type of this ConfigObject
  */
  public int getObjectType() {
    return m_objectType;
  }
  
 	/**
  * Scans all the commands known by this ConfigObject, and builds up
  * a list of the settings that they represent.
  */
  public void buildSettingsList() {
    // Built from scratch every time, and only SetCommands contribute. Qualifier 0 is the setting
    // name. If two SetCommands share a name, the one enumerated last wins, and Hashtable
    // enumeration order is unspecified.
    m_hSettings = new Hashtable(1);
    for (Enumeration e = getCommands(); e.hasMoreElements(); ) {
      Object o = e.nextElement();
      if ((o instanceof SetCommand)) {
        BaseConfigCommand command = (SetCommand)o;
        String name = command.getQualifier(0).getValue();
        String value = command.getValue();
        m_hSettings.put(name, value);
      }
    }
    
    m_bSettingsUpToDate = true;
  }

  /**
  * Remove a named child object, and return the child object
  */
  public ConfigObject removeConfigObject(String inIndex) {
  	// The removed child still keeps this object as its parent.
  	return (ConfigObject)m_hLinks.remove(inIndex);
  }

  /**
  * Find the link to a given ConfigObject, and return the name.
  * DON'T use this method anymore!!  If you have a ConfigObject, clearly
  * you know its ID.  So use getConfigObject()!!
  */
  public String getLinkName(ConfigObject inThis) {
    String result = null;
    Enumeration e = m_hLinks.keys();
    while (e.hasMoreElements()) {
  	  String key = (String)e.nextElement();
  	  if (m_hLinks.get(key).equals(inThis)) {
        result = key;
        break;
  	  }
    }
    
    return result;
  }

  /**
  * @return the number of ports on the associated device.
  */
  public int getDevicePortCount() {
    return m_nDevicePorts;
  }

  /**
  * Set the number of ports on the associated device
  */
  public void setDevicePortCount(int inPorts) {
    m_nDevicePorts = inPorts;
  }

  /**
  * Search for a matching command, and return the one found.
  */
  public ConfigCommandIfc findCommand(ConfigCommandIfc inSearchCommand) {
  	return (ConfigCommandIfc)m_hCommands.get(inSearchCommand.getUniqueName());
  }
  
  /**
  * @return a 'Named' setting
  */
  public String getSetting(String inName) {
    if (m_bSettingsUpToDate == false) {
      buildSettingsList();
    }

    // Returns null when no SetCommand defines this name.
    return (String)(m_hSettings.get(inName));
  }

  /**
  * @return the name of this ConfigObject
  */
  public String getName() {
    return m_name;
  }
  
  /**
  * Set the name for this ConfigObject.
  */
  public void setName(String name) {
  	m_name = name;
  }

  /**
  * Clear all information from this ConfigObject.
  */
  public void clear() {
    // Name, ID, parent, port count and context survive a clear. Settings come back empty on the
    // next read.
    m_hLinks.clear();
    m_hCommands.clear();
    m_bSettingsUpToDate = false;
  }

  /**
  * Add a child ConfigObject to this one, identified by a string key.
  * Please don't change this!  A keyed index required so that children
  * of monitors can be parented properly.
  */
  public void addConfigObject(String inIndex, ConfigObject inChild) {
  	// A child already under this key is replaced, and the replaced child's parent is not reset.
  	m_hLinks.put(inIndex, inChild);
  	inChild.setParent(this);
  }

  /**
  * @return an enumeration of the commands known to this ConfigObject
  */
  public Enumeration getCommands() {
    return m_hCommands.elements();
  }

  public Object getContext() {
  	return m_context;
  }
  
  public String getConfigName() {
  	return m_configName;
  }
}
