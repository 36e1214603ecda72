/*
 * Presents a set of sub-interfaces as one sizing interface by fanning each NMSizingInterface call
 * out over getSubIfs(). Counts are summed, arrays and vectors are joined, and status queries are
 * merged by rules set per method. Key-based lookups go to the single sub-interface that getSubIf
 * resolves. Asynchronous resizes share one AggregatedData: the first queued caller starts a resize
 * on every sub-interface, and each reply decrements the shared count. When the last reply arrives,
 * every queued caller is notified with the merged result. cancel drops queued callers and, once
 * none remain, cancels the sub-interfaces.
 */
package com.calvavex.pdd.bt.models.sizing.aggregates;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.nodemodel.NMAggregateElement;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryInterface;
import com.calvavex.pdd.bt.nodemodel.NMResizeEvent;
import com.calvavex.pdd.bt.nodemodel.NMSizingEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMSizingInterface;
import com.calvavex.pdd.bt.nodemodel.NMUnitAgentVersion;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;
import com.calvavex.pdd.util.regexp.REStringEx;

import java.util.Enumeration;
import java.util.Vector;

public class AggregateSizing extends NMAggregateElement implements NMSizingInterface,
                                                                  NMSizingEventInterface
{
    /**
     * RE_UnitAtEnd matches the text after the last '.' of a key, and RE_UnitAtStart matches the
     * text before the first '.'.
     */
    static String RE_UnitAtEnd = "[^.]*$"; // proimary assumption is that there will always be a
                                           // '.' separator between unit and port number
    static String RE_UnitAtStart = "^[^.]*"; // proimary assumption is that there will always be a
                                             // '.' separator between unit and port number

    public class ClientCBData
    {
        /**
         * Records one caller of resize so that handleResizeEvent can later send it its own event
         * with its own data and queue.
         */
        public ClientCBData(NMSizingEventInterface clientObj,
                            Object                 clientData,
                            CMCommandQueue         clientQueue)
        {
            m_clientObj  = clientObj;
            m_clientData = clientData;
            m_clientQueue = clientQueue;
        }

        public NMSizingEventInterface m_clientObj;
        public Object                 m_clientData;
        public CMCommandQueue         m_clientQueue;
    }

    public class AggregatedData
    {
        /**
         * Shared by every sub-interface resize started together. The count falls by one per reply,
         * and the result starts at 1 and keeps the first reply that differs from 1.
         */
        public AggregatedData(int numSubIfs)
        {
            m_outstandingResponses = numSubIfs;
            m_result               = 1;
        }

        public int m_outstandingResponses;
        public int m_result;
    }

    /**
     * Callers waiting for the resize in progress, in arrival order. It is only changed inside the
     * synchronized resize, handleResizeEvent and cancel.
     */
    protected Vector m_pendingResizes = new Vector();

/*****************************************************************************
*   getAllPortsInfo
*       get the info for all ports of all sub interfaces
*
*   Side Effects:
*       none
******************************************************************************/
    public DRPortInfo[] getAllPortsInfo()
    {
        DRPortInfo[]    retVal   = null;
        Vector          tmp      = new Vector();
        // Ports are gathered in sub-interface enumeration order. Null sub-interfaces and null port
        // arrays are skipped.
        Enumeration     subIfs   = getSubIfs();
        int             numPorts;
        NMSizingInterface  subIf;
        DRPortInfo[]        subRetVal; 
        boolean         rearrange = false;

        // get all the ports for all the subIFs for the aggregate interface
        while (subIfs.hasMoreElements())
        {
            subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                subRetVal = subIf.getAllPortsInfo();

                if (subRetVal != null)
                {
                    for (int subPorts = 0; subPorts < subRetVal.length; subPorts++)
                    {
                        tmp.addElement(subRetVal[subPorts]);
                    }
                }
            }
        }

        // When no sub-interface reports any ports, retVal stays null instead of becoming an empty
        // array.
        numPorts = tmp.size();

        // now rearrange in unit and port order
        if (numPorts > 0)
        {
            retVal = new DRPortInfo[numPorts];

            if (rearrange)
            {
                // note that the infos are added last unit and port first
                for (int i = retVal.length-1; i >= 0; i--)
                {
                    int portIndex;
                    int unitNum;
                    int portNum;

                    portIndex = unitNum = portNum = 0;
                    for (int j = 0; j < tmp.size(); j++)
                    {
                        int tmpUnit = ((DRPortInfo)tmp.elementAt(j)).getUnitNum();
                        int tmpPort = ((DRPortInfo)tmp.elementAt(j)).getPortNum();
                        if ((tmpUnit > unitNum) ||
                            ((tmpUnit == unitNum) && (tmpPort > portNum)))
                        {
                            unitNum   = tmpUnit;
                            portNum   = tmpPort;
                            portIndex = j;
                        }
                    }

                    // add the info at the correct location
                    retVal[i] = (DRPortInfo)tmp.elementAt(portIndex); 

                    // remove the entry from the vector
                    tmp.removeElementAt(portIndex);
                }
            }
            else
            {
                // note that the infos are added last unit and port first
                for (int i = retVal.length-1; i >= 0; i--)
                {
                    // Copies the gathered ports in order, so the result keeps the sub-interface
                    // enumeration order.
                    retVal[i] = (DRPortInfo)tmp.elementAt(i); 
                }
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   getNumUnits
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int getNumUnits()
    {
        int         retVal     = 0;
        Enumeration subIfs     = getSubIfs();
        int         subRetVal;

        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                subRetVal = subIf.getNumUnits();
                retVal   += subRetVal;
            }
        }
        return(retVal);
    }

/*****************************************************************************
*   getUnitsInfo
*       see NMSizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public DRUnitInfo[] getUnitsInfo()
    {
        // Keeps the gathered order, unlike getUnitInfo(int), which asks for the key-sorted form.
        return(getUnitsInfo(false));
    }
/*****************************************************************************
*   getUnitsInfo
*       see NMSizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    private DRUnitInfo[] getUnitsInfo(boolean sortByKey)
    {
        // Joins the unit arrays of all sub-interfaces and returns null when there are none. When
        // sortByKey is set, it fills the array from its last slot down, each time moving over the
        // remaining entry with the largest unit number. For example, keys ending ".3", ".1" and
        // ".2" come out in the order 1, 2, 3.
        DRUnitInfo[]    retVal     = null;
        Vector          tmp        = new Vector();
        Enumeration     subIfs     = getSubIfs();
        NMSizingInterface  subIf;
        DRUnitInfo[]        subRetVals;

        // get all the infos for the subIFs of the aggregate interface
        while (subIfs.hasMoreElements())
        {
            subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                subRetVals = subIf.getUnitsInfo();

                if (subRetVals != null)
                {
                    for (int i = 0; i < subRetVals.length; i++)
                        tmp.addElement(subRetVals[i]);
                }
            }
        }
        int numUnits = tmp.size();

        // now rearrange in unit number order
        if (numUnits > 0)
        {
            retVal = new DRUnitInfo[numUnits];
            for (int i = retVal.length-1; i >= 0; i--)
            {
                if (sortByKey)
                {
                    int index;
                    int indexInRetVal = 0;
                    int indexUnit     = 0;
                    for (index = 0; index < tmp.size(); index++)
                    {
                        String tmpKey = ((DRUnitInfo)tmp.elementAt(index)).getIndex();
                        // The unit number is the key text after its last '.' parsed as an integer,
                        // so a non-numeric tail throws NumberFormatException.
                        int tmpUnit = new Integer((new REStringEx(tmpKey)).substring(RE_UnitAtEnd)).intValue();
                        // The strict comparison keeps the first of equal unit numbers. If every
                        // remaining unit is 0 or below, the entry at position 0 is taken.
                        if (tmpUnit > indexUnit)
                        {
                            indexUnit     = tmpUnit;
                            indexInRetVal = index;
                        }
                    }

                    // add the info at the correct location
                    retVal[i] = (DRUnitInfo)tmp.elementAt(indexInRetVal); 

                    // remove the entry from the vector
                    tmp.removeElementAt(indexInRetVal);
                }
                else
                {
                    retVal[i] = (DRUnitInfo)tmp.elementAt(i); 
                }
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   AggregateSizing
*       Constructor for aggregate polling object.
*
*   Side Effects:
*       none
******************************************************************************/
    public AggregateSizing()
    {
        // Passes the name of the interface that this aggregate's sub-interfaces are expected to
        // implement.
        super("com.calvavex.pdd.bt.nodemodel.NMSizingInterface");
    }
/*****************************************************************************
*   resize
*       see NMSizingInterface.
*
*   Side Effects:
*       none
******************************************************************************/
    public synchronized void resize(NMSizingEventInterface nmsei,
                                    Object                 clientData,
                                    CMCommandQueue         clientQueue)
    {
        // Every caller is queued, but only the first one of a round starts the sub-interface
        // resizes. Later callers wait for that same round to finish.
        m_pendingResizes.addElement(new ClientCBData(nmsei,
                                                     clientData,
                                                     clientQueue));

        // Counts every non-null sub-interface before any resize starts.
        // This fixes how many answers handleResizeEvent waits for.
        if(m_pendingResizes.size() == 1)
        {
            // This count must be complete before any sub-interface resize starts. A sub-interface
            // that replies at once would otherwise decrement a smaller count and end the round
            // early.
            int         subIfsCount = 0;
            Enumeration subIfs      = getSubIfs();

            while (subIfs.hasMoreElements())
            {
                if (subIfs.nextElement() != null)
                    subIfsCount++;
            }

            AggregatedData aggregatedData = new AggregatedData(subIfsCount);

            // With no sub-interfaces there will be no replies, so the round is finished at once
            // with result 1. Its outstanding count of 0 passes the last-reply test.
            if (subIfsCount == 0)
            {
                handleResizeEvent(new NMResizeEvent(this, aggregatedData, clientQueue, 1));
            }

            subIfs = getSubIfs();
        
            while (subIfs.hasMoreElements())
            {
                NMSizingInterface nmsi = (NMSizingInterface)subIfs.nextElement();
            
                if (nmsi != null)
                {
                    // Each sub-interface reports back to this object with the shared
                    // AggregatedData and the first caller's queue. A reply given during this call
                    // re-enters handleResizeEvent, which works because Java monitors are
                    // reentrant.
                    nmsi.resize(this, aggregatedData, clientQueue);
                }
            }
        }
    }

/*****************************************************************************
*   handleResizeEvent
*       see NMSizingEventInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public synchronized void handleResizeEvent(NMResizeEvent ev)
    {
        // Merges one sub-interface reply into the shared AggregatedData. The first result other
        // than 1 is kept for the whole round, so replies of 1, 3 and 1 give 3.
        AggregatedData aggregatedData = (AggregatedData)ev.getData();
        int            result         = ev.getResult();

        aggregatedData.m_result = (aggregatedData.m_result == 1) ? result : aggregatedData.m_result; 

        // Post-decrement: the test sees the count before this reply, so a value of 1 (or 0 when
        // there are no sub-interfaces) marks the last reply.
        if (aggregatedData.m_outstandingResponses-- <= 1)
        {
            // Notifies the queued callers oldest first and removes each one only after its event
            // has run, which leaves the list empty for the next round.
            while (m_pendingResizes.size() > 0)
            {
                ClientCBData cd = (ClientCBData)m_pendingResizes.elementAt(0);
                NMResizeEvent aggregateEvent = new NMResizeEvent(cd.m_clientObj,
                                                                 cd.m_clientData,
                                                                 cd.m_clientQueue,
                                                                 aggregatedData.m_result);
                aggregateEvent.execute();
                m_pendingResizes.removeElementAt(0);
            }
        }
    }

/*****************************************************************************
*   isAgentVersionSupported
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int isAgentVersionSupported()
    {
        // Returns the first answer that is not AGENT_VERSION_SUPPORTED. It is
        // AGENT_VERSION_SUPPORTED only when every non-null sub-interface says so, and unknown when
        // there are none.
        int         retVal     = AGENT_VERSION_UNKNOWN;
        Enumeration subIfs     = getSubIfs();

        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                retVal = subIf.isAgentVersionSupported();
        
                if (retVal != AGENT_VERSION_SUPPORTED)
                    break;
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   isMultiVlanInUse
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int isMultiVlanInUse()
    {
        // MULTI_VLANS_IN_USE from any sub-interface wins at once. Otherwise the last non-null
        // sub-interface's answer is returned, or unknown when there is none.
        int         retVal     = MULTI_VLANS_UNKNOWN;
        Enumeration subIfs     = getSubIfs();

        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                retVal = subIf.isMultiVlanInUse();

                if (retVal == MULTI_VLANS_IN_USE)
                    break;
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   getAddressAgingTimeout
*       see NMsizingInterface: the first known timeout of the sub-interfaces
******************************************************************************/
    public int getAddressAgingTimeout()
    {
        int         retVal     = ADDRESS_AGING_TIMEOUT_UNKNOWN;
        Enumeration subIfs     = getSubIfs();

        // Stops at the first sub-interface whose timeout is not unknown. Later sub-interfaces are
        // not asked.
        while (subIfs.hasMoreElements() && retVal == ADDRESS_AGING_TIMEOUT_UNKNOWN)
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
                retVal = subIf.getAddressAgingTimeout();
        }

        return(retVal);
    }

