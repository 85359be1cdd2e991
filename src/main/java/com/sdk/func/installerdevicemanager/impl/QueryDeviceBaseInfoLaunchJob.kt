/*
 * Posts the serial number list as JSON to the device basic-list endpoint and parses the reply into
 * DeviceBaseInfo entries. The caller gets a map keyed by serial number. An empty body yields
 * 100002, a failed reply yields its own code, and a reply with no basic code yields 100999.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.DeviceBaseInfo
import com.sdk.func.installerdevicemanager.net.NetRequester
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy
import java.util.LinkedHashMap
import java.util.UUID
import logging2.AppLogger

class QueryDeviceBaseInfoLaunchJob(
    val deviceManager: DeviceManager,
    val uKey: UUID,
    val snList: List<String>,
    val targetManager: DeviceManager,
    val onComplete: (Int, Map<String, DeviceBaseInfo>) -> Unit
) {
    suspend fun run() {
        val param = mapOf("snList" to snList)
        val json = GsonUtils.toJsonWithMapper(param)
        val response = NetRequester.netRequest("/user/device/basic-list", json)
        AppLogger.logInfo(targetManager.TAG, "requestDeviceOnLineStatus:${response.data}")
        if (response.data.isNullOrEmpty()) {
            onComplete.invoke(100002, emptyMap())
        } else {
            response.data?.let { body ->
                val listResponse = object : TypeToken<ResponseResultRpy<List<DeviceBaseInfo>?>?>() {}.type
                val resultRpy =
                    GsonUtils.gson.fromJson<ResponseResultRpy<List<DeviceBaseInfo>?>>(
                        body,
                        listResponse
                    )
                val code = resultRpy.basic?.code ?: 100999
                if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                    // LinkedHashMap keeps the keys in snList order, and a repeated serial number
                    // ends up as a single entry.
                    val result = LinkedHashMap<String, DeviceBaseInfo>()
                    snList.forEach {
                        // A serial missing from the reply gets DeviceBaseInfo(sn, 99). For
                        // example, snList [A, B] with data for A only yields {A: replyA, B:
                        // DeviceBaseInfo(B, 99)}.
                        result[it] = resultRpy.data!!.find { i -> i.sn == it }
                            ?: DeviceBaseInfo(it, 99)
                    }
                    onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, result)
                } else {
                    onComplete.invoke(code, emptyMap())
                }
            }
        }
        deviceManager.jobs.remove(uKey)
    }
}
