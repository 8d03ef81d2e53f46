/*
 * Runs a player's engine start on its own thread, registers the player's clock on success and
 * reports the outcome unless a stop came first.
 */
package com.elvoro.iVMS4520.business.play.player;

import com.elvoro.iVMS4520.business.play.sync.SyncManager;
import com.elvoro.iVMS4520.common.error.ErrorReporter;

final class StartPlayThread extends Thread {
    final StreamPlayer player;

    StartPlayThread(StreamPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void run() {
        boolean playSuccess = false;
        // A stop requested before this thread runs skips the engine start altogether.
        if (!player.stopped) {
            playSuccess = player.engine.startPlay();
            // 开启播放成功，则注册时间源
            if (playSuccess) {
                SyncManager.getInstance().register(player.clock);
            }
        }
        // Set only after the clock is registered, so PreviewTimeoutThread, which waits on this
        // flag, always unregisters after the register.
        player.startEnded = true;
        // Checked again under the lock that stop takes, so a stop that raced the start wins: the
        // state stays STOPING and no start result is reported.
        synchronized (player.getStateLock()) {
            if (!player.stopped) {
                if (playSuccess) {
                    player.setState(PlayerState.PLAYING);
                } else {
                    player.setState(PlayerState.IDLE);
                    Throwable throwable = new Throwable("开启播放失败" + ErrorReporter.getInstance().getLastError());
                }
                // 回调
                if (player.callback != null) {
                    int error = ErrorReporter.getInstance().getLastError();
                    player.callback.onStartResult(playSuccess, error, player.getEngine());
                }
            }
        }
    }
}
