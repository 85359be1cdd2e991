/*
 * Unbinds a device through the given manager and hands one result code to the caller's callback,
 * refreshing device state only for certain codes.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import app.util.ConcatAndCallUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.utils.DeviceUtils
import kotlin.jvm.internal.Ref
import com.sdk.devicemanager.intf.ResultCallback

class DeleteDeviceActor {
    //删除设备
    suspend fun removeDevice(context: Context?,baseDeviceManager: BaseDeviceManager?, deviceId: String, resultCallback0: ResultCallback) {
        if (baseDeviceManager == null) {
            ConcatAndCallUtils.deliverCode(100003, resultCallback0)
            return
        }
        //结果码由回调写入
        val errcode = Ref.IntRef().apply { element = 100999 }
        // errcode starts at 100999 and is read as soon as unbindDevice returns, so the callback
        // must have written its code by then; otherwise 100999 is delivered.
        baseDeviceManager.unbindDevice(deviceId, RemoveDeviceResultCallback(errcode))
        // Codes 200, 7040 and 21109 all trigger the repeat-status update and the refresh
        // broadcast; any other code skips both.
        if (errcode.element == DeviceErrorCode.ERRCODE_SUCCESS_200.code
            || errcode.element == 7040
            || errcode.element == 21109) {
            DeviceUtils.updateDevRepeatStatus()
            context?.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }
        DeviceUtils.registerPush1Devs()
        ConcatAndCallUtils.deliverCode(errcode.element, resultCallback0)
    }
}
