/*
 * Forwards each scheduler call to the wrapped component, cast to SHScheduler, so callers hold this
 * wrapper rather than the scheduler itself. If the component is of any other type, each forwarded
 * call fails with ClassCastException.
 */
package com.calvavex.pdd.util.scheduler;

import com.calvavex.pdd.util.command.CMCommandPattern;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

public class SHSchedulerWrapper 
        extends CFComponentWrapper 
        implements SHSchedulerInterface 
{

    public void scheduleCallback(
            CMCommandPattern m_cp, 
            int m_diff, 
            boolean m_repeat) 
    {
        ((SHScheduler)m_component).scheduleCallback(
            m_cp,
            m_diff,
            m_repeat);
    }

    /**
     * Package-private; SHScheduler.getComponent builds these with its own m_ref.
     */
    SHSchedulerWrapper(CFRef m_ref, CFComponent m_component) 
    {
        super(m_ref, m_component);
    }

    public CFComponent getComponent()
    {
        // Returns another new wrapper, not this one.
        return ((SHScheduler)m_component).getComponent();
    }

    public void unscheduleCallback(CMCommandPattern m_cp) 
    {
        ((SHScheduler)m_component).unscheduleCallback(m_cp);
    }

    public void shutdown()
    {
        ((SHScheduler)m_component).shutdown();
    }
}
