/*
 * Receives discovered devices either one at a time or as a local-network list.
 */
package com.zalvolio.searchdevice.observer;

import com.zalvolio.searchdevice.DeviceItem;

import java.util.List;

public interface OnFindDeviceObserver {
    void onFindDevice(DeviceItem device);

    void onLocalNetFindDevices(List<DeviceItem> devices);
}
