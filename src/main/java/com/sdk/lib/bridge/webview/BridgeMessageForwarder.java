/*
 * Passes each JavaScript callback string straight to the static BridgeWebView.onJsCallback and
 * does nothing else with it.
 */
package com.sdk.lib.bridge.webview;

import jsbridge.JsCallback;

/**
 * 将回调数据转交给BridgeWebView处理
 */
public final class BridgeMessageForwarder implements JsCallback {


    @Override
    public final void onCallback(String it) {
        BridgeWebView.onJsCallback(it);
    }
}
