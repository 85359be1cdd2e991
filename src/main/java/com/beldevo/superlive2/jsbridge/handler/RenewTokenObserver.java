/*
 * Relays the outcome of a token renewal to one JS callback. On success it replies with a JSON
 * object whose "token" is the SDK's current user token. On failure it sends a fixed error message
 * and drops the error code.
 */
package com.beldevo.superlive2.jsbridge.handler;

import com.google.gson.JsonObject;
import com.beldevo.cloudnetsdk.FenveNiaSDK;

import bridge.JsCallback;

import jsbridge.BridgeResponder;

public final class RenewTokenObserver implements FenveNiaSDK.FenveNiaRenewTokenObserver {
    public final JsCallback responder;

    public RenewTokenObserver(JsCallback jsCallback) {
        this.responder = jsCallback;
    }

    @Override
    public void OnRenewTokenSuccess() {
        JsonObject data = new JsonObject();
        data.addProperty("token", FenveNiaSDK.getInstance().getUserToken());
        BridgeResponder.sender.sendSuccess(responder, data);
    }

    @Override
    public void OnRenewTokenFail(int errorCode) {
        BridgeResponder.sender.sendError("refresh token fail", responder);
    }

}
