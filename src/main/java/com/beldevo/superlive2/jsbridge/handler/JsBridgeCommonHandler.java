/*
 * Logs every bridge call it receives and always returns false, so it handles no function name and
 * sends no reply to the page.
 */
package com.beldevo.superlive2.jsbridge.handler;

import com.sdk.lib.bridge.BridgeActionListener;

import bridge.JsBridgeHandler;

import bridge.JsCallback;

import logging2.AppLogger;

public final class JsBridgeCommonHandler implements JsBridgeHandler {
    @Override
    public Boolean dispatch(String funcName, Object params, JsCallback jsCallback, BridgeActionListener listener) {
        String logStr = "funcName:" + funcName + " params:" + params;
        AppLogger.logInfo("JsBridgeCommonHandler", logStr);
        return false;
    }
}
