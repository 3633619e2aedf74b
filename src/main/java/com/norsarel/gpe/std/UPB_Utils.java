/*
 * Returns the current local date formatted as yyMMdd, followed by the fixed suffix "111111", for
 * twelve characters in all.
 */
package com.norsarel.gpe.std;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UPB_Utils {

	public static String getMsgProtocolDateTime() {
		GpeLogger.logDebug(UPB_Utils.class, "getMsgProtocolDateTime - begin");
		String DATE_FORMAT = "yyMMdd";
		GpeLogger.logDebug(UPB_Utils.class, "getMsgProtocolDateTime - istanzio SimpleDateFormat");
		// A new SimpleDateFormat is made on each call, since instances of that class are not safe
		// to share between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		GpeLogger.logDebug(UPB_Utils.class, "getMsgProtocolDateTime - lancio Calendar.getInstance()");
		Calendar cale = Calendar.getInstance();
		GpeLogger.logDebug(UPB_Utils.class, "getMsgProtocolDateTime - end");
		return sdf.format(cale.getTime()) + "111111";
	}
}
