package com.elvoro.iVMS4520.app.dialog.verifycode;

import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 验证码回调接口
 */
public interface VerifyCallback {

    /**
     * 设备验证
     */
    void onVerified();

    /**
     * 验证取消
     *
     * @param node 设备节点信息
     */
    void onCancelled(DeviceTreeNode node);
}
