package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.config.settings.MOVolatileSettings;
import com.calvavex.pdd.sd.device.server.config.settings.VolatileSettings;
import com.calvavex.pdd.sd.events.server.EventServerToolkit;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * MOPersister is responsible for persisting MO related data
 */
public class MOPersister implements DebugConstantsIfc
{

	/**
	 * updateVolatileSettings: Apply the persisted VolatileSettings to the MO and save the MO's
	 * resulting VolatileSettings back.
	 *
	 * @param mo A MonitoredObjectIFc.
	 */

	public void updateVolatileSettings( MonitoredObjectIfc mo )
	{
		// A null object is ignored and nothing is saved.
		if( mo != null )
		{
			DRItemID itemID = mo.getID();

			// Grab the previous persistent VolatileSettings from the Blob.

			VolatileSettings vs = (VolatileSettings)SDToolkit.getDB().getBlob( itemID );
			// On the first run there is no blob. vs stays null, so the tree is only cleared and
			// linked, then saved.
			if( vs != null )
			{
				// cloning the vs before setting it on mo: before calling setVolatileSettings on mo, the VS has to be different reference
				// than the mo's VS reference being replaced.

				if( vs == mo.getVolatileSettings() )
				{
					try
					{
						vs = (VolatileSettings)vs.clone();
					}
					catch( ClassCastException cce )
					{
						Debug.log( this, ERROR, "CannotLoadPersistedData", "VolatileSettings" );
					}
				}

			}

			// update and save the volatileSettings found in the Blob.
			setVolatileSettings( mo, vs );
			// Re-reads from the object, since the settings actually stored are the object's own,
			// now relinked to its children.
			vs = mo.getVolatileSettings();
			SDToolkit.getDB().setBlob( itemID, vs );
		}

	}

	// Clears the VolatileSettings of each child of the given type and links them
	// into the parent's MOVolatileSettings.
	private void linkAndClearChildren( ClientHealthObjectIfc cmo, byte child_type )
	{
		// A null array means there are no children of this type. The parent's settings must be
		// MOVolatileSettings.
		ClientHealthObjectIfc childArray[] = (ClientHealthObjectIfc[])cmo.getChildren( child_type );
		if( childArray != null )
		{
			ClientHealthObjectIfc aMonChild = null;

			MOVolatileSettings movs = (MOVolatileSettings)cmo.getVolatileSettings();
			for( int i = 0; i < childArray.length; i++ )
			{
				aMonChild = childArray[i];

				// Link the childs VS to his parent.
				linkAndClearVolatileSettings( aMonChild );
				// Each child is cleared recursively before being linked, keyed by its
				// HealthObjectID, so every child must also be a HealthObjectIfc.
				movs.addChild( ((HealthObjectIfc)aMonChild).getHealthObjectID(),
					aMonChild.getVolatileSettings() );
			}
		}
	}

	/**
	 * applyVolatileSettings
	 * This assumes that cmo has already been cleared!! (linkAndClear....)
	 *
	 * @param cmo A ClientHealthObjectIfc
	 * @param mo_vs VolatileSettings to be applied to the ClientHealthObjectIfc.
	 */

	private void applyVolatileSettings( ClientHealthObjectIfc cmo, VolatileSettings mo_vs )
	{
		applyVolatileSettings( cmo, mo_vs, false );
	}

	private void applyVolatileSettings( ClientHealthObjectIfc cmo, VolatileSettings mo_vs, boolean parentPortsChanged )
	{
		// Apply the VolatileSettings to cmo.
		mo_vs.applySettings( cmo );

		// Only MOVolatileSettings carry children and a port count; plain settings stop after
		// applySettings.
		if( mo_vs instanceof MOVolatileSettings  )
		{
			// portsChanged is true if the number of MAU's in the saved VolatileSettings does not equal the number of MAU's in this device or an enclosing device
			boolean portsChanged = parentPortsChanged;	

			MOVolatileSettings movs = (MOVolatileSettings)mo_vs;

			HealthObjectIfc healthObj = (HealthObjectIfc)cmo;

			// Only want to do the following if this is a real device with a portCount.
			if ((healthObj instanceof ManagedDeviceIfc) && !healthObj.isDeviceSMA() ) {
			
					// Since this mo is a port parent, let's check if this device now has a different number of ports than
					// when we persisted.

					ManagedDeviceIfc dev = (ManagedDeviceIfc)healthObj;	
					// The saved count is the one recorded by linkAndClearVolatileSettings. A
					// different current count means the saved port entries cannot be matched.
					if( movs.getPortCount() != dev.getAllPortsCount() )
					{
						// if there are a different number of MAU's now (or when persisted), the ports have changed
						portsChanged = true;
					}
			}
					
			Hashtable children = movs.getChildren();
			HealthObjectID id = null;
			VolatileSettings childVS = null;

			// e_children contains a collection of HealthObjectID's
			for( Enumeration e_children = children.keys(); e_children.hasMoreElements(); )
			{
				id = (HealthObjectID)e_children.nextElement();
				// For a port, saved monitor entries are re-linked into the port's own settings
				// instead of being applied to child objects here.
				if ( healthObj instanceof MonitoredPortIfc) 
				{
				  if (portsChanged) {
					//if ports have changed then we need to remove the entries from the VS.
					EventServerToolkit.deprecate(id);
				  }
				  else
				  {
					// The MO being promoted is a Port: keep the saved settings of its monitor.
					childVS = (VolatileSettings)children.get( id );
					((MOVolatileSettings)cmo.getVolatileSettings()).addChild( id, childVS );
				  }
				}
				else
				{
					// cmo is not necessarily a Port
					ClientHealthObjectIfc childCMO = (ClientHealthObjectIfc)healthObj.findChild(id);
					// The saved ID no longer matches any child, so its entry is deprecated.
					if( childCMO == null )
					{
						// The child no longer exists: deprecate its entry.
						EventServerToolkit.deprecate(id);
					}
					else
					{
						// Recurses, so application follows the depth of the saved tree.
						applyVolatileSettings( childCMO, (VolatileSettings)children.get( id ), portsChanged );
					}
				}
			}
		}
	}

