/*
 * Wraps a request for item details as a command. When the command runs, it hands itself to the
 * target's handleGetItemDetailsEvent, which can read the details back through getItemDetails.
 */
package com.calvavex.pdd.bt.idserver;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

public class IDGetItemDetailsEvent extends CMCommand {
  private IDItemDetails m_itemDetails = null;
  private IDItemDetailsServerEventInterface m_target = null;

  public IDGetItemDetailsEvent(IDItemDetails itemDetails,
      CMCommandQueue cmQueue, IDItemDetailsServerEventInterface target, Object data) {
    super(cmQueue);
    m_itemDetails = itemDetails;
    m_target = target;
    setData(data);
  }

  /**
   * Unlike the first constructor, this one gives the superclass no queue.
   */
  public IDGetItemDetailsEvent(IDItemDetails itemDetails,
                               IDItemDetailsServerEventInterface target, Object data) {
    m_itemDetails = itemDetails;
    m_target = target;
    setData(data);
  }

  public void runCommand() {
    // The target must be non-null by the time the command runs.
    m_target.handleGetItemDetailsEvent(this);
  }

  public IDItemDetails getItemDetails() {
    return m_itemDetails;
  }
}
