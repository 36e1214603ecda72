package com.calvavex.pdd.sd.health.middleware;

import com.calvavex.pdd.events.middleware.EventService;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Vector;

/**
 * Defines the interface of the health server used by clients.
 */

public interface HealthServerIfc
{
	/**
	 * These are the link monitoring cases that checkForLinks distinguishes, as listed in its
	 * comment below.
	 */
	public static final int LINK_MONITOR_ALL = 0;
	public static final int LINK_MONITOR_CORE = 1;
	public static final int LINK_MONITOR_NONE = 2;
	public static final int LINK_MONITOR_ASK  = 3;

	/**
	 * The LINK_STOP values reuse 0 to 2 from the LINK_MONITOR group, so an int alone does not say
	 * which group it belongs to.
	 */
	public static final int LINK_STOP_YES = 0;
	public static final int LINK_STOP_NO  = 1;
	public static final int LINK_STOP_ASK = 2;

	/**
	 * Checks for issues relating to monitoring and stopping monitoring with links.
	 * <p>
	 * The link monitoring cases are:
	 * </p>
	 * <ul>
	 * <li> <code>LINK_MONITOR_ALL</code> . All the links have all of their ports
	 * monitored.
	 * <li> <code>LINK_MONITOR_CORE</code>. At least one of the links being
	 * monitored is a core link.
	 * <li> <code>LINK_MONITOR_NONE</code>. At least one of the links does not
	 * have all its ports monitored.
	 * <li> <code>LINK_MONITOR_ASK</code>. Always ask users what do to.
	 * </ul>
	 */
	public boolean checkForLinks(Vector args);

	/**
	 * Closes the current map.
	 */
	void closeMap();

	/**
	 * Sets the refresh rate of an object
	 * @param mo the object to set the rate for
	 * @param refreshRate new rate
	 */
	public void setRefreshRate(ClientHealthObjectIfc mo, int refreshRate);

	/**
	 * Checks if the given clientHealthObject is currently being monitored or not.
	 */
	public boolean isMonitoring(Object clientHealthObject);

	/**
	 * Returns health for an array of items, using the given tolerance.
	 */
	public HealthValue[] getHealths(ClientHealthObjectIfc[] clientHealthObjects,
									HealthTolerance healthTolerance);

	/**
	 * Returns the name for a monitorable object.
	 *
	 * @param clientHealthObject object to get the name for
	 * @return String name for object.
	 */

	public String getItemName(Object clientHealthObject);

	void clientShutdown();

	/**
	 * Opens a map.
	 */
	public void openMap(String mapFilePath,
						String mapName,
						boolean openHealthBars);

	/**
	 * Saves a map with the specified name and pathname.
	 * @param mapName the map name to save as.
	 * @param mapFilePath the path to save as.
	 * @return boolean true if map saved, false otherwise.
	 */

	public boolean saveMap(String mapFilePath, String mapName);

	/**
	 * Tells the server that a client no longer exists.
	 */
	public void deregisterClient(HealthClientIfc clientToDereg);

	/**
	 * The object is handed back through the listener's clientHealthObjectAvailable, its only
	 * method. The boolean returned here is a separate result from that delivery.
	 */
	public boolean getClientHealthObject(Object healthMO,
		    								 ClientHealthObjectListenerIfc listener);

	/**
	 * Gets the EventServer for the HealthAgent.
	 */
	public EventService getEventServer();

	/**
	 * Tells the server that a client wants to open a new map.
	 */
	public void newMap();

	/**
	 * Enables monitoring for an object.
	 */
	public boolean enableMonitoring(Object healthMO,
									int monitoringType,
									int refreshRate,
									HealthClientIfc originalClient,
									CMCommandQueue queue);

	/**
	 * This shorter overload takes no monitoring type, refresh rate or originating client, unlike
	 * the five-argument form above.
	 */
	public boolean enableMonitoring(Object healthMO,
			CMCommandQueue commandQueue);

	public void disableMonitoring(Object healthMO);

	/**
	 * listener receives queries through receiveQuery with a QueryInfo describing them.
	 * selectOption is passed alongside.
	 */
	public void disableMonitoring(Object healthMO,
			int selectOption,
			QueryListenerIfc listener);

	/**
	 * Tells the server to add a client.
	 */
	public void registerClient(HealthClientIfc client);


}
