package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Vector;

/**
 * Sizing information about the node, and the constants
 * describing the results of sizing queries.
 */
public interface NMSizingInterface extends NMInterface
{
   /**
    * The string matches the fully qualified name of this interface, so a rename or package move
    * has to change it too.
    */
   public final static String NAME = "com.calvavex.pdd.bt.nodemodel.NMSizingInterface";

   /**
    * Sizing result codes. WARNING_SIZING_CHANGED means that
    * sizing data differs from what was known before,
    * WARNING_SIZING_UNCHANGED means that it matches.<BR>
    */
   public final static int WARNING_SIZING_FIRST_TIME = 3;
   /**
    * Warnings are positive, success is 0 and the one error code is negative, so a sign test
    * separates them; new codes should keep to that side of zero.
    */
   public final static int WARNING_SIZING_UNCHANGED = 2;
   public final static int WARNING_SIZING_CHANGED = 1;
   public final static int NO_ERROR = 0;

   /**
    * Error code for a failure while updating the database.<BR>
    */
   public final static int ERROR_UPDATING_DATABASE  = -1;

   /**
    * Values returned by isMultiVlanInUse().<BR>
    */
   public final static int MULTI_VLANS_UNKNOWN      = -1;
   /**
    * -1 means the answer is not known, which is not the same as 0, not in use.
    */
   public final static int MULTI_VLANS_NOT_IN_USE   = 0;
   public final static int MULTI_VLANS_IN_USE       = 1;
   
   /**
    * Values returned by isMultiSegmentInUse().<BR>
    */
   public final static int MULTI_SEGS_UNKNOWN       = -1;
   public final static int MULTI_SEGS_NOT_IN_USE    = 0;
   public final static int MULTI_SEGS_IN_USE        = 1;

   /**
    * Values returned by is10MbsCascadeInUse() and
    * is100MbsCascadeInUse().<BR>
    */
   public final static int CASCADE_UNKNOWN          = -1;;
   /**
    * Unlike the VLAN and segment codes, 0 here means not applicable and not-in-use is 1, so
    * callers must compare with the constants rather than with 0 or 1.
    */
   public final static int CASCADE_NOT_APPLICABLE   = 0;
   public final static int CASCADE_NOT_IN_USE       = 1;
   public final static int CASCADE_IN_USE           = 2;      
   
   /**
    * Values returned by getAddressAgingTimeout().<BR>
    */
   public final static int ADDRESS_AGING_TIMEOUT_UNKNOWN  = -1;
   /**
    * Only -1 and 0 have names; any other value returned has no constant here.
    */
   public final static int ADDRESS_AGING_TIMEOUT_DISABLED = 0;      
   
   /**
    * Is there a Multi-VLAN segment in use?<BR>
    *
    * @param None<BR>
    * 
    * @return MULTI_VLANS_UNKNOWN/
    * MULTI_VLANS_NOT_IN_USE/
    * MULTI_VLANS_IN_USE<BR>
    */
   public int isMultiVlanInUse();

   /**
    * Get the UnitInfo data for a particular unit, 
    * given the unit ID.<BR>
    *
    * @param _unitID<BR>
    * 
    * @return DRUnitInfo<BR>
    */
   public DRUnitInfo getUnitInfo(int _unitID);     

   /**
    * Get the UnitInfo data for a particular unit, 
    * given a string identifier.<BR>
    *
    * @return DRUnitInfo<BR>
    */
   public DRUnitInfo getUnitInfo(String _ipAddr);     

   /**
    * Get the PortInfo of all ports
    * versus getPortsInfo(DRUnitInfo _unitInfo), which gets info for only
    * a particular unit<BR>
    *
    * @return DRPortInfo[]<BR>
    */
   public DRPortInfo[] getAllPortsInfo();

   /**
    * Merge this node with the node of the given ID in the database.
    */
   public int mergeNodes(DBDatabaseAccessInterface database, DRNodeID oldNodeID);
   
   /**
    * Asynchronously resizes the node model. The
    * result is reported to the requesting object.<BR>
    *
    * @param targetObj
    *        the requesting object to receive events
    * @param targetData 
    *        the private data that the requesting method
    *        wants back
    * @param queue
    *        the command queue used for the request<BR>
    */
   public void resize(NMSizingEventInterface targetObj, Object targetData, CMCommandQueue queue);     

   /**
    * Get the number of ports on the node.
    *
    * @param None
    * 
    * @return int<BR>
    */
   public int getNumPorts();    

   /**
    * Get the number of ports in a particular unit.
    *
    * @param _unitInfo
    * 
    * @return int<BR>
    */
   public int getNumPorts(DRUnitInfo _unitInfo);        

   /**
    * Is there a multi-segment stacking unit in use?<BR>
    *
    * @param None<BR>
    * 
    * @return MULTI_SEGS_UNKNOWN/
    * MULTI_SEGS_NOT_IN_USE/
    * MULTI_SEGS_IN_USE<BR>
    */
   public int isMultiSegmentInUse();

   /**
    * Is there a 10 Mbs cascade in use?<BR>
    *
    * @param None<BR>
    * 
    * @return CASCADE_UNKNOWN/
    * CASCADE_NOT_APPLICABLE/
    * CASCADE_NOT_IN_USE/
    * CASCADE_IN_USE<BR>
    */
   public int is10MbsCascadeInUse();

   /**
    * Get the PortInfo objects for a particular unit.<BR>
    *
    * @param _unitInfo
    * 
    * @return PortInfo[]<BR>
    */
   public DRPortInfo[] getPortsInfo(DRUnitInfo _unitInfo);     

   /**
    * Get the PortInfo object for a particular port
    *
    * @param String _portName
    * 
    * @return PortInfo object<BR>
    */
   public DRPortInfo getPortInfo(String _portName);

   /**
    * Is there a 100 Mbs stack/cascade/backbone in use?<BR>
    *
    * @param None<BR>
    * 
    * @return CASCADE_UNKNOWN/
    * CASCADE_NOT_APPLICABLE/
    * CASCADE_NOT_IN_USE/
    * CASCADE_IN_USE<BR>
    */
   public int is100MbsCascadeInUse();

   /**
    * Get the number of units on the node.
    *
    * @param None
    * 
    * @return int<BR>
    */
   public int getNumUnits();

   /**
    * A collection of the UnitAgent Versions.
    */
   public Vector getUnitAgentVersions();

   /**
    * Get the address aging timeout.
    *
    * @param None
    * 
    * @return ADDRESS_AGING_TIMEOUT_UNKNOWN/
    * ADDRESS_AGING_TIMEOUT_DISABLED/<BR>
    */
   public int getAddressAgingTimeout();

   /**
    * Get the agent version status (supported or unsupported).
    *
    * @param None
    * 
    * @return AGENT_VERSION_UNKNOWN/
    * AGENT_VERSION_UNSUPPORTED/
    * AGENT_VERSION_SUPPORTED<BR>
    */
   public int isAgentVersionSupported();     

   /**
    * Get the UnitInfo data for all units.<BR>
    *
    * @return DRUnitInfo[]<BR>
    */
   public DRUnitInfo[] getUnitsInfo();     
   
   /**
    * These are the return values of isAgentVersionSupported(), with the same -1/0/1 layout as the
    * multi-VLAN codes.
    */
   public final static int AGENT_VERSION_UNKNOWN = -1;
   public final static int AGENT_VERSION_UNSUPPORTED = 0;
   public final static int AGENT_VERSION_SUPPORTED = 1;

}
