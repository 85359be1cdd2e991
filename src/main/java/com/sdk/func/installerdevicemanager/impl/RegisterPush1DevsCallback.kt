/*
 * Result callback for push-device registration that only logs the device list size and the code,
 * which may be null.
 */
package com.sdk.func.installerdevicemanager.impl

import app.history.PushDevInfo
import logging2.AppLogger

/**
 * @说明: 注册推送设备回调
 */
internal class RegisterPush1DevsCallback(private val pushDevs: ArrayList<PushDevInfo>) : (Int?) -> Unit {

    override fun invoke(code: Int?) {
        AppLogger.logError("registerPush1Devs", "registerPushDevs size:${pushDevs.size},code:$code")
    }
}
