package com.calvavex.pdd.sd.health.server.objects;

/**
 * MOEvent uses STRESS_HIGH as the fixed severe threshold, whatever the warning threshold is.
 */
public interface HealthObjectConstsIfc
{
    // Value at or above which a monitored object counts as severe
    final int STRESS_HIGH = 100;
}
