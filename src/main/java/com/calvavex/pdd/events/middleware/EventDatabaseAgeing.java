/*
 * Process-wide ageing settings for the event database: a master on/off flag plus one EventAgeing
 * policy per Severity value, all reached through instance(), which returns an object built eagerly
 * at class load unless setInstance has replaced it.
 */
package com.calvavex.pdd.events.middleware;

import java.io.Serializable;

/**
 * This is used to guide EventDatabase ageing only. Severity
 * is uses to identify the Event Type to which the Ageing
 * applies.
 *
 */
public class EventDatabaseAgeing implements Serializable
{
   private static EventDatabaseAgeing s_singleton = new EventDatabaseAgeing();

		private boolean m_ageing = true;
        private EventAgeing[] m_eventAgeingPolicies;

        private EventDatabaseAgeing()
        {
            Severity[] severities = Severity.getValues();
            m_eventAgeingPolicies = new EventAgeing[severities.length];
            for ( int i = 0; i < severities.length; i++ )
            {
                m_eventAgeingPolicies[i] = new EventAgeing( severities[i] );
            }
        }

        /**
         * Returns the internal array, so changes to its policies act on the shared settings
         * directly.
         */
        public EventAgeing[] getEventAgeingPolicies()
        {
            return m_eventAgeingPolicies;
        }

	public void setAgeing( boolean b )
	{
		m_ageing = b;
	}

   public static EventDatabaseAgeing instance()
   {
      return s_singleton;
   }

   public boolean isAgeing()
   {
      return m_ageing;
   }

	public static void setInstance( EventDatabaseAgeing policy )
	{
		s_singleton = policy;
	}

}
