package com.calvavex.pdd.sd.health.middleware;

import com.calvavex.pdd.alerts.AlertManager;
import com.calvavex.pdd.alerts.VariableProvider;
import com.calvavex.pdd.exception.TaskResult;

import java.util.Vector;

/**
 * Defines the interface for clients of the health agent.
 */

public interface HealthClientIfc
{

	/**
	 * Gives the AlertManager that this client uses. Alert handling for the client's objects goes
	 * through it.
	 */
	public AlertManager getAlertManager();

	/**
	 * Asks the client to raise alerts for clientHealthObject, with variableProvider as the
	 * VariableProvider for them. The two itemDetailsChanged overloads below differ only in their
	 * first parameter type. Java picks between them by the argument's static type, so a
	 * ClientHealthObjectIfc held in an Object variable reaches the Object overload.
	 */
	public void fireAlerts(ClientHealthObjectIfc clientHealthObject,
				   		   VariableProvider variableProvider);

	/**
	 * Alerts the client that the item details object has changed.
	 */
	public void itemDetailsChanged(ClientHealthObjectIfc clientHealthObject,
								   HealthItemDetails newItemDetails);

	/**
	 * Alerts the client that the item details object has changed.
	 */
	public void itemDetailsChanged(Object tidyUpable,
								   HealthItemDetails newItemDetails);

	/**
	 * Tells the client that monitoring has stopped for this object.
	 */
	void monitoringStopped(ClientHealthObjectIfc clientHealthObject);

 	/**
	 * Tells client to update its values for all monitored objects.
	 */
	public void updateAll();

	/**
	 * Gets the map name associated with this client.
	 */
	public String getMapName();

	/**
	 * Tell a client that the monitors of a ClientHealthObjectIfc have changed.
	 */
	public void itemMonitorsChanged(ClientHealthObjectIfc clientHealthObject);

	/**
	 * Method called to tell a client that monitoring has started for an
	 * object.
	 */
	public void monitoringStarted(Object userObject,
								  ClientHealthObjectIfc clientHealthObject,
								  HealthItemDetails clientHealthElement,
								  TaskResult result);

	/**
	 * Method called to tell a client to open the HealthBar for a number of
	 * input objects.
	 */
	public void openHealthBar(Vector chopVector);

	/**
	 * Tells a client to start monitoring the specified objects.
	 */
	public void startMonitoring(Vector chopVector);

	/**
	 * Tells a client to stop monitoring the specified objects.
	 */
	public void stopMonitoring(Vector chopVector);

	/**
	 * Tells a client to stop monitoring the specified objects.
	 * @param stopReason defines the reason OR the decision if a client should
	 * ask or take an automatic action on the monitoring.
	 */
	public void stopMonitoring(Vector chopVector, int stopReason);

	/**
	 * Tells a client that its server has gone away.
	 */
	public void serverShutdown();

}
