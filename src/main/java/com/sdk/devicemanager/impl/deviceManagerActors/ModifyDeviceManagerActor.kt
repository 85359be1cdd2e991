/*
 * Turns device-modification requests into calls on a BaseDeviceManager or into work objects that
 * run on the IO dispatcher, with that coroutine scope passed to execute. Where a method checks for
 * a null manager, the caller gets code 100003 and nothing else runs. The push-subscribe and
 * import-guide paths take the distinct devices from DeviceManagerHolder and keep those whose id is
 * in the given list, so unknown ids are dropped and repeated ids add no extra device.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import app.util.ConcatAndCallUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.utils.DeviceUtils
import devicemanager.DeviceManagerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sdk.devicemanager.intf.ResultCallback

class ModifyDeviceManagerActor {
        fun modifyChannelName(
            context: Context,
            baseDeviceManager: BaseDeviceManager?,
            deviceId: String,
            chlIndex: Int,
            name: String,
            onComplete: ResultCallback
        ) {
            if (baseDeviceManager == null) {
                onComplete.invoke(100003)
                return
            }
            baseDeviceManager.modifyChannelName(
                deviceId, chlIndex,
                name, onComplete
            )
        }

        suspend fun refreshDefenseState(
            baseDeviceManager: BaseDeviceManager,
            onComplete: ResultCallback
        ) {
            withContext(Dispatchers.IO) {
                RefreshDefenseStateWork(onComplete, baseDeviceManager).execute(this)
            }
        }

        /**
         * Unlike modifyChannelName, a null manager is not checked here; it is passed straight to
         * the work object.
         */
        suspend fun setAccessControlConfig(
            baseDeviceManager: BaseDeviceManager?,
            deviceId: String,
            state: Boolean,
            callback: ResultCallback
        ) {
            withContext(Dispatchers.IO) {
                SetAccessControlConfigWork(baseDeviceManager, deviceId, callback, state).execute(this)
            }
        }

        /**
         * The device filtering runs on the caller's dispatcher before the switch to IO; the
         * returned Int is whatever the work's execute returns.
         */
        suspend fun setPushSubscribe(deviceIds: List<String>): Int {
            val deviceList = DeviceManagerHolder.instance.getDistinctDevices()
                .filter { deviceIds.contains(it.deviceId) }
            return withContext(Dispatchers.IO) {
                SetPushSubscribeWork(deviceList.toMutableList()).execute(this)
            }
        }

        suspend fun setDeviceTimeZoneInfo(
            baseDeviceManager: BaseDeviceManager?,
            deviceId: String,
            time_zone: String,
            callback: ResultCallback
        ) {
            withContext(Dispatchers.IO) {
                SetDeviceTimeZoneInfoWork(callback, baseDeviceManager, deviceId, time_zone).execute(this)
            }
        }

    suspend fun modifyDeviceInfo(
        context: Context?,
        baseDeviceManager: BaseDeviceManager?,
        deviceId: String,
        modifications: DeviceModifyKey,
        onComplete: ResultCallback
    ) {
        if (baseDeviceManager == null) {
            ConcatAndCallUtils.deliverCode(100003, onComplete)
            return
        }
        // resultCode is read right after modifyDevice returns, so 100999 is delivered if the
        // lambda has not run by then.
        var resultCode = 100999
        baseDeviceManager.modifyDevice(deviceId,
            modifications) { resultCode = it }

        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code && context != null) {
            // 发送刷新
            context.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }

        // Runs whatever the result, success or failure, and before the code is delivered.
        DeviceUtils.registerPush1Devs()
        ConcatAndCallUtils.deliverCode(resultCode, onComplete)
    }

    suspend fun deviceImportGuide(deviceIds: List<String>, eventReportSwitch: Boolean, eventNoticeSwitch: Boolean): Pair<Int, Int> {
        val deviceList = DeviceManagerHolder.instance.getDistinctDevices()
            .filter { deviceIds.contains(it.deviceId) }
        return withContext(Dispatchers.IO) {
            DeviceImportGuideWork(this@ModifyDeviceManagerActor, deviceList.toMutableList(), eventReportSwitch, eventNoticeSwitch).execute(this)
        }
    }
}
