package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Aggregate of the topology elements of a node.
 */
public abstract class NMAggregateTopology extends NMAggregateElement
{
    public NMAggregateTopology(String interfaceName)
    {
        super(interfaceName);
    }

    /**
     * The connected ports of all the sub-interfaces, or null when there are none.
     */
    public DRPortInfo[] getConnectedPorts()
    {
        Vector ports = new Vector();
        Enumeration e = getSubIfs();
        while (e.hasMoreElements())
        {
            DRPortInfo[] subPorts = ((NMTopologyInterface) e.nextElement()).getConnectedPorts();
            if (subPorts != null)
            {
                for (int i = 0; i < subPorts.length; i++)
                    ports.addElement(subPorts[i]);
            }
        }
        if (ports.isEmpty())
            return null;
        DRPortInfo[] result = new DRPortInfo[ports.size()];
        ports.copyInto(result);
        return result;
    }
}
