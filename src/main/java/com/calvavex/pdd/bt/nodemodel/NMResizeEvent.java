/*
 * A command that delivers an integer result and caller data to an NMSizingEventInterface target.
 * When run, it passes itself to handleResizeEvent, so the target reads getResult. One constructor
 * binds it to a command queue through super; the other relies on CMCommand's no-argument
 * constructor.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

public class NMResizeEvent extends CMCommand {
  private NMSizingEventInterface m_targetObj;
  private int m_result;

 public NMResizeEvent(NMSizingEventInterface targetObj, Object targetData,
                      CMCommandQueue cmdQueue, int result) {
    super(cmdQueue);
    setData(targetData);
    m_targetObj = targetObj;
    m_result = result;
  }

 public NMResizeEvent(NMSizingEventInterface targetObj, Object targetData, int result) {
    setData(targetData);
    m_targetObj = targetObj;
    m_result = result;
  }

  /**
   * Invokes handleResizeEvent() from NMSizingEventInterface.
   */
  public void runCommand() {
    m_targetObj.handleResizeEvent(this);
  }

  public int getResult() {
    return m_result;
  }

}
