package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Vector;

/**
 * DYDiscoveryToolWrapper represents the discovery tool reference.
 */
public class DYDiscoveryToolWrapper extends CFComponentWrapper implements DYDiscoveryToolInterface {
    /**
     * DYDiscoveryToolWrapper
     * @param ref the reference
     * @param component the key component.
     */
    DYDiscoveryToolWrapper(CFRef ref, CFComponent component) {
        // m_component is expected to be a DYDiscoveryTool. Every method casts to it, so any other
        // component type fails with ClassCastException on its first call.
        super(ref, component);
    }

    /** 
     * setOptions - interface method call to set discovery options.
     */
    public void setOptions(int options) {
        ((DYDiscoveryTool)m_component).setOptions(options); 
    }

    /** 
     * getComponent - get the base component.
     * @return a wrapper.
     */
    public CFComponent getComponent() {
        // Returns a new wrapper on the same ref and tool, not this wrapper.
        return ((DYDiscoveryTool)m_component).getComponent(); 
    }

    /** 
     * doDiscovery - begin a discovery.
     * @param subnetRoot the base subnet.
     * @param depth hop depth.
     * @param read default read community
     * @param write default write community
     * @return true if discovery is underway.
     */
    public boolean doDiscovery(
            DRSubnetInfo subnetRoot,
            int depth,
            String read,
            String write
                              ) {
        // Returns false without queueing anything while a discovery is in progress. Results arrive
        // later through the sinks, not through the return value.
        return ((DYDiscoveryTool)m_component).doDiscovery(
                subnetRoot, depth, read, write); 
    }

    /** 
     * doDiscovery - begin a discovery.
     * @param subnetList vector of subnets to discovery
     * @param read default read community
     * @param write default write community
     * @return true if discovery is underway.
     */
    public boolean doDiscovery(
        Vector subnetList,
        String read,
        String write
                              ) {
        // Same busy rule as the single-root form. The Vector is used by the tool without copying.
        return ((DYDiscoveryTool)m_component).doDiscovery(
                subnetList, read, write); }

    /** 
     * cancel - cancel the discovery.
     */
    public void cancel() { ((DYDiscoveryTool)m_component).cancel(); }

    /** 
     * shutdown() - shutdown the discovery.
     */
    public void shutdown() {
        ((DYDiscoveryTool)m_component).shutdown(); 
    }
}
