package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.datarep.Tuple;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectConstsIfc;

import java.util.Vector;

/** HealthMap is used by the HealthCalculator to compute
 * the normalised health contributed by the specified monitor.
 * The map can be produced from database parameters.
 */

public class
HealthMap
	implements ClientHealthObjectConstsIfc
{
	/**
	 * One point of the piecewise-linear curve.
	 */
	private class MapElement
	{
		public double x;
		public int y;
		public MapElement (double x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}

	/** The vector containing (x,y) data points
	 */
	private Vector v_map = new Vector();

	private double m_maxX;
	private int m_maxY;

	/** returns normalised health
	 */
	public int
	map(double x, double threshold)
	{
		return(normalise(rawMap(x), threshold));
	}

	/** adds a new x,y value to define an element of the health map
	 */
	public void
	set(double x, int y)
	{
		v_map.addElement(new MapElement(x,y));
		// While the string constructor runs, m_maxX is still 0, so this may set m_maxY early; the
		// constructor overwrites it after the loop.
		if (x == m_maxX) {
			m_maxY = y;
		}
	}

	/** Constructor that takes a maximum value for X
	 */
	public HealthMap(double x) {
		m_maxX = x;
	};

	/** Constructor that takes a formatted string as input
	 * and constructs a Vector of MapElement objects.
	 */
	public HealthMap(String s) {
		this(0);
		// rawMap assumes the points are in ascending x order.
		Tuple[] tl = Tuple.parseTupleList(s,true);
		if (tl != null && tl.length > 0)
		{
			Tuple t=null;
			for (int i=0;i<tl.length;i++)	{
				t = tl[i];
				set( t.get(0), (int)t.get(1));
			}
			// The last tuple becomes the maximum point; any x at or past it maps to m_maxY.
			m_maxX = t.get(0);
			m_maxY = (int)t.get(1);
		}
		else {
			set(0,0);
		}
	}

	/*
	  public accessor functions
	*/

	public double xElementAt(int el) { return ((MapElement)v_map.elementAt(el)).x; }

	public int size() { return v_map.size(); }

	/*
	  private methods
	*/

	/** returns (x,y) mapping, uninterpreted
	 */
	private double
	rawMap(double x)
	{
		// At least one point is required, otherwise elementAt throws. A map built with the double
		// constructor and no set calls fails here.
		MapElement el0 = (MapElement)v_map.elementAt(0);
		MapElement el1 = null;
		double x0 = el0.x; int y0 = el0.y, size=v_map.size();
		double y;
		double x1, y1;

		// This is the result when x is not below any later point. An x below the first point is
		// extrapolated from the first segment.
		y = m_maxY;

		for (int i=1;i<size;i++)		{
			el1 = (MapElement)v_map.elementAt(i);
			if (x < el1.x)	{
				x1 = el1.x; y1 = el1.y;
				// With points (0,0), (10,50) and (20,100), x = 15 gives 50 + (5/10)*50 = 75.
				y = y0 + ((x-x0)/(x1-x0)) * (y1-y0);
				break;
			}
			x0 = el1.x; y0 = el1.y;
		}
		return(y);
	}

	public int getMaxY() { return m_maxY;	}

	public int yElementAt(int el) {	return ((MapElement)v_map.elementAt(el)).y;	}

	/** normalises result of rawMap(), returns normalised health value.
	 * @param (double)y - non-normalised result.
	 * @param threshold
	 */
	private int
	normalise(double y, double threshold)
	{
		double d;
		// The threshold is mapped through the same curve, and y is expressed as a percentage of
		// it. For example, y = 75 with dt = 50 gives 150, which is capped to 125.
		double dt = rawMap(threshold);

		if (dt > 0)	{
			d = 100*y/dt;
		}
		else if (y > 0) {
			d = 125.0; //overfull at threshold and >0
		}
		else {
			d = 0;
		}
	
		if (d > 125) {
			return 125;
		}
		else {
			return (int)d;
		}
	}

	public double getMaxX() { return m_maxX; }
}
