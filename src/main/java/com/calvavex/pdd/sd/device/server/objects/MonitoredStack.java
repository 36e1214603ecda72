/*
 * Models a stacked device as a managed device that holds an array of monitored units. Lookups by
 * health object ID are routed by type: device monitors are searched among the stack's own
 * children, and units, ports and port monitors are reached through the matching unit. Live health
 * is fixed for a disabled or IP-down stack and is otherwise calculated from the stack's monitors
 * and its units. Unit, port and link-end queries search the units in array order and stop at the
 * first match.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.StackHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.data.ResettableEnumeration;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRPortID;

public class MonitoredStack
    extends ManagedDevice
    implements MonitoredStackIfc
{
    private MonitoredUnitIfc
        m_units[] = new MonitoredUnitIfc[0];

    private StackHealthCalculatorIfc
        m_healthCalc;

    public HealthObjectIfc
    findChild(HealthObjectID healthObjectID)
    {
        HealthObjectIfc
            child = null;

        int
            childType = healthObjectID.getType();

        boolean
            isDescendent = (childType == UNIT) ||
                           (childType == PORT) ||
                           (childType == PORT_MONITOR) ||
                           (childType == DEVICE_MONITOR);

        // A stack has no other descendant types, so anything else is reported and null is
        // returned.
        if(!isDescendent)
        {
            reportBadFindChildType(healthObjectID);
        }
        else if(childType == DEVICE_MONITOR)
        {
            child = findChild(healthObjectID.getMonitorID(),
                              CHILD_MONITOR);
        }
        else
        {
            // everything else below the stack is reached through its unit
            HealthObjectIfc
                unit = findChild(healthObjectID.getUnitID(),
                                 CHILD_UNIT);

            // A unit lookup returns its result as it is, even when no unit matched, without
            // reporting a bad path.
            if(childType == UNIT)
            {
                child = unit;
            }
            else if(unit == null)
            {
                // A port or port monitor whose unit is missing is reported as a bad path, and null
                // is returned.
                reportBadPathToChild(healthObjectID);
            }
            else
            {
                child = unit.findChild(healthObjectID);
            }
        }

        return child;
    }

    public String
    getDump(String indent)
    {
        String
            dump = indent + "\nMonitoredStack\n";

        dump += indent + "  NodeInfo:\n" + getNodeInfo() + "\n";

        dump += indent + "  Units\n";

        for(int i = 0; i < m_units.length; i++)
        {
            dump += m_units[i].getDump("  " + indent);
        }

        return dump + "\n";
    }

    public MonitoredUnitIfc[]
    getUnits()
    {
        return m_units;
    }

    public void
    setUnits(MonitoredUnitIfc[] units)
    {
        // The array is stored as given, not copied, and every unit is re-parented to this stack so
        // its own lookups and IDs resolve through it.
        m_units = units;

        for(int i = 0; i < m_units.length; i++)
        {
            m_units[i].setParent(this);
        }
    }

    public HealthValue
    getLiveHealth()
    {
        HealthValue
            health = null;

        if(!isEnabled())
        {
            // Checks run in order: a disabled stack is forced to health 0 whatever its IP state,
            // and only an enabled stack can report IP down.
            health = new HealthValue(0, STATE_FORCED_DISABLED, false);
        }
        else if(getState() == STATE_IP_DOWN)
        {
            health = new HealthValue(125, STATE_IP_DOWN, true);
        }
        else
        {
            MonitoredUnitIfc
                units[] = getUnits();

            health =
                m_healthCalc.calculateHealth(getMonitors(),
                                             new ResettableEnumeration(units));
        }

        // The last health state is recorded on every path, including the two fixed results.
        setLastHealthState(getHealthState(health));
        return health;
    }

    public
    MonitoredStack(NMModel model)
    {
        super(model);
        m_healthCalc = HealthCalculatorFactory.getStackHealthCalculator(this);
    }

    public String
    toString()
    {
        return this.getDump("");
    }

    public HealthObjectID
    getHealthObjectID()
    {
        HealthObjectID
            hoID = getCachedHealthObjectID();

        if(hoID == null)
        {
            // The stack's ID fills the device position and the three lower positions are
            // wildcards; the result is cached and reused.
            hoID = new HealthObjectID(STACK,
                                      getID(),
                                      new WildCardID(),
                                      new WildCardID(),
                                      new WildCardID());

            setHealthObjectID(hoID);
        }

        return hoID;
    }

    public BaseHealthObjectIfc[]
    getChildren(byte childType)
    {
        BaseHealthObjectIfc
            children[] = null;

        switch(childType)
        {
            case CHILD_UNIT:
            {
                // Unlike getUnits, this returns a copy, so a caller that replaces elements does
                // not change the stack's own array.
                MonitoredUnitIfc
                    myChildren[] = new MonitoredUnitIfc[m_units.length];

                System.arraycopy(m_units, 0, myChildren, 0, m_units.length);
                children = myChildren;
            } break;
            default:
            {
                children = super.getChildren(childType);
            } break;
        }

        return children;
    }

    public int
    getType()
    {
        return 3;
    }

    public MonitoredUnitIfc
    getUnit(int unitNum)
    {
        MonitoredUnitIfc
            unit = null,
            units[] = getUnits();

        for(int i = 0; i < units.length; i++)
        {
            // The first unit whose number matches is returned; a missing unit logs an error with a
            // stack trace and a full stack dump at FATAL level, then returns null.
            if(units[i].getUnitInfo().getUnitNum() == unitNum)
            {
                unit = units[i];
                break;
            }
        }

        if(unit == null)
        {
            Debug.log(this, Debug.ERROR,
                      "Unit " + unitNum + " doesn't exist in stack!",
                      new Exception());

            Debug.log(this, Debug.FATAL, "StackDump:\n" + getDump(""));
        }

        return unit;
    }

    public boolean
    isEndOfLink(DRLinkID linkID)
    {
        boolean
            ret = false;

        MonitoredUnitIfc
            units[] = getUnits();

        for(int i = 0; i < units.length; i++)
        {
            if(units[i].isEndOfLink(linkID))
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public MonitoredPortIfc
    getPort(DRPortID portID)
    {
        MonitoredPortIfc
            port = null;

        for(int i = 0; i < m_units.length; i++)
        {
            // Units are asked in array order, and the first non-null port ends the search; if no
            // unit has the port, null is returned.
            port = m_units[i].getPort(portID);
            if(port != null)
            {
                break;
            }
        }

        return port;
    }
}
