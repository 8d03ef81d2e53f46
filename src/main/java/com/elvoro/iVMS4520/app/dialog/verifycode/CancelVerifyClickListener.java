/*
 * Handles the cancel button of the verification-code dialog. It first hides the soft keyboard tied
 * to the code input, then reports the cancellation for the device, which lets the thread waiting
 * for a code carry on.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 验证码对话框取消按钮事件监听器
 */
final class CancelVerifyClickListener implements DialogInterface.OnClickListener {

    // 父Activity
    private final Activity activity;

    // 验证码输入
    private final EditText verifyCodeInput;

    // 验证码验证监听器
    private final VerifyCallback listener;

    // 设备节点信息
    private final DeviceTreeNode device;

    /**
     * The argument order here (callback before node) differs from ConfirmVerifyClickListener's
     * constructor, so keep the two apart when editing the call sites.
     */
    CancelVerifyClickListener(
            Activity activity, EditText verifyCodeInput,
            VerifyCallback verifyCallback, DeviceTreeNode node) {
        this.activity = activity;
        this.verifyCodeInput = verifyCodeInput;
        this.listener = verifyCallback;
        this.device = node;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 首先在这儿隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the input field's window token, and only when the input
        // method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // 调用回调
        listener.onCancelled(device);
    }
}
