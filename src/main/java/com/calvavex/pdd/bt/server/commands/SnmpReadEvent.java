package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

/** A class used to notify the sink of the completion of a particular
 * node's snmp status.
 *
 * ==NOTES==<br>
 *  - This event can be the result of a relevant snmp read call
 *
 * ==PUBLIC INTERFACE==
 *  - getFailedNodes() : Vector
 *      - get a list of the input nodes that were unable to be read
 *      (failure list)
 *
 *  - getOKNodes() : Vector
 *      - get a list of the input nodes that were able to be read
 *        (success list)
 *
 *  - getSuccess() : boolean
 *      true = success
 *      false = failure
 *
 *  public SnmpReadEvent(boolean success,Vector failedNodes,
 *                       Vector OKNodes,ServerCmdResult cr)
 *
 *  INHERITANCE
 *  Super: com.calvavex.pdd.bt.server.core.ServerEvent.java
 *
 *  Implements: none
 *
 */
public class SnmpReadEvent extends ServerEvent
{
   /** The failure and success lists */
   Vector m_failedNodes, m_OKNodes;

   /** The results of the snmp read, true if the read was ok */
   boolean m_success;

   /** Get the success list */
   public Vector getOKNodes()
   {
      // May be null. The constructor stores whatever it was given.
      return(m_OKNodes);
   }

   /** CONSTRUCTOR
    *
    * @param success true if the read was ok
    * @param failedNodes list of nodes that the bulk snmp read failed on
    * @param OKNodes list of nodes that were ok
    * @param cr Server command result
    */
   public SnmpReadEvent(boolean success, Vector failedNodes,
                        Vector OKNodes, ServerCmdResult cr)
   {
     //call super...
     super(cr);

     //save it...
     m_success = success;
     // Both lists are kept by reference, so later changes by the caller show through the getters.
     m_failedNodes = failedNodes;
     m_OKNodes    = OKNodes;
   }

   /*******************************************************************/
   /** PUBLIC METHODS *************************************************/
   /*******************************************************************/
   //get success or not...
   public boolean getSuccess()
   {
      // Set independently of the lists. Nothing here keeps them consistent, so true with a
      // non-empty failed list is possible.
      return(m_success);
   }

   //get the failed nodes
   public Vector getFailedNodes()
   {
     return m_failedNodes;
   }
}
