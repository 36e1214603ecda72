/*
 * Defines integer status codes in two families, alert severity 0 to 5 and monitoring health 6 to
 * 9, with a display colour for each; statusToColor is the lookup from code to colour.
 */
package com.calvavex.pdd.bt.client.common;

import java.awt.Color;

public class Status
{
public static final int 	NOT_APPLICABLE 	= 0;
public static final int 	OK				= 1;
public static final int 	INFORMATIONAL	= 2;
public static final int 	WARNING			= 3;
public static final int 	CRITICAL		= 4;
public static final int		UNREACHABLE		= 5;

/**
 * COLOR_NONE is what statusToColor returns for NOT_APPLICABLE and for any code outside 1 to 9.
 */
public static final Color	COLOR_NONE			= Color.lightGray;
public static final Color	COLOR_OK			= new Color(0,210,0);
public static final Color	COLOR_INFO			= Color.magenta;
public static final Color	COLOR_WARNING		= new Color(240,240,0);
public static final Color	COLOR_CRITICAL		= Color.red;
public static final Color	COLOR_UNREACHABLE	= Color.blue;

public static final int		UNMONITORED		= 6;
public static final int		HEALTH_GOOD		= 7;
public static final int		HEALTH_WARNING	= 8;
public static final int		HEALTH_CRITICAL	= 9;

/**
 * statusToColor never returns the link colour; UNMONITORED always maps to the white node colour.
 */
public static final Color	COLOR_UNMONITORED_LINK		= Color.black;
public static final Color	COLOR_UNMONITORED_NODE		= Color.white;
public static final Color	COLOR_HEALTH_GOOD			= Color.green;
public static final Color	COLOR_HEALTH_WARNING		= Color.yellow;
public static final Color	COLOR_HEALTH_CRITICAL		= Color.red;

/**
 * Example: statusToColor(WARNING) returns RGB 240,240,0, while statusToColor(42) takes the default
 * and returns light gray; CRITICAL and HEALTH_CRITICAL both give red.
 */
public static Color statusToColor(int statusType)
{
	Color color;
	switch(statusType)
	{
		case OK				: color=COLOR_OK;break;
		case INFORMATIONAL	: color=COLOR_INFO;break;
		case WARNING		: color=COLOR_WARNING;break;
		case CRITICAL		: color=COLOR_CRITICAL;break;
		case UNREACHABLE	: color=COLOR_UNREACHABLE;break;

		case UNMONITORED	: color=COLOR_UNMONITORED_NODE;break;

		case HEALTH_GOOD	: color=COLOR_HEALTH_GOOD;break;
		case HEALTH_WARNING	: color=COLOR_HEALTH_WARNING;break;
		case HEALTH_CRITICAL	: color=COLOR_HEALTH_CRITICAL;break;
		default:			  color=COLOR_NONE;
	}
	return color;
}
}
