/*
 * A start and end Calendar pair ordered by start time only, so two ranges with equal starts
 * compare as 0 whatever their ends. A null start on either side throws NullPointerException in
 * compareTo.
 */
package com.elvoro.iVMS4520.entity;

import java.util.Calendar;

public final class TimeRange implements Comparable {
	private Calendar startTime = null;
	private Calendar endTime = null;

	public TimeRange(Calendar startTime, Calendar endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public final Calendar getStartTime() {
		return startTime;
	}

	public final Calendar getEndTime() {
		return endTime;
	}

	public final int compareTo(Object obj) {
		TimeRange timeRange = (TimeRange) obj;
		return startTime.compareTo(timeRange.startTime);
	}
}
