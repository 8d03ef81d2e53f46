/*
 * Keeps the shared list of channel groups that channel-picking screens show, and refreshes it in
 * the background. buildGroups fills channelGroups from DeviceManager's devices and, while the
 * cloud login state holds, from AnalogDeviceStore's nodes. refresh starts a ChannelLoader whose
 * completion reaches onRefreshComplete, which each subclass implements. finish picks its exit
 * animation by the current orientation.
 */
package com.elvoro.iVMS4520.ui.control.channel;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.account.SdkAccountManager;
import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.ui.control.main.BaseActivity;

import java.util.ArrayList;

/**
 * Base for channel pickers: lists every device with its channels as groups and refreshes them
 * through a ChannelLoader. BaseActivity leaves these screens free to rotate.
 */
public abstract class BaseChannelActivity extends BaseActivity implements RefreshCompleteListener {

    /**
     * Rebuilt in place by buildGroups, so anyone holding this reference sees the new groups; it is
     * final and never swapped.
     */
    public final ArrayList<ChannelListItem> channelGroups = new ArrayList<ChannelListItem>();

    /**
     * Replaced by refresh on each new run, since an AsyncTask can be executed only once.
     */
    public ChannelLoader loader = new ChannelLoader(this);

    /**
     * Rebuilds channelGroups from the devices that have channels, and while signed in to the cloud
     * account from its devices that have records.
     */
    protected void buildGroups() {
        // Cleared first so that repeated builds never duplicate groups.
        channelGroups.clear();
        for (Device device : DeviceManager.getInstance().getDevices()) {
            if (device.getChannelCount() > 0) {
                channelGroups.add(new DeviceListItem(device));
            }
        }
        // Cloud nodes are added only in this login state, and always after the local devices.
        if (SdkAccountManager.getInstance().getLoginState() == LoginState.EZVIZ_LOGIN) {
            for (DeviceTreeNode node : AnalogDeviceStore.getInstance().getDeviceNodes()) {
                if (node.getCameraCount() > 0) {
                    channelGroups.add(new ChannelListItem(node, node.copyCameras()));
                }
            }
        }
    }

    public void refresh() {
        // A load that is still running is left alone, so repeated taps start no second pass;
        // otherwise a fresh task replaces the finished or unused one.
        if (!loader.isBusy()) {
            loader = new ChannelLoader(this);
            loader.execute();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides left in landscape and right in portrait; the entering animation is 0,
        // which means none.
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
            overridePendingTransition(0, R.anim.push_left_out);
        } else {
            overridePendingTransition(0, R.anim.push_right_out);
        }
    }
}
