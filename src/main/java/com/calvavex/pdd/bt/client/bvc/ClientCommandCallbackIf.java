package com.calvavex.pdd.bt.client.bvc;

/**
 *  Interface to implement thread callbacks in a ClientCommand
 */
public interface ClientCommandCallbackIf
{
    /**
     * Runs from InnerCommand.runCommand, through the queue passed to callbackInThread.
     */
    public void threadCallback();
}
