/*
 * Presents a database access component through DBDatabaseAccessInterface by holding it in the
 * inherited m_component field and delegating each interface method to it. Every delegating method
 * casts m_component at call time, so a component that does not implement the interface fails only
 * when one of these methods is first called, with a ClassCastException. Arguments and results pass
 * through unchanged, and the delegating methods add no checks, copies or state of their own.
 * Equality and hashing depend on the identity of the wrapped component, and only the temporary
 * save and restore calls take a lock, on the wrapper itself.
 */
package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;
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

// Forwards every call to the wrapped database access component.
public class DBDatabaseAccessWrapper
    extends CFComponentWrapper
    implements DBDatabaseAccessInterface
{
    /**
     * Blob values are typed as plain Object, so the wrapper cannot check them. Whether the
     * component accepts the value is known only from the boolean passed back.
     */
    public boolean setBlob(DRItemID _itemID, Object _blob) { return ((DBDatabaseAccessInterface)m_component).setBlob(_itemID, _blob); }
    public boolean removeMapItemFromSubmap(DRMapItemID _mapItemID, DRSubmapID _submapID) { return ((DBDatabaseAccessInterface)m_component).removeMapItemFromSubmap(_mapItemID, _submapID); }
    public Object getBlob(DRItemID _itemID) { return ((DBDatabaseAccessInterface)m_component).getBlob(_itemID); }
    /**
     * The set...Details methods take a whole info object and return the component's boolean as is.
     * Any rule about which fields must be filled in is enforced by the component, not here.
     */
    public boolean setPortDetails(DRPortInfo _pi) { return ((DBDatabaseAccessInterface)m_component).setPortDetails(_pi); }
    public boolean setMultinetDetails(DRMultinetInfo _mni) { return ((DBDatabaseAccessInterface)m_component).setMultinetDetails(_mni); }
    /**
     * Arguments keep their exact order: from-item and from-port, then to-item and to-port, then
     * the core flag. Reordering them here would hand the component swapped endpoints.
     */
    public DRLinkID linkItems(DRMapItemID _linkedItemID_From, DRPortID _portID_From, DRMapItemID _linkedItemID_To, DRPortID _portID_To, boolean _isCoreLink) { return ((DBDatabaseAccessInterface)m_component).linkItems(_linkedItemID_From, _portID_From, _linkedItemID_To, _portID_To, _isCoreLink); }
    /**
     * The Vector is the object the component returned. No copy is made here, so callers that
     * change it act on that same object.
     */
    public Vector getLinks() { return ((DBDatabaseAccessInterface)m_component).getLinks(); }
    public boolean setMapItems(Vector _mapItems) { return ((DBDatabaseAccessInterface)m_component).setMapItems(_mapItems); }
    public int getNumNodes() { return ((DBDatabaseAccessInterface)m_component).getNumNodes(); }
    /**
     * This call is forwarded like the rest, so the answer is whatever the wrapped component
     * reports about itself. It does not read the m_component field directly.
     */
    public CFComponent getComponent() { return ((DBDatabaseAccessInterface)m_component).getComponent(); }
    public boolean deleteUnit(DRUnitID _unitID) { return ((DBDatabaseAccessInterface)m_component).deleteUnit(_unitID); }
    public DRSubnetInfo getSubnet(DRSubnetID _subnetID) { return ((DBDatabaseAccessInterface)m_component).getSubnet(_subnetID); }
    public boolean setSubnetDetails(DRSubnetInfo _sni) { return ((DBDatabaseAccessInterface)m_component).setSubnetDetails(_sni); }
    /**
     * The create... methods return the component's new ID object unchanged. A null or failed
     * result is handed straight back to the caller.
     */
    public DRMultinetID createMultinet(DRMultinetInfo _mni) { return ((DBDatabaseAccessInterface)m_component).createMultinet(_mni); }
    public Vector getPortsOnUnit(DRUnitID _unitID) { return ((DBDatabaseAccessInterface)m_component).getPortsOnUnit(_unitID); }
    public Vector getSubmapMembership(DRMapItemID _mapItemID) { return ((DBDatabaseAccessInterface)m_component).getSubmapMembership(_mapItemID); }
    public boolean removeCloudFromMultinet(DRMultinetID _multinetID, DRCloudID _cloudID) { return ((DBDatabaseAccessInterface)m_component).removeCloudFromMultinet(_multinetID, _cloudID); }
    // two wrappers are equal when they wrap the same component
    public boolean equals(Object _ob) { if (!(_ob instanceof DBDatabaseAccessWrapper) || m_component != ((DBDatabaseAccessWrapper)_ob).m_component) return false; else return true; }

    /**
     * The _flushQueue flag goes to the component unchanged, and the component decides what
     * flushing does. The start and stop calls for GUI and SD sinks are separate pass-throughs, and
     * the wrapper keeps no record of their on or off state. Only isGuiSinkEnabled and
     * isSdSinkEnabled, which ask the component, report it.
     */
    public boolean startGuiSinks(boolean _flushQueue) { return ((DBDatabaseAccessInterface)m_component).startGuiSinks(_flushQueue); }
    public boolean stopGuiSinks() { return ((DBDatabaseAccessInterface)m_component).stopGuiSinks(); }
    public boolean startSdSinks() { return ((DBDatabaseAccessInterface)m_component).startSdSinks(); }
    public boolean stopSdSinks() { return ((DBDatabaseAccessInterface)m_component).stopSdSinks(); }


    /**
     * Database lifecycle calls (open, new, save, save-as, close) pass filenames and results
     * through untouched. No path checking or state tracking happens in the wrapper.
     */
    public boolean closeDatabase() { return ((DBDatabaseAccessInterface)m_component).closeDatabase(); }
    public DRMapItemInfo getMapItem(DRMapItemID _mapItemID) { return ((DBDatabaseAccessInterface)m_component).getMapItem(_mapItemID); }
    public boolean setMapItem(DRMapItemInfo _mi) { return ((DBDatabaseAccessInterface)m_component).setMapItem(_mi); }
    public DRUnitID createUnitOnNode(DRUnitInfo _ui, DRNodeID _nodeID) { return ((DBDatabaseAccessInterface)m_component).createUnitOnNode(_ui, _nodeID); }
    /**
     * Registering and unregistering as a health, topology or discovery sink are all separate
     * forwarded calls. Pairing each register with its unregister is the caller's job, because the
     * wrapper keeps no count.
     */
    public boolean registerAsHealthSink() { return ((DBDatabaseAccessInterface)m_component).registerAsHealthSink(); }
    public boolean unregisterAsDiscoSink() { return ((DBDatabaseAccessInterface)m_component).unregisterAsDiscoSink(); }
    public DRPortInfo getPort(DRPortID _portID) { return ((DBDatabaseAccessInterface)m_component).getPort(_portID); }
    public boolean registerAsTopoSink() { return ((DBDatabaseAccessInterface)m_component).registerAsTopoSink(); }
    public boolean isGuiSinkEnabled() { return ((DBDatabaseAccessInterface)m_component).isGuiSinkEnabled(); }
    public boolean isSdSinkEnabled() { return ((DBDatabaseAccessInterface)m_component).isSdSinkEnabled(); }
    public DRMapItemID createMapItem(DRMapItemInfo _mi) { return ((DBDatabaseAccessInterface)m_component).createMapItem(_mi); }
    /**
     * Discovered subnet data, its nodes, its multinet and the delivering multiplexer are handed on
     * in the same order that DBDiscoSinkCallback uses. This method returns nothing, so a failure
     * can reach the caller only as an exception.
     */
    public void addDisco(CFSinkMultiplexer _mux, DRSubnetInfo _sni, Vector _nodes, DRMultinetInfo _multinet) { ((DBDatabaseAccessInterface)m_component).addDisco(_mux, _sni, _nodes, _multinet); }
    public boolean setMapItemUiData(DRMapItemID _mapItemID, DRCloneable _uiData) { return ((DBDatabaseAccessInterface)m_component).setMapItemUiData(_mapItemID, _uiData); }
    /**
     * There are three getNodeID overloads, looked up by MAC address, by node info, or by node info
     * with a match ID. Java picks among them from the declared argument types at compile time, and
     * each forwards to the matching overload on the component.
     */
    public DRNodeID getNodeID(DRMacAddress _mac) { return ((DBDatabaseAccessInterface)m_component).getNodeID(_mac); }
    public DRNodeID getNodeID(DRNodeInfo _ni) { return ((DBDatabaseAccessInterface)m_component).getNodeID(_ni); }
    public DRNodeID getNodeID(DRNodeInfo _ni, DRNodeID _newMatchID) { return ((DBDatabaseAccessInterface)m_component).getNodeID(_ni, _newMatchID); }
    public DRMultinetID getMultinetID(DRMultinetInfo _mni) { return ((DBDatabaseAccessInterface)m_component).getMultinetID(_mni); }
    /**
     * This call and shutdown are void pass-throughs, so the caller gets no success flag from
     * either.
     */
    public void maskMap() { ((DBDatabaseAccessInterface)m_component).maskMap(); }
    public boolean setLinkDetails(DRLinkInfo _li) { return ((DBDatabaseAccessInterface)m_component).setLinkDetails(_li); }
    public boolean setUnitDetails(DRUnitInfo _ui) { return ((DBDatabaseAccessInterface)m_component).setUnitDetails(_ui); }
    public Vector getMultinets() { return ((DBDatabaseAccessInterface)m_component).getMultinets(); }
    public DRSubnetID getSubnetID(DRSubnetInfo _sni) { return ((DBDatabaseAccessInterface)m_component).getSubnetID(_sni); }
    public boolean saveDatabaseAs(String _filename) { return ((DBDatabaseAccessInterface)m_component).saveDatabaseAs(_filename); }
    public DRMultinetID getMultinetMembership(DRSubnetID _subnetID) { return ((DBDatabaseAccessInterface)m_component).getMultinetMembership(_subnetID); }
    public DRUnitInfo getUnit(DRUnitID _unitID) { return ((DBDatabaseAccessInterface)m_component).getUnit(_unitID); }
    public boolean removeNodeFromSubnet(DRNodeID _nodeID, DRSubnetID _subnetID) { return ((DBDatabaseAccessInterface)m_component).removeNodeFromSubnet(_nodeID, _subnetID); }
    public DRSubnetID createSubnet(DRSubnetInfo _sni) { return ((DBDatabaseAccessInterface)m_component).createSubnet(_sni); }
    public boolean removeSubnetFromMultinet(DRSubnetID _subnetID, DRMultinetID _multinetID) { return ((DBDatabaseAccessInterface)m_component).removeSubnetFromMultinet(_subnetID, _multinetID); }
    /**
     * The _menus Vector is passed in by reference. Anything the component does to it is visible to
     * the caller afterwards.
     */
    public Vector getCoreLinksAndNodes(Vector _menus) { return ((DBDatabaseAccessInterface)m_component).getCoreLinksAndNodes(_menus); }
    public boolean saveDatabase() { return ((DBDatabaseAccessInterface)m_component).saveDatabase(); }
    /**
     * This method and saveTempDatabase are the only synchronized methods here. Temporary save and
     * restore through one wrapper therefore run one at a time under that wrapper's monitor. Other
     * methods, and other wrappers around the same component, do not take this lock.
     */
    public synchronized boolean restoreTempDatabase(String restoreToFilename) { return ((DBDatabaseAccessInterface)m_component).restoreTempDatabase(restoreToFilename); }
    public boolean openDatabase(String _filename) { return ((DBDatabaseAccessInterface)m_component).openDatabase(_filename); }
    public DRSubmapID getBaseSubmapID() { return ((DBDatabaseAccessInterface)m_component).getBaseSubmapID(); }
    public DRPortID createPortOnUnit(DRPortInfo _pi, DRUnitID _unitID) { return ((DBDatabaseAccessInterface)m_component).createPortOnUnit(_pi, _unitID); }
    public boolean deleteMultinet(DRMultinetID _multinetID) { return ((DBDatabaseAccessInterface)m_component).deleteMultinet(_multinetID); }
    public boolean addCloudToMultinet(DRMultinetID _multinetID, DRCloudID _cloudID) { return ((DBDatabaseAccessInterface)m_component).addCloudToMultinet(_multinetID, _cloudID); }
    public Vector getCloudsOnMultinet(DRMultinetID _multinetID) { return ((DBDatabaseAccessInterface)m_component).getCloudsOnMultinet(_multinetID); }
    public boolean isCoreLink(DRLinkID _linkID) { return ((DBDatabaseAccessInterface)m_component).isCoreLink(_linkID); }
    public boolean registerAsDiscoSink() { return ((DBDatabaseAccessInterface)m_component).registerAsDiscoSink(); }
    /**
     * Hashing the wrapped component keeps hashCode consistent with equals, which compares
     * m_component by reference. Two wrappers around one component therefore share a hash code. A
     * null m_component makes this call throw NullPointerException.
     */
    public int hashCode() { return m_component.hashCode(); }
    public Vector getSDMonitorableIDs() { return ((DBDatabaseAccessInterface)m_component).getSDMonitorableIDs(); }
    public boolean setLinkUiData(DRLinkID _linkID, DRCloneable _uiData) { return ((DBDatabaseAccessInterface)m_component).setLinkUiData(_linkID, _uiData); }
    public boolean addMapItemToSubmap(DRMapItemID _mapItemID, DRSubmapID _submapID) { return ((DBDatabaseAccessInterface)m_component).addMapItemToSubmap(_mapItemID, _submapID); }
    public Vector getMapItemsOnSubmap(DRSubmapID _submapID) { return ((DBDatabaseAccessInterface)m_component).getMapItemsOnSubmap(_submapID); }
    /**
     * The sample-map flag is stored only by the component. isSampleMap asks the component again
     * rather than caching anything in the wrapper.
     */
    public void setSampleMap(boolean _sampleMap) { ((DBDatabaseAccessInterface)m_component).setSampleMap(_sampleMap); }
    public Vector getSubnets() { return ((DBDatabaseAccessInterface)m_component).getSubnets(); }
    public boolean hasDatabaseChanged() { return ((DBDatabaseAccessInterface)m_component).hasDatabaseChanged(); }
    /**
     * The _killQueue flag goes to the component unchanged here and in deleteMapItem. The bulk and
     * single forms are separate calls on the component.
     */
    public boolean deleteMapItems(Vector _mapItems, boolean _killQueue) { return ((DBDatabaseAccessInterface)m_component).deleteMapItems(_mapItems, _killQueue); }
    public void shutdown() { ((DBDatabaseAccessInterface)m_component).shutdown(); }
    public boolean deleteLinks(Vector _linkIDs) { return ((DBDatabaseAccessInterface)m_component).deleteLinks(_linkIDs); }
    public boolean isSampleMap() { return ((DBDatabaseAccessInterface)m_component).isSampleMap(); }
    public Vector getSubnetMembership(DRNodeID _nodeID) { return ((DBDatabaseAccessInterface)m_component).getSubnetMembership(_nodeID); }
    public boolean addNodeToSubnet(DRNodeID _nodeID, DRSubnetID _subnetID) { return ((DBDatabaseAccessInterface)m_component).addNodeToSubnet(_nodeID, _subnetID); }
    public boolean deleteSubnet(DRSubnetID _subnetID) { return ((DBDatabaseAccessInterface)m_component).deleteSubnet(_subnetID); }
    public DRMultinetInfo getMultinet(DRMultinetID _multinetID) { return ((DBDatabaseAccessInterface)m_component).getMultinet(_multinetID); }
    public boolean addSubnetToMultinet(DRSubnetID _subnetID, DRMultinetID _multinetID) { return ((DBDatabaseAccessInterface)m_component).addSubnetToMultinet(_subnetID, _multinetID); }
    public Vector getAllNodeInfos() { return ((DBDatabaseAccessInterface)m_component).getAllNodeInfos(); }
    public Vector getUnitsOnNode(DRNodeID _nodeID) { return ((DBDatabaseAccessInterface)m_component).getUnitsOnNode(_nodeID); }
    public Vector getNodesOnSubnet(DRSubnetID _subnetID) { return ((DBDatabaseAccessInterface)m_component).getNodesOnSubnet(_subnetID); }
    public Vector getSubnetsOnMultinet(DRMultinetID _multinetID) { return ((DBDatabaseAccessInterface)m_component).getSubnetsOnMultinet(_multinetID); }

    /**
     * The constructor is package-private, so only classes in com.calvavex.pdd.bt.database can
     * build a wrapper. ref and _component go to CFComponentWrapper, which supplies the m_component
     * field that every delegating method casts.
     */
    DBDatabaseAccessWrapper(CFRef ref, CFComponent _component) { super(ref, _component); }


    public boolean newDatabase(String _filename) { return ((DBDatabaseAccessInterface) m_component).newDatabase(_filename); }
    public synchronized boolean saveTempDatabase(String saveToFilename) { return ((DBDatabaseAccessInterface) m_component).saveTempDatabase(saveToFilename); }
    public boolean deleteMapItem(DRMapItemID _mapItemID, boolean _killQueue) { return ((DBDatabaseAccessInterface) m_component).deleteMapItem(_mapItemID, _killQueue); }
    public boolean deleteLink(DRLinkID _linkID) { return ((DBDatabaseAccessInterface) m_component).deleteLink(_linkID); }
    public boolean isCoreNode(DRNodeID _nodeID) { return ((DBDatabaseAccessInterface) m_component).isCoreNode(_nodeID); }
    public boolean deletePort(DRPortID _portID) { return ((DBDatabaseAccessInterface) m_component).deletePort(_portID); }
    /**
     * Preferences are typed as Object both ways. The wrapper neither checks nor converts them, so
     * the caller must know the type the component expects and returns.
     */
    public void setPreferences(Object _prefs) { ((DBDatabaseAccessInterface) m_component).setPreferences(_prefs); }
    public Object getPreferences() { return ((DBDatabaseAccessInterface) m_component).getPreferences(); }
    public DRLinkInfo getLink(DRLinkID _linkID) { return ((DBDatabaseAccessInterface) m_component).getLink(_linkID); }
    public boolean unregisterAsTopoSink() { return ((DBDatabaseAccessInterface) m_component).unregisterAsTopoSink(); }
    public boolean unregisterAsHealthSink() { return ((DBDatabaseAccessInterface) m_component).unregisterAsHealthSink(); }
}
