package com.calvavex.pdd.sd.health.middleware;

/**
 * Defines the state that the clients gui should reflect.
 */

public interface HealthSourceStateIfc
{
	/**
	 * Failure codes start at 1 and skip 2. Several of them share values with the STATE_ constants
	 * below; for example, FAILURE_WRONG_TYPE and STATE_INTERNAL_SHUTDOWN are both 5.
	 */
	public static final int FAILURE_COMPILE_ERROR          = 1;
	public static final int FAILURE_INTERNAL               = 3;
	public static final int FAILURE_NO_RESPONSE            = 4;
	public static final int FAILURE_WRONG_TYPE             = 5;
	public static final int FAILURE_LINK_NO_PORTS          = 6;
	public static final int FAILURE_ENDSTATION_NO_IP       = 7;
	public static final int FAILURE_LINK_NO_MGMT           = 8;
	public static final int FAILURE_QUERY_NEEDED           = 9;
    public static final int FAILURE_CLOSED                 = 10;
    public static final int FAILURE_NOT_ON_MAP             = 11;
    public static final int FAILURE_CANCEL                 = 12;
    public static final int FAILURE_LINK_NO_ENDS           = 13;
    public static final int FAILURE_NO_DETAILS             = 14;
    public static final int FAILURE_NO_HEALTH_ELEMENT      = 15;
    public static final int FAILURE_LINK_BAD_PORT_NUMBERS  = 16;
    public static final int FAILURE_NO_UNITINFO            = 17;
    public static final int FAILURE_NO_PROBEINFO           = 18;

	// Shutdown reasons.
   	public static final int SHUTDOWN      	      = 0;
   	/**
   	 * Shutdown reasons 0 to 2 also overlap STATE_INITIALISING, STATE_WORKING and STATE_PAUSED by
   	 * value. An int must be read with knowledge of which group it came from.
   	 */
   	public static final int SHUTDOWN_SNMP_DOWN = 1;
   	public static final int SHUTDOWN_IP_DOWN   = 2;

	/**
	 * <p> The device/object has just been created and has not, as yet, been queried
	 * for any information that might be required by the <code>HealthObject</code>.
	 */
	public static final int STATE_INITIALISING = 0;

	/**
	 * <p> This state indicates that the monitored object is working properly and
	 * returning values.
	 */
	public static final int STATE_WORKING      = 1;

	/**
	 * <p> This state indicates that the monitored object is paused and not returning
	 * values.
	 */
	public static final int STATE_PAUSED       = 2;

	/**
	 * <p> This state indicates that the monitored object has been disabled by the system.
	 */
	public static final int STATE_SELF_DISABLED = 3;

	/**
	 * <p> This state indicates that the user has forced a disable of this monitored
	 * object.
	 */
	public static final int STATE_FORCED_DISABLED = 4;

	/**
	 * <p> This state indicates that an internal monitoring problem has occurred for
	 * this device, causing it to shut down.
	 */
	public static final int STATE_INTERNAL_SHUTDOWN = 5;

	/**
	 * <p> This state indicates that IP is not responding for this monitored object.
	 */
	public static final int STATE_IP_DOWN = 10;

	/**
	 * <p> This state indicates that SNMP for this monitored object is not responding.
	 */
	public static final int STATE_SNMP_DOWN = 11;

	/**
	 * <p> This state indicates that SNMP for this monitored object is responding,
   	 * but the required instrumentation cannot be accessed.
	 */
	public static final int STATE_SNMP_NO_ACCESS = 12;

}
