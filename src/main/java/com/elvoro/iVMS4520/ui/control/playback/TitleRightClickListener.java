/*
 * Opens the playback channel list when the title bar's right button is clicked, and marks the
 * fragment to skip its pause.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.content.Intent;
import android.view.View;

import com.elvoro.iVMS4520.R;

final class TitleRightClickListener implements View.OnClickListener {
	
	final PlaybackTitleBar titleBar;
	
	TitleRightClickListener(PlaybackTitleBar titleBar) {
		this.titleBar = titleBar;
	}
	
	@Override
    public final void onClick(View view) {
        if (view == this.titleBar.rightButton) {
            Intent intent = new Intent();
            intent.setClass(this.titleBar.fragment.getActivity(), PlaybackChannelListActivity.class);
            this.titleBar.fragment.startActivity(intent);
            // Unlike the window settings path, the flag is set after startActivity and no window
            // index extra is sent.
            this.titleBar.fragment.markSkipPause(true);
            this.titleBar.fragment.getActivity().overridePendingTransition(R.anim.push_right_in, 0);
        }
    }
}
