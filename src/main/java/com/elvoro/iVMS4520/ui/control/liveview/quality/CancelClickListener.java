/*
 * Dialog button handler that only cancels the dialog it is attached to; the activity stays open
 * and the settings edited so far are kept.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.content.DialogInterface;

/**
 * @class CancelClickListener
 * @brief 取消按钮监听器
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	final CustomQualityActivity activity;

	CancelClickListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
