/*
 * A minimal in-memory configuration group, holding an ID fixed at construction and an ordered list
 * of instructions that addInstruction appends to and getInstructions enumerates in insertion
 * order.
 */
package com.calvavex.pdd.sd.device.server.config.test;

import com.calvavex.pdd.util.parse.ConfigGroupIfc;
import com.calvavex.pdd.util.parse.ConfigInstruction;

import java.util.Enumeration;
import java.util.Vector;

public class TestConfigGroup implements ConfigGroupIfc
{
  private String m_id;
  @Override
  public String getID()
  {
    return m_id;
  }
  public TestConfigGroup(String id)
  {
    m_id = id;
    // The Vector is created here, so a new group yields an empty enumeration.
    m_vInstructions = new Vector();
  }
  private Vector m_vInstructions;
  @Override
  public Enumeration getInstructions()
  {
    return m_vInstructions.elements();
  }

  public void addInstruction(ConfigInstruction instruction)
  {
    m_vInstructions.addElement(instruction);
  }
}
