/*
 * Empty interface with no methods; isReady receives it as its parameter.
 */
package com.sdk.func.installerdevicemanager.intf;

public interface DeviceFilter {
}
