/*
 * Receives the reply and integer result of a device activation attempt.
 */
package com.zalvolio.searchdevice.observer;

import com.zalvolio.searchdevice.internal.MultiActiveDeviceReply;

public interface OnDeviceActiveObserver {
    void onDeviceActive(MultiActiveDeviceReply reply, int result);
}
