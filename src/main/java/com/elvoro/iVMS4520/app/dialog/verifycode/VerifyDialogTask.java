/*
 * Runnable posted to the main thread that shows the verification-code dialog, passing a
 * ReleaseWaiterCallback so the dialog's outcome releases the thread blocked in the provider.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import android.app.Dialog;

import com.elvoro.iVMS4520.app.ActivityStack;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 显示验证码输入对话框UI任务
 */
final class VerifyDialogTask implements Runnable {

    // 设备节点信息
    private final DeviceTreeNode device;

    final BlockingVerifyCodeProvider owner;

    VerifyDialogTask(BlockingVerifyCodeProvider owner, DeviceTreeNode node) {
        this.owner = owner;
        this.device = node;
    }

    @Override
    public void run() {
        // 在当前Activity上显示验证码输入对话框
        Dialog verifyCodeDialog = VerifyCodeDialogs.createVerifyCodeDialog(
                ActivityStack.getInstance().getCurrentActivity(), new ReleaseWaiterCallback(this), device);
        verifyCodeDialog.show();
    }
}
