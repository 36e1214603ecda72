/*
 * Declares an empty class with no fields or methods.
 */
package com.calvavex.pdd.sd.health.server.scoping;

public class ScopeVariable
{
}
