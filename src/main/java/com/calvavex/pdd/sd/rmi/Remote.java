package com.calvavex.pdd.sd.rmi;

/**
 * The devspecs remote interface - much like java.rmi.Remote...
 *
 */
public interface Remote
{
}
