/*
 * Three static entry points query a device by id and pass the result code and payload on to a
 * caller's ResultCallback2. PTZ cruise and preset lists go through the device's config access.
 * Face personnel info goes through the playback access, as a command sent by its command
 * controller.
 */
package com.sdk.deviceaccessoperator.operator.impl;

import access.DeviceAccessFactory;

import callbacks.ResultCallback2;

import com.sdk.deviceaccess.impl.DeviceQueryImpl;

import devicecommand2.FacePersonnelQueryCommand;

import kotlin.Unit;

public final class DeviceDataQuery {
    /**
     * Every method is static, so callers do not need this instance to use them.
     */
    public static final DeviceDataQuery INSTANCE = new DeviceDataQuery();

    public static void fetchPtzCruiseList(int channel, String deviceId, ResultCallback2 callback){
        // The lambda returns Unit.INSTANCE because the wrapper takes a Kotlin function; it only
        // forwards the code and list.
        DeviceAccessFactory.INSTANCE.createConfigAccess(deviceId).getPTZCruiseList(channel, new PtzCruiseListCallback((code, list) -> {
            callback.invoke(code, list);
            return Unit.INSTANCE;
        }));
    }

    public static void fetchPtzPresetList(int channelNo, String deviceId, ResultCallback2 callback) {
        DeviceAccessFactory.INSTANCE.createConfigAccess(deviceId).getPTZPresetList(channelNo, new PtzPresetListCallback((code, list) -> {
            callback.invoke(code, list);
            return Unit.INSTANCE;
        }));
    }

    public static void fetchPersonalFaceInfo(int channel, String deviceId, ResultCallback2 callback){
        DeviceQueryImpl deviceQuery = DeviceAccessFactory.INSTANCE.createPlaybackAccess(deviceId);
        PersonalFaceInfoCallback observer = new PersonalFaceInfoCallback((code, info) -> {
            callback.invoke(code, info);
            return Unit.INSTANCE;
        });
        // The command is addressed with the id that the access object reports, and it carries the
        // observer that wraps the caller's callback.
        deviceQuery.getCmdController().sendCmd(deviceQuery.getDeviceId(), new FacePersonnelQueryCommand(channel, observer));
    }
}
