/*
 * Carries the date-time picker's wheels over their wrap points while the user scrolls. It acts
 * only when owner.changed is set, which WheelScrollListener raises when scrolling starts and
 * clears when it ends. Rolling a lower wheel past its end steps the next wheel up: minute to hour,
 * hour to day, day to month and month to year. leapYear is refreshed from the year wheel on each
 * change so that the February steps use the right day count.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.ui.component.wheel.OnWheelChangedListener;
import com.elvoro.iVMS4520.ui.component.wheel.WheelView;

final class WheelChangeListener implements OnWheelChangedListener {
    final DateTimePicker owner;

    WheelChangeListener(DateTimePicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onWheelChanged(WheelView view, int oldValue, int newValue) {
        if (this.owner.changed) {
            String message = "onWheelChangedListener...oldValue =" + oldValue + ";newValue=" + newValue;
            // Recomputed before any branch so that the hour wheel's February cases read the year
            // currently showing.
            this.owner.leapYear = DateTimePicker.isLeapYear(this.owner.years.get(this.owner.yearWheel.getCurrentItem()));
            if (view.equals(this.owner.yearWheel)) {
                // Year changes need no carry here; the February day clamp is done in
                // WheelScrollListener.onScrollingFinished.
                return;
            }

            if (view.equals(this.owner.monthWheel)) {
                // Wheel items are 0-based, so both values are shifted to the range 1 to 12. For
                // example, going from December (item 11) to January (item 0) becomes 12 to 1 and
                // moves the year wheel one item forward.
                ++oldValue;
                ++newValue;
                if (oldValue == 12 && newValue == 1) {
                    this.owner.yearWheel.setCurrentItem(this.owner.yearWheel.getCurrentItem() + 1);
                    this.owner.year = this.owner.years.get(this.owner.yearWheel.getCurrentItem());
                } else if (oldValue == 1 && newValue == 12) {
                    this.owner.yearWheel.setCurrentItem(this.owner.yearWheel.getCurrentItem() - 1);
                    this.owner.year = this.owner.years.get(this.owner.yearWheel.getCurrentItem());
                }
            } else if (view.equals(this.owner.dayWheel)) {
                ++oldValue;
                ++newValue;
                // Any wrap from a month-end day (28 to 31) to day 1 counts as a step forward into
                // the next month, and day 1 back to a month-end day steps the month back.
                if ((oldValue == 28 || oldValue == 29 || oldValue == 30 || oldValue == 31) && newValue == 1) {
                    this.owner.monthWheel.setCurrentItem(this.owner.monthWheel.getCurrentItem() + 1);
                    this.owner.month = this.owner.monthWheel.getCurrentItem();
                } else if (oldValue == 1 && (newValue == 28 || newValue == 29 || newValue == 30 || newValue == 31)) {
                    this.owner.monthWheel.setCurrentItem(this.owner.monthWheel.getCurrentItem() - 1);
                    this.owner.month = this.owner.monthWheel.getCurrentItem();
                }
            } else if (view.equals(this.owner.hourWheel)) {
                // Hours use the item index directly (0 to 23). Going from 23 to 0 advances the day
                // wheel; on February 28 and 29 it moves by larger steps chosen by leapYear.
                if (oldValue == 23 && newValue == 0) {
                    if (2 == this.owner.monthWheel.getCurrentItem() + 1 && 28 == this.owner.dayWheel.getCurrentItem() + 1) {
                        if (this.owner.leapYear) {
                            this.owner.dayWheel.setCurrentItem(this.owner.dayWheel.getCurrentItem() + 1);
                            this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                        } else {
                            this.owner.dayWheel.setCurrentItem(this.owner.dayWheel.getCurrentItem() + 4);
                            this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                        }
                    } else if (2 == this.owner.monthWheel.getCurrentItem() + 1 && 29 == this.owner.dayWheel.getCurrentItem() + 1) {
                        this.owner.dayWheel.setCurrentItem(this.owner.dayWheel.getCurrentItem() + 3);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                    } else {
                        this.owner.dayWheel.setCurrentItem(this.owner.dayWheel.getCurrentItem() + 1);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                    }
                } else if (oldValue == 0 && newValue == 23) {
                    // Going back past midnight on March 1 moves the day wheel back by 3 in a leap
                    // year or by 4 otherwise; any other day moves back by one.
                    if (3 == this.owner.monthWheel.getCurrentItem() + 1 && 1 == this.owner.dayWheel.getCurrentItem() + 1) {
                        if (this.owner.leapYear) {
                            this.owner.dayWheel.setCurrentItem(this.owner.dayWheel.getCurrentItem() - 3);
                            this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                        } else {
                            this.owner.dayWheel.setCurrentItem(this.owner.dayWheel.getCurrentItem() - 4);
                            this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                        }
                    } else {
                        this.owner.dayWheel.setCurrentItem(this.owner.dayWheel.getCurrentItem() - 1);
                        this.owner.day = this.owner.getDayValue(this.owner.dayWheel.getCurrentItem());
                    }
                }
            } else if (view.equals(this.owner.minuteWheel)) {
                // Minutes run from 0 to 59. A wrap from 59 to 0 moves the hour wheel one item
                // forward, a wrap from 0 to 59 moves it one item back, and owner.hour follows the
                // wheel.
                if (oldValue == 59 && newValue == 0) {
                    this.owner.hourWheel.setCurrentItem(this.owner.hourWheel.getCurrentItem() + 1);
                    this.owner.hour = this.owner.hourWheel.getCurrentItem();
                } else if (oldValue == 0 && newValue == 59) {
                    this.owner.hourWheel.setCurrentItem(this.owner.hourWheel.getCurrentItem() - 1);
                    this.owner.hour = this.owner.hourWheel.getCurrentItem();
                }
            }
        }

    }
}
