package com.zalvolio.wys_installer_device_manager

import com.sdk.common.utils.GsonUtils
import com.zalvolio.searchdevice.internal.MultiActiveDeviceReply
import com.zalvolio.searchdevice.internal.MultiSetIpReply
import com.zalvolio.searchdevice.observer.OnDeviceActiveObserver
import com.zalvolio.searchdevice.observer.OnDeviceSetIpObserver
import com.zalvolio.searchdevice.observer.OnPasswordSecurityObserver

/**
 * A LAN activation's answer to Dart: the result code and the device's reply as a map; kind 1 is the
 * multicast activation (deviceLocalNetActive), 0 the HTTP one (deviceHttpActive).
 */
class ReplyCallback(val kind: Int, private val callback: (Result<Map<String, Any?>>) -> Unit) : OnDeviceActiveObserver {
    override fun onDeviceActive(reply: MultiActiveDeviceReply?, result: Int) {
        callback(Result.success(mapOf("errorCode" to result, "data" to reply?.let { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) })))
    }
}

/** The answers of an IP change and of a password-strength query, to Dart. */
class ReplyErrorHelper(private val callback: (Result<Map<String, Any?>>) -> Unit) : OnDeviceSetIpObserver, OnPasswordSecurityObserver {
    override fun onDeviceSetIp(reply: MultiSetIpReply?) {
        callback(Result.success(mapOf("data" to reply?.let { GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) })))
    }

    override fun onPasswordSecurity(status: Int, level: Int, type: Int, value: Int, enabled: Boolean?) {
        callback(Result.success(mapOf("status" to status, "level" to level, "type" to type, "value" to value, "enabled" to enabled)))
    }
}
