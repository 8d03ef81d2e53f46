package com.elvoro.iVMS4520.ui.control.liveview.voicetalk;

import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;

/**
 * @ClassName VoiceTalkCallback
 * @Description 外部提供给语音对讲控制类回调接口
 */
public interface VoiceTalkCallback
{
    /**
     * @Title: onTalkStateChanged
     * @Description: 语音对讲状态切换时会回调通知外部
     * @param state true：进入语音对讲状态 false:退出语音对讲状态
     * @return void
     */
    void onTalkStateChanged(boolean state);
    
    /**
     * @Title: onPlayerChanged
     * @Description: 停止语音对讲时会进行该回调
     * @param player 外部维护的当前播放通道
     * @return void
     */
    void onPlayerChanged(LivePlayer player);
}
