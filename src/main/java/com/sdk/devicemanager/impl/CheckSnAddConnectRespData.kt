/*
 * Runs a connection check for a device identified by a plain serial number and credentials, and
 * suspends the caller until the check reports back. Unlike the IP path, it assembles the session,
 * command controller and check object itself. A session keyed by a random ID supplies the device
 * ID that the check targets.
 */
package com.sdk.devicemanager.impl

import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.control.DeviceSession
import com.sdk.deviceaccess.impl.DeviceConnectCheckImpl
import connect.SnConnectInfo
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DevicePrivateOperator.checkSnAddConnectRespData(
    plainSn: String,
    userName: String,
    password: String,
    requester: DeviceOperatorRequester
): DeviceRespData<DeviceConfigInfo?> = suspendCancellableCoroutine { continuation ->
    val snConnectInfo = SnConnectInfo(plainSn, userName, password)
    val sessionToken = DeviceAccessFactory.sessionToken
    var sessionID = GUID.GetRandomGUID().GetGuidString()
    // GetGuidString can yield null, so a random UUID string stands in and the session always
    // receives a non-null session ID.
    if (sessionID == null) {
        sessionID = UUID.randomUUID().toString()
    }
    val accessController = DeviceSession(sessionID)
    val cmdController = ApiTaskCmdController()
    val deviceConnectCheck =
        DeviceConnectCheckImpl(accessController.deviceId, snConnectInfo, cmdController)
    // The check's callback packs error code, device type and config info into DeviceRespData and
    // passes it, with the continuation, to requester.resumeSafely.
    deviceConnectCheck.beginCheck { errorCode: Int, deviceType: DeviceType?, deviceConfigInfo -> requester.resumeSafely(
            continuation,
            DeviceRespData(errorCode, deviceType, deviceConfigInfo)
        ) }
}
