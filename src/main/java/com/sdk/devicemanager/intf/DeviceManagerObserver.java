/*
 * Empty interface that declares no methods for an implementer to provide.
 */
package com.sdk.devicemanager.intf;

public interface DeviceManagerObserver {
}
