/*
 * Suspends while the device access answers a queryDeviceTime request, then resumes with its error
 * code and the result's capacity list. That list is null whenever the result itself is null.
 */
package com.sdk.devicemanager.impl

import access.DeviceAccessFactory
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DevicePrivateOperator.refreshDevCapacityListRespData(
    deviceId: String,
    requester: DeviceOperatorRequester
): DeviceRespData<*> =
    suspendCancellableCoroutine { continuation ->
        DeviceAccessFactory.createDeviceAccess(deviceId)
            .queryDeviceTime { errorCode, devCapacity ->
                requester.resumeSafely(
                    continuation,
                    DeviceRespData(
                        errorCode,
                        data = devCapacity?.capacityList
                    )
                )
            }
    }
