package com.sdk.func.installerdevicemanager.impl.devices;

import com.sdk.func.installerdevicemanager.intf.DeviceFilter;

import java.util.List;

/**
 * 托管设备操作
 * */

public final class TrusteeshipDeviceManager extends BindDeviceManager {
    /** 检查数据是否准备完毕 */
    @Override
    public final boolean isReady(DeviceFilter filter) {
        // Always reports not ready, whatever filter is given.
        return false;
    }
    /**
    * 【托管】设备缓存key
    * */
    @Override
    public final String getDeviceCacheKey() {
        // Changing this key points the manager at a different set of cached items.
        return "TrusteeshipDeviceItems";
    }

    @Override
    public final void onUpdateDevices(List devices) {
        // The update runs under the manager's lock.
        withLock(new TrusteeshipDeviceManager$onUpdateDevices$1(this, devices));
    }
}
