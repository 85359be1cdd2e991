/*
 * Uploads a list of audio files to one device channel as alarm sounds, one at a time, and reports
 * a single result code to the caller. For each entry it reads the whole file, sends an add command
 * through a new session access, then polls a flag that the command's callback sets, every 500 ms
 * for up to 60 s. The shared errorCode keeps whichever code arrived last, and a caught exception
 * resets it to -1. The callback is resumed once, after the loop or after the catch.
 */
package com.zalvolio.wys_local_manager

import com.beldevo.superlive2.sartuptask.StartupUtils
import access.DeviceAccessFactory
import app.alarm.callback.AddAudioAlarmCmd
import callbacks.ResultCallback
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import logging2.AppLogger

/**
 * 批量添加音频告警
 */
internal suspend fun addDeviceAudioAlarmListBody(
    audioList: List<Map<Any?, Any?>>,
    callback: ResultCallback,
    deviceId: String,
    channelIndex: Long,
) {
    // Starting at -1 means an empty list reports -1.
    var errorCode = -1
    try {
    // 遍历 audioList
    audioList.forEach { item ->
        // 直接访问 Map，key 使用 Any 类型
        val audioName = item["audioName"] as? String ?: ""
        val audioFilePath = item["audioFilePath"] as? String ?: ""

        // 处理文件读取
        val file = File(audioFilePath)
        val audioFileBuf = file.readBytes()
        // Written by the command callback and read by the polling loop below.
        var singleFinished = false
        val access = DeviceAccessFactory.createSessionAccess(deviceId)
        access.cmdController.sendCmd(
            access.deviceId,
            AddAudioAlarmCmd(
                channelIndex.toInt(),
                audioName,
                audioFileBuf,
                object : ResultCallback {
                    override fun invoke(result: Any?): Any {
                        val code = (result as Number).toInt()
                        singleFinished = true
                        // Each item overwrites this, so only the last code is reported; for
                        // example 500 then 200 reports 200.
                        errorCode = code
                        return Unit
                    }
                }
            ),
        )
        // 最多等待 60 秒
        withTimeoutOrNull(60_000) {
            while (isActive && !singleFinished) {
                // 轮询检查是否完成
                delay(500)
            }
        }
        // After a timeout the next item still runs, and errorCode keeps the previous item's code,
        // or -1 for the first item.
        if (!singleFinished) {
            AppLogger.logInfo(
                "WysLocalManagerPlugin",
                "addDeviceAudioAlarmList: singleFinished timeout!"
            )
        }
    }
    } catch (e: Exception) {
        // A missing or unreadable file, or a newer request's cancel, ends the list as failed.
        AppLogger.logInfo("WysLocalManagerPlugin", "addDeviceAudioAlarmList: $e")
        errorCode = -1
    }
    StartupUtils.resumeWithMap(errorCode.toLong(), callback)
}
