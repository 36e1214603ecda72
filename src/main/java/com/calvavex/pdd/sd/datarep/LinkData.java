/*
 * Pairs a DRItemID with a core flag, both set only in the constructor and never changed, since no
 * setters exist.
 */
package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.util.datarep.DRItemID;

//======================================================================
/**
 * Holds link specific data
 */

public class LinkData {
  private DRItemID m_id;
  private boolean m_bIsCore;

  public DRItemID getID() { return m_id; }

  public LinkData(DRItemID id, boolean bIsCore) {
    m_id = id;
    m_bIsCore = bIsCore;
  }

  public boolean isCore() { return m_bIsCore; }

}
