/*
 * Models one port, or a trunk of several ports, of a monitored unit, and ties it to the link or
 * trunk that ends on it. Its name, persistent ID and health object ID are derived from the port
 * info and the parent. A lookup attaches the port's monitors lazily through the factory. The link
 * or trunk's working monitors are merged with the port's own client-visible monitors, and live
 * health is calculated over that combined list. Refresh-rate and start/stop changes are forwarded
 * to the link, or else to the trunk, so it can react to the port's update rate.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.IfIndex;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.datarep.PortIndex;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.PortHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.AbstractHealthObject;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class MonitoredPort
    extends AbstractMonitoredObject
    implements MonitoredPortIfc
{
    private DRPortInfo
        m_portInfo;

    /**
     * Stays null for a single port and holds all member ports for a trunk; deriveName uses null
     * versus non-null to choose "link to" or "trunk to".
     */
    private DRPortInfo
        m_portsInfo[] = null;

    private PortHealthCalculatorIfc
        m_healthCalc;

    /**
     * When both a link and a trunk are set, the link is the one used for refresh rates,
     * notifications and merged children.
     */
    private MonitoredLinkIfc
        m_link = null;

    private MonitoredTrunkIfc
        m_trunk = null;

    private DRLinkInfo
        m_linkInfo;

    private String
        m_linkName;

    private int
        m_importance;

    private boolean
        m_bMonitorsAttached = false;

    private DRLinkID
        m_linkID;

    public HealthObjectIfc
    findChild(HealthObjectID healthObjectID)
    {
        HealthObjectIfc
            child = null;

        // Only port monitors can be looked up here; any other type is reported and the lookup
        // returns null.
        if(healthObjectID.getType() != PORT_MONITOR)
        {
            reportBadFindChildType(healthObjectID);
        }
        else
        {
            // monitors are attached lazily, on the first lookup
            if(!areMonitorsAttached())
            {
                // The parent is cast to MonitoredUnitIfc, so a port must sit under a unit for a
                // lookup to work; the attached flag is changed only through setMonitorsAttached,
                // not here.
                SDToolkit.getMOM().getFactory().
                    attachPortMonitors((MonitoredUnitIfc)getClientParent(),
                                       this,
                                       getPortInfo());
            }

            child = findChild(healthObjectID.getMonitorID(), CHILD_MONITOR);
        }

        return child;
    }

    public String
    getDump(String indent)
    {
        String
            dump = indent + "Port: " + m_portInfo.getIndex() + "\n";

        return dump + super.getDump(indent + "  ");
    }

    public void
    setRefreshRate(int refreshRate)
    {
        super.setRefreshRate(refreshRate);

        // The new rate goes to the link, or to the trunk only if there is no link, never to both.
        if(m_link != null)
        {
            m_link.setRefreshRate(refreshRate);
        }
        else if(m_trunk != null)
        {
            m_trunk.setRefreshRate(refreshRate);
        }
    }

    public boolean
    isLinkEnd(DRLinkID linkID)
    {
        boolean
            ret = false;

        // With no link ID every query answers false, including a query for a null ID.
        if(m_linkID != null)
        {
            ret = m_linkID.equals(linkID);
        }

        return ret;
    }

    public void
    setMonitorsAttached(boolean bMonitorsAttached)
    {
        m_bMonitorsAttached = bMonitorsAttached;
    }

    public void
    linkMonitoringStopped()
    {
        // Stopping with SHUTDOWN comes before hiding the monitors, so they are no longer running
        // when clients lose sight of them.
        stopMonitoring(SHUTDOWN);

        for(int i = 0; i < getMonitors().length; i++)
        {
            getMonitors()[i].setVisibleToClient(false);
        }
    }

    private ClientHealthObjectIfc[]
    getLinkVisibleChildren()
    {
        ClientHealthObjectIfc
            linkChildren[] = null,
            link = m_link;

        if(link == null)
        {
            link = m_trunk;
        }

        if(link != null)
        {
            // A link or trunk that is not working contributes no monitors, so it cannot affect the
            // port's health.
            if(link.isWorking())
            {
                linkChildren =
                    link.getClientVisibleChildren(CHILD_MONITOR);
            }
        }

        // Always returns an array, never null, so the caller can take its length and copy it
        // without a check.
        if(linkChildren == null)
        {
            linkChildren = new ClientHealthObjectIfc[0];
        }

        return linkChildren;
    }

    public void
    setTrunk(MonitoredTrunkIfc trunk)
    {
        m_trunk = trunk;
    }

    public ClientHealthObjectIfc[]
    getClientVisibleChildren(byte childType)
    {
        ClientHealthObjectIfc[]
            superChildren = super.getClientVisibleChildren(childType);

        if(superChildren == null)
        {
            superChildren = new ClientHealthObjectIfc[0];
        }

        // the monitors of the attached link or trunk are appended to this port's own
        ClientHealthObjectIfc[]
            unitChildren;

        // Only monitor lookups are merged. For example, 2 own monitors plus 3 from a working link
        // give 5 entries, with the port's own first.
        if(childType == CHILD_MONITOR)
        {
            unitChildren = getLinkVisibleChildren();
        }
        else
        {
            unitChildren = new ClientHealthObjectIfc[0];
        }

        ClientHealthObjectIfc
            newChildren[] =
                new ClientHealthObjectIfc[superChildren.length + unitChildren.length];

        System.arraycopy(superChildren, 0, newChildren, 0, superChildren.length);
        System.arraycopy(unitChildren, 0,
                         newChildren, superChildren.length,
                         unitChildren.length);
        return newChildren;
    }

    public
    MonitoredPort(MonitoredObjectIfc    parent,
                  DRPortInfo            portInfo,
                  String                name,
                  DRLinkID              linkID,
                  DRLinkInfo            linkInfo,
                  int                   linkImportance)
    {
        this(parent, portInfo, null, name, linkID, linkInfo, linkImportance);
    }

    public
    MonitoredPort(MonitoredObjectIfc    parent,
                  DRPortInfo            portsInfo[],
                  String                name,
                  DRLinkID              linkID,
                  DRLinkInfo            linkInfo,
                  int                   linkImportance)
    {
        // The array must be non-empty, because element 0 becomes the primary port info used for
        // the persistent ID and the dump.
        this(parent, portsInfo[0], portsInfo, name, linkID, linkInfo, linkImportance);
    }

    private
    MonitoredPort(MonitoredObjectIfc    parent,
                  DRPortInfo            portInfo,
                  DRPortInfo            portsInfo[],
                  String                name,
                  DRLinkID              linkID,
                  DRLinkInfo            linkInfo,
                  int                   linkImportance)
    {
        super();

        setParent(parent);
        m_linkID = linkID;
        m_portsInfo = portsInfo;
        m_importance = linkImportance;
        m_portInfo = portInfo;
        m_linkInfo = linkInfo;
        // The calculator is chosen from the parent, so the parent must already be known here.
        m_healthCalc =
            HealthCalculatorFactory.getPortHealthCalculator(parent);
        // Comes last because deriveName reads the port info, the ports array and the parent item's
        // name, all set just above.
        setLinkName(name);
    }

    public HealthValue
    getLiveHealth()
    {
        // Health covers the merged list, so the monitors of a working link or trunk count toward
        // this port's health; each entry must be a MonitorIfc or the cast fails.
        ClientHealthObjectIfc
            childMonitors[] = getClientVisibleChildren(CHILD_MONITOR);

        MonitorIfc
            monitors[] = new MonitorIfc[childMonitors.length];

        for(int i = monitors.length; --i >= 0;)
        {
            monitors[i] = (MonitorIfc)childMonitors[i];
        }

        return m_healthCalc.calculateHealth(monitors);
    }

    public String
    toString()
    {
        return this.getDump("");
    }

    public void
    setLinkName(String linkName)
    {
        m_linkName = linkName;
        deriveName();
    }

    public HealthObjectID
    getHealthObjectID()
    {
        HealthObjectID
            hoID = getCachedHealthObjectID();

        // When the parent has no ID yet, null is returned and nothing is cached, so the ID is
        // built again on a later call.
        if(hoID == null)
        {
            hoID = getParentHealthObjectID();

            if(hoID != null)
            {
                hoID.setType(PORT);
                hoID.setPortID(getPersistentID());
                setHealthObjectID(hoID);
            }
        }

        return hoID;
    }

    public PersistentID
    getPersistentID()
    {
        PersistentID
            pid = null;

        // Ports on a switch are identified by interface index, and other ports by port number; a
        // new ID object is built on every call.
        if(((AbstractHealthObject)getParent()).isDeviceSwitch())
        {
            pid = new IfIndex(m_portInfo.getIfIndex());
        }
        else
        {
            pid = new PortIndex(m_portInfo.getPortNum());
        }

        return pid;
    }

    public void
    setPersistentID(PersistentID deviceID)
    {
        // The persistent ID is always derived from the port info, so a set request only logs an
        // error with a stack trace and changes nothing.
        Debug.log(this, Debug.ERROR,
                  "PersistentIDCannotBeSet",
                  new Exception());
    }

    public boolean
    areMonitorsAttached()
    {
        return m_bMonitorsAttached;
    }

    public void
    linkMonitoringStarted()
    {
        for(int i = 0; i < getMonitors().length; i++)
        {
            getMonitors()[i].setVisibleToClient(true);
        }

        // The monitors become visible to clients in every case, but they are started at the
        // current refresh rate only if the parent item is enabled.
        if(((MonitoredItemIfc)getParentItem()).isEnabled())
        {
            startMonitoring(getRefreshRate());
        }
    }

    public DRPortInfo
    getPortInfo()
    {
        return m_portInfo;
    }

    public void
    setLinkImportance(int importance)
    {
        m_importance = importance;
    }

    public int
    getLinkImportance()
    {
        return m_importance;
    }

    public int
    getType()
    {
        return 20;
    }

    /*
     * Strips the parent's name and the four characters that separate it
     * from the other end out of the link name.
     */
    private String
    getName(String linkName, String parentName)
    {
        String
            name = null;

        // With a parent name of length 3 and a link name of length 10, a link name starting with
        // the parent name keeps its last 3 characters (index 7 on), and any other name keeps its
        // first 3.
        if(linkName.indexOf(parentName) == 0)
        {
            name = linkName.substring(parentName.length() + 4);
        }
        else
        {
            name = linkName.substring(0, linkName.length() -
                                         (parentName.length() + 4));
        }

        return name;
    }

    public void
    setLink(MonitoredLinkIfc link)
    {
        m_link = link;
    }

    public void
    startMonitoring(int refreshRate)
    {
        super.startMonitoring(refreshRate);

        // The link or trunk is told about the new update rate only when the enabled configuration
        // is non-zero, whereas stopMonitoring always tells it.
        if(getEnabledConfig() != 0)
        {
            if(m_link != null)
            {
                m_link.portUpdateRateChanged(this);
            }
            else if(m_trunk != null)
            {
                m_trunk.portUpdateRateChanged(this);
            }
        }
    }

    public void
    stopMonitoring(int typeOfNotification)
    {
        super.stopMonitoring(typeOfNotification);

        if(m_link != null)
        {
            m_link.portUpdateRateChanged(this);
        }
        else if(m_trunk != null)
        {
            m_trunk.portUpdateRateChanged(this);
        }
    }

    private String
    deriveName()
    {
        boolean
            isTrunk = (m_portsInfo != null);

        String
            portName = null,
            name = isTrunk ? "trunk to " : "link to ";

        name += getName(m_linkName, getParentItem().getName());

        if(isTrunk)
        {
            // Only the first member's number is checked; with ports 1, 2 and 5 the suffix becomes
            // " (ports 1, 2, 5)", and a negative number adds no suffix.
            if(m_portsInfo[0].getPortNum() >= 0)
            {
                portName = " (ports ";
                for(int i = 0, len = m_portsInfo.length; i < len - 1; i++)
                {
                    portName += "" + m_portsInfo[i].getPortNum() + ", ";
                }

                portName += "" + m_portsInfo[m_portsInfo.length - 1].getPortNum() + ")";
                name += portName;
            }
        }
        else
        {
            // Port 3 gives " (port 3)"; a negative port number leaves just "link to " plus the
            // other end's name.
            if(m_portInfo.getPortNum() >= 0)
            {
                portName = " (port " + m_portInfo.getPortNum() + ")";
                name += portName;
            }
        }

        setName(name);
        return name;
    }
}
