package com.elvoro.iVMS4520.ui.component;

import java.util.Calendar;

/**
 * Receives either a picked date as a Calendar or a picked time in milliseconds.
 */
public interface DateSelectListener
{

    public abstract void onCalendarSelected(Calendar calendar);

    public abstract void onTimeSelected(long timeInMillis);
}
