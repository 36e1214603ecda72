package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * Sizing is asynchronous. sizeDevice returns once the work is started, and a single SizingEvent
 * later reports the sized node through the callback.
 */
public interface SizingInterface extends ServerCmdInterface
{
  /*****************************************************************/
  /** THE IMPLEMENTATION CLASS NAME ********************************/
  /*****************************************************************/
  public static final String IMPL_NAME = 
	"com.calvavex.pdd.bt.server.commands.SizingSrvCommand";

  /*****************************************************************/
  /** THE COMMAND METHODS - The interface methods to call ************/
  /*****************************************************************/
 /** Size a speacific node from the server
   * @return The result type to notify the user
   * @param nodeInfo The node to be sized 	
   * (type : ServerEvent : getEvent : SizingEvent : getResult)
   * @param cbObj The callback object 
   * @throws ServerException Thrown if the dispatch failed at the high level 
   * (problem with the infrastructure, schedulers, disaptch queues, etc
   */
  public ServerCmdResult sizeDevice(DRNodeInfo nodeInfo,
  	ServerEventHandler cbObj) throws ServerException;
  
  }
