package com.calvavex.pdd.sd.health.middleware;

/**
 * This class defines health values that are returned by the health agent to a
 * client. These are returned when the client calls the getHealths method of
 * the health agent.
 * <p>
 * A health value holds a value, a state (see HealthSourceStateIfc) and whether
 * the value is available.
 */
public class HealthValue implements HealthSourceStateIfc
{

	private int m_value;
	private boolean m_isAvailable;
	private int m_state;

	/**
	 * Returns the health value.
	 */
	public int getValue()
	{
		return m_value;
	}

	/**
	 *  Returns the numeric state of the health value.
	 */
	public int getState()
	{
		return m_state;
	}

	/**
	 * Sets the health value to value and defines
	 * the health to be available.
	 */
	public void setValue(int value)
	{
		// This marks the value available whatever the state is. For example,
		// setState(STATE_PAUSED) followed by setValue(5) leaves isAvailable() true while
		// isPaused() is also true.
		m_value = value;
		m_isAvailable = true;
	}

	/**
	 *  Sets the numeric state for the health value.
	 */
	public void setState(int state)
	{
		m_state = state;
		// Availability is recomputed from the state alone, and only STATE_WORKING counts as
		// available. Order matters: setValue(5) then setState(STATE_PAUSED) gives unavailable,
		// while the reverse order gives available.
		m_isAvailable = m_state == STATE_WORKING;
	}

	/**
	 * Sets the state to paused.
	 */
	public void setStatePaused()
	{
		setState(STATE_PAUSED);
	}

	/**
	 * Defines an health value object with 0 value but
	 * not availble.
	 */
	public HealthValue()
	{
		// The state becomes STATE_WORKING through the boolean constructor. A default object
		// therefore reports isWorking() true but isAvailable() false.
		this(0, false);
	}

	/**
	 * Defines an health value object with specified value
	 * and available.
	 */
	public HealthValue(int value)
	{
		this(value, true);
	}

	/**
	 * Defines an health value object with specified value
	 * and state, and sets the availability to true if the
	 * state is working.
	 */
	public HealthValue(int value, int state)
	{
		// Availability follows the state here, so any state other than STATE_WORKING gives an
		// unavailable value.
		this(value, state, (state == STATE_WORKING));
	}

	/**
	 * Defines an health value object with specified value
	 * and sets the availability to true if available is
	 * true.
	 */
	public HealthValue(int value, boolean isAvailable)
	{
		// The state is always STATE_WORKING here, even when isAvailable is false.
		this(value, STATE_WORKING, isAvailable);
	}

	/**
	 * Defines an health value object with specified value
	 * and sets the availability to isAvailable.
	 */
	public HealthValue(int value, int state, boolean isAvailable)
	{
		m_value = value;
		m_state = state;
		m_isAvailable = isAvailable;
	}

	/**
	 *  Sets the state to initialising.
	 */
	public void setStateInitialising()
	{
		setState(STATE_INITIALISING);
	}

	/**
	 *  Sets the state to forced disabled.
	 */
	public void setStateForcedDisabled()
	{
		setState(STATE_FORCED_DISABLED);
	}

	/**
	 * Returns true if the device state is paused.
	 */
	public boolean isPaused()
	{
		if(getState() != STATE_PAUSED)
			return false;
		else
			return true;
	}

	/**
	 * Returns true if the device state is offline.
	 */
	public boolean isOffline()
	{
		// This is true for every non-working state, including initialising, paused and disabled,
		// not only for outright failures.
		return !isWorking();
	}

	/**
	 * Returns true if the device state is disabled.
	 */
	public boolean isDisabled()
	{
		// Only the self-disabled and forced-disabled states count. STATE_INTERNAL_SHUTDOWN and the
		// IP or SNMP states return false here.
		return isSelfDisabled() || isForcedDisabled();
	}

	public String toString()
	{
		// The state is not included in this text, only availability and value.
		return "HealthValue: available = " + isAvailable() + ", value = " + getValue();
	}

	/**
	 *  Sets the state to self disabled.
	 */
	public void setStateSelfDisabled()
	{
		setState(STATE_SELF_DISABLED);
	}

	/**
	 * Returns true if the device state is forced disabled.
	 */
	public boolean isForcedDisabled()
	{
		if(getState() != STATE_FORCED_DISABLED)
			return false;
		else
			return true;
	}

	/**
	 *  Sets the state to working.
	 */
	public void setStateWorking()
	{
		setState(STATE_WORKING);
	}

	/**
	 * Returns true if the device state is initialising.
	 */
	public boolean isInitialising()
	{
		if(getState() != STATE_INITIALISING)
			return false;
		else
			return true;
	}

	/**
	 * Returns true if the device state is self disabled.
	 */
	public boolean isSelfDisabled()
	{
		if(getState() != STATE_SELF_DISABLED)
			return false;
		else
			return true;
	}

	/**
	 * Returns true if the device state is working.
	 */
	public boolean isWorking()
	{
		if(getState() != STATE_WORKING)
			return false;
		else
			return true;
	}

	/**
	 * Returns true if the value is available.
	 */
	public boolean isAvailable()
	{
		return m_isAvailable;
	}

}
