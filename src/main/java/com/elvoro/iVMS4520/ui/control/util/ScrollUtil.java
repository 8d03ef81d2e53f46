/*
 * Static holder for one width and height pair. Both start at zero, and every saveContentSize call
 * overwrites both.
 */
package com.elvoro.iVMS4520.ui.control.util;

/**
 * Keeps the last content size change (width and height) for screens that relayout on it.
 */
public final class ScrollUtil {

    private static int savedWidth = 0;

    private static int savedHeight = 0;

    private ScrollUtil() {
    }

    public static void saveContentSize(int width, int height) {
        savedWidth = width;
        savedHeight = height;
    }
}
