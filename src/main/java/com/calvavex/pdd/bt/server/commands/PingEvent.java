package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;

/** A class used to notify the sink of the completion of a particular
 * node's ping status.
 * 
 * ==NOTES==<br>
 *  - This event can be the result of a relevant ping call
 * 
 * ==PUBLIC INTERFACE==
 *  - getSuccess() : boolean
 *      true = success
 *      false = failure
 *  
 *  public PingEvent(boolean success,ServerCmdResult cr)
 *  
 *	INHERITANCE
 *	Super: com.calvavex.pdd.bt.server.commands.NetworkAccessEvent.java
 *
 *	Implements: none
 *
 */
public class PingEvent extends NetworkAccessEvent
{
   /** The results of the ping command, true if the ping was ok */
   boolean m_success;

   /** CONSTRUCTOR
    * 
    * @param success true if the ping was ok
    * @param cr Server command result
    */
   public PingEvent(boolean success,ServerCmdResult cr)
   {
     //call super...
     super(2,cr);

     //save it...
     m_success=success;
   }

   /*******************************************************************/ 
   /** PUBLIC METHODS *************************************************/
   /*******************************************************************/
   //get success or not...
   public boolean getSuccess()
   {
      // Holds only the flag given to the constructor. No detail of a failed ping is kept here.
      return(m_success);
   }   
}
