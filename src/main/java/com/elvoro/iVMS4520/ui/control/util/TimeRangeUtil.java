/*
 * Keeps the two ends of the range as process-wide Calendars, and every accessor synchronizes on
 * the class. Readers always get copies, either clones or fresh five-int arrays. Setters replace an
 * end with a new Calendar built from an array.
 */
package com.elvoro.iVMS4520.ui.control.util;

import java.util.Calendar;

/**
 * The playback search range, start and end, shared by the channel list and the playback windows.
 * It starts as today from 00:00 to 23:59. Times as arrays are {year, month (1-12), day, hour,
 * minute}.
 */
public final class TimeRangeUtil {

    private static final Calendar[] range = new Calendar[2];

    static {
        // The static block fills both slots before any method can run, so readers never meet a
        // null end.
        reset();
    }

    private TimeRangeUtil() {
    }

    public static synchronized void reset() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Cloning start keeps the end on the same day, with milliseconds already zeroed.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        range[0] = start;
        range[1] = end;
    }

    public static synchronized Calendar[] getTimeRange() {
        // The Calendars are cloned, so a caller that moves its copy leaves the shared range as it
        // was.
        return new Calendar[] {(Calendar) range[0].clone(), (Calendar) range[1].clone()};
    }

    public static Calendar[] getStartEndCalendars() {
        return getTimeRange();
    }

    public static synchronized int[][] getStartEndTimes() {
        // Seconds are dropped: the default end of 23:59:59 comes back as hour 23, minute 59.
        return new int[][] {toArray(range[0]), toArray(range[1])};
    }

    public static synchronized void setStartTime(int[] time) {
        // Neither setter compares the new value with the other end of the range.
        range[0] = toCalendar(time);
    }

    public static synchronized void setEndTime(int[] time) {
        range[1] = toCalendar(time);
    }

    private static int[] toArray(Calendar c) {
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    private static Calendar toCalendar(int[] time) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so an end set from an array lands on a whole
        // minute. The array must hold at least five entries. Calendar is lenient by default, so a
        // minute of 60 rolls into the next hour instead of failing.
        c.clear();
        c.set(time[0], time[1] - 1, time[2], time[3], time[4], 0);
        return c;
    }
}
