package com.zalvolio.module.pushsdk.manager;

import logging2.AppLogger;

import unnamed.TextUtils2;

/**
 * One class handles three results: kind 0 is the PushV1 start, 1 is unregistering on quit, and any
 * other value is the token send.
 */
public final class PushResultHandler implements PushResultCallback {

    public final int kind;

    public PushResultHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Failures are only logged; no state changes and nothing is retried.
     */
    @Override
    public final void onFailed(int errorCode) {
        String message;
        switch (this.kind) {
            case 0: {
                message = TextUtils2.concatIntAndString(errorCode, "PushV1 start failed:");
                AppLogger.logError("PushMsgManager", message);
                return;
            }

            case 1: {
                message = TextUtils2.concatIntAndString(errorCode, "quit unRegisterPushDevs failed:");
                AppLogger.logError("PushMsgManager", message);
                return;
            }

            default: {
                message = "Token发送失败！";

                AppLogger.logError("PushMsgManager", message);
                return;
            }
        }
    }

    @Override
    public final void onSuccess() {
        String message;
        switch (this.kind) {
            case 0: {
                message = "PushV1 start success!";
                AppLogger.logInfo("PushMsgManager", message);

                // Marks PushV1 as started before the token check, even when no token send follows.
                PushMsgManager.isPushV1Started = true;

                // send the push token if it has not been sent yet
                if (!PushMsgManager.isTokenSent) {
                    PushMsgManager.INSTANCE.sendPushToken();
                }
                return;
            }

            // Kind 1 and the default only log, with no state change.
            case 1: {
                message = "quit unRegisterPushDevs success";
                AppLogger.logInfo("PushMsgManager", message);
                return;
            }

            default: {
                message = "Token发送成功！";
                AppLogger.logInfo("PushMsgManager", message);
                return;
            }
        }
    }
}
