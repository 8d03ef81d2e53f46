/*
 * Turns clicks on the voice-talk picker into a result. The NVR and camera areas mark their choice
 * and return RESULT_OK with the boolean extra is_voicetalk_via_ipc. The top area, the right area
 * and Cancel close the picker as cancelled.
 */
package com.elvoro.iVMS4520.ui.control.liveview.voicetalk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 语音对讲方式选择界面点击事件监听类
 * 
 */
final class VoiceTalkClickListener implements View.OnClickListener
{
    /**
     * @Fields activity : 所属的Activity
     */
    final VoiceTalkActivity activity;
    
    /**
     * 构造函数
     */
    VoiceTalkClickListener(VoiceTalkActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        // Views are matched against the activity's fields by reference; a click on any other view
        // does nothing.
        if (view == activity.nvrLayout)
        {
            activity.updateTagSelection(0);
            intent.putExtra("is_voicetalk_via_ipc", false);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else if (view == activity.ipcLayout)
        {
            activity.updateTagSelection(1);
            intent.putExtra("is_voicetalk_via_ipc", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else if (view == activity.topLayout || view == activity.rightLayout || view == activity.cancelButton)
        {
            // Cancels the picker through hideAndClose, which also hides the overlay.
            activity.hideAndClose();
        }
    }
}
