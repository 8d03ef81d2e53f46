/*
 * Opens the activity's confirm dialog when the confirm button is tapped; nothing is returned until
 * the dialog's positive button is pressed.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.view.View;

/**
 * @class ShowDialogClickListener
 * @brief 确定按钮点击监听器
 */
final class ShowDialogClickListener implements View.OnClickListener {

	final CustomQualityActivity activity;

	ShowDialogClickListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		activity.confirmDialog.show();
	}

}
