/*
 * Works over BaseChannelActivity's channelGroups. The adapter draws them, the click listeners call
 * the static helpers here, and onConfirm turns the selection into PlaybackMemoryChannel records
 * for PlaybackManager. The mode is fixed in onCreate. Select mode shows the window count buttons
 * and caps the selection at windowCount; single mode keeps exactly one channel chosen through
 * openChannel. Selection is stored in the ChannelListItem objects, so every change ends with
 * notifyDataSetChanged on the adapter.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.ui.component.ChannelExpandableListView;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.channel.BaseChannelActivity;
import com.elvoro.iVMS4520.ui.control.channel.ChannelListItem;
import com.elvoro.iVMS4520.ui.control.channel.DeviceListItem;
import com.elvoro.iVMS4520.ui.control.util.TimeRangeUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chooses the channels and the time range of playback. Opened from the title bar it picks up to
 * the chosen window count of channels for the windows in order (select mode); opened from a
 * window's settings ("selected_single_window_index") it picks the one channel of that window.
 */
public final class PlaybackChannelListActivity extends BaseChannelActivity {

    /** Set on confirm; PlaybackWindowController then restarts the page and clears it. */
    static boolean channelListChanged = false;

    /**
     * True unless an index arrives in the intent; it decides the count cap and how onConfirm hands
     * the result over.
     */
    boolean selectMode = true;

    int expandedGroup = -1;

    /**
     * Window to fill in single mode; stays -1 in select mode.
     */
    int windowIndex = -1;

    /**
     * Cap on chosen channels in select mode, from 1 to 4.
     */
    int windowCount = 4;

    ChannelExpandableListView listView;

    ChannelListAdapter adapter;

    View backButton;
    View closeButton;
    View confirmButton;
    View refreshButton;
    View viewButtonOne;
    View viewButtonTwo;
    View viewButtonThree;
    View viewButtonFour;

    TextView startTimeText;
    TextView endTimeText;

