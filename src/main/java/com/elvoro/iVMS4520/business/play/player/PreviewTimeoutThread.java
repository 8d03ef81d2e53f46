/*
 * Finishes a stop in the background. It waits for the player's start thread, then stops the
 * engine, unregisters the player's clock from SyncManager and reports onStopped to the player's
 * listener.
 */
package com.elvoro.iVMS4520.business.play.player;

import com.elvoro.iVMS4520.business.play.sync.SyncManager;

final class PreviewTimeoutThread extends Thread {
    final StreamPlayer player;

    PreviewTimeoutThread(StreamPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void run() {
        // 等待开启线程结束，最多等待MAX_START_WAIT次
        for (int i = 0; i < StreamPlayer.MAX_START_WAIT && !player.startEnded; i++) {
            try {
                Thread.sleep(StreamPlayer.WAIT_INTERVAL_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 理论上不应该发生
            if (StreamPlayer.MAX_START_WAIT - 1 == i) {
                Throwable throwable = new Throwable("不应该发生，开启预览阻塞!");
                return;
            }
        }
        // 正常情况，先停止播放再注销时间源
        player.engine.stopPlay();
        SyncManager.getInstance().unregister(player.clock);
        if (player.callback != null) {
            player.callback.onStopped(player.getEngine());
        }
    }
}
