/*
 * Receives playback progress from the player engine and moves the time bar and title clock to the
 * reported play time. An event is applied only in the playback fragment, for the selected window's
 * surface, while the bar is not being touched and the window is playing.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.business.play.engine.PlaybackProgressCallback;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

final class PlaybackProgressListener implements PlaybackProgressCallback {
    final PlaybackTimeBarController controller;

    PlaybackProgressListener(PlaybackTimeBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlaybackProgress(ProgressEvent event) {
        if(BaseFragment.currentType == BaseFragment.TYPE_PLAYBACK){
            LivePlayer player = this.controller.fragment.getCurrentPlayer();
            if (event.getSurfaceView() == player.getPlayWindow()
                    .getSurfaceView()) {
                // Progress is ignored while the finger is on the bar, so updates do not move the
                // bar under a drag.
                if (!this.controller.timeBar.getTouchDownFlag()) {
                    if (player.getPlayState() == PlayState.PLAYING) {
                       long time = event.getPlayInfo().getPlayTime();
                       this.controller.updateTime(time);
                    }
                }
            }
        }
    }
}
