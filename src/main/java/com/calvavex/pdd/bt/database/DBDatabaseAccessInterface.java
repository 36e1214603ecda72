/*
 * Declares the database component for a network map: whole-database operations such as open, save
 * and temporary copies; reading, creating, changing and deleting map items, nodes, units, ports,
 * links, subnets and multinets; and switches for event sinks. Items are addressed by the DR*ID
 * types and described by the matching DR*Info objects. The controller fetches the implementation
 * from the component factory by NAME and turns on the GUI and SD sinks before it sets up its
 * context table, so connect works only once this component is running.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRCloneable;
import com.calvavex.pdd.util.datarep.DRCloudID;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Vector;

public interface DBDatabaseAccessInterface extends CFComponent
{
    /**
     * Name the controller passes to the component factory to fetch this component; if that lookup
     * gives null, controller startup returns false.
     */
    public final static String NAME = "com.calvavex.pdd.bt.database.DBDatabaseAccess";
    public final static String GUI_SINK = "GUI Sink";
    public final static String SD_SINK = "SD Sink";
    /**
     * Access levels; the controller stores USER as the access level of every context it creates in
     * connect.
     */
    public final static int SYSTEM = 0;
    public final static int USER = 1;
    /**
     * MATCH, USER and END1 all share the value 1, so these constants can't be told apart by value
     * alone; compare each only within its own group.
     */
    public final static int MATCH = 1;
    public final static int NOMATCH = 2;
    public final static int END1 = 1;
    public final static int END2 = 2;

    // map level operations group
    boolean saveDatabase();
    boolean saveDatabaseAs(String saveName);
    boolean openDatabase(String name);
    boolean newDatabase(String name);
    boolean closeDatabase();
    boolean restoreTempDatabase(String name);
    boolean saveTempDatabase(String name);
    boolean hasDatabaseChanged();
    /**
     * Preferences travel as an untyped Object, as do the blobs in setBlob and getBlob keyed by
     * item ID, so callers must cast what they get back.
     */
    void setPreferences(Object blob);
    Object getPreferences();

    void addDisco(CFSinkMultiplexer discoveryMux, DRSubnetInfo cloudInfo, Vector initialNodes, DRMultinetInfo parentMultinetInfo);
    /**
     * Vector results and arguments are raw, so the element types are set only by the
     * implementation and callers cast each element.
     */
    public Vector getSubnetMembership(DRNodeID nodeID);

    //Map item level operations group
    DRMapItemID createMapItem(DRMapItemInfo mapItemInfo);
    DRMapItemInfo getMapItem(DRMapItemID mapItemID);
    boolean setMapItem(DRMapItemInfo mapItemInfo);
    boolean setMapItems(Vector mapItemInfos);
    boolean setMapItemUiData(DRMapItemID id, DRCloneable data);
    boolean removeMapItemFromSubmap(DRMapItemID mapItemID, DRSubmapID submapID);
	boolean addMapItemToSubmap(DRMapItemID mapItemID, DRSubmapID submapID);
    Vector getMapItemsOnSubmap(DRSubmapID submapID);
    boolean deleteMapItems(Vector mapItemIDs, boolean gatherAndDelete);
    boolean deleteMapItem(DRMapItemID mapItemID, boolean alsoUnlink);

    // Node level operations group
    boolean addNodeToSubnet(DRNodeID nodeID, DRSubnetID subnetID);
    boolean isCoreNode(DRNodeID nodeID);

    // Link level operations group
    DRLinkID linkItems( DRMapItemID fromID, DRPortID fromPortID, DRMapItemID toID, DRPortID toPortID, boolean core );
    boolean isCoreLink(DRLinkID linkID);
    DRLinkInfo getLink(DRLinkID linkID);
    Vector getLinks();
    boolean deleteLinks(Vector linkIDs);
    boolean deleteLink(DRLinkID linkID);
	boolean setLinkDetails(DRLinkInfo linkInfo);
	boolean setLinkUiData(DRLinkID linkID, DRCloneable data);

    // Port level operations group
    DRPortInfo getPort(DRPortID portID);
    /**
     * Ports hang off units and units off nodes: each create call takes the parent's ID and returns
     * the new child's ID, and the getPortsOnUnit and getUnitsOnNode lookups go back the same way.
     */
    DRPortID createPortOnUnit(DRPortInfo portInfo, DRUnitID unitID);
    Vector getPortsOnUnit(DRUnitID unitID);
    boolean setPortDetails(DRPortInfo portInfo);
    boolean deletePort(DRPortID portID);

    // Unit level operations group
    DRUnitID createUnitOnNode( DRUnitInfo infoObject, DRNodeID nodeID);
    boolean setUnitDetails(DRUnitInfo infoObject);
    Vector getUnitsOnNode(DRNodeID nodeID);
		boolean deleteUnit(DRUnitID unitID);
    DRUnitInfo getUnit(DRUnitID unitID);

    // Node level operations group
    Vector getAllNodeInfos();
    int getNumNodes();
    /**
     * Three overloads find a node's ID: from its info object, from its info plus an ID, or from a
     * MAC address.
     */
    DRNodeID getNodeID(DRNodeInfo node);
    DRNodeID getNodeID(DRNodeInfo node, DRNodeID nodeID);
    DRNodeID getNodeID(DRMacAddress macAddr);
    Vector getNodesOnSubnet(DRSubnetID subnetID);

    // Subnet level operations group
    DRSubnetID createSubnet(DRSubnetInfo infoObject);
    DRSubnetInfo getSubnet(DRSubnetID subnetID);
	DRSubnetID getSubnetID(DRSubnetInfo subnetInfo);
    boolean deleteSubnet(DRSubnetID subnetID);
    Vector getSubnets();
    Vector getSubnetsOnMultinet(DRMultinetID multinetID);
    boolean setSubnetDetails(DRSubnetInfo subnetInfo);
    boolean addSubnetToMultinet(DRSubnetID subnetID, DRMultinetID multinetID);
    boolean removeSubnetFromMultinet(DRSubnetID subnetID, DRMultinetID multinetID);
    boolean removeNodeFromSubnet(DRNodeID nodeID, DRSubnetID subnetID);

    // multinet level operations
    DRMultinetID createMultinet(DRMultinetInfo multinetInfo);
    boolean deleteMultinet(DRMultinetID multinetID);
    boolean addCloudToMultinet(DRMultinetID multinetID, DRCloudID cloudID);
    boolean removeCloudFromMultinet(DRMultinetID multinetID, DRCloudID cloudID);
    DRMultinetInfo getMultinet(DRMultinetID multinetID);
    DRMultinetID getMultinetID(DRMultinetInfo multinetInfo);
    Vector getCloudsOnMultinet(DRMultinetID multinetID);
    boolean setMultinetDetails(DRMultinetInfo multinetInfo);
    Vector getMultinets();
    DRMultinetID getMultinetMembership(DRSubnetID subnetID);

    // General operations Group
    CFComponent getComponent();
    void zeroRef();
	DRSubmapID getBaseSubmapID();

	boolean isSampleMap();
	void setSampleMap(boolean isSampleDatabase);
	void maskMap();

	Vector getCoreLinksAndNodes(Vector nodes);
	Vector getSubmapMembership(DRMapItemID mapItemID);
	boolean setBlob(DRItemID itemID, Object blob);
	Vector getSDMonitorableIDs();
	/**
	 * During startup the controller calls startGuiSinks with false and then startSdSinks; the stop
	 * methods and the isGuiSinkEnabled and isSdSinkEnabled checks match these two start calls.
	 */
	boolean startGuiSinks (boolean gettingOldState);
	boolean stopGuiSinks();

	Object getBlob(DRItemID itemID);
	boolean startSdSinks();

	boolean stopSdSinks();	

    boolean isGuiSinkEnabled();
	boolean isSdSinkEnabled();
	boolean registerAsDiscoSink();
	boolean registerAsTopoSink();
	boolean registerAsHealthSink();

	boolean unregisterAsDiscoSink();
	boolean unregisterAsTopoSink();
	boolean unregisterAsHealthSink();
}
