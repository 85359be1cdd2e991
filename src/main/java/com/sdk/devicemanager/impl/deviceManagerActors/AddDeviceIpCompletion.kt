package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.AddDeviceResp
import com.sdk.devicemanager.utils.DeviceUtils

/**
 * Completion of adding a device by IP: on success refreshes the device list, then forwards the result.
 */
internal class AddDeviceIpCompletion(
    private val context: Context?,
    private val onComplete: (Int, String, Int) -> Unit
) : (Int, AddDeviceResp) -> Unit {
    override fun invoke(resultCode: Int, resp: AddDeviceResp) {
        // Any code other than ERRCODE_SUCCESS_200 skips the refresh, but the caller is still
        // notified below.
        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            DeviceUtils.updateDevRepeatStatus()
            // A null context skips this broadcast silently, while the repeat status above is still
            // updated.
            context?.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }
        // Runs on every result code, after the success-only refresh steps.
        onComplete.invoke(resultCode, resp.deviceId, resp.deviceType)
    }

}
