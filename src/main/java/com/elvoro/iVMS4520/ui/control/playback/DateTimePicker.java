/*
 * Drives five wheel views for year, month, day, hour and minute that edit either the start or the
 * end of the playback search range held by TimeRangeUtil. loadTime picks one end of that range,
 * copies it into the fields and scrolls each wheel to match. notifyChanged writes the fields back
 * to the same end and tells the activity. All five wheels share one scroll listener and one change
 * listener built on this picker, and touches on the picker layout go to a blocking listener. The
 * month field is zero-based and the day field is one-based, so that the wheel indices can be
 * derived from them directly.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.widget.LinearLayout;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.wheel.NumericWheelAdapter;
import com.elvoro.iVMS4520.ui.component.wheel.WheelView;
import com.elvoro.iVMS4520.ui.control.util.TimeRangeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DateTimePicker {
    /**
     * Picked values. month equals the month wheel's zero-based index. day runs 1 to 31, hour 0 to
     * 23 and minute 0 to 59.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;
    /**
     * Set only in initWheels, from the current year.
     */
    boolean leapYear;
    /**
     * True when editing the range start, entry 0 of getStartEndTimes. False when editing the end,
     * entry 1. notifyChanged writes back to the same entry.
     */
    boolean useFirstSet = false;
    boolean changed = false;
    
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    
    /**
     * The 100 years the year wheel lists, in ascending order. loadTime searches this list to turn
     * a year into a wheel index.
     */
    List<Integer> years;
    
    private LinearLayout pickerLayout;
    
    PlaybackChannelListActivity activity;
    
    /**
     * The wheels are looked up in the activity's content, so that content must already contain
     * them. initWheels runs before the listeners are attached and before any loadTime call, which
     * reads years.
     */
    public DateTimePicker(PlaybackChannelListActivity activity){
        this.activity = activity;

        this.pickerLayout = (LinearLayout) this.activity.findViewById(R.id.date_time_picker_layout);

        yearWheel = (WheelView)activity.findViewById(R.id.year_picker_view);
        monthWheel = (WheelView)activity.findViewById(R.id.month_picker_view);
        dayWheel = (WheelView)activity.findViewById(R.id.day_picker_view);
        hourWheel = (WheelView)activity.findViewById(R.id.hour_picker_view);
        minuteWheel = (WheelView)activity.findViewById(R.id.minute_picker_view);
        initWheels();
        
        pickerLayout.setOnTouchListener( new TouchBlockingListener(this));
        
        WheelScrollListener scrollListener = new WheelScrollListener(this);
        yearWheel.addScrollListener(scrollListener);
        monthWheel.addScrollListener(scrollListener);
        dayWheel.addScrollListener(scrollListener);
        hourWheel.addScrollListener(scrollListener);
        minuteWheel.addScrollListener(scrollListener);
        
        WheelChangeListener changeListener = new WheelChangeListener(this);
        yearWheel.addChangeListener(changeListener);
        monthWheel.addChangeListener(changeListener);
        dayWheel.addChangeListener(changeListener);
        hourWheel.addChangeListener(changeListener);
        minuteWheel.addChangeListener(changeListener);
    }

    boolean checkLeapYear(int year){
        return isLeapYear(year);
    }

    /**
     * Maps a zero-based day-wheel index to a day of the month, so index 0 is day 1 and index 30 is
     * day 31.
     */
    int getDayValue(int index){
        return index + 1;
    }

    /**
     * A year divisible by 400 is a leap year. Otherwise a year divisible by 4 but not by 100 is a
     * leap year. Every other year is not.
     */
    static boolean isLeapYear(int year){
        if(year % 400 == 0 || ((year % 4 == 0) && (year % 100 != 0))){
            return true;
        }else{
            return false;
        } 
    }
    
    private void initWheels(){
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        this.leapYear = isLeapYear(nowYear);
        // If the current year is Y, the list runs from Y-49 to Y+50 inclusive: 49 years back, the
        // current year and 50 ahead, which makes 100 entries.
        int minYear = nowYear - 49;
        int maxYear = minYear + 99;
        this.years = new ArrayList<Integer>();
        for(int i = minYear;i<(maxYear + 1);i++){
            years.add(i);
        }
        yearWheel.setAdapter(new NumericWheelAdapter(years));
       
        // Month, day, hour and minute show zero-padded values and wrap from their last item to
        // their first. The day wheel always offers 31 days, whatever the month.
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        monthWheel.setCyclic(true);
        
        dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        dayWheel.setCyclic(true);
        
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hourWheel.setCyclic(true);
    
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setCyclic(true);
    }

    // Stores the picked time and notifies the activity; the zero-based month is stored one-based.
    void notifyChanged(){
        // The array order is year, month, day, hour, minute, the same order loadTime reads.
        int[] timeArr = {year, month + 1, day, hour, minute};
        if(useFirstSet){
            TimeRangeUtil.setStartTime(timeArr);
        }else{
            TimeRangeUtil.setEndTime(timeArr);
        }
        activity.onTimeChanged();
    }

    public final int getVisibility(){
        return this.pickerLayout.getVisibility();
    }
    
    public final void setVisibility(int visibility){
        this.pickerLayout.setVisibility(visibility);
    }
    
    /**
     * Copies the chosen end of the range into the fields and turns its one-based month into the
     * wheel's zero-based index. It then positions every wheel. If the year is not among the 100
     * listed, the year wheel keeps its current position.
     */
    public final void loadTime(boolean useFirstSet){
        this.useFirstSet = useFirstSet;
        
        int[] timeArr;
        if(this.useFirstSet){
            timeArr = TimeRangeUtil.getStartEndTimes()[0];
        }else{
            timeArr = TimeRangeUtil.getStartEndTimes()[1];
        }
        year = timeArr[0];
        month = timeArr[1]-1;
        day = timeArr[2];
        hour = timeArr[3];
        minute = timeArr[4];

        for(int i = 0;i < 100;i++){
            if(years.get(i)==year){
                yearWheel.setCurrentItem(i);
                break;
            }
        }
        monthWheel.setCurrentItem(month);
        // The day wheel index is the day minus one, so day 15 goes to index 14. Hour and minute
        // map directly to their indices.
        dayWheel.setCurrentItem(day - 1);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    public final boolean isChanged(){
        return this.changed;
    }
}
