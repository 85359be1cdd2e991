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
    public final void onFailed(int n) {
        String s;
        switch (this.kind) {
            case 0: {
                s = TextUtils2.concatIntAndString(n, "PushV1 start failed:");
                AppLogger.logError("PushMsgManager", s);
                return;
            }

            case 1: {
                s = TextUtils2.concatIntAndString(n, "quit unRegisterPushDevs failed:");
                AppLogger.logError("PushMsgManager", s);
                return;
            }

            default: {
                s = "Token发送失败！";

                AppLogger.logError("PushMsgManager", s);
                return;
            }
        }
    }

    @Override
    public final void onSuccess() {
        String str;
        switch (this.kind) {
            case 0: {
                str = "PushV1 start success!";
                AppLogger.logInfo("PushMsgManager", str);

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
                str = "quit unRegisterPushDevs success";
                AppLogger.logInfo("PushMsgManager", str);
                return;
            }

            default: {
                str = "Token发送成功！";
                AppLogger.logInfo("PushMsgManager", str);
                return;
            }
        }
    }
}
