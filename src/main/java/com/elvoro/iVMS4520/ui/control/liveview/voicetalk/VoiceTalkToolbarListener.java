package com.elvoro.iVMS4520.ui.control.liveview.voicetalk;

import com.elvoro.iVMS4520.business.voicetalk.VoiceTalkManager;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

/**
 * 语音对讲条目监听类
 */
final class VoiceTalkToolbarListener implements OnToolbarItemClickListener
{
    /**
     * @Fields controller : VoiceTalkController对象
     */
    final VoiceTalkController controller;
    
    /**
     * @Title: VoiceTalkToolbarListener
     * @Description: 构造函数
     */
    VoiceTalkToolbarListener(VoiceTalkController controller)
    {
        this.controller = controller;
    }
    
    @Override
    /**
     * @Title: onItemClick
     * @Description: 工具条按键监听函数
     * @param button 点击的按键
     * @return void
     */
    public final void onItemClick(ToolbarImageButton button)
    {
        // Only the VOICE_TALK item is handled. Other toolbar items are left to their own
        // listeners.
        if (button.getItemData().getType() != ToolbarActionType.VOICE_TALK)
        {
            return;
        }
        // 只对播放状态进行处理
        if (null == controller.currentPlayer || PlayState.PLAYING != controller.currentPlayer.getState())
        {
            return;
        }
        // A talk that is running on the current window is stopped
        if (VoiceTalkManager.getInstance().isTalking() && controller.currentPlayer.isTalkSupported())
        {
            if (!controller.isBusy())
            {
                controller.resetVoiceTalk();
            }
        }
        else
        {
            // 打开语音对讲; for an IP channel VoiceTalkActivity first asks NVR or camera
            if (controller.canTalkViaIpc())
            {
                controller.chooseTalkMode();
            }
            else
            {
                controller.callback.onTalkStateChanged(controller.startVoiceTalk(false));
            }
        }
    }
}
