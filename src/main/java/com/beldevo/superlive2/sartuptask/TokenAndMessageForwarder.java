package com.beldevo.superlive2.sartuptask;

import android.content.Context;

import com.beldevo.cloudnetsdk.FenveNiaSDK;

import task.CompletionCallback;
import task.GmsTask;

/**
 * Forwards two callbacks to static handlers: a finished GmsTask goes to FCMTask.onTokenResult, and
 * each WebSocket text message goes to FenveNiaTask.handleNativeData with this Context.
 */
public final class TokenAndMessageForwarder implements FenveNiaSDK.WebSocketMessageObserver, CompletionCallback {
    public final Context context;

    public TokenAndMessageForwarder(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(GmsTask task) {
        FCMTask.onTokenResult(this.context, task);
    }

    @Override // com.beldevo.cloudnetsdk.FenveNiaSDK.WebSocketMessageObserver
    public void onWebSocketMessage(String message) {
        FenveNiaTask.handleNativeData(this.context, message);
    }
}
