/*
 * Relays the delete result to the waiting caller: the numeric code is logged, then passed on as a
 * Long through StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_local_manager

import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import logging2.AppLogger
import unnamed.TextUtils2

// 删除音频告警
internal class DeleteAudioAlarmCallback(private val callback: ResultCallback) : ResultCallback {
    override fun invoke(code: Any?): Any {
        val errorCode = (code as Number).toInt()
        AppLogger.logInfo("WysLocalManagerPlugin", TextUtils2.concatIntAndString(errorCode, "deleteDeviceAudioAlarm:"))
        StartupUtils.resumeWithMap(errorCode.toLong(), callback)
        return Unit
    }
}
