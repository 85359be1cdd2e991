/*
 * Bind-device manager for trusteeship devices. It stores them under its own cache key and reports
 * not ready for every filter. On each device-list update it swaps the trusteeship entries it holds
 * for those in the new list.
 */
package com.sdk.func.installerdevicemanager.impl.devices;

import com.sdk.func.installerdevicemanager.intf.DeviceFilter;

import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod;
import com.sdk.func.installerdevicemanager.dao.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 托管设备操作
 * */

public final class TrusteeshipDeviceManager extends BindDeviceManager {
    /** 检查数据是否准备完毕 */
    @Override
    public final boolean isReady(DeviceFilter filter) {
        return false;
    }
    /**
    * 【托管】设备缓存key
    * */
    @Override
    public final String getDeviceCacheKey() {
        return "TrusteeshipDeviceItems";
    }

    @Override
    public final void onUpdateDevices(List devices) {
        // The update runs under the manager's lock.
        // The trusteeship devices of the refreshed list replace the ones held before.
        withLock(() -> {
            // Only the ids of held trusteeship devices are collected; devices with other add types
            // are not gathered.
            ArrayList<String> held = new ArrayList<>();
            for (DeviceInfo device : getDevices()) {
                if (device.getAddType() == DeviceAddMethod.Trusteeship) held.add(device.getDeviceId());
            }
            ArrayList<DeviceInfo> fresh = new ArrayList<>();
            for (Object item : devices) {
                // Each item is cast to DeviceInfo, so a list holding any other type fails here
                // with a ClassCastException.
                if (((DeviceInfo) item).getAddType() == DeviceAddMethod.Trusteeship) fresh.add((DeviceInfo) item);
            }
            replaceDevices(held, fresh);
            // Unit is returned because withLock takes a function that yields a value.
            return Unit.INSTANCE;
        });
    }
}
