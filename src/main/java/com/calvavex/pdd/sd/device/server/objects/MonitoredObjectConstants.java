/*
 * Declares no constants or methods, so implementing it adds nothing.
 */
package com.calvavex.pdd.sd.device.server.objects;

public interface MonitoredObjectConstants
{
}
