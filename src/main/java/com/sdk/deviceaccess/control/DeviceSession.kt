/*
 * Ties a device id to a session id taken from a random GUID, falling back to a random UUID.
 */
package com.sdk.deviceaccess.control

import com.sdk.common.datadefine.mediautils.bean.GUID
import java.util.UUID

/**
 * 每一个设备(登陆)对应的会话
 */
class DeviceSession  constructor(
    val deviceId: String
) {
    val sessionId //会话唯一id
            : String

    init {
        sessionId = GUID.GetRandomGUID().GetGuidString() ?: UUID.randomUUID().toString()
    }
}
