package com.calvavex.pdd.bt.client.bvc;

import java.util.Vector;

public class StatusChangeEvent extends AtlasChangeEvent
{
  /**
   *  used to store the changed status carried by this event.
   */
  protected Vector changedStatus = null;


  public StatusChangeEvent(String path, String user, int type, Vector statusArg)
  {
    super(path, user, type);

    // The vector is kept as given, not copied, so later changes by the caller show through.
    changedStatus = statusArg;
  }


  /**
   * Returns the changed status carried by this event.
   */
  public Vector getStatus()
  {
    return changedStatus;
  }
}
