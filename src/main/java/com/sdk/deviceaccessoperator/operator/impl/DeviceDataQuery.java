package com.sdk.deviceaccessoperator.operator.impl;

import access.DeviceAccessFactory;

import callbacks.ResultCallback2;

import com.sdk.deviceaccess.impl.DeviceQueryImpl;

import devicecommand2.FacePersonnelQueryCommand;

public final class DeviceDataQuery {
    public static final DeviceDataQuery INSTANCE = new DeviceDataQuery();

    /**
     * Each call builds a fresh config access for deviceId, and the result reaches callback only
     * through the wrapping listener.
     */
    public static void fetchPtzCruiseList(int channel, String deviceId, ResultCallback2 callback){
        DeviceAccessFactory.createConfigAccess(deviceId).queryPtzCruiseList(channel, new DeviceDataOperatorImpl$getPTZCruiseList$1(callback));
    }

    public static void fetchPtzPresetList(int channelNo, String deviceId, ResultCallback2 callback) {
        DeviceAccessFactory.createConfigAccess(deviceId).queryPtzPresetList(channelNo, new DeviceDataOperatorImpl$getPTZPresetList$1(callback));
    }

    /**
     * The face personnel query is sent through the playback access's command controller, addressed
     * by that access's own deviceId.
     */
    public static void fetchPersonalFaceInfo(int channel, String deviceId, ResultCallback2 callback){
        DeviceQueryImpl deviceQuery = DeviceAccessFactory.createPlaybackAccess(deviceId);
        // The observer is built first because the command carries it.
        DeviceDataOperatorImpl$getPersonalFaceInfo$1 observer = new DeviceDataOperatorImpl$getPersonalFaceInfo$1(callback);
        deviceQuery.cmdController.sendCommand(deviceQuery.deviceId, new FacePersonnelQueryCommand(channel, observer));
    }
}
