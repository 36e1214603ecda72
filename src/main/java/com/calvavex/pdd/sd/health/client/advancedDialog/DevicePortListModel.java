/*
 * Presents one device, wrapped in a DeviceAndPorts built from the root health object, as a
 * read-only Swing tree model whose children are its ports followed by its internal devices. Child
 * lookup, counting and index search all keep that ports-first order. Separately, getMonitorsFor
 * turns a node's monitor children into ClientHealthObject wrappers with their details attached.
 */
package com.calvavex.pdd.sd.health.client.advancedDialog;

import com.calvavex.pdd.sd.health.client.core.ClientHealthObject;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;

import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DevicePortListModel implements TreeModel 
{
    private DeviceAndPorts m_parent;
    
    public Object getChild(Object oParent, int index) 
    {
        DeviceAndPorts parent = (DeviceAndPorts)oParent;
        // Ports take indices 0 to portCount-1 and internal devices follow; with 3 ports, index 4
        // gives internalDevices[1].
        if(index < parent.portCount) return parent.ports[index];
        else return parent.internalDevices[index - parent.portCount];
    }
    
    /**
     * Listeners are not kept, so no view is ever told of changes.
     */
    public void addTreeModelListener(TreeModelListener l) {}
    
    public int getIndexOfChild(Object oParent, Object oChild) 
    {
        DeviceAndPorts parent = (DeviceAndPorts)oParent;
        int count = getChildCount(parent), i;
        
        // Searches ports, then internal devices offset by portCount; an object matching neither
        // yields 0.
        for(i = 0; i < parent.portCount; i++) if(oChild.equals(parent.ports[i])) return i;
        
        for(i = 0; i < parent.internalDeviceCount; i++)
        {
            if(oChild.equals(parent.internalDevices[i])) return i + parent.portCount;
        }
        return 0;
    }    
    
    public DevicePortListModel(ClientHealthObjectIfc rootObj) 
    {
        m_parent = new DeviceAndPorts(rootObj);
    }
    
    public Object getRoot() 
    {
        if(m_parent == null) return new String("Waiting ...");
        else return (Object)m_parent;
      }
    
    public int getChildCount(Object oParent) 
    {
        DeviceAndPorts parent = (DeviceAndPorts)oParent;
        return parent.internalDeviceCount + parent.portCount;
    }
    
    public boolean isLeaf(Object node)
    {
        // Any node that is not a DeviceAndPorts is a leaf.
        if(node instanceof DeviceAndPorts) return false;
        else                               return true;
    }
    
    public void removeTreeModelListener(TreeModelListener l) {}
       
    public void valueForPathChanged(TreePath path, Object newValue) {}
    
    public Vector getMonitorsFor(Object oParent)
    {
        ClientHealthObjectIfc parent;
	
	// Accepts either a health object directly or a DeviceAndPorts, whose device is then used.
	if(oParent instanceof ClientHealthObjectIfc)
	{
	  parent = (ClientHealthObjectIfc)oParent;
	}
	else
	{
	  parent = ((DeviceAndPorts)oParent).device;
	}
	
	ClientHealthObjectIfc[] cho;
        // A null device or a null child array makes the method return null, not an empty vector.
        if(parent == null) cho = null;
        else               cho = parent.getClientVisibleChildren(
                                                              BaseHealthObjectIfc.CHILD_MONITOR);

        Vector monitors;
        if(cho != null)
        {
            int count = cho.length, i;
            monitors = new Vector(count);
            for(i = 0; i < count; i++)
            {
                // Each monitor is wrapped by its server object with its current details attached,
                // so a fresh vector is built on every call.
                ClientHealthObject n = new ClientHealthObject(cho[i]);
                n.setDetails(cho[i].getHealthItemDetails());
                monitors.addElement(n);
            }
        }
        else monitors = null;

        return monitors;
    }
}
