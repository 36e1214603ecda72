/*
 * Keeps one repeating HealthTickerAction scheduled on the shared "Health Ticker" scheduler, and
 * each run asks the monitored item for its health with a tolerance in seconds equal to the tick
 * interval. startTicking forces the interval to be computed and scheduled. Later
 * refreshRateChanged calls reschedule only while ticking, and only when the interval differs. All
 * entry points are synchronized over the shared ticking flag, interval and scheduler.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.health.middleware.HealthStatesIfc;
import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.scheduler.SHSchedulerInterface;

public class HealthTicker
	implements HealthStatesIfc,SDConstantsIfc
{
	// The ticker polls at REFRESH_FRACTION of the default monitor refresh rate,
	// but never more often than every REFRESH_INTERVAL_MIN milliseconds.
    
	// minimum tick interval: 2 seconds
	private static final int REFRESH_INTERVAL_MIN = 
		2 * 1000;
	private static final double REFRESH_FRACTION = 0.5;

	private final static String HEALTH_TICKER_QUEUE = "Health Ticker Queue";
	
	private final static String HEALTH_TICKER = "Health Ticker";

	private MonitoredItemIfc m_mi = null;
	private SHSchedulerInterface m_sch = null;
	private HealthTickerAction m_action = null;
	private boolean m_isTicking = false;
	int m_tickInterval = -1;


	public synchronized void refreshRateChanged()
	{
		refreshRateChanged( false );
	}

	public synchronized void refreshRateChanged(boolean forceStart)
	{
		if( !m_isTicking && !forceStart )
			return;

		// The interval is half the default refresh rate, scaled by 1000: a rate of 30 gives 15000
		// ms, while a rate of 3 gives 1500 and is raised to 2000 below.
		int newTickInterval = (int)(1000 * (REFRESH_FRACTION *
			MODefaultRates.getDefaultMonitorRefreshRate(m_mi)));

		if( newTickInterval < REFRESH_INTERVAL_MIN )
			newTickInterval = REFRESH_INTERVAL_MIN;

		if( m_tickInterval != newTickInterval)
		{
			// The old callback is removed first so the same action is not scheduled twice.
			if( m_isTicking )
				stopTicking();
			m_tickInterval = newTickInterval;
			m_sch = SDToolkit.getScheduler(HEALTH_TICKER);
			if( m_action == null )
				m_action = new HealthTickerAction(m_mi,0);
			m_sch.scheduleCallback(m_action,m_tickInterval,true); 
			m_isTicking = true;
		}
	}

	public HealthTicker( MonitoredItemIfc mi )
	{
		m_mi = mi;	
	}				
		
	public synchronized void startTicking()
	{
		refreshRateChanged( true );
	}

	public synchronized void stopTicking()
	{
		if( m_isTicking )
		{				
			m_sch.unscheduleCallback(m_action);
			m_isTicking = false;	
			// Resetting to -1 makes the next start see a changed interval and schedule again.
			m_tickInterval = -1;	
		}
	}	

	public class HealthTickerAction extends CMCommand 
	{
		private MonitoredItemIfc m_mi;
		private int m_lastHealthState;

		public HealthTickerAction( MonitoredItemIfc mi, int lastHealthState)
		{
			m_mi = mi;
			m_lastHealthState = lastHealthState;
		}

		public void runCommand()
		{
			// Reads the outer ticker's current interval, so an interval of 15000 ms becomes a
			// tolerance of 15 seconds.
			m_mi.getHealth(new HealthTolerance(m_tickInterval/1000));
		}
	}

}
