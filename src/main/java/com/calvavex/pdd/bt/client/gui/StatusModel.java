/*
 * Holds one status message with a type code, and the time setStatusInfo last set it.
 */
package com.calvavex.pdd.bt.client.gui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StatusModel {

	protected int currentStatus = 0;
	protected String currentMsg = "Initializing...";
	protected Date updateTime;
    
public StatusModel() {
	super();
}

public StatusModel(int sType, String sMsg) {
	super();
	setStatusInfo(sType, sMsg);
}

/**
 * updateTime is set only by setStatusInfo, so a model built with the no-argument constructor needs
 * that call first. The result is the date as month/day/year, then the locale's medium time in the
 * default zone.
 */
public String getStatusTime() {
	SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy");

	DateFormat df;
	df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
	df.setTimeZone (TimeZone.getDefault());

	return formatter.format(updateTime) + ", " + df.format(updateTime);
}

/**
 * Changes only the message, and the type and time stay as they were.
 */
public void setStatusMsg(String sMsg) {
	currentMsg = sMsg;
}

public String getStatusMsg() {
	return currentMsg;
}

public void setStatusInfo(int sType, String sMsg) {
	currentMsg = sMsg;
	// unknown status types fall back to 0
	switch(sType) {
		case 1:
		case 2:
		case 3:
		case 4:
			currentStatus = sType;
			break;
		default:
			currentStatus = 0;
	}
	
	updateTime = new Date();
}

public int getStatus() {
	return currentStatus;
}
}
