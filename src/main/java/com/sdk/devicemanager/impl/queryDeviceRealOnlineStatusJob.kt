/*
 * Checks whether one device is connected, logging before and after, hands the boolean to
 * onComplete, then removes this job's entry under uKey.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

import app.imageio.Md5Utils
import logging2.AppLogger
import com.beldevo.netclientprotocol.NetClientProtocol

internal fun DeviceManager.queryDeviceRealOnlineStatusJob(
    uKey: UUID,
    plainSn: String,
    onComplete: (Boolean) -> Unit
) {
    // The check uses the MD5 of the plain serial, not the serial itself.
    val dsn = Md5Utils.md5(plainSn)
    AppLogger.logInfo("DeviceInfoManagerActor", "queryDeviceRealOnlineStatus start, thread = ${Thread.currentThread()}")
    // The result is returned directly, so the calling thread waits for it; if md5 yields null, !!
    // throws and both onComplete and removal are skipped.
    val isOnline = NetClientProtocol.getInstance().CheckDeviceConnect(dsn!!, 10)
    AppLogger.logInfo(
        "DeviceInfoManagerActor",
        "queryDeviceRealOnlineStatus end, isOnline = $isOnline, thread = ${Thread.currentThread()}"
    )
    onComplete(isOnline)

    jobs.remove(uKey)
}