    DateTimePicker dateTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_channel_list_activity);
        windowIndex = getIntent().getIntExtra("selected_single_window_index", -1);
        // Any index of 0 or above, such as 2, means single mode for that window.
        selectMode = windowIndex < 0;

        centerTitle.setText(R.string.kPlayback);
        rightButton.setText(R.string.kPlaybackConfirm);
        rightButton.setVisibility(View.VISIBLE);
        // The base class's title bar buttons are reused as back and confirm.
        backButton = leftButton;
        confirmButton = rightButton;
        closeButton = findViewById(R.id.playback_channel_close_button);
        refreshButton = findViewById(R.id.playback_channel_refresh_button);
        viewButtonOne = findViewById(R.id.playback_channel_view_one);
        viewButtonTwo = findViewById(R.id.playback_channel_view_two);
        viewButtonThree = findViewById(R.id.playback_channel_view_three);
        viewButtonFour = findViewById(R.id.playback_channel_view_four);
        ChannelListClickListener clickListener = new ChannelListClickListener(this);
        // All eight buttons share one listener, so each must be found in the layout.
        for (View button : new View[] {backButton, closeButton, confirmButton, refreshButton, viewButtonOne,
                viewButtonTwo, viewButtonThree, viewButtonFour}) {
            button.setOnClickListener(clickListener);
        }
        // In single mode the window count row is hidden, since only one channel can be chosen.
        findViewById(R.id.playback_channel_view_layout).setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Matches the starting windowCount of 4.
        viewButtonFour.setSelected(true);

        startTimeText = (TextView) findViewById(R.id.playback_start_time_text);
        endTimeText = (TextView) findViewById(R.id.playback_end_time_text);
        // The picker starts hidden.
        dateTimePicker = new DateTimePicker(this);
        dateTimePicker.setVisibility(View.GONE);
        TimeTextClickListener timeListener = new TimeTextClickListener(this);
        startTimeText.setOnClickListener(timeListener);
        endTimeText.setOnClickListener(timeListener);
        // Fills both labels from the stored range before the list is built.
        onTimeChanged();

        listView = (ChannelExpandableListView) findViewById(R.id.playback_channel_listview);
        // Groups must exist before the adapter is made, because the adapter reads channelGroups on
        // every call.
        buildGroups();
        adapter = new ChannelListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ChannelGroupClickListener(this));
        listView.setOnChildClickListener(new ChannelChildClickListener(this));
    }

    void onTimeChanged() {
        // range[0] is the start and range[1] the end; both are shown as year-month-day hour:minute
        // with zero-padded two-digit fields.
        Calendar[] range = TimeRangeUtil.getTimeRange();
        startTimeText.setText(String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", range[0]));
        endTimeText.setText(String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", range[1]));
    }

    @Override
    public void onRefreshComplete() {
        // Groups are built before the redraw, so the list already shows them when the refresh
        // indicator stops.
        buildGroups();
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
    }

    /**
     * Sum of chosen channels across all groups; toggleSelection and onSelectButtonClick compare it
     * with windowCount.
     */
    int getSelectedCount() {
        int count = 0;
        for (ChannelListItem item : channelGroups) {
            count += item.getSelectedCount();
        }
        return count;
    }

    /**
     * Clears by index over every group's children, one-channel groups included.
     */
    private void clearSelection() {
        for (ChannelListItem item : channelGroups) {
            for (int i = 0; i < item.getChildCount(); i++) {
                item.setSelected(i, false);
            }
        }
    }

    /**
     * A click on a one-channel group outside select mode takes that channel for the window,
     * unless it is already the chosen one.
     */
    void selectGroup(boolean select, int groupPosition, int checkBoxType) {
        // Type 0 means the group's single channel is already chosen, so only types 1 and 2 reach
        // openChannel; when select is false nothing happens.
        if (select && checkBoxType != 0) {
            openChannel(this, groupPosition, 0);
        }
    }

    /**
     * Selects or unselects one channel; more channels than the window count are refused.
     */
    static void toggleSelection(PlaybackChannelListActivity activity, int groupPosition, int childPosition) {
        ChannelListItem item = activity.channelGroups.get(groupPosition);
        if (item.isSelected(childPosition)) {
            // Unselecting is always allowed, even while over the cap.
            item.setSelected(childPosition, false);
        } else if (activity.getSelectedCount() >= activity.windowCount) {
            // With windowCount 2 and two channels chosen, a third tap shows this toast and changes
            // nothing.
            ToastUtil.showToastResId(activity, R.string.kPlaybackMaxChannels, 0);
        } else {
            item.setSelected(childPosition, true);
        }
        // The list is redrawn on every path, including a refused one.
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Makes this channel the only chosen one.
     */
    static void openChannel(PlaybackChannelListActivity activity, int groupPosition, int childPosition) {
        // Clearing first leaves exactly one channel chosen.
        activity.clearSelection();
        activity.channelGroups.get(groupPosition).setSelected(childPosition, true);
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * The window count buttons: 1 to 4 channels. A smaller count than already chosen starts over.
     */
    static void onSelectButtonClick(PlaybackChannelListActivity activity, View view) {
        View[] buttons = {activity.viewButtonOne, activity.viewButtonTwo, activity.viewButtonThree,
                activity.viewButtonFour};
        // The pressed button is marked selected and sets the count, and the others are unmarked;
        // the third button gives windowCount 3.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(buttons[i] == view);
            if (buttons[i] == view) {
                activity.windowCount = i + 1;
            }
        }
        // Lowering the count below the chosen number clears everything rather than trimming: four
        // chosen with a new count of 2 leaves none, while three chosen with a new count of 4 keeps
        // all three.
        if (activity.getSelectedCount() > activity.windowCount) {
            activity.clearSelection();
        }
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Hands the chosen channels to PlaybackManager, one per window, and returns. Nothing chosen is
     * refused.
     */
    static void onConfirm(PlaybackChannelListActivity activity) {
        // Records are built in list order, and each takes chosen.size() before it is added, so the
        // sort orders run 0, 1, 2 in that order.
        ArrayList<PlaybackMemoryChannel> chosen = new ArrayList<PlaybackMemoryChannel>();
        for (ChannelListItem item : activity.channelGroups) {
            for (int i = 0; i < item.getChildCount(); i++) {
                // DeviceListItem groups give device channels; any other group is treated as a
                // cloud device.
                if (item.isSelected(i) && item instanceof DeviceListItem) {
                    Device device = ((DeviceListItem) item).getDevice();
                    ChannelInfo channel = (ChannelInfo) item.getChannel(i);
                    // Kind 0 (device): the device id goes in as start time, the channel number as
                    // quality and the channel type as stream type.
                    chosen.add(new PlaybackMemoryChannel(0, device.getId(), null, channel.getChannelNo(),
                            channel.getChannelType(), chosen.size()));
                } else if (item.isSelected(i)) {
                    // Kind 1 (cloud device): its name goes in as file name, the record's channel
                    // number as stream type.
                    chosen.add(new PlaybackMemoryChannel(1, 0, item.getName(), 0,
                            item.getChannel(i).getChannelNo(), chosen.size()));
                }
            }
        }
        // Nothing is handed to PlaybackManager and the screen stays open.
        if (chosen.isEmpty()) {
            ToastUtil.showToastResId(activity, R.string.kPlaybackSelectChannel, 0);
            return;
        }
        if (activity.selectMode) {
            // The whole list replaces the stored channels.
            PlaybackManager.getInstance().setMemoryChannels(chosen);
        } else {
            // Only the first record is used, renumbered to the window index so it lands in that
            // window; windowIndex 2 gives sort order 2.
            chosen.get(0).setSortOrder(activity.windowIndex);
            PlaybackManager.getInstance().setChannel(chosen.get(0));
        }
        // Set only after a result has been handed over.
        channelListChanged = true;
        activity.finish();
    }
}
