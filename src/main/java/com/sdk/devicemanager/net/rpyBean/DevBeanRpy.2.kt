/*
 * Maps a DevBeanRpy reply onto a DeviceInfo record. The add method code is resolved to an AddType
 * first, and that type decides how the id, registration flag and register type are filled; missing
 * fields get defaults.
 */
package com.sdk.devicemanager.net.rpyBean

import app.imageio.Md5Utils
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.DeviceInfo
import java.util.UUID

/**
 * Returns null when no AddType value equals addMethod, and toDeviceInfo then stores
 * DeviceAddMethod.UNKNOWN.
 */
fun DevBeanRpy.getDevAddType(): AddType? {
    return AddType.entries.firstOrNull { it.value == addMethod }
}

fun DevBeanRpy.toDeviceInfo(): DeviceInfo {
    val devAddType = getDevAddType()
    val devId = when (devAddType) {
        // Bound and shared devices fall back to sn, then an MD5 of plainSn. Other types get a
        // random UUID, so repeated calls give different ids.
        AddType.Bind, AddType.Shared -> deviceId ?: sn ?: Md5Utils.md5(plainSn ?: "")
        else -> deviceId ?: UUID.randomUUID().toString()
    }
    val devSn = sn ?: Md5Utils.md5(plainSn ?: "")
    // Devices added by IP count as registered
    val registered = if (devAddType == AddType.IP) true else (deviceRegistered ?: false)
    // Only SN-added devices keep the reply's registerType; all others use p2pV2.
    val regType =
        if (devAddType == AddType.SN){
            registerType ?: RegisterType.p2pV2.value
        }else
            RegisterType.p2pV2.value

    return DeviceInfo(
        deviceId = devId,
        sn = devSn,
        plainSn = plainSn ?: "",
        name = devName ?: "",
        mode = mode ?: "",
        type = type ?: 0,
        createTime = createTime ?: "",
        onlineStatus = onlineStatus ?: 0,
        address = connection?.address ?: "",
        port = connection?.port ?: 0,
        userName = connection?.userName ?: "",
        password = connection?.password ?: "",
        version = version ?: "",
        addType = devAddType?.addMethod ?: DeviceAddMethod.UNKNOWN,
        registered = registered,
        registerType = regType
    )
}
