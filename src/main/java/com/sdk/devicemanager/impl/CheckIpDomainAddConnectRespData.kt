/*
 * Suspends the caller while a connection check runs against a device reached by IP or domain name,
 * port and credentials. It then resumes the caller with the check's error code, device type and
 * config info.
 */
package com.sdk.devicemanager.impl

import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import connect.IpDomainConnectInfo
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun DevicePrivateOperator.checkIpDomainAddConnectRespData(
    ipDomain: String,
    port: Int,
    userName: String,
    password: String,
    requester: DeviceOperatorRequester
): DeviceRespData<DeviceConfigInfo?> = suspendCancellableCoroutine { continuation ->
    val ipDomainConnectInfo = IpDomainConnectInfo(ipDomain, port, userName, password)
    // A random-session access built from the connect info runs the check. Its callback wraps the
    // three values in DeviceRespData and hands them, with the continuation, to
    // requester.resumeSafely.
    DeviceAccessFactory.createRandomSessionAccess(ipDomainConnectInfo)
        .beginCheck { errorCode: Int, deviceType: DeviceType?, deviceConfigInfo -> requester.resumeSafely(
                continuation,
                DeviceRespData(errorCode, deviceType, deviceConfigInfo)
            ) }

}
