/*
 * Locator values that select decoding branches. The three EXT_RPTR sub-identifiers are case labels
 * in AADExtRepeaterInfo.read, so they must stay distinct.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

public interface AADConsts {

	/* locators */
	public static final int PORT_INFO = 7;
	public static final int RPTR_INFO = 8;
	public static final int CASCADE_SEGMENT = 9;

	/* extended port and repeater locators */
	public static final int EXT_PORT_INFO =  19;
	public static final int EXT_RPTR_INFO = 20;
	public static final int EXT_RPTR_NUM =  21;
	public static final int EXT_RPTR_STATUS = 22;
	public static final int EXT_RPTR_SPEED = 23;
}
