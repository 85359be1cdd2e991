/*
 * Requests the access-control config and returns the code RetCodeCallback recorded before the call
 * returned. The code is 100999 otherwise, including when deviceManager is null.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlin.jvm.internal.Ref

suspend fun requestDoorLocks(deviceManager: BaseDeviceManager?, deviceId: String): Int {
   val retCode = Ref.IntRef()
    retCode.element = 100999
    deviceManager?.requestAccessControlConfig(deviceId, RetCodeCallback(retCode))
   return retCode.element
}
