/*
 * Lazily creates one shared manager that answers verify-code requests for cloud device nodes. It
 * prefers a code already on the node and otherwise delegates to the provider set beforehand.
 */
package com.elvoro.iVMS4520.business.account;

import android.text.TextUtils;

import com.elvoro.iVMS4520.business.verifycode.VerifyCodeProvider;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 萤石设备帐号管理: hands out the verify codes of encrypted cloud devices.
 */
public final class AccountManager {
    private static AccountManager instance = null;
    /**
     * Null until setVerifyCodeProvider runs, and a later call replaces it. While it is null, nodes
     * without a stored code get null.
     */
    private VerifyCodeProvider provider = null;

    /**
     * synchronized keeps two first callers from each building their own instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public final void setVerifyCodeProvider(VerifyCodeProvider provider) {
        this.provider = provider;
    }

    /**
     * The stored code, else the one the registered provider asks for (blocking; not on the main
     * thread); null when there is no provider or the user cancels.
     */
    public final String getVerifyCode(DeviceTreeNode node) {
        if (!TextUtils.isEmpty(node.getVerifyCode())) {
            return node.getVerifyCode();
        }
        return provider == null ? null : provider.getVerifyCode(node);
    }
}
