/*
 * Callback contract the bridge host implements so web-page actions can close the page, show
 * toasts, open or close dialogs, navigate, and request a QR scan whose result comes back through a
 * ResultCallback.
 */
package com.sdk.lib.bridge;

import java.util.Map;

import callbacks.ResultCallback;

public interface BridgeActionListener {
    /**
     * 关闭
     */
    void onClose();

    /**
     * 显示提示信息
     */
    void showToast(int type, String msg);

    /**
     * 显示原生视图弹窗
     */
    void showNativeViewDialog(String url, Map dialogParams);

    /**
     * 打开弹窗
     */
    void onOpenDialog(String url);

    /**
     * 关闭弹窗
     */
    void onCloseDialog();

    /**
     * 跳转页面
     */
    void onGoPage(String data, Map dialogParams);

    /**
     * 扫描二维码，结果通过回调返回
     */
    void scanQr(Map dialogParams, ResultCallback cb);
}
