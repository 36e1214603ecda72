/*
 * Represents one unit as a managed device that either stands alone or sits in a stack, where a
 * non-null parent means stacked. A stacked unit takes its enabled flag, node info, attached alerts
 * and alert setting from the parent. It also skips ticking, state-change sends and recording its
 * last health state. Its health object ID is built from the parent's and keyed by its MAC address.
 * Health comes from the unit calculator over its monitors and ports, except when the unit is
 * disabled or a standalone unit is IP down.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.MACAddress;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.UnitHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.data.ResettableEnumeration;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Enumeration;
import java.util.Vector;

public class MonitoredUnit extends ManagedDevice implements MonitoredUnitIfc, DebugConstantsIfc {
	private DRUnitInfo m_unitInfo;
	private UnitHealthCalculatorIfc m_healthCalc;
	private ConfigObject m_configObject = null;
	
    /**
     * Device monitor IDs are resolved among this unit's monitors, while port and port monitor IDs
     * first resolve the port; a port monitor lookup then continues inside that port with the same
     * ID.
     */
    public HealthObjectIfc findChild( HealthObjectID idIn ){
        HealthObjectIfc child = null;
		int id_type = idIn.getType();
        
        if( id_type == DEVICE_MONITOR ){
            child = findChild( idIn.getMonitorID() , CHILD_MONITOR);
        }else if( id_type == PORT_MONITOR || id_type == PORT ) {
            child = findChild( idIn.getPortID() , CHILD_PORT);
            if( id_type == PORT_MONITOR ){
                if (child == null) {
                    reportBadPathToChild( idIn );
                }
				else {
					child = child.findChild( idIn );
				}
            }
        } else {
            reportBadFindChildType( idIn );
        }
        
        return child;
    }
	
	public String getDump( String indentIn ) {
        return "";
    }

	public void setConfigObject( ConfigObject configObject ) {
		m_configObject = configObject;
	}
	
	public ConfigObject getConfigObject(){
		return m_configObject;
	}
	
	/**
	 * A stacked unit has no enabled setting of its own and reports the parent's.
	 */
	public boolean isEnabled(){
		boolean rv = false;
		
		if( isInStack() ){
			rv = m_parent.isEnabled();
		}else{
			rv = super.isEnabled();
		}
		return rv;
	}
	
	/**
	 * Disabled units return a fixed forced-disabled value and skip the last health state; among
	 * enabled units, only standalone ones record it.
	 */
	protected HealthValue getLiveHealth(){
		HealthValue health;
		Vector contexts = null;
		
		if( isEnabled() == false ){
			health = new HealthValue(
                        0,
                        STATE_FORCED_DISABLED,
                        false);
		}else{
			// The fixed IP-down value applies only to standalone units; a stacked unit in that
			// state still goes through the calculator.
			if( getState() == STATE_IP_DOWN && ! isInStack() ){
				health = new HealthValue( 
										125,
										STATE_IP_DOWN,
										true );
			}else{
				contexts = getPorts();
				health = m_healthCalc.calculateHealth( getMonitors(), new ResettableEnumeration( contexts ));
			}
			if( !isInStack() ) {
				setLastHealthState(getHealthState(health));
			}
		}
		return health;
	}
	
	public MonitoredUnit(MonitoredObjectIfc parent, NMModel modelIn, DRUnitInfo unitInfoIn) {
		super(modelIn);
		setParent(parent);
		m_unitInfo = unitInfoIn;
		m_healthCalc = HealthCalculatorFactory.getUnitHealthCalculator(this);
	}
	
	public String toString(){
		return getDump("");
	}

	public DRUnitInfo getUnitInfo() {
	
		return m_unitInfo;
	}
	
	public void sendStateChange(int newStateIn) {
		if( ! isInStack() ){
			super.sendStateChange( newStateIn );
		}
    }
	
	/**
	 * The ID is built once and cached; a stacked unit reuses the parent's ID with type UNIT and
	 * its MAC address as unit ID, while a standalone unit uses a DEVICE ID with wildcards below
	 * it.
	 */
	public HealthObjectID getHealthObjectID(){
		HealthObjectID idObject = getCachedHealthObjectID();
		
		if( idObject == null ) {
			if( isInStack() ){
				idObject = getParentHealthObjectID();
                idObject.setType(UNIT);
                idObject.setUnitID( getPersistentID() );
			}else{
				idObject = new HealthObjectID(
									DEVICE,
									getID(),
									new WildCardID(),
									new WildCardID(),
									new WildCardID());
			}

			setHealthObjectID( idObject );
		}
		return idObject;
	}
	
	/**
	 * Returns null when there is no parent, with an error logged, or when the unit's MAC address
	 * cannot be made into a MACAddress.
	 */
	public PersistentID getPersistentID(){
		PersistentID pid = null;
		
		if( getParent() == null ){
			Debug.log( this, ERROR, "MethodShouldBeImplementedByChild", "getPersistentID" , new Exception());
		}else{
			try{
				pid = new MACAddress(getUnitInfo().getMacAddress().toString());
			}catch( Exception e ) {
				Debug.log(this, ERROR, "ErrorGettingMACAddress", e);
			}
		}
		return pid;
	}
	
	/**
	 * Any non-null parent counts as a stack, so every parent-delegating method below follows this
	 * test.
	 */
	public boolean isInStack(){
		boolean rv = false;
		
		if( m_parent == null ){
			rv = false;
		}else{
			rv = true;
		}
		
		return rv;
	}
	
	public void startTicking(){
		if( ! isInStack() ){
			super.startTicking();
		}
	}
		
	public DRNodeInfo getNodeInfo(){
		if( isInStack() ){
			return m_parent.getNodeInfo();
		}
		return super.getNodeInfo();
	}
	
	/**
	 * Stacked units are named by unit number, so unit 3 gives "Unit 3".
	 */
	public String getName(){
		String name = null;
		
		if( isInStack() ){
			name = "Unit " + m_unitInfo.getUnitNum();
			getNodeModel().getNodeInfo();
		}else{
			name =  super.getName();
		}
		return name;
	}
	
    public int getType(){
        return 2;
    }
	
	public Vector getAttachedAlerts(){
		Vector rv = null;
		
		if( isInStack() ){
			rv = m_parent.getAttachedAlerts();
		}else{
			rv = super.getAttachedAlerts();
		}
		return rv;
	}
	
	public boolean alertsEnabled(){
		boolean rv = false;
		
		if( isInStack() ){
			rv = m_parent.alertsEnabled();
		}else{
			rv = super.alertsEnabled();
		}
		return rv;
	}
	
	public boolean isEndOfLink(DRLinkID id) {
		Vector ports = getPorts();
		boolean isEnd = false;
		
		// Vector methods lock on the Vector itself, so holding its monitor keeps them from
		// changing the list during the scan; the first matching port ends it, and no ports gives
		// false.
		synchronized(ports) {
			Enumeration in = ports.elements();
			while( in.hasMoreElements() ){
				if( ((MonitoredPortIfc)in.nextElement()).isLinkEnd(id) ){
					isEnd = true;
					break;
				}
			}
		}
		return( isEnd );
	}
}