/*****************************************************************************
*   isMultiSegmentInUse
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int isMultiSegmentInUse()
    {
        // Any sub-interface that does not report MULTI_SEGS_NOT_IN_USE decides the result at once,
        // including an unknown answer. Only when all say not in use are their 10 and 100 Mb/s
        // cascade states compared.
        int     retVal                  = MULTI_SEGS_UNKNOWN;
        Vector  is10MbsCascadeInUseSet  = new Vector();
        Vector  is100MbsCascadeInUseSet = new Vector();
        Enumeration subIfs     = getSubIfs();

        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                // first check to see if multi segment is in use
                retVal = subIf.isMultiSegmentInUse();

                if (retVal != MULTI_SEGS_NOT_IN_USE)
                {
                    return(retVal);
                }

                // then check to see if 10 mbs cascade is in use
                int is10MbsCascadeInUse = subIf.is10MbsCascadeInUse();

                // The two vectors hold one entry per non-null sub-interface in the same order, so
                // position i in both refers to the same sub-interface.
                is10MbsCascadeInUseSet.addElement(new Integer(is10MbsCascadeInUse));

                // finally check to see if 100 mbs cascade is in use
                int is100MbsCascadeInUse = subIf.is100MbsCascadeInUse();

                is100MbsCascadeInUseSet.addElement(new Integer(is100MbsCascadeInUse));
            }
        }

        int setSize = is10MbsCascadeInUseSet.size();

        // The comparison runs only for two or more sub-interfaces and only when at least one
        // cascade state is definite.
        if ((setSize > 1) &&
            ((is10MbsCascadeInUseSet.contains(new Integer(CASCADE_IN_USE)))  ||
             (is10MbsCascadeInUseSet.contains(new Integer(CASCADE_NOT_IN_USE))) ||
             (is100MbsCascadeInUseSet.contains(new Integer(CASCADE_IN_USE)))  ||
             (is100MbsCascadeInUseSet.contains(new Integer(CASCADE_NOT_IN_USE)))))
        {
            boolean anyPossible10  = false;
            boolean anyPossible100 = false;
            boolean allInUse       = false;

            for (int i = 0; i < setSize; i++)
            {
                int is10MbsInUse  = ((Integer)is10MbsCascadeInUseSet.elementAt(i)).intValue();
                int is100MbsInUse = ((Integer)is100MbsCascadeInUseSet.elementAt(i)).intValue();
                
                // we can't figure it out, punt!
                if ((is10MbsInUse  == CASCADE_UNKNOWN) ||
                    (is100MbsInUse == CASCADE_UNKNOWN))
                {
                    return(MULTI_SEGS_UNKNOWN);
                }

                // no ports in use for cascading, punt!
                if ((is10MbsInUse  == CASCADE_NOT_APPLICABLE) &&
                    (is100MbsInUse == CASCADE_NOT_APPLICABLE))
                {
                    return(MULTI_SEGS_IN_USE);
                }

                if ((is10MbsInUse  == CASCADE_NOT_IN_USE) &&
                    (is100MbsInUse == CASCADE_NOT_IN_USE))
                {
                    return(MULTI_SEGS_IN_USE);
                }

                anyPossible10  = ((!anyPossible10) &&
                                  (is10MbsInUse  == CASCADE_IN_USE)) ? true : anyPossible10;

                anyPossible100 = ((!anyPossible100) &&
                                  (is100MbsInUse == CASCADE_IN_USE)) ? true : anyPossible100;

                if ((is10MbsInUse  == CASCADE_IN_USE) &&
                    (is100MbsInUse == CASCADE_IN_USE))
                {
                    allInUse = true;
                }
            }

            // Also in use when some sub-interface cascades at 10 Mb/s and some at 100 Mb/s but
            // none at both. For example, A with only 10 in use and B with only 100 in use gives in
            // use. Otherwise retVal keeps MULTI_SEGS_NOT_IN_USE from the loop above.
            if ((!allInUse) && anyPossible10 && anyPossible100)
            {
                retVal = MULTI_SEGS_IN_USE;
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   is10MbsCascadeInUse
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int is10MbsCascadeInUse()
    {
        // Keeps the numerically largest cascade value seen, starting from CASCADE_UNKNOWN, and
        // stops as soon as it reaches CASCADE_IN_USE. Sub-results not above CASCADE_UNKNOWN leave
        // it unchanged.
        int         retVal     = CASCADE_UNKNOWN;
        Enumeration subIfs     = getSubIfs();
        int         subRetVal  =  0;

        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                subRetVal = subIf.is10MbsCascadeInUse();

                // update the return var with the highest probability that 10 mbs is in use (if we know anything...)
                retVal = (retVal < subRetVal) ? subRetVal : retVal;

                // we know for sure that 10 mbs cascading is being used, punt!
                if (retVal == CASCADE_IN_USE)
                {
                    break;
                }
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   is100MbsCascadeInUse
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int is100MbsCascadeInUse()
    {
        // Same merge as the 10 Mb/s version: the largest value wins, and CASCADE_IN_USE ends the
        // scan early.
        int         retVal     = CASCADE_UNKNOWN;
        Enumeration subIfs     = getSubIfs();
        int         subRetVal  =  0;

        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                subRetVal = subIf.is100MbsCascadeInUse();

                // update the return var with the highest probability that 100 mbs is in use (if we know anything...)
                retVal = (retVal < subRetVal) ? subRetVal : retVal;

                // we know for sure that 100 mbs cascading is being used, punt!
                if (retVal == CASCADE_IN_USE)
                {
                    break;
                }
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   getNumPorts
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int getNumPorts()
    {
        // Sums the port counts of all non-null sub-interfaces, so an aggregate with none reports
        // 0.
        int         retVal     = 0;
        Enumeration subIfs     = getSubIfs();
        NMSizingInterface subIf;
        int         subRetVal;

        // get the ports for all the sub interfaces for the aggregate interface
        while (subIfs.hasMoreElements())
        {
            subIf = (NMSizingInterface)subIfs.nextElement();
            if (subIf != null)
            {
                subRetVal = subIf.getNumPorts();
                retVal   += subRetVal;
            }
        }
        return(retVal);
    }

/*****************************************************************************
*   getNumPorts
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int getNumPorts(DRUnitInfo unit)
    {
        int                 retVal = 0;
        // The unit's index key selects the one sub-interface that owns it. If none is found the
        // answer is 0.
        NMSizingInterface   subIf  = (NMSizingInterface)getSubIf(unit.getIndex());

        if (subIf != null)
        {
            retVal = subIf.getNumPorts(unit);
        }

        return(retVal);
    }

/*****************************************************************************
*   getPortsInfo
*       see NMSizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public DRPortInfo[] getPortsInfo(DRUnitInfo unit)
    {
        DRPortInfo[] retVal = null;
        // Delegates to the sub-interface found by the unit's index key, and returns null when
        // there is none.
        NMSizingInterface sizer = (NMSizingInterface)getSubIf(unit.getIndex());

        if (sizer != null)
            retVal = sizer.getPortsInfo(unit);

        return(retVal);
    }

/*****************************************************************************
*   getPortInfo
*       see NMSizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public DRPortInfo getPortInfo(String key)
    {
        DRPortInfo retVal = null;
        // The sub-interface is chosen by the key text before its first '.'. For example, "5.12" is
        // looked up as "5", while the full key is passed on.
        NMSizingInterface  sizer  = (NMSizingInterface)getSubIf((new REStringEx(key)).substring(RE_UnitAtStart));

        if (sizer != null)
        {
            retVal = sizer.getPortInfo(key);
        }

        return(retVal);
    }

/*****************************************************************************
*   getUnitInfo
*       see NMSizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public DRUnitInfo getUnitInfo(int unitNum)
    {
        // unitNum is 1-based into the key-sorted units, so 2 gives the second-lowest unit. A value
        // of 0, a value beyond the unit count, or no units at all gives null.
        DRUnitInfo retVal = null; 

        // unit numbers start at 1; callers may pass 0
        if(unitNum > 0){
		DRUnitInfo[] units = getUnitsInfo(true);

        	if (units != null && unitNum <= units.length)
            		retVal = units[unitNum - 1];
		
	}
        return(retVal);
    }

/*****************************************************************************
*   getUnitInfo
*       see NMSizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public DRUnitInfo getUnitInfo(String key)
    {
        DRUnitInfo retVal = null; 
        // The whole key selects the sub-interface, unlike getPortInfo, which uses only the part
        // before the first '.'.
        NMSizingInterface sizer = (NMSizingInterface)getSubIf(key);

        if (sizer != null)
            retVal = sizer.getUnitInfo(key);

        return(retVal);
    }

/*****************************************************************************
*   getUnitAgentVersions
*       see NMsizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public Vector getUnitAgentVersions()
    {
        // The first non-null sub-interface's vector becomes the result, and later vectors are
        // appended into that same object. With no sub-interfaces the result is null.
        Vector      retVal     = null;
        Enumeration subIfs     = getSubIfs();
        Vector      subRetVal;

        // get the unit agent versions of all the sub interfaces of the aggregate interface
        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                subRetVal = subIf.getUnitAgentVersions();
                if (retVal == null)
                {
                    retVal = subRetVal;
                }
                else
                {
                    for (int i = 0; i < subRetVal.size(); i++)
                        retVal.addElement(subRetVal.elementAt(i));
                }
            }
        }

        // now order them by unit
        if (retVal != null)
        {
            // Selection sort by unit number into ascending order. It swaps the smallest remaining
            // entry into place, so entries with equal unit numbers may change order.
            for (int i = 0; i < retVal.size(); i++)
            {
                int unit  = ((NMUnitAgentVersion)retVal.elementAt(i)).getUnitNum();
                int index = i;

                for (int j = i+1; j < retVal.size(); j++)
                {
                    int tmpUnit = ((NMUnitAgentVersion)retVal.elementAt(j)).getUnitNum();
                    if (tmpUnit < unit)
                    {
                        unit  = tmpUnit;
                        index = j;
                    }
                }

                if (index != i)
                {
                    Object tmp = retVal.elementAt(i);
                    retVal.setElementAt(retVal.elementAt(index), i);
                    retVal.setElementAt(tmp, index);
                }
            }
        }

        return(retVal);
    }

/*****************************************************************************
*   cancel
*       see NMinterface
*
*   Side Effects:
*       none
******************************************************************************/
    synchronized public void cancel(NMElementEventInterface nmeei)
    {
        // Removes every queued entry for this client and steps the index back after each removal,
        // so the next entry is not skipped.
        if (m_pendingResizes.size() > 0)
        {
            for (int i = 0; i < m_pendingResizes.size(); i++)
            {
                if (nmeei == ((ClientCBData)m_pendingResizes.elementAt(i)).m_clientObj)
                {
                    m_pendingResizes.removeElementAt(i);
                    i--;
                }
            }

            // Only when no caller is left waiting are the sub-interface resizes cancelled. A
            // sub-interface reply that arrives later finds an empty queue and notifies no one.
            if (m_pendingResizes.size() == 0)
            {
                Enumeration         subIfs     = getSubIfs();
                while (subIfs.hasMoreElements())
                {
                    NMInterface nmi = (NMSizingInterface)subIfs.nextElement();
    
                    if (nmi != null)
                    {
                        nmi.cancel(this);
                    }
                }
            }
        }
    }

