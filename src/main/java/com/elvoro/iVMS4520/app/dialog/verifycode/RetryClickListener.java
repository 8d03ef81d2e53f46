/*
 * Button listener on the error dialog; all it does is call the retry callback, which opens a new
 * verification-code input dialog.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import android.content.DialogInterface;

/**
 * 验证码错误对话框确定事件监听器
 */
final class RetryClickListener implements DialogInterface.OnClickListener {

    // 验证码错误后重试事件
    private final VerifyRetryCallback callback;

    RetryClickListener(VerifyRetryCallback initialConfirmVerify) {
        callback = initialConfirmVerify;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.retry();
    }
}
