/*
 * Sends the edited quality back to the caller once the user confirms the dialog. It closes the
 * dialog, picks the settings of the stream currently chosen (slot 1 for the sub stream, slot 0
 * otherwise), and flags whether that stream differs from the channel's stored stream type.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * @class ConfirmClickListener
 * @brief 确认按钮监听器
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final CustomQualityActivity activity;

	ConfirmClickListener(CustomQualityActivity activity) {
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
		activity.confirmDialog.cancel();
		int streamType = activity.channelInfo.getStreamType();
		ChannelQualitySettings settings = (1 == activity.streamType) ? activity.settings[1]
				: activity.settings[0];
		// Example: channel stored on the main stream (0) and the user switched to the sub stream
		// (1), so the flag is true.
		boolean streamTypeChanged = (activity.streamType == streamType) ? false
				: true;

		Intent intent = new Intent();
		intent.putExtra("stream_type_changed", streamTypeChanged);
		intent.putExtra("show_channel_compress", settings);
		// The caller gets these extras with RESULT_CANCELED, the same code the close paths send
		// without extras.
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}

}
