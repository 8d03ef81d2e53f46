/*
 * Carries the dialog's outcome back to the blocked thread. Success and cancellation each release
 * one permit on the requester's semaphore, which is reached through the task, then the provider,
 * then the requester.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import com.elvoro.iVMS4520.entity.DeviceTreeNode;

final class ReleaseWaiterCallback implements VerifyCallback {

    final VerifyDialogTask owner;

    ReleaseWaiterCallback(VerifyDialogTask task) {
        owner = task;
    }

    @Override
    public void onVerified() {
        owner.owner.owner.resultSemaphore.release();
    }

    @Override
    public void onCancelled(DeviceTreeNode node) {
        // The update time is touched before the release, so the woken thread already sees it.
        node.touchUpdateTime();

        owner.owner.owner.resultSemaphore.release();
    }
}
