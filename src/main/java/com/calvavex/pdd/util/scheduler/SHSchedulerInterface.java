/*
 * Declares the scheduler's schedule and unschedule operations as a CFComponent; SHScheduler and
 * SHTest use NAME as the component factory key.
 */
package com.calvavex.pdd.util.scheduler;

import com.calvavex.pdd.util.command.CMCommandPattern;
import com.calvavex.pdd.util.compfactory.CFComponent;

public interface SHSchedulerInterface 
        extends CFComponent
{
    String NAME = "com.calvavex.pdd.util.scheduler.SHScheduler";
    void scheduleCallback(
        CMCommandPattern m_cp, 
        int m_diff, 
        boolean m_repeat);
    void unscheduleCallback(CMCommandPattern m_cp);
}
