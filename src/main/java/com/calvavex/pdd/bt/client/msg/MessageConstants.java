/*
 * Holds the integer codes the client's messages share: an id for each kind of message, the kind of
 * exchange (request, response or notify), and a tracker type. Every value is a static final int,
 * so the class is used through its constants, and an instance made by the public constructor
 * carries no state. The three groups reuse the same small numbers, so a value such as 1 only has
 * meaning next to the field it fills.
 */
package com.calvavex.pdd.bt.client.msg;

public class MessageConstants
{
	// public constructor
	public MessageConstants()
	{
	}

	// message type ids
	public static final int MT_RESPONSE_TIMEOUT           = -1;
	/**
	 * Ids run without gaps from 1 to 24, and the timeout code is -1, below that range, so it never
	 * matches any message id listed here.
	 */
	public static final int MT_CLIENT_HANDSHAKE           =  1;
	public static final int MT_GET_NODELIST               =  2;
	public static final int MT_CREATE_ATLAS               =  3;
	public static final int MT_ADD_NETWORK_MAP            =  4;
	public static final int MT_ADD_PATHTRACE_MAP          =  5;
	public static final int MT_ADD_MULTICAST_MAP          =  6;
	public static final int MT_MAP_CHANGED                =  7;
	public static final int MT_GET_MAP_TOPOLOGY           =  8;
	public static final int MT_GET_MAP_STATUS             =  9;
	public static final int MT_GET_ATLAS_LIST             = 10;
	public static final int MT_ATLAS_OP                   = 11;
	public static final int MT_PROTOCOL_ERROR             = 12;
	public static final int MT_GET_GROUP_LIST             = 13;
	public static final int MT_FINDADDRESS                = 14;
	public static final int MT_FINDMACMOVE                = 15;
	public static final int MT_GETBRIDGETBL               = 16;
	public static final int MT_FINDMACTOL3                = 17;
	public static final int MT_ATADMIN_MSG                = 18;
	public static final int MT_GETPOLLLIST_MSG            = 19;
	public static final int MT_POLL_LIST_CHANGED_MSG      = 20;
	public static final int MT_POLLING_DEFAULTS_MSG       = 21;
	public static final int MT_GET_DEVICE_LIST            = 22;
	public static final int MT_SETCOMMSTRS_MSG            = 23;
	public static final int MT_POLL_STATUS_CHANGED_MSG    = 24;

	// message types
	public static final int REQUEST = 1;
	public static final int RESPONSE = 2;
	public static final int NOTIFY = 3;

    // Address Tracker Types
    public static final int IP_BACKBONE       = 1;
    public static final int SPANNING_TREE     = 2;
    public static final int PATH_TRACE        = 3;
    public static final int MULTICAST         = 4;
    public static final int QOS               = 5;
}
