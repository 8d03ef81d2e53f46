/*
 * Handles a tap on the close view (rightLayout in the activity) by setting result code
 * RESULT_CANCELED and finishing the activity, exactly like the top layout tap, so no settings are
 * returned.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.app.Activity;
import android.view.View;

/**
 * @class CloseButtonClickListener
 * @brief 关闭按钮点击监听器
 */
final class CloseButtonClickListener implements View.OnClickListener {

    final CustomQualityActivity activity;
    
    CloseButtonClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
