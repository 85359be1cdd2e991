/*
 * Turns the outcome of a device stream task into an AddDeviceIpCallback call carrying a result
 * code, the task id given at construction and an auth code read from a JSON payload. Disconnect
 * and link-quality events are only logged.
 */
package com.sdk.deviceaccess.impl;

import com.sdk.common.datadefine.device.cons.DeviceErrorCode;

import observer.DeviceStreamTaskObserver;

import app.outlined.AppHelpers;

import kotlin.text.Charsets;

import callbacks.AddDeviceIpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthCodeStreamListener implements DeviceStreamTaskObserver {
    public final AddDeviceIpCallback callback;
    public final int taskId;

    public AuthCodeStreamListener(int taskId, AddDeviceIpCallback callback) {
        this.callback = callback;
        this.taskId = taskId;
    }

    @Override
    public final void onStreamTaskSuccess(int taskId, byte[] data, int len) {
        String authCode = null;
        try {
            // Null data skips parsing and reports success with a null auth code.
            JSONObject json = data != null ? new JSONObject(new String(data, Charsets.UTF_8)) : null;
            if (json != null) {
                // A payload without an authCode key leaves the auth code null.
                authCode = json.getString("authCode");
            }
        } catch (JSONException e) {
            authCode = null;
        }
        // Always reports the success code, even when parsing failed, and uses the constructor's
        // task id rather than the callback's.
        callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.getCode(), this.taskId, authCode);
    }

    @Override
    public final void onDevDisConnect(String devId) {
        AppHelpers.logDevDisconnected(devId);
    }

    @Override
    public final void onConnectQualityChanged(String devId, int taskId, int quality) {
        AppHelpers.logConnectQualityChanged(devId);
    }

    @Override
    public final void onStreamTaskError(int taskId, int errorCode) {
        // Errors pass an empty string, unlike the null a failed parse yields.
        callback.invoke(errorCode, this.taskId, "");
    }

}
