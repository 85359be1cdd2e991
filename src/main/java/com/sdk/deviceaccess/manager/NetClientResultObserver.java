/*
 * Receives results of net client tasks for a SubscribeTaskHandler; only errors are acted on, by
 * logging the code under the owner's log tag.
 */
package com.sdk.deviceaccess.manager;

import com.beldevo.netclientprotocol.NetClientProtocol;

import logging2.AppLogger;

import unnamed.TextUtils2;

public final class NetClientResultObserver implements NetClientProtocol.CNetClientTaskResultObserver {
    public final SubscribeTaskHandler owner;

    public NetClientResultObserver(SubscribeTaskHandler owner) {
        this.owner = owner;
    }

    /**
     * Task data and notify data are both discarded.
     */
    @Override
    public final void OnNetClientTaskData(int taskId, byte[] data, int len, Object userData) {
    }

    @Override
    public final void OnNetClientTaskErr(int taskId, int errCode, Object userData) {
        AppLogger.logInfo(owner.getLogTag(), TextUtils2.concatIntAndString(errCode, "OnNetClientTaskErr dwErrCode:"));
    }

    @Override
    public final void OnNetClientNotifyData(byte[] data, int len) {
    }
}
