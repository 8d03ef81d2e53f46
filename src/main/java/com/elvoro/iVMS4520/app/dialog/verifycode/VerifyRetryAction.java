/*
 * Retry step after a wrong or empty code. It builds and shows a new input dialog for the same
 * activity, callback and device. This means confirm, error and retry can repeat until the code
 * matches or the user cancels.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import android.app.Activity;
import android.app.Dialog;

import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 验证码错误后重试事件
 */
final class VerifyRetryAction implements VerifyRetryCallback {

    // 父Activity
    private final Activity activity;

    // 验证码验证监听器
    private final VerifyCallback listener;

    // 设备节点信息
    private final DeviceTreeNode device;

    // 验证码确定按钮事件监听器
    final ConfirmVerifyClickListener confirmListener;

    VerifyRetryAction(ConfirmVerifyClickListener confirmListener,
                      Activity activity, VerifyCallback verifyCallback, DeviceTreeNode node) {
        this.confirmListener = confirmListener;
        this.activity = activity;
        this.listener = verifyCallback;
        this.device = node;
    }

    @Override
    public void retry() {
        Dialog retryDialog = VerifyCodeDialogs.createVerifyCodeDialog(activity, listener, device);
        retryDialog.show();
    }
}
