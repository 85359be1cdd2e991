/*
 * Adapts a (code, AddDeviceResp) result into a four-argument callback. When the code equals
 * ERRCODE_SUCCESS_200, it first calls DeviceUtils.updateDevRepeatStatus and then broadcasts the
 * device-list refresh intent. Whatever the code, onComplete then gets the code, device ID, device
 * type and extend data.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.AddDeviceResp
import com.sdk.devicemanager.utils.DeviceUtils

/**
 * Completion of adding a device by security code: on success refreshes the device list, then forwards the result.
 */
internal class AddDeviceSecurityCodeCompletion(
    private val context: Context?,
    private val onComplete: (Int, String, Int, String) -> Unit
) : (Int, AddDeviceResp) -> Unit {
    override fun invoke(resultCode: Int, resp: AddDeviceResp) {
        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            DeviceUtils.updateDevRepeatStatus()
            // A null context skips only the broadcast; the status update and the callback still
            // run.
            context?.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }
        // Runs on failure codes too, so onComplete must handle non-success results using whatever
        // fields resp carries.
        onComplete.invoke(
            resultCode, resp.deviceId, resp.deviceType,
            resp.extendData
        )
    }
}
