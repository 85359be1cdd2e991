package com.sdk.devicemanager.utils

import logging2.AppLogger
import app.history.PushDevInfo

/**
 * Logs the result code of registering the given push devices.
 */
internal class RegisterPush1DevsCallback(
    private val pushDevs: List<PushDevInfo>
) : (Int?) -> Unit {

    /**
     * Only logs; a null code is printed as "null" with no other handling.
     */
    override fun invoke(code: Int?) {
        AppLogger.logInfo("registerPush1Devs", "registerPushDevs size:${pushDevs.size},code:${code}")
    }
}
