/*
 * Typed as a DeviceManagerListener and built from a list of share ID strings.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.devicemanager.intf.DeviceManagerListener

class DeviceShareIds(
    shareIDs: List<String>,
) : DeviceManagerListener
