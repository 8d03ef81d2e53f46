/*
 * Builds the verification-code input dialog: it inflates the input layout, uses the node's title,
 * and wires the confirm and cancel buttons to listeners that share one EditText, node and
 * callback. Back and outside taps cannot close the dialog, so the user has to pick one of its two
 * buttons.
 */
package com.elvoro.iVMS4520.app.dialog.verifycode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;

/**
 * 验证码输入对话框
 */
public final class VerifyCodeDialogs {

    /**
     * 创建验证码输入对话框
     *
     * @param activity 父Activity
     * @param listener 验证码验证监听器
     * @param node     设备节点信息
     */
    public static Dialog createVerifyCodeDialog(
            Activity activity, VerifyCallback listener, DeviceTreeNode node) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(node.getTitle());

        // 构造验证码输入布局
        View inputView = LayoutInflater.from(activity).inflate(
                R.layout.ezviz_device_verifycode_dialog, null);
        // Both listeners read this same field, so the confirm handler sees what was typed, and
        // either handler can hide the keyboard for its window.
        EditText verifyCodeInput = (EditText) inputView.findViewById(
                R.id.sp7_device_verifycode_et);

        builder.setView(inputView);
        // 设置确定按钮
        builder.setPositiveButton(R.string.kConfirm,
                new ConfirmVerifyClickListener(activity, verifyCodeInput, node, listener));

        // 设置取消按钮
        builder.setNegativeButton(R.string.kCancel,
                new CancelVerifyClickListener(activity, verifyCodeInput, listener, node));

        // 不允许用户自行取消
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
