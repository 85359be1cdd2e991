/*
 * Gathers the fields of one upload request and turns them into WorkManager Data for
 * LogUploadWorker. Cached values in BugreportManager are filled from shared preferences when they
 * are empty, and toInputData builds a fresh log id on each call.
 */
package com.sdk.bugreport.upload

import android.os.Build
import androidx.work.Data
import com.sdk.bugreport.BugreportManager
import com.beldevo.superlive2.sartuptask.StartupUtils
import logging2.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class UploadInfo() {
    val appVersion: String
    val uuid: String
    val appId: String
    val model: String
    var time: String
    val reportUrl: String

    var logFilePath : String?
    var fileType : Int

    /**
     * Each cached value is read from preferences only while it is empty; a missing preference
     * gives an empty string, so it is looked up again next time.
     */
    init {
        if (BugreportManager.logDirPath.isEmpty()) {
            BugreportManager.logDirPath = BugreportManager.sharedPreferences.getString("appVersion","").toString()
        }
        // appVersion is taken from BugreportManager.logDirPath, which is filled from the
        // appVersion preference.
        appVersion = BugreportManager.logDirPath

        if (BugreportManager.userId.isEmpty()) {
            BugreportManager.userId = BugreportManager.sharedPreferences.getString("uuid","").toString()
        }

        uuid = BugreportManager.userId

        if (BugreportManager.userName.isEmpty()) {
            BugreportManager.userName = BugreportManager.sharedPreferences.getString("appID","").toString()
        }
        appId = BugreportManager.userName

        model = Build.MODEL

        // Formatted as year-month-day hours:minutes:seconds in the device's default time zone.
        time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))

        if (BugreportManager.logTag.isEmpty()) {
            BugreportManager.logTag = BugreportManager.sharedPreferences.getString("reportURL","").toString()
        }
        reportUrl = BugreportManager.logTag

        logFilePath = AppLogger.getDiskCacheDir()
        fileType = 1
    }

    fun toInputData() : Data{
        val keyValueMap : MutableMap<String, Any?> = HashMap()
        keyValueMap[LogUploadWorker.appVersionKey] = appVersion
        keyValueMap[LogUploadWorker.uuidKey] = uuid
        // The log id comes from a builder started with uuid, with the current milliseconds
        // appended, so each call produces a new id that also names the zip.
        keyValueMap[LogUploadWorker.logIdKey] = StartupUtils.startBuilder(uuid).append(System.currentTimeMillis()).toString()
        keyValueMap[LogUploadWorker.appIdKey] = appId
        keyValueMap[LogUploadWorker.hwModelKey] = model
        keyValueMap[LogUploadWorker.timeKey] = time
        // loginTime is sent with the same value as time.
        keyValueMap[LogUploadWorker.loginTimeKey] = time
        keyValueMap[LogUploadWorker.logServerUrlKey] = reportUrl
        // A null path is sent as empty, and the worker treats that as failure.
        keyValueMap[LogUploadWorker.logFilePathKey] = logFilePath ?: ""
        keyValueMap[LogUploadWorker.fileTypeKey] = fileType

        val data = Data(keyValueMap)
        // serialize once so oversized data fails here
        Data.toByteArrayInternal(data)
        return data
    }
}
