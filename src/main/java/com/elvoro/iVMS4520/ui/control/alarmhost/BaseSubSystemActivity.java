/*
 * Base for screens that list alarm-host subsystems in a ChannelExpandableListView grouped by
 * device. Subclasses assign channelListView and subSystemAdapter and refill hosts in refreshList.
 * setupRefreshCallback needs channelListView assigned first. fetchSubSystems loads subsystems in
 * the background and reports through ChannelCallback. finish hides the landscape overlay and plays
 * an exit animation.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.ui.component.ChannelExpandableListView;
import com.elvoro.iVMS4520.ui.control.channel.SubSystemLoader;
import com.elvoro.iVMS4520.ui.control.main.BaseActivity;
import com.elvoro.iVMS4520.ui.control.main.FragmentSwitcher;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSubSystemActivity extends BaseActivity
{
    protected ChannelExpandableListView channelListView;

    protected SubSystemAdapter          subSystemAdapter = null;

    /**
     * Subclasses pass this list to their adapter and refill it in place, so the adapter keeps the
     * same reference.
     */
    protected List<Device>              hosts            = new ArrayList<Device>();

    /**
     * Bound to the looper of the thread that constructs the activity; RefreshHandler receives this
     * activity.
     */
    private final Handler 					handler = new RefreshHandler(this);

    /**
     * 刷新列表
     */
    protected abstract void refreshList();

    protected final void setupRefreshCallback()
    {
        channelListView.setOnRefreshCallback(new ActivityCallback(this));
    }

    /**
     * 加载子系统信息
     */
    protected final void fetchSubSystems()
    {
        // 加载子系统信息
        new SubSystemLoader(new ChannelCallback(this)).execute(null, null, null);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public void finish()
    {
        // The overlay is hidden before finishing; in landscape the screen slides out left, and
        // otherwise it slides out right.
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape())
        {
            FragmentSwitcher.overlayLayout.setVisibility(View.GONE);
        }
        super.finish();
        if(CustomApplication.getInstance().getDisplayInfo().isLandscape())
        {
            overridePendingTransition(0, R.anim.push_left_out);
        }
        else
        {
            overridePendingTransition(0, R.anim.push_right_out);
        }
    }

}
