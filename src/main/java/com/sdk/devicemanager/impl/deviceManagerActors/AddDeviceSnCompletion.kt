package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.AddDeviceResp
import com.sdk.devicemanager.utils.DeviceUtils

/**
 * Completion of adding a device by serial number: on success refreshes the device list, then forwards the result.
 */
internal class AddDeviceSnCompletion(
    private val context: Context?,
    private val onComplete: (Int, String, Int) -> Unit
) : (Int, AddDeviceResp) -> Unit {
    override fun invoke(resultCode: Int, resp: AddDeviceResp) {
        // Only ERRCODE_SUCCESS_200 refreshes; other codes go straight to the caller below.
        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            DeviceUtils.updateDevRepeatStatus()
            // A null context skips this broadcast silently, while the repeat status is still
            // updated.
            context?.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }
        // Runs on every result code, after the success-only refresh steps.
        onComplete.invoke(resultCode, resp.deviceId, resp.deviceType)
    }

}
