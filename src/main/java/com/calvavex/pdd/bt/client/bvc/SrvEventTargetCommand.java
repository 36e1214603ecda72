package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.dobjutil.DObjException;
import com.calvavex.pdd.bt.server.dobjutil.DObjUtils;

import java.awt.Point;

public class SrvEventTargetCommand extends ClientCommand
  implements ServerEventHandler
{
  /**
   * Does nothing here. handleServerEvent passes every event to it, so a subclass overriding it
   * decides how events are handled.
   */
  public void processServerEvent(ServerEvent event)
  {

  }


  /**
   * No user action to perform in this class.
   * @param eventLoc The location of the input event.
   */
  public void execute(Point eventLoc)
  {

  }


  public SrvEventTargetCommand(BVCFactory factory, BVCFrame parentFrame,
    int targetType)
  {
    super(factory, parentFrame, targetType);


    // Export happens in the constructor, before any subclass constructor body has run, and only
    // when remote client operations are enabled.
    if (App.GetInstance().remoteClientOpEnabled())
      {
        // since we have enabled distributed remote client operations we will
        // now export this object for remote use

        try
          {
            DObjUtils.exportRemoteObject(this);
          }
        catch (DObjException exc)
          {
            // A failed export is reported and the object is still built, just not exported.
            ServerSession.processException(null,
                                           2,
                                           "SrvEventTargetCommand " +
                                           "(DO Exception): " +
                                           "unable to export object for " +
                                           "remote use.",
                                           exc);
          }
      }
  }


  /**
   * Handles a server event arriving at this destination by passing it to
   * 'processServerEvent'.
   *
   * @param serverEvent represents the server event that has arrived at this
   * destination.
   * @exception ServerException
   */
  public void handleServerEvent(ServerEvent serverEvent)
    throws ServerException
  {
    processServerEvent(serverEvent);
  }
}
