/*
 * Empty class with no fields, methods or behaviour.
 */
package com.calvavex.pdd.sd.health.client.core;

public class MonitoringOptionPanel {
}
