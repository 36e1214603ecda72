package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Runs options get and set work on one queue shared by all instances. Each public call stores its
 * arguments in fields and then calls execute(), and runCommand reads those fields later.
 */
public class OptionsSrvCommand extends ServerCommand implements OptionsInterface
{
	/****************************************************/
	/** PRIVATE STATE ***********************************/
	/****************************************************/
	//command type, one of GET, SET or CSET...
	int m_cmdType;
	static final int GET=0;
	static final int SET=1;
	static final int CSET=2;

	//options handler...
	OptionsHandler m_oh;

	//what options handler to instanitate...
	String m_sOh;

	//our ocbject
	ServerEventHandler m_cbObj;

	/** The description of the options queue */
	protected final static CMCommandQueue m_optionsQueue = new CMCommandQueue("BT Options Queue");
	
	
	/****************************************************/
	/** PUBLIC METHODS **********************************/
	/****************************************************/
	//constructor..
	public OptionsSrvCommand()
	{
		//set our queue name...
		m_queue = m_optionsQueue;
	}

	//do stuff...
	public void runCommand()
	{
		//this is a set command, no event is fired...
		if(m_cmdType == SET)
		{
			// A plain SET only writes the options back. It fires no event, so the callback is not
			// used.
			m_oh.update();
		}
		//this is a set, used by confirmed acknowledgments
		//to the server for changing options...
		else if(m_cmdType == CSET)
		{
			// Writes first, then confirms with code 0 and a null handler. Exceptions thrown by the
			// callback are swallowed.
			m_oh.update();

			//fire up an event to confirm the set...
   
			OptionsEvent ev;

			//always success??
			ev=new OptionsEvent(null,new ServerCmdResult(0));      

			//send it out...
			try
			{
				m_cbObj.handleServerEvent(ev);
			}
			catch(Exception e)
			{
			}
		}
		//this is a get command, and fire of an event...
		else
		{   
			OptionsHandler getoh=null;

			//create the options, the handler loads them itself...
			try
			{
				// The class name picks the handler type, and its constructor loads the options. If
				// creation fails in any way, no event is sent and the caller never hears back.
				getoh=(OptionsHandler)Class.forName(m_sOh).newInstance();
			}
			catch(Exception e)
			{
				return;
			}
   
			//fire up an event with the new options handler...

			OptionsEvent ev;

			//always success??
			ev=new OptionsEvent(getoh,new ServerCmdResult(0));      

			//send it out...
			try
			{
				m_cbObj.handleServerEvent(ev);
			}
			catch(Exception e)
			{
			}
		}
	}

	//the set command, this just queues the command and returns right away...
	public ServerCmdResult setOptions(OptionsHandler oh,ServerEventHandler cbObj)
		throws ServerException
	{
		// The returned 0 only means the command was handed to execute(). The real outcome, if any,
		// arrives through cbObj.
		m_cmdType=SET;

		//make a copy of the oh and cbject...
		m_oh=oh;
		m_cbObj=cbObj;

		//execute the command...
		execute();

		//return sucess immediatly...
		return(new ServerCmdResult(0));
	}

	//the get command, this just queues the command and returns right away...
	public ServerCmdResult getOptions(String sOh,ServerEventHandler cbObj)
		throws ServerException
	{
		// Only the class name is kept, so a fresh handler is created when the command runs.
		m_cmdType=GET;

		//put the get args onto members...
		m_sOh=sOh;
		m_cbObj=cbObj;
  
		//execute the command...
		execute();

		//return success...
		return(new ServerCmdResult(0));
	}

	//the confirmed set command, this just queues the command
	//and returns right away...
	public ServerCmdResult setOptionsConfirmed(
		OptionsHandler oh,ServerEventHandler cbObj)
		throws ServerException
	{
		m_cmdType=CSET;

		//make a copy of the oh and cbject...
		m_oh=oh;
		m_cbObj=cbObj;

		//execute the command...
		execute();

		//return sucess immediatly...
		return(new ServerCmdResult(0));
	}
  
}
