/*
 * Handles the confirm button of the verification-code dialog by checking the typed code locally
 * against a digest stored on the device node. On a match it saves the plain code on the node,
 * pushes the node to AnalogDeviceStore and reports success. Otherwise it shows a non-cancellable
 * error dialog whose only button reopens a fresh input dialog through RetryClickListener and
 * VerifyRetryAction. The same callback is kept throughout, so the waiting thread is released only
 * by a later success or cancel.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hikvision.shipin7sdk.utils.MD5Util;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 验证码对话框确定按钮事件监听器
 */
final class ConfirmVerifyClickListener implements DialogInterface.OnClickListener {

    // 父Activity
    private final Activity activity;

    // 验证码输入
    private final EditText verifyCodeInput;

    // 设备节点信息
    private final DeviceTreeNode device;

    // 验证码验证监听器
    private final VerifyCallback listener;

    ConfirmVerifyClickListener(
            Activity activity, EditText verifyCodeInput,
            DeviceTreeNode device, VerifyCallback verifyCallback) {
        this.activity = activity;
        this.verifyCodeInput = verifyCodeInput;
        this.device = device;
        this.listener = verifyCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 首先在这儿隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // 验证码输入（去空格）
        String verifyCodeText = verifyCodeInput.getText().toString().trim();

        // 验证码输入（MD5处理）
        String verifyCode = MD5Util.getMD5String(MD5Util.getMD5String(verifyCodeText));

        // getPreviewPath must hold that double digest and must not be null, since equals is called
        // on it.
        if (device.getPreviewPath().equals(verifyCode)) {
            // 验证通过
            // 更新最新验证码
            device.setVerifyCode(verifyCodeText);

            // 将设备信息同步到设备管理
            AnalogDeviceStore.getInstance().update(device);

            // 回调
            listener.onVerified();
        } else {
            // 验证失败
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.kPrompt);

            // Empty input gets a message of its own, separate from a wrong code.
            if (TextUtils.isEmpty(verifyCodeText)) {
                builder.setMessage(R.string.kVerifyCodeNotNull);
            } else {
                builder.setMessage(R.string.kVerifyCodeError);
            }

            // The retry path carries this listener's callback and device, so a later success or
            // cancel still reaches the same waiter.
            builder.setPositiveButton(R.string.kConfirm,
                    new RetryClickListener(new VerifyRetryAction(
                            this, activity, listener, device)));

            Dialog errorDialog = builder.create();

            // 不允许用户自行取消
            errorDialog.setCancelable(false);
            // Back and outside taps cannot close the error dialog, so leaving it always goes
            // through the retry button and a new input dialog.
            errorDialog.setCanceledOnTouchOutside(false);

            errorDialog.show();
        }
    }
}
