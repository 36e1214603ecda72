package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.tools.reporter.RPGenerator;
import com.calvavex.pdd.bt.tools.reporter.RPReporterInterface;
import com.calvavex.pdd.bt.tools.reporter.generators.GeneratorDescriptor;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;

import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/** The actual implementation of the reports generation subsystem 
 * 
 *  see interface for inforamtion about the API
 *  @see interface com.calvavex.pdd.bt.server.commands.ReportsInterface.java
 *	<p>
 *	<b>INHERITANCE<b>
 *
 * 	<p>
 *  <b>Super:</b> com.calvavex.pdd.bt.server.core.ServerCommand.java
 *
 *  <p>
 *  <b>Implements:</b>
 *  com.calvavex.pdd.bt.server.commands.ReportsInterface.java
 *
 */
public class ReportsSrvCommand extends ServerCommand implements ReportsInterface
{
  /** The callback object for notification */
  ServerEventHandler m_cbObj;

  /** The description of the reports queue */
  protected final static CMCommandQueue m_reportsQueue =
	new CMCommandQueue("BT - Reports Queue");

  /** Event type: 0 = generate report, 1 = get descriptors */
  protected int m_etype;

  /** For the get report impl */
  protected Vector m_sel;
  /**
   * Arguments of generateReport, read later by runCommand: container IDs, the selected-only flag
   * and the config file name.
   */
  protected boolean m_useSel;
  protected String m_type;
  
  /** The class constructor */
  public ReportsSrvCommand()
  {
    //just set the queue name and that is it!
    m_queue=m_reportsQueue;
  }

  
  /*********************************************************************/
  /** COMMAND OBJECT METHODS *******************************************/
  /*********************************************************************/

  /** @see interface
   *  com.calvavex.pdd.bt.server.commands.ReportsInterface.java#generateReport 
   */
	public ServerCmdResult generateReport(
		Vector containerIDs,
		boolean onlySelected,
		String configurationFileName,
		ServerEventHandler cbObj)
	throws ServerException
  {
  	m_sel=containerIDs;
    m_useSel=onlySelected;
    m_type=configurationFileName;
    // 0 selects report generation in runCommand, and getDescriptors sets 1.
    m_etype=0;
    m_cbObj=cbObj;

    //go go go!
    execute();

    // Returns at once. The real outcome arrives as a ReportsEvent through the callback.
    return(new ServerCmdResult(0,null));
  }

  /** @see interface com.calvavex.pdd.bt.server.commands.ServerCommand.java#runCommand 
   */
  public void runCommand()
  {
  	if(m_etype == 0)
  	{
  		// Get the library instance
  		RPReporterInterface rpr = (RPReporterInterface)CFComponentFactory.getComponentFactory().
  			getComponent("com.calvavex.pdd.bt.tools.reporter.RPReporter",false);
  		ReportsEvent e = null;
  		String file = null;
  		
  		// If the reporter component is not available, the caller is told with code 1 and no
  		// file name.
  		if(null==rpr)
  		{
  			try{m_cbObj.handleServerEvent(new ReportsEvent(new ServerCmdResult(1),file));}
  			catch(Exception ex){}
  			return;
  		}
  		
    	// Tough - THE ENTIRE REPORT GENERATION PASS BLOCKS
    	// NORMAL QUEUE OPS!
    	file = rpr.generateReport(m_sel,m_useSel,m_type);
    	if(file!=null)
    	{
    		e = new ReportsEvent(new ServerCmdResult(0),file);
    	}
    	else
    	{
    		// A null file means generation failed. Code 1 reports that, and no file name is sent.
    		e = new ReportsEvent(new ServerCmdResult(1),file);
    	}
    	
    	try{m_cbObj.handleServerEvent(e);}
    	catch(Exception ex){}
  	}
  	
  	// A plain if, but the methods here set only 0 or 1, so only one branch runs.
  	if(m_etype == 1)
  	{
	  ResourceBundle b = ResourceBundle.getBundle(
		"com.calvavex.pdd.bt.tools.reporter.Reporter");
	
	  // Get the names of the generators
	  String tmp = b.getString("reports");
	  // The "reports" value is a whitespace-separated list of keys. Each key names, in the same
	  // bundle, a generator class; "a b" gives two lookups.
	  StringTokenizer t = new StringTokenizer(tmp);
	  Vector names = new Vector();
	
	  while(t.hasMoreTokens())
	  {
	    names.addElement(t.nextToken());
	  }
	
	  Vector descs = new Vector();
	  boolean failed = false;
	  ReportsEvent e = null;
	  
	  for(int i = 0; i < names.size(); i++)
	  {
	    // getString throws if a listed key is missing, and that is not caught here.
	    String name = b.getString((String)names.elementAt(i));
	    RPGenerator gen = null;
        
        try
        {
          // A generator that fails to load is skipped, the rest are still tried, and the
          // descriptors are then sent with code 1.
          gen = (RPGenerator)Class.forName(name).newInstance();
        }
        catch(Exception ex){failed = true; continue;}
        
        descs.addElement(new
          GeneratorDescriptor(gen.getDlgTitle(),gen.getDlgDesc(),name));
	  }
      
      // Dispatch the callback
      e = new ReportsEvent(new ServerCmdResult(failed ? 1 : 0),descs);
      
      try{m_cbObj.handleServerEvent(e);}
      catch(Exception ex){}
  	}
  }

 
  /** @see interface
   *  com.calvavex.pdd.bt.server.commands.ReportsInterface.java#getDescriptors 
   */
  public ServerCmdResult getDescriptors(ServerEventHandler cbObj)
  throws ServerException
  {
    m_etype=1;
    m_cbObj=cbObj;
    
    execute();
    
    return(new ServerCmdResult(0,null));
  }
}
