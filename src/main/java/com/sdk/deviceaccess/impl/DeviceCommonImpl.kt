/*
 * Holds a device id and a ControllerContainer, and defines no behaviour.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ControllerContainer

class DeviceCommonImpl(val deviceId: String, val cmdController: ControllerContainer) {
}
