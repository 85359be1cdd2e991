/*
 * Builds an UploadInfo for a file type. Type 1 uses the logger's cache directory and any other
 * type uses the latest crash file, and the timestamp is refreshed at creation.
 */
package com.sdk.bugreport.upload

import app.core.AppFileUtils
import logging2.AppLogger
import java.text.SimpleDateFormat
import java.util.Date

object UploadInfoFactory {
    fun create(fileType: Int): UploadInfo{
        val uploadInfo = UploadInfo()
        uploadInfo.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        uploadInfo.fileType = fileType
        uploadInfo.logFilePath = if(fileType == 1)
            AppLogger.getDiskCacheDir()
        else AppFileUtils.findLatestCrashFile()
        return uploadInfo
    }
}
