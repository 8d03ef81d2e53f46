/*
 * Drives voice talk for the live view. The constructor puts one VoiceTalkToolbarListener on both
 * the top and bottom toolbars. updateForPlayer records the playing device channel whenever the
 * selected window changes. startVoiceTalk works out the talk channel and mode and stops any talk
 * in progress through resetVoiceTalk. It then refreshes the device and asks VoiceTalkManager to
 * start. resetVoiceTalk stops a running talk, schedules a logout for the device whose user id
 * matches the talk session, and reports through the callback. Both toolbars' VOICE_TALK items are
 * always changed together. setCallback must be called before a running talk is stopped, because
 * callback is used without a null check.
 */
package com.elvoro.iVMS4520.ui.control.liveview.voicetalk;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.voicetalk.VoiceTalkManager;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.LiveViewCallbacks;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

/**
 * @ClassName VoiceTalkController
 * @Description 语音对讲控制类，完成打开/关闭语音对讲、以及语音对讲选择完新通道的操作。
 */
public final class VoiceTalkController
{
    /**
     * @Fields liveViewCallbacks : live view 回调接口
     */
    private LiveViewCallbacks liveViewCallbacks;
    
    /**
     * @Fields topToolbar : 上工具条
     */
    private Toolbar topToolbar;
    
    /**
     * @Fields bottomToolbar : 下工具条
     */
    private Toolbar bottomToolbar;
    
    /**
     * @Fields busy : 是否忙状态
     */
    private boolean busy = false;
    
    /**
     * @Fields currentPlayer : 当前播放通道
     */
    LivePlayer currentPlayer;
    
    /**
     * @Fields currentDevice : 当前播放通道对应的设备
     */
    private Device currentDevice;
    
    /**
     * @Fields callback : 语音对讲回调
     */
    VoiceTalkCallback callback;
    
    /**
     * @Fields talkChannel : 对讲通道号
     */
    private int talkChannel = 1;
    
    /**
     * @Fields talkMode : 对讲方式（0：走NVR开启，1：走IPC开启）
     */
    private int talkMode = 0;
    
    /**
     * @Title: VoiceTalkController
     * @Description: 构造函数，会设置工具条监听器
     * @param liveViewCallbacks live view 回调接口
     */
    public VoiceTalkController(LiveViewCallbacks liveViewCallbacks)
    {
        // Both toolbars come from the live view callbacks and share a single listener, so a click
        // on either one behaves the same.
        this.liveViewCallbacks = liveViewCallbacks;
        topToolbar = this.liveViewCallbacks.getTopToolbar();
        bottomToolbar = this.liveViewCallbacks.getBottomToolbar();
        
        VoiceTalkToolbarListener listener = new VoiceTalkToolbarListener(this);
        topToolbar.setOnItemClickListener(listener);
        bottomToolbar.setOnItemClickListener(listener);
    }
    
    /**
     * @Title: resetVoiceTalk
     * @Description: 重置语音对讲，会停止语音对讲
     */
    public final void resetVoiceTalk()
    {
        // busy is cleared first, so a startVoiceTalk that follows is not blocked.
        busy = false;
        if (VoiceTalkManager.getInstance().isTalking())
        {
            // Finds the device whose login user id matches the talk session's user id and
            // schedules a logout for the first match only.
            for (Device device : DeviceManager.getInstance().getDevices())
            {
                if (device.getUserId() == VoiceTalkManager.getInstance().getUserId())
                {
                    DeviceBusinessImpl.getInstance().scheduleLogout(device);
                    break;
                }
            }
            VoiceTalkManager.getInstance().stopTalk();
            // The callback gets currentPlayer, which is null when no device channel is playing.
            callback.onPlayerChanged(currentPlayer);
        }
        // Both VOICE_TALK items are unchecked whether or not a talk was running.
        topToolbar.setChecked(ToolbarActionType.VOICE_TALK, false);
        bottomToolbar.setChecked(ToolbarActionType.VOICE_TALK, false);
    }
    
