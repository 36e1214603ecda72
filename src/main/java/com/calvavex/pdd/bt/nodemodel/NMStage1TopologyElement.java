package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/* Base for topology elements of the first stage of data collection.
   Holds helper methods and the callback data for
   getPortConnectionDetails.
*/
public abstract class NMStage1TopologyElement
        extends NMTopologyElement
{

   /**
    * Instantiate an array of MacAddresses.<BR>
    *
    * @param _size
    *
    * @return DRMacAddress[]<BR>
    */
   protected DRMacAddress[] createMacList(int _size) 
   {
      // A size of 0 gives an empty array, and a negative size throws NegativeArraySizeException.
      DRMacAddress[] macList = new DRMacAddress[_size];
      
      for (int i=0 ; i<_size; i++)
      {
         // Each slot gets its own object set to the all-zero text, so no entry is null and no two
         // entries share an object.
         macList[i] = new DRMacAddress();
         macList[i].setValue("00-00-00-00-00-00");
      }
      
      return macList;
   }

   /**
    * Return an array index, given the interface index, of a set of objects.<BR>
    *
    * @param _portList
    * @param _ifIndex
    *
    * @return int
    */
   protected int ifIndexToArrayIndex(DRPortInfo[] _portList, int _ifIndex) 
   {
      // Returns -1 when no port has this ifIndex. If several do, the first one wins. A null list
      // or null entry throws NullPointerException.
      int index = -1;
      
      for (int i=0; i<_portList.length; i++) 
      {
         if (_portList[i].getIfIndex() == _ifIndex) 
         {
            index = i;
            break;
         }
      }
      
      return index;
   }

   /**
    * Return an array index, given the port name of a set of objects.<BR>
    *
    * @param _portList
    * @param _portName
    *
    * @return int
    */
   protected int portIndexToArrayIndex (DRPortInfo[] _portList, 
                                        String _portName) 
   {
      int index = -1;
   
      for (int i=0; i<_portList.length; i++) 
      {
         // Builds the name as "<unit>.<port>", for example unit 1, port 3 gives "1.3". Only that
         // exact form matches, so "01.3" or "1.03" return -1.
         if ( (new StringBuffer()).append(_portList[i].getUnitNum())
                 .append(".").append(_portList[i].getPortNum()).toString().
                 equals(_portName) ) 
         {
            index = i;
            break;
         }
      }
      
      return index;     
   }   

   /*
   ********************************************************
   begin NMStage1TopologyElement's callback code block
   ********************************************************
   */
   
   /**
    * This class is used to implement code for callback
    * methods.<BR> 
    * <BR> 
    */
   public class GetPortConnDetailsCBHandler
   {
      /**
       * Used to construct a callback data object.<BR>
       * 
       * @param portList 
       *        the list of ports the NM is 
       *        interested in<BR>
       * 
       * @param macList
       * @param targetObj 
       *        the object of requesting method to 
       *        process the callback<BR>
       * 
       * @param targetData 
       *        the private data of the requesting 
       *        requesting method<BR>
       * 
       * @param queue 
       *        the queue that will send events for execution<BR>
       * 
       * @param outstandingResponses
       * @return the new CBData<BR>
       */
      public CBData createCBData(DRPortInfo[] portList, 
                                 DRMacAddress[] macList,
                                 NMStage1TopologyEventInterface targetObj, 
                                 Object targetData, 
                                 CMCommandQueue queue, 
                                 int outstandingResponses) 
      {
         // CBData is an inner class, so it can only be created through a handler instance.
         return new CBData(portList, 
                           macList, 
                           targetObj, 
                           targetData, 
                           queue, 
                           outstandingResponses);
      }
   
      /**
       * Callback data object.<BR>
       */
      public class CBData 
      {
         /**
          * The fields are public and unguarded. The requester and each callback read and write the
          * same object.
          */
         public DRPortInfo[]   m_portList;
         public DRMacAddress[] m_macList;
         public NMStage1TopologyEventInterface m_targetObj;
         public Object         m_targetData;
         public CMCommandQueue m_queue;
         public boolean        m_bSuccess;
         public int            m_outstandingResponses;
   
         public CBData(DRPortInfo[]   _portList, 
                       DRMacAddress[] _macList, 
                       NMStage1TopologyEventInterface _targetObj, 
                       Object         _targetData, 
                       CMCommandQueue _queue, 
                       int            _outstandingResponses) 
         {
            m_portList    = _portList; 
            m_macList     = _macList; 
            m_targetObj  = _targetObj; 
            m_targetData = _targetData; 
            m_queue      = _queue; 
            // Starts as success, and only code that clears it marks the request as failed.
            m_bSuccess   = true; 
            // The number of replies still expected for this request.
            m_outstandingResponses = _outstandingResponses;
         }
      }
   }
   
   /*
   ********************************************************
   end NMStage1TopologyElement's callback code block
   ********************************************************
   */   
}
