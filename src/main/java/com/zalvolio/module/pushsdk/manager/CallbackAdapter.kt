package com.zalvolio.module.pushsdk.manager

import app.history.PushDevInfo
import logging2.AppLogger

/** Hands the push-v1 registration result of [devs] on as a code: 200, or the failure code. */
class CallbackAdapter(
    private val devs: List<PushDevInfo>,
    private val callback: ((Int?) -> Unit)?,
) : PushResultCallback {
    override fun onSuccess() {
        AppLogger.logInfo("PushMsgManager", "registerPushDevs success: ${devs.size}")
        callback?.invoke(200)
    }

    override fun onFailed(code: Int) {
        AppLogger.logError("PushMsgManager", "registerPushDevs failed: ${devs.size}, code:$code")
        callback?.invoke(code)
    }
}
