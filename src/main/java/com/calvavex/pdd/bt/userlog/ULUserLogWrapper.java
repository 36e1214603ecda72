/*
 * Forwards every ULUserLogInterface call to the ULUserLog it was built with, held in the inherited
 * m_component field, so all wrappers made by one log act on that single instance and its collected
 * section data. ULUserLog.getComponent creates each wrapper with its own CFRef and itself. Every
 * method casts m_component to ULUserLog and delegates, returning the log's result unchanged.
 */
package com.calvavex.pdd.bt.userlog;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

import java.util.Vector;

 //---------------------------------------------
 // Class definition
 //---------------------------------------------
 public class ULUserLogWrapper extends CFComponentWrapper implements ULUserLogInterface {

   //***********************************************************************
   // void shutdown
   //***********************************************************************
   public void shutdown ()
   {
     ((ULUserLog)m_component).shutdown();
   }
 

   //***********************************************************************
   // void closeLog
   //***********************************************************************
   public void closeLog (boolean bDebugLog)
   {
     ((ULUserLog)m_component).closeLog(bDebugLog);
   }
 

   //***********************************************************************
   // void endSection
   //***********************************************************************
   public void endSection ()
   {
     ((ULUserLog)m_component).endSection();
   }
 

   //***********************************************************************
   // void openLog
   //***********************************************************************
   public void openLog (String strLogName, boolean bDebugLog)
   {
     ((ULUserLog)m_component).openLog(strLogName, bDebugLog);
   }
 

   //***********************************************************************
   // int getNumErrors
   //***********************************************************************
   public int getNumErrors ()
   {
     // Read live from the log, so it covers everything counted since the user log was last opened.
     return ((ULUserLog)m_component).getNumErrors();
   }
 

   //***********************************************************************
   // ULUserLogWrapper
   //***********************************************************************
   ULUserLogWrapper (CFRef ref, CFComponent component) {
     // Package-private, so wrappers are made only inside this package, as ULUserLog.getComponent
     // does when it passes its CFRef and itself.
     super (ref, component);
   }
   
   
   //***********************************************************************
   // CFComponent getComponent
   //***********************************************************************
   public CFComponent getComponent ()
   {
     // Returns a new wrapper made by the wrapped log, not this wrapper.
     return ((ULUserLog)m_component).getComponent();
   }
 
 
   //***********************************************************************
   // void writeDebugLogInfo
   //***********************************************************************
   public void writeDebugLogInfo (int level, String strMessage)
   {
     ((ULUserLog)m_component).writeDebugLogInfo(level, strMessage);
   }
 
 

   //***********************************************************************
   // int getNumWarnings
   //***********************************************************************
   public int getNumWarnings ()
   {
     // Like getNumErrors, read live from the log rather than kept here.
     return ((ULUserLog)m_component).getNumWarnings();
   }

   //***********************************************************************
   // void writeMessage
   //***********************************************************************
   public void writeMessage (int messageID, String arg)
   {
     ((ULUserLog)m_component).writeMessage (messageID, arg);
   }
 

   //***********************************************************************
   // void addUserLogInfo
   //***********************************************************************
   public void addUserLogInfo (int iId, Vector vData)
   {
     ((ULUserLog)m_component).addUserLogInfo(iId, vData);
   }

   //***********************************************************************
   // void beginSection
   //***********************************************************************
   public void beginSection (int segNumber, String segName)
   {
     ((ULUserLog)m_component).beginSection(segNumber, segName);
   }
 

 }
