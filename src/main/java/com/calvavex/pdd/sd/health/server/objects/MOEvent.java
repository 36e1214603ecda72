package com.calvavex.pdd.sd.health.server.objects;

import com.calvavex.pdd.sd.events.server.EventConstantsIfc;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class MO means 'Monitored Object'.  This class is used to prevent
 * multiple firing of traps / alarms.
 * 
 * An MO fires when it's value exceeds a threshold - this class
 * keeps track of whether or not it has fired, and subsequent threshold
 * exceedances are ignored, until the value returns to normal, at which
 * point subsuquent excedances are fired.
 *
 */
public class MOEvent implements EventConstantsIfc,
                                HealthObjectConstsIfc
{
    /**
     * Severe and warning keep separate suppress state so each threshold fires and rearms on its
     * own.
     */
    HealthObjectIfc m_ho;
    String m_type;

    SuppressInfo m_warningSuppressInfo;
    SuppressInfo m_severeSuppressInfo;

    public static final int FIRE_SEVERE  = 0;
    public static final int FIRE_WARNING = 1;
    public static final int FIRE_NONE    = 2;

    private long getSecsNow()
    {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Suppress state for one threshold. A riseTime or fallTime of 0 means no rise or fall is in
     * progress.
     */
    private class SuppressInfo
    {
        long riseTime;
        long fallTime;
        int risePolls;
        int fallPolls;
        boolean armed;

        private Vector m_vDependents;

        /**
         * Cascades the disarm, so disarming severe also disarms warning.
         */
        private void disarmDependents()
        {
            Enumeration vEnum = m_vDependents.elements();
            while (vEnum.hasMoreElements())
            {
                ((SuppressInfo)vEnum.nextElement()).disarm();
            }
        }
        public void reset()
        {
            resetRise();
            resetFall();
            armed = true;
        }

        public SuppressInfo()
        {
            resetRise();
            resetFall();
            m_vDependents = new Vector();
            armed = true;
        }

        public void resetRise()
        {
            riseTime = 0;
            risePolls = 0;
        }

        public void addDependent(SuppressInfo info)
        {
            m_vDependents.addElement(info);
        }

        public void resetFall()
        {
            fallTime = 0;
            fallPolls = 0;
        }

        public void disarm()
        {
            armed = false;

            resetRise();
            resetFall();

            disarmDependents();
        }
    }

    public void reset()
    {
        m_severeSuppressInfo.reset();
        m_warningSuppressInfo.reset();
    }

    public MOEvent(HealthObjectIfc ho, String type)
    {
        m_ho = ho;
        m_type = type;

        m_warningSuppressInfo = new SuppressInfo();

        m_severeSuppressInfo = new SuppressInfo();
        // After a severe fires, the warning stays quiet until the value falls below its own rearm
        // band.
        m_severeSuppressInfo.addDependent(m_warningSuppressInfo);
    }

    public HealthObjectIfc getOrigin() { return m_ho; }
    public String getType() { return m_type; }

    /**
     * This method isn't meant to be called directly - use
     * check instead...
     */
    private boolean doCheckTrigger(int nValue,
                                   int nStopValue,
                                   int nHysteresis,
                                   SuppressInfo suppressInfo)
    {
        boolean valueTrigger = false;

        // While armed, count consecutive polls at or above the threshold. Any poll below it resets
        // the rise, so the count must build up again from zero.
        if (suppressInfo.armed)
        {
            if (nValue >= nStopValue)
            {
                if (suppressInfo.riseTime == 0)
                {
                    suppressInfo.riseTime = getSecsNow();
                }

                long rise = getSecsNow() - suppressInfo.riseTime;
                ++suppressInfo.risePolls;
                valueTrigger = true;

                // Firing needs both enough polls and, if a suppress time is set, enough elapsed
                // seconds since the rise began.
                if (suppressInfo.risePolls < m_ho.getEventSuppressPolls())
                    valueTrigger = false;
                else if (m_ho.getEventSuppressTime() > 0 && rise < m_ho.getEventSuppressTime())
                    valueTrigger = false;

                if (valueTrigger)
                    suppressInfo.disarm();
            }
            else
            {
                suppressInfo.resetRise();
            }
        }
        else
        {
            // While disarmed, wait for the value to drop below the hysteresis band. For example,
            // threshold 80 with hysteresis 10 gives 80 * 90 / 100 = 72. Integer division
            // truncates.
            if (nValue < (nStopValue * (100 - nHysteresis) / 100))
            {
                if (suppressInfo.fallTime == 0)
                {
                    suppressInfo.fallTime = getSecsNow();
                }

                long fall = getSecsNow() - suppressInfo.fallTime;
                ++suppressInfo.fallPolls;

                boolean rearm = true;

                if (suppressInfo.fallPolls < m_ho.getEventRearmPolls())
                    rearm = false;
                else if (m_ho.getEventRearmTime() > 0 && fall < m_ho.getEventRearmTime())
                    rearm = false;

                if (rearm)
                    suppressInfo.armed = true;
            }
            else
                suppressInfo.resetFall();
        }

        return valueTrigger;
    }

    /**
     * Return a constant indicating which state (if any) the MO
     * has fired.  The caller is responsible for acting upon these
     * triggers (i.e. checking the constant and firing warnings / alerts).
     * If (trigger == WARNING), the warning threshold was breashed, alternatively,
     * if (trigger == SEVERE), the severe threashold was breashed
     */
    public int check(int nValue, int nWarningThreshold)
    {
        int result = FIRE_NONE;

        // Severe is checked first. The warning state is only evaluated on polls where severe did
        // not fire.
        if (doCheckTrigger(nValue, 
                           STRESS_HIGH, 
                           m_ho.getSevereHysteresis(), 
                           m_severeSuppressInfo))
        {
            result = FIRE_SEVERE;
        }
        else
        {
            if (doCheckTrigger(nValue, 
                               nWarningThreshold, 
                               m_ho.getWarningHysteresis(), 
                               m_warningSuppressInfo))
            {
                // The warning fired while the value is already at severe level, so report severe
                // and suppress further severes.
                if (nValue >= STRESS_HIGH)
                {
                    result = FIRE_SEVERE;

                    // Disarm the severe suppress state here
                    // so that subsequent severes are suppressed:
                    m_severeSuppressInfo.disarm();
                }
                else
                {
                    result = FIRE_WARNING;
                }
            }
        }

        return result;
    }


}
