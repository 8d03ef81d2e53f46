/*
 * Single-method hook the error dialog calls to start another attempt.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

/**
 * 验证码错误后重试事件接口
 */
interface VerifyRetryCallback {

    void retry();
}