/*****************************************************************************
*   mergeNodes
*       see NMSizingInterface
*
*   Side Effects:
*       none
******************************************************************************/
    public int mergeNodes(DBDatabaseAccessInterface dbdai, DRNodeID node)
    {
        // Asks every sub-interface to merge and then combines their status codes, announcing a
        // node model change once when the sizing changed.
        int         retVal     = NO_ERROR;
        Enumeration subIfs     = getSubIfs();
        boolean     changed    = false;

        while (subIfs.hasMoreElements())
        {
            NMSizingInterface subIf = (NMSizingInterface)subIfs.nextElement();

            if (subIf != null)
            {
                int si = subIf.mergeNodes(dbdai, node);

                // The aggregate has changed if any sub-interface changed, or if one reports first
                // time while the running result is unchanged, or the other way round.
                if ((si == WARNING_SIZING_CHANGED) ||
                    ((si == WARNING_SIZING_UNCHANGED) && (retVal == WARNING_SIZING_FIRST_TIME)) ||
                    ((si == WARNING_SIZING_FIRST_TIME) && (retVal == WARNING_SIZING_UNCHANGED)))
                {
                    changed = true;
                }

                // keep the first result, but let a negative result override a positive one
                if ((retVal == NO_ERROR) ||
                    ((retVal > 0) && (si < 0)))
                {
                    retVal = si;
                }
            }
        }

        if (changed)
        {
            CFComponentFactory componentFactory = CFComponentFactory.getComponentFactory();
            // The node model factory is looked up through the component factory and told that this
            // node's sizing data changed.
            NMNodeModelFactoryInterface nodeModelFactory = (NMNodeModelFactoryInterface)componentFactory.getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
            nodeModelFactory.nodeModelChanged(dbdai, node, "com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null);
        }

        return(retVal);
    }
}
