/*
 * Wraps a completion callback so that a 200 code first broadcasts a device-list refresh intent
 * through the context, if one was given, and every code is then passed to onComplete.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent
import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200

/**
 * 通道名称回调
 */
internal class ChannelNameCallback(
    private val context: Context?,
    private val onComplete: (Int) -> Unit
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        if (code == ERRCODE_SUCCESS_200.code) {
            context?.sendBroadcast(Intent("android.intent.action.devicemanager_refresh_device_list"))
        }
        onComplete(code)
    }
}
