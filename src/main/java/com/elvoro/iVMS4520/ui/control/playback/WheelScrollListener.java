/*
 * Tracks the start and end of a scroll on the picker's wheels and settles the picked value when a
 * wheel stops. Scroll start sets owner.changed so that WheelChangeListener carries wrap-arounds
 * during the gesture. Scroll end recomputes leapYear, clamps the day wheel when the new month or
 * year cannot hold the selected day, and copies the stopped wheel's value into the owner's year,
 * month, day, hour or minute field. It then calls notifyChanged and clears changed.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.ui.component.wheel.OnWheelScrollListener;
import com.elvoro.iVMS4520.ui.component.wheel.WheelView;

final class WheelScrollListener implements OnWheelScrollListener {
    final DateTimePicker owner;

    WheelScrollListener(DateTimePicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollingStarted() {
        this.owner.changed = true;
    }

    @Override
    public final void onScrollingFinished(WheelView view) {
        // Wheel items are 0-based here: month item 1 is February, and day item n is day n + 1, so
        // item 28 is the 29th and item 30 is the 31st.
        this.owner.leapYear = DateTimePicker.isLeapYear(this.owner.years.get(this.owner.yearWheel.getCurrentItem()));
        if (view.equals(this.owner.yearWheel)) {
            // A year change to a non-leap year while February 29 (day item 28) is shown moves the
            // day wheel to item 27, the 28th.
            if (1 == this.owner.monthWheel.getCurrentItem() && 28 == this.owner.dayWheel.getCurrentItem() && !this.owner.leapYear) {
                this.owner.dayWheel.setCurrentItem(27, true);
                this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 1);
            }

            // The year is read after the clamp, from the years list at the year wheel's position.
            this.owner.year = this.owner.years.get(this.owner.yearWheel.getCurrentItem());
        } else if (view.equals(this.owner.monthWheel)) {
            switch(this.owner.monthWheel.getCurrentItem()) {
            // For February, a day past its end (the 30th or 31st, or the 29th outside a leap year)
            // is moved to the 29th in a leap year or to the 28th otherwise.
            case 1:
                if (30 == this.owner.dayWheel.getCurrentItem()) {
                    if (this.owner.leapYear) {
                        this.owner.dayWheel.setCurrentItem(28, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 2);
                    } else {
                        this.owner.dayWheel.setCurrentItem(27, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 3);
                    }
                } else if (29 == this.owner.dayWheel.getCurrentItem()) {
                    if (this.owner.leapYear) {
                        this.owner.dayWheel.setCurrentItem(28, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 1);
                    } else {
                        this.owner.dayWheel.setCurrentItem(27, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 2);
                    }
                } else if (28 == this.owner.dayWheel.getCurrentItem()) {
                    if (this.owner.leapYear) {
                        // The 29th is valid in a leap year, so the day wheel stays where it is.
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                    } else {
                        this.owner.dayWheel.setCurrentItem(27, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 1);
                    }
                }
                break;
            // Items 3, 5, 8 and 10 are April, June, September and November; on these 30-day months
            // a shown 31st moves to item 29, the 30th.
            case 3:
            case 5:
            case 8:
            case 10:
                if (30 == this.owner.dayWheel.getCurrentItem()) {
                    this.owner.dayWheel.setCurrentItem(29, true);
                    this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 1);
                }
            }

            // Any other month leaves the day wheel as it is.
            this.owner.month = this.owner.monthWheel.getCurrentItem();
        } else if (view.equals(this.owner.dayWheel)) {
            // Scrolling the day wheel past the current month's last day gets the same clamps as a
            // month change: in February to the 29th or 28th by leapYear, and in the four 30-day
            // months to the 30th.
            if (30 == this.owner.dayWheel.getCurrentItem()) {
                if (1 == this.owner.monthWheel.getCurrentItem()) {
                    if (this.owner.leapYear) {
                        this.owner.dayWheel.setCurrentItem(28, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 2);
                    } else {
                        this.owner.dayWheel.setCurrentItem(27, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 3);
                    }
                } else if (3 != this.owner.monthWheel.getCurrentItem() && 5 != this.owner.monthWheel.getCurrentItem() && 8 != this.owner.monthWheel.getCurrentItem() && 10 != this.owner.monthWheel.getCurrentItem()) {
                    // Months with 31 days keep the 31st.
                    this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                } else {
                    this.owner.dayWheel.setCurrentItem(29, true);
                    this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 1);
                }
            } else if (29 == this.owner.dayWheel.getCurrentItem()) {
                if (1 == this.owner.monthWheel.getCurrentItem()) {
                    if (this.owner.leapYear) {
                        this.owner.dayWheel.setCurrentItem(28, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 1);
                    } else {
                        this.owner.dayWheel.setCurrentItem(27, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 2);
                    }
                } else {
                    // Outside February the 30th is always valid.
                    this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                }
            } else if (28 == this.owner.dayWheel.getCurrentItem()) {
                if (1 == this.owner.monthWheel.getCurrentItem()) {
                    if (this.owner.leapYear) {
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                    } else {
                        this.owner.dayWheel.setCurrentItem(27, true);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem() - 1);
                    }
                } else {
                    this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                }
            } else {
                this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
            }
        } else if (view.equals(this.owner.hourWheel)) {
            this.owner.hour = this.owner.hourWheel.getCurrentItem();
        } else if (view.equals(this.owner.minuteWheel)) {
            this.owner.minute = this.owner.minuteWheel.getCurrentItem();
        }

        // Listeners are notified after the fields are set, and changed is cleared last, so
        // WheelChangeListener ignores wheel moves until the next scroll starts.
        this.owner.notifyChanged();
        this.owner.changed = false;
    }
}
