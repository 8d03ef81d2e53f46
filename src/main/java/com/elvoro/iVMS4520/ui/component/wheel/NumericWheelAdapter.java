/*
 * Serves wheel items from a list of integers, either taken as given or built from an inclusive
 * range. It returns each one as a string, optionally through a String.format pattern.
 */
package com.elvoro.iVMS4520.ui.component.wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items made of numbers, either a given list or the range min..max, shown with a format.
 */
public class NumericWheelAdapter {

    private final List<Integer> values;

    private final String format;

    public NumericWheelAdapter(List<Integer> values) {
        // The list is kept as passed, not copied, so later changes to it change the items; format
        // stays null, so values print plainly.
        this.values = values;
        this.format = null;
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.values = new ArrayList<Integer>();
        // The range is inclusive: 1 to 12 gives 12 items, and a min above max gives none.
        for (int i = minValue; i <= maxValue; i++) {
            values.add(i);
        }
        this.format = format;
    }

    public int getItemsCount() {
        return values.size();
    }

    public String getItem(int index) {
        // Out-of-range indexes give null, which WheelView.onDraw skips.
        if (index < 0 || index >= values.size()) {
            return null;
        }
        int value = values.get(index);
        // With format "%02d" the value 5 shows as "05"; with no format it shows as "5".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