	/**
	 * setVolatileSettings
	 *
	 * @param mo A MonitoredObjectIfc 
	 * @param settings VolatileSettings
	 */

	public void setVolatileSettings( MonitoredObjectIfc mo, VolatileSettings settings )
	{
		// Need to re-load the VolatileSettings of all the MO's children.
		// Go down to cmo's leaves first.
		linkAndClearVolatileSettings( mo );

		// Null settings leave the tree cleared and linked, with nothing applied.
		if( settings != null )
		{
			applyVolatileSettings( mo, settings );
		}
	}

	/**
	 * linkAndClearVolatileSettings
	 *
	 * @param cmo ClientHealthObjectIfc 
	 */

	private void linkAndClearVolatileSettings( ClientHealthObjectIfc cmo )
	{
		// This is the first node of this subtree/list. This VolatileSettings has to be clean.
		cmo.getVolatileSettings().clear();
		// Records the current port count so that a later load can detect a change.
		if( cmo instanceof ManagedDeviceIfc )
		{
			int portCount = ((ManagedDeviceIfc)cmo).getAllPortsCount();
			((MOVolatileSettings)cmo.getVolatileSettings()).setPortCount( portCount );
		}

		// Monitors and ports are treated as leaves, so their children are not traversed here.
		if( !(cmo instanceof MonitorIfc) && !(cmo instanceof MonitoredPortIfc) )
		{
			// Not a leaf node- let's dig deeper.
			linkAndClearChildren( cmo, BaseHealthObjectIfc.CHILD_UNIT );
			linkAndClearChildren( cmo, BaseHealthObjectIfc.CHILD_PORT );
			linkAndClearChildren( cmo, BaseHealthObjectIfc.CHILD_MONITOR );
		}

	}

	/**
	 * applyNewPortMonitorSettings
	 * Clears the VolatileSettings of the port's monitors, applies the child settings stored
	 * in the port's VolatileSettings to the matching children (deprecating those without a match),
	 * then links the monitors' VolatileSettings into the port's VolatileSettings.
	 *
	 * @param port A MonitoredPortIfc
	 */
	public void applyNewPortMonitorSettings( MonitoredPortIfc port )
	{
		MonitorIfc aMon = null;
		// First clear the VolatileSettings of the children monitors.
		ClientHealthObjectIfc children[] = (ClientHealthObjectIfc[])port.getChildren( BaseHealthObjectIfc.CHILD_MONITOR );
		if( children != null )
		{
			for( int i = 0; i < children.length; i++ )
			{
				aMon = (MonitorIfc)children[i];
				// Cleared first so that old values do not mix with the saved ones applied below.
				children[i].getVolatileSettings().clear();
			}
		}
		
		// Now let's go through all the VS's in this port and apply them to its children.
		MOVolatileSettings movs = (MOVolatileSettings)port.getVolatileSettings();
		VolatileSettings childVS = null;
		ClientHealthObjectIfc child = null;
		HealthObjectID childMonitorID = null;
		Hashtable htVS = movs.getChildren();

		for( Enumeration e = htVS.keys(); e.hasMoreElements(); )
		{
			childMonitorID = (HealthObjectID)e.nextElement();
			// Each saved entry is removed as it is consumed; the current monitors are re-added
			// below.
			childVS = movs.removeChild( childMonitorID );
			child = (ClientHealthObjectIfc)port.findChild( childMonitorID );
			if( child != null )
			{ 
				childVS.applySettings( child );
			}
			else
			{
				// The saved monitor no longer exists under this port, so its entry is deprecated.
				EventServerToolkit.deprecate(childMonitorID);
			}
		}

		if( children != null )
		{
			// Link the monitors' VolatileSettings to the port.
			for( int i = 0; i < children.length; i++ )
			{
				// Re-links every current monitor, including those that had no saved entry.
				movs.addChild( ((MonitorIfc)children[i]).getHealthObjectID(), children[i].getVolatileSettings() );
			}
		}
	}
}
