package com.calvavex.pdd.sd.device.server.objects;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The explain parameters of an event are joined into one string and split again.
 */
public class MOToolkitTest
{
  @Test
  public void emptyParameterKeepsItsNeighboursApart()
  {
    Vector params = new Vector(Arrays.asList(new String[] {"sw1", "", "port 3"}));
    Vector tokens = MOToolkit.explainParams2Tokens(MOToolkit.explainParams2String(params));
    assertEquals(Arrays.asList(new String[] {"sw1", "port 3"}), tokens);
  }
}
