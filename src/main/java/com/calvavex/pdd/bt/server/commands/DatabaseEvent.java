/*
 * Base for database request and response events. It stores one of the integer operation codes
 * below, passed in by each subclass constructor, and hands the triggering ServerCmdResult to
 * ServerEvent. Receivers read the code through getEventType to tell the subclasses apart.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

/**
 * DatabaseEvent is a wrapper class for database requests and corresponding responses
 */
public class DatabaseEvent extends ServerEvent {
	
	// operation types
	public int m_type;	
	/**
	 * The codes run from 1 to 12 without repeats, so a new operation needs a value not used here.
	 */
	public static final int GETMAPITEMIP = 1;
	public static final int GETMAPITEM = 2;
	public static final int GETLINK = 3;
	public static final int GETPORT = 4;
	public static final int GETMULTINET = 5;
	public static final int GETFULLNODE = 6;
	public static final int GETUNUSEDPORTS = 7;
	public static final int HASCHANGED = 8;
	public static final int GETNODELIMIT = 9;
	public static final int ISIPUSED = 10;
	public static final int SETCONFIRM = 11;
	public static final int GETADDTOSUBNETLIST = 12;
	
	public DatabaseEvent(int type, ServerCmdResult trigger) {
		super(trigger);
		m_type = type;	
	}
	

	public int getEventType() {
		return m_type;
	}

}
