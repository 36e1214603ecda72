/*
 * Callback the trace path toolbar calls after it has been closed.
 */
package com.calvavex.pdd.bt.client.dialogs.tracepath.toolbar;

public interface TPToolbarFinishedIf {

    void handleTPToolbarClosed();
}
