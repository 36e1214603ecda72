/*
 * Holds one scheduled entry: the command to run, its delay in milliseconds, its absolute due time
 * and whether it repeats. SHScheduler sorts entries by getNextTime and uses the delay to
 * reschedule repeating ones.
 */
package com.calvavex.pdd.util.scheduler;

import com.calvavex.pdd.util.command.CMCommandPattern;

public class SHSchedulerInfo 
{
        
        public int getDiff()
        {
                return m_diff;
        }

        /**
         * Private, so every entry is built with all four values.
         */
        private SHSchedulerInfo() 
        {
        }
        
        public SHSchedulerInfo(
                CMCommandPattern m_cp, 
                int m_diff, 
                long m_next, 
                boolean m_repeat) 
        {
                this.m_cp = m_cp;
                this.m_diff = m_diff;
                this.m_next = m_next;
                this.m_repeat = m_repeat;
        }
        
        public boolean getRepeat() 
        {
                return m_repeat;
        }
        
        public CMCommandPattern getCommand() 
        {
                return m_cp;
        }
        
        public long getNextTime() 
        {
                return m_next;
        }
        
        long m_next;
        CMCommandPattern m_cp;
        int m_diff;
        boolean m_repeat;
}
