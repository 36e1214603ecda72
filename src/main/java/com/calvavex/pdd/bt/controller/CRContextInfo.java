package com.calvavex.pdd.bt.controller;

import java.io.Serializable;

/**
 *  The context information is associated with a connected user and
 *  is passed between the commands to implement the sessions.
 */

public class CRContextInfo implements Serializable {
	String m_user;
	int	 m_accessLevel;

	// prevent default constructor
	private CRContextInfo() {};

	// create a context info.  Used by external controller
	public CRContextInfo(String user, int accessLevel) {
	    this.m_user = user;
	    this.m_accessLevel = accessLevel;
	}
}
