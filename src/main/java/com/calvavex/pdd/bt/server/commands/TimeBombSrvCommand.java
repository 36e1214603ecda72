/*
 * Tracks an evaluation period in the local-machine registry and reports it as a TimeBombEvent.
 * getTimeBombInfo and setRegistered each set m_type and call execute, and runCommand then either
 * builds the event for the stored handler or writes the registered marker. On first use,
 * getTimeBombEvent stores an ID made from the current timestamp XOR a mask. Later calls decode
 * that ID into a date to count the days since install. A separate last-run stamp zeroes the count
 * when that stamp decodes to a day after today.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.ms.wfc.app.Registry;
import com.ms.wfc.app.RegistryKey;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeBombSrvCommand extends ServerCommand implements
		TimeBombInterface {

	/**
	 * Holds GET or SET, written by the public entry points just before execute.
	 */
	int m_type;

	final static public int GET = 1;

	final static public int SET = 2;

	final static private String PREFIX = "TNS";

	final static private String REGVAL = "867";

	final static private String EVALVAL = "326";

	final static private String TNSKEY = "SOFTWARE\\Classes\\TNS";

	final static private String IDKEY = "ID";

	final static private String EVALKEY = "TNSMOD";

	final static private String DATEKEY = "TNSMLD";

	final static private int EVALTIME = 60;

	final static private long TNSBITMASK = 0x6df2a68c0d6fL;

	final static private long REGBITMASK = 0x1a2f6c7763a9L;

	final static private long DATEBITMASK = 0L;

	/**
	 * Formats the current time as ddMMyyyyHHmmss, parses those 14 digits as a long and XORs the
	 * result with TNSBITMASK. A day of month below 10 gives a leading zero that the long drops,
	 * and getCurrentDay pads it back.
	 */
	public long makeAppID() {
		Date date;
		String dateString;
		// make sure date format returns 2-digit dates
		date = Calendar.getInstance().getTime();
		SimpleDateFormat parser = new SimpleDateFormat("ddMMyyyyHHmmss");
		TimeZone curTz = TimeZone.getDefault();
		parser.setTimeZone(curTz);
		dateString = parser.format(date);

		// convert string date to long
		long appID = Long.valueOf(dateString).longValue() ^ TNSBITMASK;
		return appID;
	}

	public ServerCmdResult setRegistered() throws ServerException {
		m_type = SET;
		execute();

		ServerCmdResult result = new ServerCmdResult(0, null);

		return result;
	}

	public void runCommand() {
		switch (m_type) {

		case GET:
			TimeBombEvent me = getTimeBombEvent();
			try {
				m_cbObj.handleServerEvent(me);
			} catch (Exception e) {
			}
			break;
		case SET:

			RegistryKey key = Registry.LOCAL_MACHINE.createSubKey(TNSKEY);
			// value is mofied to registered
			key.setValue(EVALKEY, REGVAL);
			break;

		}
	}

	public TimeBombEvent getTimeBombEvent() {
		boolean breg = false;
		int currentdays = 0;
		int evaldaystotal = EVALTIME;
		Object value = null;
		String modvalue = null;
		String datestring = null;
		String idstring = null;
		long dating = 0;
		long tmpdating = 0;
		String applicationID = null;
		String applicationKey = null;

		RegistryKey key = Registry.LOCAL_MACHINE.createSubKey(TNSKEY);

		value = key.getValue(IDKEY);

		// An existing ID is parsed as a decimal long, so a non-numeric value throws
		// NumberFormatException.
		if (value != null) {
			dating = Long.valueOf(value.toString()).longValue();
			idstring = Long.toString(dating);
			datestring = Long.toHexString(dating);

		}

		// first time installing
		if (idstring == null) {

			// gets the date
			dating = makeAppID();
			idstring = Long.toString(dating);
			datestring = Long.toHexString(dating);

			// set the date into the registry
			key.setValue(IDKEY, idstring);
		}

		// gets the key
		tmpdating = getKey(dating);
		// The key is the ID XOR REGBITMASK, rendered in hex for display.
		idstring = String.valueOf(tmpdating);
		applicationKey = Long.toHexString(tmpdating);

		// Days since install, counting the install day itself as 1; values below 1 are clamped to
		// 0.
		currentdays = getCurrentDay(dating);

		if (currentdays < 1) {
			currentdays = 0;
		}

		// gets last time date invoked
		value = key.getValue(DATEKEY);
		// If the last-run stamp decodes to a day after today (count below 1), the day count is
		// reset to 0 and the stamp is left alone. Otherwise, or when no stamp exists, the stamp is
		// rewritten with the current time.
		tmpdating = 0;
		if (value != null) {
			tmpdating = Long.valueOf(value.toString()).longValue();
			int daycurrent = 0;
			daycurrent = getCurrentDay(tmpdating);
			if (daycurrent < 1) {
				currentdays = 0;
			} else {
				updateLastInvoked();
			}
		} else {
			updateLastInvoked();
		}

		// get the evaluated or registered string
		value = key.getValue(EVALKEY);
		if (value != null) {
			modvalue = value.toString();
		}

		// A missing value is treated as evaluation and written back. Any value other than REGVAL
		// also means evaluation.
		if (modvalue == null) {
			// value is not in or its corrupted
			modvalue = EVALVAL;
			key.setValue(EVALKEY, modvalue);
		} else if (modvalue.equals(REGVAL)) {
			breg = true;
		}

		// The ID and key are both hex strings, prefixed and uppercased by keyFormat.
		applicationID = keyFormat(datestring);
		applicationKey = keyFormat(applicationKey);

		// The allowed days are always EVALTIME.
		TimeBombEvent event = new TimeBombEvent(!breg, currentdays,
				evaldaystotal, applicationID, applicationKey,
				new ServerCmdResult(0));

		return event;
	}

	public void updateLastInvoked() {

		// gets the date
		long dating = makeAppID();

		RegistryKey key = Registry.LOCAL_MACHINE.createSubKey(TNSKEY);
		if (key != null) {
			key.setValue(DATEKEY, String.valueOf(dating));
		}

	}

	// prefix key
	public String keyFormat(String key) {
		key = PREFIX + key;
		key = key.toUpperCase();
		return key;
	}

	/**
	 * XOR with REGBITMASK; applying it twice returns the input.
	 */
	public long getKey(long datenumber) {
		return (REGBITMASK ^ datenumber);
	}

	/**
	 * Reverses makeAppID: XORs out TNSBITMASK, pads a 13-digit result to 14 digits, and reads day,
	 * month and year from fixed positions. The result is today's day of year minus that date's day
	 * of year, plus the year difference times that date's year length, plus one. For example,
	 * stored day 10 and today day 15 of the same year give 15 - 10 + 1 = 6.
	 */
	public int getCurrentDay(long lcurrentdays) {
		int dateno = 0;
		int intmonth = 0;
		int intyear = 0;
		String value;
		String date = null;

		value = String.valueOf(lcurrentdays ^ TNSBITMASK);

		if (value.length() == 13)
			value = "0" + value;

		date = value.substring(0, 2);
		String month = value.substring(2, 4);
		String year = value.substring(4, 8);
		dateno = Integer.valueOf(date).intValue();
		intmonth = Integer.valueOf(month).intValue();
		intyear = Integer.valueOf(year).intValue();

		GregorianCalendar checkdate = (GregorianCalendar) Calendar
				.getInstance();
		GregorianCalendar greginst = (GregorianCalendar) java.util.Calendar
				.getInstance();
		greginst.set(Calendar.DAY_OF_MONTH, dateno);
		// Calendar months are zero-based, hence the minus one.
		greginst.set(Calendar.MONTH, intmonth - 1);
		greginst.set(Calendar.YEAR, intyear);

		int instyear = greginst.get(Calendar.YEAR);
		int insttmpcurrentdays = greginst.get(Calendar.DAY_OF_YEAR);

		int currentdatenow = checkdate.get(Calendar.YEAR);
		int installdate = checkdate.get(Calendar.DAY_OF_YEAR);

		int yearfactor = 0;
		yearfactor = (currentdatenow - instyear);
		int datelength = 365;
		if (greginst.isLeapYear(greginst.get(Calendar.YEAR)))
			datelength = 366;

		int finaldate = 0;
		finaldate = ((installdate + (yearfactor * datelength)) - insttmpcurrentdays) + 1;

		return finaldate;
	}

	public ServerCmdResult getTimeBombInfo(ServerEventHandler objcb)
			throws ServerException {
		m_cbObj = objcb;
		m_type = GET;
		execute();

		ServerCmdResult result = new ServerCmdResult(0, null);

		return result;
	}

}
