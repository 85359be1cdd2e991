/*
 * Works out whether a device supports the supportPm ability by checking three sources in turn: an
 * in-memory map of raw ability strings per device id, a per-device shared-preference flag, and
 * finally a capability-list request to the device. The first source that yields true returns at
 * once, while a false or missing answer from memory or preferences falls through to the next
 * source. A successful request result refreshes both the memory map and the stored flag, so later
 * calls for the same device id can often be answered before any request is made.
 */
package com.sdk.devicemanager.utils

import android.content.Context
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.utils.SpUtils
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.impl.DeviceOperatorRequester
import com.sdk.devicemanager.impl.DevicePrivateOperator
import com.sdk.devicemanager.impl.refreshDevCapacityListRespData
import com.sdk.devicemanager.impl.DeviceRespData
import com.zalvolio.module.repository.response.BaseResponse
import logging2.AppLogger
import java.util.concurrent.ConcurrentHashMap

object DeviceCapHelper {
    /**
     * Maps device id to the raw, unmapped ability strings from the last request whose errorCode
     * was the 200-success code; a ConcurrentHashMap lets concurrent callers read and write it
     * without extra locking.
     */
    val abilityCache = ConcurrentHashMap<String, List<String>>()

    suspend fun checkSupportPm(
        deviceInfo: DeviceInfo,
        context: Context?,
    ): Boolean {
        // 1. Check in-memory ability cache
        val rawAbilities = abilityCache[deviceInfo.deviceId].orEmpty()
        // Raw strings only become DeviceAbility values together with the device type, so both go
        // to abilitiesForKeys; an id with no entry yields an empty list, maps to nothing and falls
        // through.
        val deviceType = DeviceType.getDeviceTypeWithInt(deviceInfo.type)
        val mapped = DeviceAbilityKeys.abilitiesForKeys(rawAbilities, deviceType)
        if (mapped.contains(DeviceAbility.supportPm)) {
            AppLogger.logDebug(
                javaClass.simpleName,
                "${deviceInfo.deviceId} onUpdate supportPm from cache"
            )
            return true
        }

        // 2. Shared preference fallback
        if (context != null) {
            // Preferences are opened per device id, so the "isSupportPlate" flag is kept
            // separately for each device; only a stored true returns early, and with a null
            // context this step is skipped entirely.
            val sp = SpUtils.getInstance(context, deviceInfo.deviceId)
            if (sp.preferences.getBoolean("isSupportPlate", false)) {
                AppLogger.logDebug(
                    javaClass.simpleName,
                    "${deviceInfo.deviceId} onUpdate supportPm from SP"
                )
                return true
            }
        }

        // 3. Fetch from device over JNI/network
        val operatorRequester = DeviceOperatorRequester()
        val deviceId = deviceInfo.deviceId
        // The request gets a 50_000 ms limit, and its outcome is read below only through
        // response.data, which may be null.
        val response: BaseResponse<DeviceRespData<*>> = operatorRequester.doJNITimeOutRequest(50_000L) {
            DevicePrivateOperator().refreshDevCapacityListRespData(deviceId, operatorRequester)
        }

        AppLogger.logInfo(operatorRequester.tag, "refreshDevCapacityList response: ${response.data}")

        // A null respData.data is cast to an empty list; any errorCode other than the 200-success
        // code returns false and leaves both the map and the preferences untouched.
        return response.data?.let { respData ->
            @Suppress("UNCHECKED_CAST") val filteredAbilities = (respData.data as List<String>?).orEmpty()
            if (respData.errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                // The raw strings are stored rather than the mapped result, so step 1 maps them
                // again with the current device type on every later call.
                abilityCache[deviceInfo.deviceId] = filteredAbilities
                val keys = DeviceAbilityKeys.abilitiesForKeys(filteredAbilities, deviceType)
                AppLogger.logDebug(
                    javaClass.simpleName,
                    "${deviceInfo.deviceId} onUpdate supportPm from Device"
                )
                val supported = keys.contains(DeviceAbility.supportPm)
                // The flag is written for both outcomes, so a false result here overwrites an
                // earlier stored true for this device.
                context?.let {
                    SpUtils.getInstance(it, deviceInfo.deviceId)
                        .preferences.edit().putBoolean("isSupportPlate", supported).apply()
                }
                supported
            } else false
        } ?: run {
            if (100999 == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                abilityCache[deviceInfo.deviceId] = emptyList()
                val keys = DeviceAbilityKeys.abilitiesForKeys(emptyList(), deviceType)
                AppLogger.logDebug(
                    javaClass.simpleName,
                    "${deviceInfo.deviceId} onUpdate supportPm from Device"
                )
                val supported = keys.contains(DeviceAbility.supportPm)
                context?.let {
                    SpUtils.getInstance(it, deviceInfo.deviceId)
                        .preferences.edit().putBoolean("isSupportPlate", supported).apply()
                }
                supported
            } else false
        }
    }
}
