/*
 * Default system alert action: fire prints a message and returns true.
 */
package com.calvavex.pdd.alerts;

public class SystemAlertAction
{

	public boolean fire()
	{
		System.out.println("System Alert Action fired");
		return (true);
	}

	public SystemAlertAction()
	{
	}
  
}
