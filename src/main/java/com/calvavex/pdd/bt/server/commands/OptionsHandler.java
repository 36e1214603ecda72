/*
 * Base type for options handlers, which load their values when constructed and act on them in
 * update().
 */
package com.calvavex.pdd.bt.server.commands;

public abstract class OptionsHandler
{
    /*
    ** OptionsHandler
    */
    public abstract void update();
}
