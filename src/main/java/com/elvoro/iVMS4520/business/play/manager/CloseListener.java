/*
 * Relays a stream's close event to the close listener set on PlayerManager, reading that field at
 * call time; the event is dropped while no listener is set.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.PlayCloseListener;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

final class CloseListener implements PlayCloseListener {
    final PlayerManager manager;

    CloseListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClose(ProgressEvent player) {
        if (this.manager.closeListener != null) {
            this.manager.closeListener.onClose(player);
        }
    }
}
