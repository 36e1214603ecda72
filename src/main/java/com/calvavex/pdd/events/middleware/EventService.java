package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.sd.rmi.Remote;
import com.calvavex.pdd.sd.rmi.RemoteException;

/**
 * Of these methods, only getSession and releaseSession declare RemoteException.
 */
public interface EventService extends Remote
{
	/**
	 * Open a database for a user.
	 */
	public void openDatabase( String path, String name );

   /**
    *
    * @return true if saved
    */
   public boolean saveDatabase( String path, String name );

	/**
	 * Get a session.
	 */
	public EventServiceSession getSession() throws RemoteException;

   /**
    * Counterpart of getSession; hands a session back to the service.
    */
   public void releaseSession( EventServiceSession session )
         throws RemoteException;

	/**
	 * Called by hosts to EventService.
	 */
	public void publish( Event event );
	public void newDatabase();
	public void closeDatabase();
}
