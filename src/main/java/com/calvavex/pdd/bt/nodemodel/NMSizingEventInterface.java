/*
 * Receives NMResizeEvent commands through handleResizeEvent when they run.
 */
package com.calvavex.pdd.bt.nodemodel;

public interface NMSizingEventInterface extends NMElementEventInterface {
  public void handleResizeEvent(NMResizeEvent resizeEvent);
}
