/*
 * Receives the reply from an attempt to set a device's IP settings.
 */
package com.zalvolio.searchdevice.observer;

import com.zalvolio.searchdevice.internal.MultiSetIpReply;

public interface OnDeviceSetIpObserver {
    void onDeviceSetIp(MultiSetIpReply reply);
}
