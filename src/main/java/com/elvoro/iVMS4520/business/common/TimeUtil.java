package com.elvoro.iVMS4520.business.common;

import com.hik.RtspClient.ABS_TIME;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Tool class to provide time conversions
 */
public final class TimeUtil {
	
	/**
	 * Serialize the timestamp to a string
	 * @param calendar to serialize
	 * @return the serialized string
	 */
	public static String formatTimestamp(Calendar calendar) {
		// The ',' and '.' are literal placeholders that become 'T' and 'Z', which gives a
		// 16-character yyyyMMddTHHmmssZ string in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd,HHmmss.");
		return dateFormat.format(calendar.getTime()).replace(',', 'T').replace('.', 'Z');
	}
	
	/**
	 * Serialize the timestamp to an absolute time
	 * @param calendar to serialize
	 * @return the serialized object
	 */
	public static ABS_TIME toAbsTime(Calendar calendar) {
		ABS_TIME time = new ABS_TIME();
		
		/** Calendar months are zero-based */
		time.setYear(calendar.get(Calendar.YEAR));
		time.setMonth(calendar.get(Calendar.MONTH) + 1);
		time.setDay(calendar.get(Calendar.DATE));
		// HOUR_OF_DAY gives 0-23. Milliseconds are not carried over.
		time.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		time.setMinute(calendar.get(Calendar.MINUTE));
		time.setSecond(calendar.get(Calendar.SECOND));

		return time;
	}
	
}
