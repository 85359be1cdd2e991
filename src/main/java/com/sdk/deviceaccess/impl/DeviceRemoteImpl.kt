/*
 * Holds a device id and a command controller, and defines no methods.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController

internal class DeviceRemoteImpl(val deviceId: String, val cmdController: ApiTaskCmdController) {
}
