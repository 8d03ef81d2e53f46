/*
 * Turns the asynchronous verification-code dialog into a blocking call for the account layer.
 * getVerifyCode posts a dialog task to the main thread, then parks the caller on the requester's
 * semaphore until a dialog callback releases a permit.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import com.elvoro.iVMS4520.business.verifycode.VerifyCodeProvider;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 阻塞式验证码提供器
 */
final class BlockingVerifyCodeProvider implements VerifyCodeProvider {

    final VerifyCodeRequester owner;

    BlockingVerifyCodeProvider(VerifyCodeRequester requester) {
        owner = requester;
    }

    /**
     * Synchronized, so only one dialog waits at a time and each release wakes the call that posted
     * it. It must not run on the main thread, which would block before the posted task could run.
     */
    @Override
    public synchronized String getVerifyCode(DeviceTreeNode node) {
        // 将任务提交到主线程，并等待执行结果
        owner.mainHandler.post(new VerifyDialogTask(this, node));

        try {
            // 等待验证码验证完成
            owner.resultSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // After a confirmed match this is the plain code the confirm listener stored; after a
        // cancel or an interrupted wait, it is whatever the node already held.
        return node.getVerifyCode();
    }
}
