/*
 * Handles a tap on the top layout (topLayout in the activity) by setting result code
 * RESULT_CANCELED and finishing the activity, so no settings go back to the caller and the
 * activity's own finish picks the closing animation.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.app.Activity;
import android.view.View;

/**
 * @class BackButtonClickListener
 * @brief 关闭按钮点击监听器
 */
final class BackButtonClickListener implements View.OnClickListener {

	final CustomQualityActivity activity;
    
    BackButtonClickListener(CustomQualityActivity activity) {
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
