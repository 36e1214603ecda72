package com.calvavex.pdd.bt.client.psmsg;

import com.calvavex.pdd.bt.client.common.Status;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents the status for an object If we need to add more categories, this class should be
 * changed (constants).
 *
 * @see com.calvavex.pdd.bt.client.psmsg.MapStatus
 * @see com.calvavex.pdd.bt.client.psmsg.MapComponentStatus
 * @see com.calvavex.pdd.bt.client.common.Status
 */

public class ObjectStatus implements Serializable {
	/* required to support Serializable */
	public static final long serialVersionUID = 0;

	/* status categories */
	public static final int UTILIZATION = 0;
	public static final int CONGESTION = 1;
	public static final int RATELIMIT = 2;
	public static final int HEALTH = 3;

	public static final int NUMBER_OF_CATEGORIES = 4;

	/**
	 * Transient, so it is not serialized. After deserialization it is 0, which selects
	 * UTILIZATION.
	 */
	protected transient int currentCategory;

	protected Vector statusValues; /* Holds categories */

	/* Out-of-range indexes are ignored */
	public void setStatusValue(int index, int value) {
		try {
			statusValues.setElementAt(new Integer(value), index);
		}
		catch (ArrayIndexOutOfBoundsException e) {
		}
	}


	/* Returns 0 for an out-of-range index */
	public int getStatusValue(int index) {
		Integer category = new Integer(0);
		try {
			// Elements must be Integers. Any other type throws ClassCastException, which is not
			// caught here.
			category = (Integer)statusValues.elementAt(index);
		}
		catch (ArrayIndexOutOfBoundsException e) {}
		return category.intValue();
	}


    public String toString() {
        return "";
    }

	/* Creates a new OjectStatus- fills it with all zeros to start */
	public ObjectStatus() {
		currentCategory = 0;
		// A capacity argument leaves the size at 0. setElementAt only replaces existing positions,
		// so the loop first grows the vector to four entries, which are then all set to 0.
		statusValues = new Vector(NUMBER_OF_CATEGORIES );
		/* Precondition the model to not override anything */
		for (int i = 0; i < NUMBER_OF_CATEGORIES; i++) {
			statusValues.addElement(new Integer(1));
		}
		try {
			statusValues.setElementAt(new Integer(0), UTILIZATION);
			statusValues.setElementAt(new Integer(0), CONGESTION);
			statusValues.setElementAt(new Integer(0), RATELIMIT);
			statusValues.setElementAt(new Integer(0), HEALTH);
		}
		catch (ArrayIndexOutOfBoundsException e) {}
	}


	/* Creates the ObjectStatus from the given sequence of values */
	public ObjectStatus(Vector values) {
		// Keeps the given vector itself. Its size, not NUMBER_OF_CATEGORIES, sets which indexes
		// the getters and setters accept.
		statusValues = values;
	}


	/**
	 * An out-of-range index yields the colour for value 0.
	 */
	public Color getStatusColor(int index) {
		return Status.statusToColor(getStatusValue(index));
	}

	public Vector getStatusValues() {
		return statusValues;
	}

	/**
	 * No range check. A category with no entry makes the current value 0.
	 */
	public void setStatusCategory(int category) {
		currentCategory = category;
	}

	public int getCurrentStatusValue() {
		return getStatusValue(currentCategory);
	}

	public Color getCurrentStatusColor() {
		return getStatusColor(currentCategory);
	}

	/**
	 * Also supplies the names shown by MapStatusCategory.getName.
	 */
	public static String categoryToDescription(int category) {
		String categoryName;

		switch (category ) {
			case UTILIZATION:
				categoryName = "Utilization";
				break;
			case CONGESTION:
				categoryName = "Congestion";
				break;
			case RATELIMIT:
				categoryName = "Rate Limit";
				break;
			case HEALTH:
				categoryName = "Health";
				break;
			default:
				categoryName = "Unknown";
				break;
		}

		return categoryName;
	}
}
