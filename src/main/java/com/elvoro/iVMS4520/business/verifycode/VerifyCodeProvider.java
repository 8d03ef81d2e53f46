package com.elvoro.iVMS4520.business.verifycode;

import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 设备验证码提供者
 */
public interface VerifyCodeProvider {

    /**
     * @return the device's verify code, or null when none was given
     */
    String getVerifyCode(DeviceTreeNode node);
}
