/*
 * format locks the shared formatter because SimpleDateFormat keeps internal state between calls;
 * other users of the public field need the same lock.
 */
package com.elvoro.iVMS4520.common.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time as text, "yyyy-MM-dd HH:mm:ss".
 */
public final class DateFormatter {

    public static final SimpleDateFormat FULL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private DateFormatter() {
    }

    public static String format(Date date) {
        synchronized (FULL_FORMAT) {
            return FULL_FORMAT.format(date);
        }
    }
}
