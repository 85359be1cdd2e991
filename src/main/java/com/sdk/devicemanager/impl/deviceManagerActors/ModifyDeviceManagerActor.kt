package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.i_2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.utils.DeviceUtils
import holder.DeviceManagerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import callbacks.ResultCallback

class ModifyDeviceManagerActor {
    companion object {
        fun modifyChannelName(
            context: Context,
            baseDeviceManager: BaseDeviceManager?,
            deviceID: String,
            channelIndex: Int,
            name: String,
            onComplete: ResultCallback
        ) {
            // A null manager reports 100003 and sends no rename request.
            if (baseDeviceManager == null) {
                onComplete.invoke(100003)
                return
            }
            baseDeviceManager.modifyChannelName(
                deviceID, channelIndex,
                name, ModifyChannelNameCallback(context, onComplete)
            )
        }

        suspend fun refreshDefenseState(
            baseDeviceManager: BaseDeviceManager,
            callback: ResultCallback
        ) {
            withContext(Dispatchers.IO) {
                refreshDefenseStateTask(callback, baseDeviceManager)
            }
        }

        suspend fun setAccessControlConfig(
            baseDeviceManager: BaseDeviceManager,
            deviceId: String,
            state: Boolean,
            callback: ResultCallback
        ) {
            withContext(Dispatchers.IO) {
                setAccessControlConfigTask(baseDeviceManager, deviceId, callback, state)
            }
        }

        suspend fun setPushSubscribe(deviceIds: List<String>) {
            // The device list is filtered before switching to IO. Ids unknown to
            // DeviceManagerHolder are dropped silently.
            val deviceList = DeviceManagerHolder.getInstance().allDevices()
                .filter { deviceIds.contains(it.deviceId) }
            withContext(Dispatchers.IO) {
                setPushSubscribeTask(deviceList)
            }
        }

        suspend fun setDeviceTimeZoneInfo(
            baseDeviceManager: BaseDeviceManager,
            deviceId: String,
            time_zone: String,
            callback: ResultCallback
        ) {
            withContext(Dispatchers.IO) {
                setDeviceTimeZoneInfoTask(callback, baseDeviceManager, deviceId, time_zone)
            }
        }
    }

    suspend fun modifyDeviceInfo(
        context: Context?,
        baseDeviceManager: BaseDeviceManager?,
        deviceId: String,
        key: DeviceModifyKey,
        callback: ResultCallback
    ) {
        if (baseDeviceManager == null) {
            i_2.t(100003, callback)
            return
        }
        // resultCode stays 100999 unless modifyDevice invokes the lambda before it returns.
        var resultCode = 100999
        baseDeviceManager.modifyDevice(deviceId,
            key) { resultCode = it }

        // The refresh broadcast goes out only on 200 with a non-null context.
        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code && context != null) {
            // 发送刷新
            context.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }

        // Push registration runs whatever the modify result was.
        DeviceUtils.registerPush1Devs()
        i_2.t(resultCode, callback)
    }

    suspend fun deviceImportGuide(deviceIds: List<String>, isInitDev: Boolean, isSupportAL: Boolean) {
        // Only ids present in DeviceManagerHolder reach the import task.
        val deviceList = DeviceManagerHolder.getInstance().allDevices()
            .filter { deviceIds.contains(it.deviceId) }
        withContext(Dispatchers.IO) {
            deviceImportGuideTask(this@ModifyDeviceManagerActor, deviceList, isInitDev, isSupportAL)
        }
    }
}
