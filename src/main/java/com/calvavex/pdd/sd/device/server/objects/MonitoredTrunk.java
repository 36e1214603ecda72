package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.TrunkHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Vector;

/**
 * Link between one or two managed devices. The first non-null probe becomes the primary probe that
 * supplies the node model and probe ports.
 */
public class MonitoredTrunk extends BaseMonitoredLink 
	implements MonitoredTrunkIfc {
	
    /**
     * Only type 1 IDs are accepted. They resolve through the ID's monitor ID, and a miss is
     * reported rather than thrown.
     */
    public HealthObjectIfc findChild( HealthObjectID idIn ){
        HealthObjectIfc child = null;
        
        switch( idIn.getType() ){
            case PORT_MONITOR:
                child = findChild( idIn.getMonitorID() , CHILD_MONITOR);
                if (child == null) {
                    reportBadPathToChild( idIn );
                }
                break;
            default:
                reportBadFindChildType( idIn );
                break;
        }
        
        return child;
    }
	
	public Event eventTrigger( MOEvent event, int typeIn, String messageIn, Vector contextIn ){
        return super.eventTrigger( event, typeIn, messageIn, contextIn );
    }
	
	public DRPortInfo[] getProbe1Ports() {
		return m_probe1Ports;
	}
	
	public DRPortInfo[] getProbePorts() {
		return m_probePorts;
	}
	
	private ManagedDeviceIfc m_probe1;
	private ManagedDeviceIfc m_probe2;
	private ManagedDeviceIfc m_probe;
	private DRPortInfo[] m_probe1Ports;	
	private DRPortInfo[] m_probe2Ports;
	private DRPortInfo[] m_probePorts;
	private DRNodeInfo m_endStation;
	private TrunkHealthCalculatorIfc m_healthCalc;
	private DRItemID m_id;
	private String m_mapItemName;
	private int m_defaultUpdateRate;
	
	public DRItemID getID(){
		return m_id;
	}
	
	public ManagedDeviceIfc getProbe1(){
		return m_probe1;
	}
	
	public HealthValue getLiveHealth(){
		HealthValue health;
		// Records the state on every live calculation, so callers get the value and the trunk's
		// last state stays in step.
		health = m_healthCalc.calculateHealth( getMonitors() );
        setLastHealthState(getHealthState(health));
        return health;
	}
	
    /** Creates new MonitoredTrunk
     *  @param mapItemnameIn The name of the map item that this trunk is on.
     *  @param idIn The non-changing ID of the trunk.
     *  @param probe1In The first managed device on this trunk.
     *  @param probe1PortsIn The array of ports on probe1 that this trunk is sitting on.
     *  @param probe2In The second managed device on this trunk.
     *  @param probe2PortsIn The array of ports on probe2 that this trunk is sitting on.
     * <b>Note:</b> One of probe1 or probe2 must not be null.
     */
    public MonitoredTrunk(String mapItemnameIn, DRItemID idIn, ManagedDeviceIfc probe1In, DRPortInfo[] probe1PortsIn, ManagedDeviceIfc probe2In, DRPortInfo[] probe2PortsIn){
        super();
        m_id = idIn;
        m_probe1 = probe1In;
        m_probe1Ports = probe1PortsIn;
        m_probe2 = probe2In;
        m_probe2Ports = probe2PortsIn;
        // Runs after the probe fields are assigned, so the probes' ports get the trunk's name.
        setMapItemName( mapItemnameIn );
        // Probe1 is preferred as the primary probe. When both exist, probe2's node info becomes
        // the end station.
        if( m_probe1 != null ){
            m_probe = m_probe1;
            m_probePorts = m_probe1Ports;
            if( m_probe2 != null ){
                m_endStation = m_probe2.getNodeInfo();
            }
        }else if( m_probe2 != null ){
            m_probe = m_probe2;
            m_probePorts = m_probe2Ports;
            if( m_probe1 != null ){
                m_endStation = m_probe1.getNodeInfo();
            }
        }else{
			// With neither probe, the trunk is left without a node model, a health calculator or
			// any port registration.
			Debug.log( this, Debug.ERROR, "NoManagedDeviceForTrunk", mapItemnameIn );
			return;
		}
        setNodeInfo( m_probe.getNodeModel() );
		m_healthCalc = HealthCalculatorFactory.getTrunkHealthCalculator( this );

		// Register this trunk on the first port of each probe
		linkEnd( m_probe1, ( m_probe1Ports != null && m_probe1Ports.length > 0 ) ? m_probe1Ports[0] : null );
		linkEnd( m_probe2, ( m_probe2Ports != null && m_probe2Ports.length > 0 ) ? m_probe2Ports[0] : null );
    }
    
	public ManagedDeviceIfc getProbe(){
		return m_probe;
	}
	
    public MonitoredTrunk(String mapItemnameIn, DRItemID idIn, ManagedDeviceIfc probeIn, DRPortInfo[] portsIn, DRNodeInfo endStationIn){
        this( mapItemnameIn, idIn, probeIn, portsIn, null, null );
        // Set after delegation because probe2 is null there, which leaves the end station unset.
        m_endStation = endStationIn;
    }

	/**
	 * Tells the health client that the monitors of the probe's parent item have changed.
	 */
	private void updateLinkEnd(ManagedDeviceIfc probe, DRPortInfo port, boolean connect) {
		if( probe != null ){
			MonitoredItemIfc parent = (MonitoredItemIfc)probe.getParentItem();
			
			SDToolkit.getHealthClient().itemMonitorsChanged(parent);
		}
	}

    public void setMapItemName(String map_item_name) {
		this.m_mapItemName = map_item_name;
		
		//Set the link name on the probes' ports to the name of the trunk
		updatePortLinkName(m_probe1, m_probe1Ports, m_mapItemName);
		updatePortLinkName(m_probe2, m_probe2Ports, m_mapItemName);
	}

	private void updatePortLinkName(ManagedDeviceIfc probe,
									DRPortInfo[] ports,
									String linkName) {
		
		if( probe != null && ports != null && ports.length > 0 )
		{
			MonitoredPortIfc port = probe.getPort( ports[0] );
			if( port != null )
			{				
				port.setLinkName(linkName);
			}
		}			
	}


    /**
     * Built once and cached. The trunk ID is fixed and the other fields stay wildcards.
     */
    public HealthObjectID getHealthObjectID(){
        HealthObjectID id = getCachedHealthObjectID();
        if( id == null ){
            id = new HealthObjectID(
                                TRUNK,
                                getID(),
                                new WildCardID(),
                                new WildCardID(),
                                new WildCardID() );
            setHealthObjectID( id );
        }
        return id;
    }
	
    public String getItemName(){
        return m_mapItemName;
    }
	
    public String getItemType(){
        return "Trunk";
    }
	
    /**
     * The refresh rate is stored even when disabled. The default rate and state change only when
     * the config is enabled.
     */
    public void startMonitoring( int updateRateIn) {
		setRefreshRate( updateRateIn );
		
        if( getEnabledConfig() != 0){
            m_defaultUpdateRate = updateRateIn;
            setState( STATE_WORKING );
            if( isMapUpdator() ){
                startTicking();
            }
            // Null is passed because no port triggered this. The port argument is not used here.
            portUpdateRateChanged(null);
        }
    }

    /** Called from monitored ports contained by this trunk when the port's update rate
     *  changes.  Restarts monitoring with the smallest of the default update rate and
     *  the update rates of the working probes.
     */
    public void portUpdateRateChanged( MonitoredPortIfc portIn ){
        if( isWorking() ){
            int updateRate; 
			
            updateRate = m_defaultUpdateRate;
            updateRate = compareUpdateRates( getProbe1(), updateRate );
			updateRate = compareUpdateRates( getProbe2(), updateRate );
			
			//Debugging message
			System.out.println("Setting trunk updateRate to " + updateRate);
			
            startMonitoring( CHILD_MONITOR, updateRate );
        }
	}
	
	/**
	 * A null or non-working device leaves the rate unchanged, so only live probes can lower it.
	 */
	private final int compareUpdateRates(ManagedDeviceIfc deviceIn, int updateRate) {
		int rv = updateRate;
		if( deviceIn != null && deviceIn.isWorking() ){
			if( deviceIn.getUpdateRate() < rv ) {
				rv = deviceIn.getUpdateRate();
			}
		}
		return rv;
	}
	
	public ManagedDeviceIfc getProbe2(){
		return m_probe2;
	}
	
	public DRNodeInfo getEndStation(){
		return m_endStation;
	}
	
    public int getType(){
        return 5;
    }
	
	public void fireDeviceAlerts(ManagedDeviceIfc deviceIn, MOEvent moEventIn, Event eventIn) {
		if( deviceIn != null )
		{
			deviceIn.fireLinkAlerts( this, moEventIn, eventIn );
		}
	}
	
	public DRPortInfo[] getProbe2Ports() {
		return m_probe2Ports;
	}
	
	/** Gets the reference to the unit that the given port is on.  For a stack the unit
	 *  is looked up by the port's unit number, otherwise the device itself is the unit.
	 */
	private MonitoredUnitIfc getUnit( ManagedDeviceIfc deviceIn, DRPortInfo portIn ){
		MonitoredUnitIfc unit = null;
		portIn.getUnitNum();
		
		// A stack holds several units, so the port's unit number selects one. Any other device is
		// treated as the unit itself.
		if( deviceIn instanceof MonitoredStackIfc ){
			unit = ((MonitoredStackIfc)deviceIn).getUnit( portIn.getUnitNum() );
		}else{
			unit = (MonitoredUnitIfc)deviceIn;
		}
		return unit;
	}
	
	/**
	 * Both probe and port must be present. The port is then looked up on the unit that owns it.
	 */
	private void linkEnd( ManagedDeviceIfc probe, DRPortInfo port ){
		if( probe != null && port != null ){
            // Set this trunk on the port at the link end
			MonitoredUnitIfc unit = getUnit( probe, port );
			MonitoredPortIfc monitoredPort = unit.getPort( port );
			monitoredPort.setTrunk( this );
        }
	}

	public void disconnectLink(){
		disconnectLink( getProbe1(), getProbe1Ports() );
		disconnectLink( getProbe2(), getProbe2Ports() );
	}
	
	/**
	 * Removes the first port, the same one linkEnd tied to this trunk.
	 */
	private void disconnectLink( ManagedDeviceIfc probe, DRPortInfo[] ports ){
		if( probe != null && ports != null && ports.length > 0 ){
			probe.removePort( ports[0] );
		}
	}
}