    /**
     * @Title: updateForPlayer
     * @Description: 切换了窗口，要更新工具条状态
     * @param player 当前的播放通道
     */
    public final void updateForPlayer(LivePlayer player)
    {
        // Cleared first, so a window that is not playing, or whose source is a tree node, leaves
        // both fields null; VoiceTalkToolbarListener then ignores clicks.
        currentPlayer = null;
        currentDevice = null;
        if (player != null && player.getState() == PlayState.PLAYING)
        {
            // A DeviceTreeNode source disables voice talk on both toolbars. Any other source is
            // cast to Device, so another source type would throw ClassCastException.
            if (player.getSource() instanceof DeviceTreeNode)
            {
                topToolbar.setEnabled(ToolbarActionType.VOICE_TALK, false);
                bottomToolbar.setEnabled(ToolbarActionType.VOICE_TALK, false);
            }
            else
            {
                currentPlayer = player;
                currentDevice = (Device)player.getSource();
                topToolbar.setEnabled(ToolbarActionType.VOICE_TALK, true);
                // The checked state mirrors player.isTalkSupported() for the new window.
                topToolbar.setChecked(ToolbarActionType.VOICE_TALK, player.isTalkSupported());
                bottomToolbar.setEnabled(ToolbarActionType.VOICE_TALK, true);
                bottomToolbar.setChecked(ToolbarActionType.VOICE_TALK, player.isTalkSupported());
            }
        }
        else
        {
            // With no playing window the item is unchecked but stays enabled.
            topToolbar.setChecked(ToolbarActionType.VOICE_TALK, false);
            bottomToolbar.setChecked(ToolbarActionType.VOICE_TALK, false);
            topToolbar.setEnabled(ToolbarActionType.VOICE_TALK, true);
            bottomToolbar.setEnabled(ToolbarActionType.VOICE_TALK, true);
        }
        
    }
    
    /**
     * @Title: startVoiceTalk
     * @Description: 打开语音对讲操作
     * @param isTalkViaIpc 传入是否走IPC直连，若走IPC直连，需要设置语音对讲通道
     * @return boolean true:操作成功 false：操作失败，会显示提示界面
     */
    public final boolean startVoiceTalk(boolean isTalkViaIpc)
    {
        boolean isSuccess = false;
        // 若走ipc,则talkChannel为NVR的Index+IPC的Index-起始IP通道号
        if (isTalkViaIpc)
        {
            // currentDevice and currentPlayer must be non-null here, because this runs before the
            // null check below. Example: start talk channel 32, channel index 1, start IP channel 0
            // gives talkChannel 33.
            talkChannel = currentDevice.getStartTalkChannel() + currentPlayer.getChannel().getChannelNo() - currentDevice.getStartIpChannel();
            talkMode = 1;
        }
        else
        {
            talkChannel = 1;
            talkMode = 0;
        }
        
        if (!busy)
        {
            // currentPlayer is copied before resetVoiceTalk runs, and the copy is the player that
            // gets started and marked as talking.
            LivePlayer player = currentPlayer;
            resetVoiceTalk();
            if (null != player && PlayState.PLAYING == player.getState())
            {
                // Talk is attempted only for a device with status 0 whose refreshDevice call
                // returns true; otherwise isSuccess stays false and the error hint is shown.
                if (currentDevice.getStatus() == 0 && DeviceBusinessImpl.getInstance().refreshDevice(currentDevice))
                {
                    int userId = currentDevice.getUserId();
                    isSuccess = VoiceTalkManager.getInstance().startTalk(userId, talkChannel, talkMode);
                    if (!isSuccess)
                    {
                        // A failed start schedules a logout of the device.
                        DeviceBusinessImpl.getInstance().scheduleLogout(currentDevice);
                    }
                    // The player records the outcome either way, so a failure clears any earlier
                    // talking mark.
                    player.setTalking(isSuccess);
                }
            }
            busy = false;
            if (isSuccess)
            {
                topToolbar.setChecked(ToolbarActionType.VOICE_TALK, true);
                bottomToolbar.setChecked(ToolbarActionType.VOICE_TALK, true);
            }
            else
            {
                // The hint shows the last error from ErrorReporter on the current window, titled
                // with its source and channel name; currentPlayer must be non-null here.
                WindowHintUtil.showErrorHint(currentPlayer,
                                        currentPlayer.getSource().getTitle(),
                                        currentPlayer.getChannel().getName(),
                                        ErrorReporter.getInstance().getLastError(),
                                        true);
            }
        }
        return isSuccess;
    }
    
    /**
     * An IP channel (kind 0) of the device can also be talked to through the camera itself, so
     * the user is asked which way.
     */
    final boolean canTalkViaIpc()
    {
        return currentPlayer.getChannel() instanceof ChannelInfo
                && ((ChannelInfo) currentPlayer.getChannel()).getChannelKind() == 0;
    }

    /**
     * The NVR-or-camera choice is handed to the live view callbacks; startVoiceTalk is not called
     * from here.
     */
    final void chooseTalkMode()
    {
        liveViewCallbacks.chooseTalkMode();
    }

    /**
     * @Title: isBusy
     * @Description:是否忙状态 
     * @return boolean true：忙状态  false：非忙状态
     */
    public final boolean isBusy()
    {
        return busy;
    }
    
    /**
     * @Title: setCallback
     * @Description: 设置回调接口
     * @param callback 传入外部回调函数
     * @return void
     */
    public final void setCallback(VoiceTalkCallback callback)
    {
        this.callback = callback;
    }
}
