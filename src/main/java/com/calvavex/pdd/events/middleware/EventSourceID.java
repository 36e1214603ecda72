/*
 * Marker type with no methods whose implementations must be Serializable.
 */
package com.calvavex.pdd.events.middleware;

import java.io.Serializable;

public interface EventSourceID 
  extends Serializable
{
}
