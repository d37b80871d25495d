package com.jalnerio.zhengma.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateToUnixTimestamp {

	/**
	 * Seconds since the epoch for a "d/M/yyyy" date at local midnight.
	 */
	public long dateToTimestap(String date) throws ParseException {
		// The parser is lenient by default, so day 32 of month 1 rolls into month 2 instead of
		// failing.
		SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy", Locale.CHINA);
		Date d = sdf.parse(date);
		// The result is midnight in the default time zone, and the division truncates to whole
		// seconds.
		return d.getTime() / 1000;
	}

	/**
	 * Epoch seconds to a date like "2015年3月1日", the same form the date picker returns.
	 */
	public static String TimeStamp2Date4(String timestamp) {
		// Null or non-numeric input throws NumberFormatException.
		long seconds = Long.parseLong(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
		// Multiplying seconds by 1000 gives Date milliseconds, for example 86400 becomes 86400000.
		// The day shown depends on the default time zone.
		return sdf.format(new Date(seconds * 1000));
	}
}
