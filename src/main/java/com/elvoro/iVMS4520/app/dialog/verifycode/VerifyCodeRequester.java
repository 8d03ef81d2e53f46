/*
 * Sets up the blocking verification-code flow. On construction it creates a main-thread Handler
 * and a BlockingVerifyCodeProvider and registers that provider with AccountManager. The handler
 * and the zero-permit semaphore are package fields that the provider and the dialog callbacks use.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import android.os.Handler;
import android.os.Looper;

import com.elvoro.iVMS4520.business.account.AccountManager;
import com.elvoro.iVMS4520.business.verifycode.VerifyCodeProvider;

import java.util.concurrent.Semaphore;

/**
 * 设备验证码请求器
 */
public final class VerifyCodeRequester {

    // 主线程句柄
    Handler mainHandler = null;

    // 状态锁（用于调用线程等待验证码结果）
    Semaphore resultSemaphore = new Semaphore(0);

    // 验证码请求回调
    private VerifyCodeProvider listener;

    public VerifyCodeRequester() {
        // 注册帐号管理监听器
        mainHandler = new Handler(Looper.getMainLooper());
        listener = new BlockingVerifyCodeProvider(this);
        AccountManager.getInstance().setVerifyCodeProvider(listener);
    }
}
