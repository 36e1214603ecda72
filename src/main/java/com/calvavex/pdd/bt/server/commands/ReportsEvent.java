package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

/** An event used to send back the asked for reporting options or report desc
 *  
 * 
 *  INHERITANCE
 * <P>Super: ServerEvent.java</P>
 * <P>Implements: none</P>
 * 	
 *  COMMNETS
 *  This class is intended to have two diffrent constructors, and a getType
 *  mehtod to determine the cbject methods (get info, be given info thats it)
 *  of the interface, its goo d, but its not bullet proof....
 *  Just remeber to call the get typbe fiurst and you'll be ok...
 *  
 *  CONSTRUCTORS:
 *  public ReportsEvent(ServerCmdResult cr,Vector vDesc)
 *  public ReportsEvent(ServerCmdResult cr,String sFile)
 *  
 */
public class ReportsEvent extends ServerEvent
{
  /******************************************************************/
  /** PRIVATE STATE *************************************************/
  /******************************************************************/
  //the actual data...
  protected Vector m_descs;

  //the filename for the generation options...
  protected String m_filename;

  //Type enums...
  public static final int GET_FILENAME=0;
  /**
   * The type tells which getter carries data. GET_FILENAME fills only the filename and GET_DESCS
   * only the descriptors, so the other getter returns null.
   */
  public static final int GET_DESCS=1;

  //the actual type...
  protected int m_type;
  
  /****************************************************************/
  /** CONSTRUCTOR(S) ***********************************************/
  /***************************************************************/
  public ReportsEvent(ServerCmdResult cr,Vector vDesc)
  {
    super(cr);
    
    //this constructor is always a desc as data...
    m_descs=vDesc;
    m_type=GET_DESCS;
  }

  public ReportsEvent(ServerCmdResult cr,String sFile)
  {
    super(cr);    

    //this constructor is always a filename as data...
    m_type=GET_FILENAME;
    // The file name may be null. ReportsSrvCommand sends null with result code 1 when generation
    // fails.
    m_filename=sFile;
  }

  //get information requested...
  public String getFilename(){return(m_filename);}
  public Vector getDescriptors(){return(m_descs);}

  /**
   * Check this first. It is fixed by whichever constructor ran.
   */
  public int getType(){return(m_type);}
  
}
