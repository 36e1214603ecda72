/*
 * Orders two arbitrary objects as -1, 0 or 1, choosing the test by the left operand's runtime
 * class and falling back to comparing their string forms.
 */
package com.calvavex.pdd.util.data;

import com.calvavex.pdd.util.datarep.DRComparable;

import java.util.Date;

//
// compares an arbitrarily set of classes encapsulating various data types with the limited interface from those classes.
//
public class Comparator {

public static int compare(Object left, Object right){
	// Nulls sort first, and two nulls are equal.
	if (left == null && right == null) return 0;
	if (left == null && right != null) return -1;
	if (left != null && right == null) return 1;

	Class type = left.getClass();
	double temp_a, temp_b;

	if (DRComparable.class.isAssignableFrom(type)){
		return ((DRComparable) left).compareTo((DRComparable) right);
		}

	// Only direct subclasses of Number, such as Integer or Double, take this path; both sides go
	// through doubleValue, so 2 and 2.0 compare equal.
	if (type.getSuperclass() == Number.class){
		temp_a = ((Number) left).doubleValue();
		temp_b = ((Number) right).doubleValue();
		if (temp_a < temp_b) return -1;
		if (temp_a > temp_b) return 1;
		return 0;
		}

	if (type == Date.class){
		long time_l;
		long time_r;
		time_l = ((Date) left ).getTime();
		time_r = ((Date) right ).getTime();
		if (time_l < time_r) return -1;
		if (time_l > time_r) return 1;
		return 0;
	}

	if (type == java.lang.String.class){
		int result;

		result = ((String) left).compareTo((String) right);
		if (result < 0 ) return -1;
		if (result > 0 ) return 1;
		return 0;
	}

	if (type == java.lang.Boolean.class){
		boolean a, b;
		a = ((Boolean) left).booleanValue();
		b = ((Boolean) right).booleanValue();
		if (a == b) return 0;
		// true sorts before false here, so compare(TRUE, FALSE) is -1.
		if (a) return -1;
		return 1;
	}

	int result;

	// Any other class falls back to string order, so toString values "10" and "9" give -1.
	result = left.toString().compareTo(right.toString());
	if (result < 0 ) return -1;
	if (result > 0 ) return 1;
	return 0;
}
	
}
