package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/** The event returned for a single device sizing operation from the server
 *
 *	<p>
 *	<b>INHERITANCE<b>
 *
 * 	<p>
 *  <b>Super:</b> com.calvavex.pdd.bt.server.core.ServerEvent.java
 *
 *	<p>
 *  <b>Implements:</b> 
 *  none
 *
 */
public class SizingEvent extends ServerEvent
{
  /********************************************************************/
  /** PRIVATE STATE ***************************************************/
  /*******************************************************************/

  /** The actual info from the sizing operation */
  DRNodeInfo m_info;

  /** The type name from the sizing operation */
  String m_type;
  
  /********************************************************************/
  /** CONSTRUCTOR(S) **************************************************/
  /*******************************************************************/
  public SizingEvent(String type, DRNodeInfo nodeInfo, ServerCmdResult cmdResult)
  {
    // The type is the device type name found while sizing. It stays null when SNMP answered but no
    // device type matched the sys OID.
    super(cmdResult);
    
    m_type = type; 
    m_info = nodeInfo;
  }

  /*******************************************************************/
  /** PUBLIC METHODS *************************************************/
  /*******************************************************************/
  
  /** Get the result
   * @return Nodeinfo 
   */
  public DRNodeInfo getInfo()
  {
   // The node as read back from the database after sizing, so it carries its stored ID.
   return m_info;
  }

  /** Get the device type name
   * @return String 
   */
  public String getType()
  {
   return m_type;
  }
}
