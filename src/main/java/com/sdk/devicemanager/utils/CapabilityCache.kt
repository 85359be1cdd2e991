/*
 * Adjusts a device's capability list in place by asking the device whether security access is on.
 * For NVR or DVR devices that report nonPushSub and were not added by drift, it sends a query
 * command and suspends until the callback resumes with the answer. A true answer adds subscribe2
 * and a false one removes it. A failed query, or any other device, leaves the list unchanged.
 */
package com.sdk.devicemanager.utils

import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.dao.isDriftAdd
import app.device.QuerySecurityAccessCmd
import app.device.request.SecurityAccessCommand
import kotlinx.coroutines.suspendCancellableCoroutine
import logging2.AppLogger
import kotlin.coroutines.resume

object CapabilityCache {

    suspend fun updateSubscribeAbility(deviceInfo: DeviceInfo, capabilityToAdd: MutableList<DeviceAbility>) {
        // Query the device's security access status only when it reports nonPushSub; null means unknown
        val securityEnable =
            if (capabilityToAdd.contains(DeviceAbility.nonPushSub) && !deviceInfo.isDriftAdd()) {
                // Shared devices count only once they have config; a share that was accepted
                // without config is skipped and yields null.
                if (DeviceUtils.isNvrOrDvr(deviceInfo.type) && (deviceInfo.addType != DeviceAddMethod.ACCEPTSHARE || deviceInfo.isHasConfig)) {
                    AppLogger.logInfo(
                        javaClass.simpleName,
                        "[capability] query security access. deviceID: ${deviceInfo.deviceId}, name: ${deviceInfo.name}",
                    )
                    // Bridges the callback-based sendCmd into this suspend call; each branch of
                    // the callback resumes once.
                    suspendCancellableCoroutine<Boolean?> { cont ->
                        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceInfo.deviceId)
                        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, QuerySecurityAccessCmd { code, value ->
                            if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                                cont.resume(value as Boolean?)
                            } else {
                                AppLogger.logWarning("CapabilityCache", "${deviceInfo.deviceId} querySecurityAccess failed: $code")
                                // A failed query resumes with null, so the capability list is left
                                // as it was.
                                cont.resume(null)
                            }
                        }.apply { processor = SecurityAccessCommand() })
                    }
                } else {
                    null
                }
            } else {
                null
            }

        if (securityEnable != null) {
            // Adding checks for presence first, so subscribe2 never appears twice. On false,
            // removeAll drops every copy and logs only if one was there.
            if (securityEnable && !capabilityToAdd.contains(DeviceAbility.subscribe2)) {
                capabilityToAdd.add(DeviceAbility.subscribe2)
                AppLogger.logInfo("CapabilityCache", "${deviceInfo.deviceId} update sub add")
            } else if (!securityEnable && capabilityToAdd.removeAll { it == DeviceAbility.subscribe2 }) {
                AppLogger.logInfo("CapabilityCache", "${deviceInfo.deviceId} update sub remove")
            }
        }
    }
}
