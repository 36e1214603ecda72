package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

import java.util.Vector;

/** The command object interface for the reports generation module
 *
 * <p>
 * 	<b>PUBLIC INTERFACE:</b>
 * 
 *	getDescriptors(ServerEventHandler cbObj) : ServerCmdResult
 *		- ### DISPATCH ###
 *		- Get the descriptors of the installed report types
 *		- Return : ReportsEvent
 *		  ==> Type = Descriptor type (reports descriptor data)
 * 
 *	generateReport(
 *		Vector containerIDs,boolean onlySelected,
 *		String configurationFileName,ServerEventHandler cbObj) : ServerCmdResult
 *		- ### DISPATCH ###
 *		- Generate a report with the given containers, with only selected nodes
 *		  in those containers if onlySelected = true, when the report wizard is 
 *		  complete on teh client the name of the xml config file used will be
 *		  passed to the server so that it knows which report to actually 
 *		  generate
 *
 *	<p>
 *	<b>INHERITANCE</b>
 *
 */
public interface ReportsInterface extends ServerCmdInterface
{
  /*****************************************************************/
  /** THE IMPLEMENTATION CLASS NAME ********************************/
  /*****************************************************************/
  public static final String IMPL_NAME= "com.calvavex.pdd.bt.server.commands.ReportsSrvCommand";
  
  /*****************************************************************/
  /** THE COMMAND METHODS - The interface methods to call ************/
  /*****************************************************************/
  /** Get the descriptors of the installed report types
   * 
   * @return The result type to notify the user
   * @param cbObj The callback 
   * 	(type : ServerEvent : getEvent : ReportsEvent : getDesc)
   * @throws ServerException Thrown if the dispatch failed at the high level
   * 	(problem with the infrastructure, schedulers, dispatch queues, etc)
   */
  public ServerCmdResult getDescriptors(ServerEventHandler cbObj)
  throws ServerException;
  
   /** Generate a report with the given containers, with only selected nodes
    * 	in those containters if onlySelected = true, when the report wizard
    * 	is complete on the client the name of the xml config file used will 
    * 	be passed to the server so that it knows which report to actually 
    * 	generate
    * 
    * @return The result type to notify the user
    * @param containerIDs Vecotr of string IDs for the containters selected
    * @param onlySelected True if the user wants selected nodes only
    * @param configurationFileName The name of the xml config file
    * @param cbObj The callback 
    * 	(type : ServerEvent : getEvent : ReportsEvent : getFilename)
    * @throws ServerException Thrown if the dispatch failed at the high level
    * 	(problem with the infrastructure, schedulers, dispatch queues, etc)
    */
	public ServerCmdResult generateReport(
		Vector containerIDs,boolean onlySelected,
		String configurationFileName,ServerEventHandler cbObj)
	throws ServerException;
}
