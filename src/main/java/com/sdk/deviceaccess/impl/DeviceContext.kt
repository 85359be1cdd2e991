/*
 * Holds a device id together with its command controller.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController

class DeviceContext(
    val deviceId: String,
    val cmdController: ApiTaskCmdController
)
