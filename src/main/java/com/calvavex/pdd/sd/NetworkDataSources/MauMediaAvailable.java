package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * The MauMediaAvailable class represents a Mau Media available
 * object.
 * MauMediaAvailable is represented as an integer and must be one
 * of the following values:
 *<pre>
      other(1),
      unknown(2),
      available(3),
      notAvailable(4),
      remoteFault(5),
      invalidSignal(6)
</pre>
 *
 */
public class MauMediaAvailable
{
	// define the possible states for Mau Media available
	public final static MauMediaAvailable OTHER           = new MauMediaAvailable(1);
	public final static MauMediaAvailable UNKNOWN         = new MauMediaAvailable(2);
	public final static MauMediaAvailable AVAILABLE       = new MauMediaAvailable(3);
	public final static MauMediaAvailable NOTAVAILABLE    = new MauMediaAvailable(4);
	public final static MauMediaAvailable REMOTEFAULT     = new MauMediaAvailable(5);
	public final static MauMediaAvailable INVALIDSIGNAL   = new MauMediaAvailable(6);
	/**
	 * This array must stay below the constants. Static fields initialise in textual order, so
	 * placed above them it would hold nulls.
	 */
	private static MauMediaAvailable []s_instances = 
	{
		OTHER,
		UNKNOWN,
		AVAILABLE,
		NOTAVAILABLE,
		REMOTEFAULT,
		INVALIDSIGNAL
	};

	// internal values
	private int m_val;

	public int getValue() { return m_val; }

	/**
	 * The constructor is private, so the six constants are the only instances and == comparison
	 * between them is reliable.
	 */
	private MauMediaAvailable(int val) {m_val = val;}

	/**
	 * Gets the MauMediaAvailable equivalent for the given integer value,
	 * or null if there is none
	 */
	public static MauMediaAvailable fromValue(int val) {
    MauMediaAvailable ret = null;
    for (int i = 0; i < s_instances.length; i++)
    {
      // This is a linear scan over values 1 to 6. Any other value, such as 0 or 7, gives null.
      if (s_instances[i].m_val == val)
      {
        ret = s_instances[i];
        break;
      }
    }   
    return ret;
	}
}
