package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

/* Base for topology elements of the second stage of data collection.
   Holds helper methods and the callback data for
   getMACsOnPorts.
*/
public abstract class NMStage2TopologyElement
        extends NMTopologyElement
{
   /**
    * Return a trunk id, given the port name (ex 1.1) of a set
    * of objects, or -1 if the port is not found.<BR>
    *
    * @param _portList
    * @param _portName
    *
    * @return int
    */

   private int portIndexToTrunkId (DRPortInfo[] _portList,
                                String _portName) 
   {
      // Returns -1 when the list is null or the port is not found. A found port returns its trunk
      // ID unchanged, so a trunk ID of -1 looks the same as a miss.
      int index = -1;

      if (_portList != null)
      {
         for (int i=0; i<_portList.length; i++) 
         {
            // Null entries are skipped, unlike in isUnitInPortList.
            if (_portList[i] != null && 
               (new StringBuffer()).append(_portList[i].getUnitNum()).
               append(".").append(_portList[i].getPortNum()).toString().equals(_portName)) 
            {
               index = _portList[i].getTrunkID();
               break;
            }  
         }
      }
      return index;
   }

   /**
    * Determines if the unit number is in a port list
    *
    * @param _unitNum
    * @param _portList
    *
    * @return boolean
    */
   protected boolean isUnitInPortList (int _unitNum,
                                       DRPortInfo[] _portList) 
   {
      // There are no null checks here. A null list or null entry throws NullPointerException, and
      // an empty list gives false.
      boolean index = false;
                  
      for (int i=0; i<_portList.length; i++) 
      {
         if (_portList[i].getUnitNum() == _unitNum) 
         {
            index = true;
            break;
         }
      }
      
      return index;     
   }

   /**
    * Return an array index, given the interface index, of a set of objects.
    * Falls back to the trunk of the interface if no direct match is found.<BR>
    *
    * @param _portMacList
    * @param _id
    * @param _portList
    *
    * @return int
    */
   protected int ifIndexToArrayIndex(DRPortMacInfo[] _portMacList, 
                                     int _id, 
                                     DRPortInfo[] _portList)
   {
      // Tries a direct ifIndex match first and only falls back to the trunk when there is none.
      // For example, if ifIndex 7 is not in _portMacList but is in trunk 2 in _portList, and entry
      // 4 of _portMacList has trunk 2, the result is 4. That entry can be a different port of the
      // same trunk.
      int index = ifIndexToArrayIndex(_portMacList, _id);
      if (index == -1)
      {
         int trunkID = ifIndexToTrunkId(_portList, _id);
         // Without this check, a search for trunk -1 would match any entry whose trunk ID is -1.
         if (trunkID != -1)
            index = trunkIdToArrayIndex(_portMacList, trunkID);
      }
      return index;
   }

   /**
    * Return an array index, given the interface index, of a set of objects.<BR>
    *
    * @param _portMacList
    * @param _ifIndex
    *
    * @return int
    */
   private int ifIndexToArrayIndex(DRPortMacInfo[] _portMacList, int _ifIndex) 
   {
      // Null entries and entries with no port info are skipped. A null _portMacList throws
      // NullPointerException. The first match wins.
      int index = -1;
      
      for (int i=0; i<_portMacList.length; i++) 
      {
         DRPortMacInfo dRPortMacInfo = _portMacList[i]; 
         if (dRPortMacInfo != null)
         {
            DRPortInfo dRPortInfo = dRPortMacInfo.getPortInfo();
            if (dRPortInfo != null)
            {
               if (dRPortInfo.getIfIndex() == _ifIndex) 
               {
                  index = i;
                  break;
               }
            }
         }
      }
      
      return index;
   }

   /**
    * Return an array index, given the name of a port.
    * Falls back to the trunk of the port if no direct match is found.<BR>
    *
    * @param _portMacList
    * @param _portName
    * @param _portList
    *
    * @return int
    */
   protected int portIndexToArrayIndex (DRPortMacInfo[] _portMacList, 
                                        String _portName, 
                                        DRPortInfo[] _portList)
   {
      // Works like the ifIndex version. An exact "<unit>.<port>" match comes first, and the trunk
      // of the named port is used only if that fails.
      int index = portIndexToArrayIndex(_portMacList, _portName);
      if (index == -1)
      {
         int trunkID = portIndexToTrunkId(_portList, _portName);
         // A trunk ID of -1 means the port is missing or has no usable trunk, so the trunk search
         // is skipped.
         if (trunkID != -1)
            index = trunkIdToArrayIndex(_portMacList, trunkID);
      }
      
      return index;     
   }   

   /**
    * Return an array index, given the name of a port.<BR>
    *
    * @param _portMacList
    * @param _portName
    *
    * @return int
    */
   private int portIndexToArrayIndex (DRPortMacInfo[] _portMacList, 
                                      String _portName) 
   {
      int index = -1;

      for (int i=0; i<_portMacList.length; i++) 
      {
         DRPortMacInfo dRPortMacInfo = _portMacList[i];
         if (dRPortMacInfo != null)
         {
            DRPortInfo dRPortInfo = dRPortMacInfo.getPortInfo();

            if (dRPortInfo != null)
            {
               // Since we encode port info like this: <unit num>.<port num>
               // e.g. unit num 1, port 3: "1.3",
               if ( (new StringBuffer()).append(dRPortInfo.getUnitNum())
               .append(".").append(dRPortInfo.getPortNum()).toString().
               equals(_portName) ) 
               {
                  index = i;
                  break;
               }
            }
         }
      }

      return index;     
   }

   /**
    * Return an array index, given a trunk id.<BR>
    *
    * @param _portMacList
    * @param _trunkID
    *
    * @return int
    */
   private int trunkIdToArrayIndex(DRPortMacInfo[] _portMacList, int _trunkID)
   {
      // Returns the first entry in the trunk. A trunk with several ports always resolves to the
      // lowest array index among them.
      int index = -1;

      for (int i=0; i<_portMacList.length; i++) 
      {
         DRPortMacInfo dRPortMacInfo = _portMacList[i];
         if (dRPortMacInfo != null)
         {
            DRPortInfo dRPortInfo = dRPortMacInfo.getPortInfo();
            
            if (dRPortInfo != null)
            {
               if (dRPortInfo.getTrunkID() == _trunkID)
               {
                  index = i;
                  break;
               }
            }
         }
      }

      return index;     
   }

   /**
    * Return a trunk id, given the interface index, of a set of objects.<BR>
    *
    * @param _portList
    * @param _ifIndex
    *
    * @return int
    */
   private int ifIndexToTrunkId(DRPortInfo[] _portList, int _ifIndex) 
   {
      // Same rule as portIndexToTrunkId: a null list or unknown ifIndex gives -1, and so does a
      // port whose own trunk ID is -1.
      int index = -1;
      
      if (_portList != null)
      {
         for (int i=0; i<_portList.length; i++) 
         {
            DRPortInfo dRPortInfo = _portList[i]; 
            if (dRPortInfo != null)
            {
               if (dRPortInfo.getIfIndex() == _ifIndex) 
               {
                  index = dRPortInfo.getTrunkID();
                  break;
               }
            }
         }
      }

      return index;
   }

   /**
    * Instantiate an array of DRPortMacInfo, one per port.<BR>
    *
    * @param _portList
    *
    * @return DRPortMacInfo[]<BR>
    */
   protected DRPortMacInfo[] createPortMacInfoArray(DRPortInfo[] _portList) 
   {
      // There is one entry per port in the same order, so index i of the result belongs to
      // _portList[i]. Null ports are passed to the constructor as they are.
      DRPortMacInfo[] portMacInfoArray = new DRPortMacInfo[_portList.length];
      
      for (int i=0 ; i<portMacInfoArray.length; i++)
      {
         portMacInfoArray[i] = new DRPortMacInfo(_portList[i]);
      }

      return portMacInfoArray;
   }   

   /*
   ********************************************************
   begin NMStage2TopologyElement's callback code block
   ********************************************************
   */
   
   /**
    * This class is used to implement code for callback
    * methods.<BR> 
    * <BR> 
    */
   public class GetMacsOnPortsCBHandler
   {
      /**
       * Used to construct a callback data object.<BR>
       * 
       * @param portList 
       *        the list of ports the NM is 
       *        interested in<BR>
       * 
       * @param macList 
       *        a sorted list of MACs<BR>
       * 
       * @param portMacInfoArray 
       *        the per-port MAC info<BR>
       * 
       * @param targetObj 
       *        the object of requesting method to 
       *        process the callback<BR>
       * 
       * @param targetData 
       *        the private data of the requesting 
       *        requesting method<BR>
       * 
       * @param queue 
       * @param outstandingResponses <BR>
       * 
       * @return the new CBData<BR>
       */
      public CBData createCBData(DRPortInfo[] portList,  
                                 DRSortedList macList,
                                 DRPortMacInfo[] portMacInfoArray,
                                 NMStage2TopologyEventInterface targetObj, 
                                 Object targetData, 
                                 CMCommandQueue queue, 
                                 int outstandingResponses) 
      {
         // CBData is an inner class, so it can only be created through a handler instance.
         return new CBData(portList, 
                           macList, 
                           portMacInfoArray,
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
         public DRSortedList   m_macList;
         public DRPortMacInfo[] m_portMacInfoArray;
         public NMStage2TopologyEventInterface m_targetObj;
         public Object         m_targetData;
         public CMCommandQueue m_queue;
         public boolean        m_bSuccess;
         public int            m_outstandingResponses;
   
         public CBData(DRPortInfo[]   _portList, 
                       DRSortedList   _macList,
                       DRPortMacInfo[]  _portMacInfoArray,
                       NMStage2TopologyEventInterface _targetObj, 
                       Object         _targetData, 
                       CMCommandQueue _queue, 
                       int            _outstandingResponses) 
         {
            m_portList      = _portList; 
            m_macList       = _macList; 
            m_portMacInfoArray     = _portMacInfoArray;
            m_targetObj    = _targetObj; 
            m_targetData   = _targetData; 
            m_queue        = _queue; 
            // Starts as success, and only code that clears it marks the request as failed.
            m_bSuccess     = true; 
            // The number of replies still expected for this request.
            m_outstandingResponses = _outstandingResponses;
         }
      }
   }
    
   /*
   ********************************************************
   end NMStage2TopologyElement's callback code block
   ********************************************************
   */

}
