/*
 * Reports the result of a visitor login to one JS callback. Success sends a JSON string built by
 * hand with the current user token. Failure logs the code, forces a logout with that code, and
 * then sends the code with a false result.
 */
package com.beldevo.superlive2.jsbridge.handler;

import com.beldevo.cloudnetsdk.FenveNiaSDK;

import bridge.JsCallback;

import jsbridge.BridgeResponder;

import jsbridge.JsResponseSender;

import logging2.AppLogger;

public final class VisitorLoginObserver implements FenveNiaSDK.FenveNiaVistorLoginObserver {
    public final JsCallback responder;

    public final JsBridgeAppHandler appHandler;

    public VisitorLoginObserver(JsCallback jsCallback, JsBridgeAppHandler handler) {
        this.responder = jsCallback;
        this.appHandler = handler;
    }

    @Override
    public void onVistorLoginSuccess() {
        JsResponseSender sender = BridgeResponder.sender;
        // For a token abc this yields {"result":true,"token":"abc"}.
        String data = "{\"result\":true,\"token\":\"" + FenveNiaSDK.getInstance().getUserToken() + "\"}";
        sender.sendSuccess(responder, data);
    }

    @Override
    public void onVistorLoginFailed(int errorCode) {

        String logStr = "onVistorLoginFailed errorCode:" + errorCode;
        AppLogger.logWarning("JsBridgeAppHandler", logStr);

        // The forced logout runs before the page is told about the failure.
        FenveNiaSDK.getInstance().UserForceLogout(errorCode);

        BridgeResponder.sender.sendCodeMessage(responder, errorCode, "{\"result\":false}");
    }

}
