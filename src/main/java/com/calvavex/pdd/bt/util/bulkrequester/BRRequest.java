/*
 * Empty abstract base shared by the ping, MAC and SNMP request types.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

public abstract class BRRequest {
}
