/*
 * Collects from the device manager's list each device that isPush1Dev accepts. Each one becomes a
 * PushDevInfo holding the plain serial, name and device id. The resulting list goes to the push
 * API's registerPushDevs, together with a callback built from that list.
 */
package com.sdk.func.installerdevicemanager.impl;

import app.history.PushDevInfo;

import com.sdk.func.installerdevicemanager.dao.DeviceInfo;
import com.sdk.func.installerdevicemanager.dao.DeviceInfoKt;

import com.zalvolio.module.pushsdk.manager.PushMsgApi;
import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks;

import java.util.ArrayList;

public abstract class Push1DeviceRegistrar {
    public static final void registerPush1Devices() {
        /**
         * register第一代推送设备的类型
         * */
        Iterable devices = (Iterable) DeviceManager.instance.getDeviceList();
        ArrayList push1Devices = new ArrayList<>();
        for (Object device : devices) {
            if (DeviceInfoKt.isPush1Dev((DeviceInfo) device)) {
                push1Devices.add(device);
            }
        }

        // Sized to the filtered count; when no device qualifies, an empty list is still sent to
        // registerPushDevs.
        ArrayList devInfos = new ArrayList<>(push1Devices.size());
        for (DeviceInfo info : (ArrayList<DeviceInfo>) push1Devices) {
            devInfos.add(new PushDevInfo(info.getPlainSn(), info.getName(), info.getDeviceId()));
        }

        PushMsgApi pushApi = PushMsgCallbacks.api;
        // The API receives its own copy, while the callback keeps the original devInfos list.
        ArrayList registerList = new ArrayList<>(devInfos);
        RegisterPush1DevsCallback callback = new RegisterPush1DevsCallback(devInfos);
        pushApi.registerPushDevs(registerList, callback);
    }
}
