package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.AddDeviceResp
import com.sdk.devicemanager.utils.DeviceUtils

/**
 * Completion of adding a device by share IDs: on success refreshes the device list, then forwards the result.
 */
internal class AddDeviceShareIdsCompletion(
    private val context: Context?,
    private val onComplete: (Int, Any?) -> Unit
) : (Int, AddDeviceResp) -> Unit {
    override fun invoke(resultCode: Int, resp: AddDeviceResp) {
        // Only ERRCODE_SUCCESS_200 refreshes; other codes go straight to the caller.
        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            DeviceUtils.updateDevRepeatStatus()
            // A null context skips this broadcast, but the repeat status is already updated.
            context?.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }
        // Only the device id is forwarded; resp.deviceType is dropped.
        onComplete.invoke(resultCode, resp.deviceId)
    }

}
