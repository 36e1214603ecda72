package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.graph.GMap;

public class TopologyChangeEvent extends AtlasChangeEvent
{
  /**
   * The map that was changed (can be null).
   */
  protected GMap changedMap = null;


  public TopologyChangeEvent(String path, String user, int type, GMap changedList)
  {
    super(path, user, type);

    // The map is kept as given and may be null; getMap returns it unchanged.
    changedMap = changedList;
  }


  /**
   * Returns the changed map carried by this event, or null if there is none.
   */
  public GMap getMap()
  {
    return changedMap;
  }
}
