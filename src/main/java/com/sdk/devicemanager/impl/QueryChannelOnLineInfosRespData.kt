/*
 * Suspends until the device access for the given device ID reports its channel online information.
 * It then resumes with a pair of the error code and the reported integer list, which may be null.
 */
package com.sdk.devicemanager.impl

import access.DeviceAccessFactory
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DevicePrivateOperator.queryChannelOnLineInfosRespData(
    deviceId: String,
    requester: DeviceOperatorRequester
): Pair<Int, List<Int>?> =
    suspendCancellableCoroutine { continuation ->
        DeviceAccessFactory.createDeviceAccess(deviceId).queryChannelOnLineInfos { errorCode, lst ->
            requester.resumeSafely(
                continuation, Pair(
                    errorCode,
                    lst
                )
            )
        }
    }
