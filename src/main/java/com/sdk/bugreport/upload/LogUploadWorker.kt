/*
 * Runs as a background WorkManager job. It zips a log file, or for crash type 2 the whole folder
 * that holds it, then POSTs the zip with the input values as a multipart form. On a 200 response
 * it stores a LogInfo row in Room and returns success. Every other outcome returns failure, and
 * the zip is deleted in both cases. The companion holds the input keys and form constants, and
 * UploadInfo.toInputData fills the same keys.
 */
package com.sdk.bugreport.upload

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sdk.bugreport.R
import com.sdk.bugreport.db.LogInfo
import com.sdk.bugreport.db.LogInfoDatabase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ziputil.addToZip
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.zip.ZipOutputStream

class LogUploadWorker(private val context : Context,params : WorkerParameters) : Worker(context,params) {
    override fun doWork(): Result {
        val logFilePath = inputData.getString(logFilePathKey)
        // With no path there is nothing to zip, so the job fails before it touches the disk.
        if (logFilePath == null || logFilePath.isEmpty())
            return Result.failure()
        // The raw map is read so that a missing or non-Int fileType falls back to 1.
        var fileType = inputData.keyValueMap[fileTypeKey]
        fileType = if (fileType is Int)
            fileType
        else {
            1
        }

        Log.i("LogUploadWorker","doWork $logFilePath, fileType:$fileType")
        val fileUrl = inputData.getString(logServerUrlKey)
        val file = File(logFilePath)
        // The zip is placed next to the source and named by the log id, e.g. /cache/logs/a.log
        // with id u1 gives /cache/logs/u1.zip.
        val zipPath = File(file.parent, inputData.getString(logIdKey) + ".zip").absolutePath
        // Type 2 zips the whole parent directory, so sibling files are uploaded too; a file with
        // no parent throws here.
        val sourceFilePath = if(fileType == 2) file.parent!! else logFilePath
        var outZip: ZipOutputStream? = null
        try {
            val zipFile = File(zipPath)
            if (!zipFile.exists()) {
                val parentFile = zipFile.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }
            outZip = ZipOutputStream(FileOutputStream(zipFile))
            val fileLogSrc = File(sourceFilePath)
            if (fileLogSrc.isFile){
                addToZip(outZip, fileLogSrc, "")
            }else {
                // Only top-level entries are passed in, each prefixed with the folder name; the
                // zip being written is in this same folder, so it is skipped to keep it from
                // zipping itself.
                fileLogSrc.listFiles()?.forEach {
                    if( it.absolutePath != zipPath)
                        addToZip(outZip, it, fileLogSrc.name+"/")
                }
            }
        } catch (e: Exception) {
            // The partial archive is removed so no broken zip is left on disk.
            e.printStackTrace()
            File(zipPath).delete()
            return Result.failure()
        } finally {
            // Closing writes the zip's central directory; if that fails the archive is unusable,
            // so it is deleted and the job fails.
            try {
                outZip?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                File(zipPath).delete()
                return Result.failure()
            }
        }
        val sourceFile = File(zipPath)
        var url: URL
        var httpURLConnection: HttpURLConnection? = null
        var outputStream:DataOutputStream? = null
        var dataInputStream:DataInputStream? = null
        try {
            // A null or malformed server URL throws here and is handled by the catch below.
            url = URL(fileUrl)
            httpURLConnection = url.openConnection() as HttpURLConnection
            httpURLConnection.setRequestMethod("POST")
            httpURLConnection.setUseCaches(false)
            httpURLConnection.setConnectTimeout(60000) // millisecond
            httpURLConnection.setReadTimeout(60000)
            httpURLConnection.setDoInput(true)
            httpURLConnection.setDoOutput(true)
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive") // keep connect
            httpURLConnection.setRequestProperty("Charset", "UTF-8")
            httpURLConnection.setRequestProperty(
                "Content-Type",
                "$multipartType;boundary=$boundaryKey"
            )
            outputStream = DataOutputStream(httpURLConnection.outputStream)
            // Text parts come from the whole input map minus the keys buildFormBody skips, and
            // each part starts with its own line break and boundary.
            val textBodys =
                buildFormBody(Collections.unmodifiableMap(inputData.keyValueMap))
            outputStream.writeBytes(textBodys)
            val fileBody =
                "Content-Disposition: form-data; name=\"file\"; filename=\"" + inputData.getString(logIdKey) + ".zip" + "\"" + lineBreakKey + "Content-Type: " + "mimetype" + lineBreakKey + lineBreakKey
            // The file part opens with a line break and the boundary, then its headers and a blank
            // line, and the raw zip bytes follow.
            outputStream.writeBytes(lineBreakKey + dashesKey + boundaryKey + lineBreakKey + fileBody)
            dataInputStream = DataInputStream(FileInputStream(sourceFile))

            // Copies the zip in 1 KB chunks until read returns -1.
            val buffer = ByteArray(1024)
            var count : Int= dataInputStream.read(buffer)
            while (count != -1) {
                outputStream.write(buffer, 0, count)
                count = dataInputStream.read(buffer)
            }
            outputStream.writeBytes(lineBreakKey)
            /* request complete flag */

            val end_data = dashesKey + boundaryKey + dashesKey + lineBreakKey
            // The closing delimiter is the boundary with dashes on both sides, which ends the
            // multipart body.
            outputStream.writeBytes(end_data)
            outputStream.flush()
            // Only a 200 counts as success; any other code skips the record and falls through to
            // failure.
            if (httpURLConnection.getResponseCode() == 200) {
                val logInfo = LogInfo()
                logInfo.logId = inputData.getString(logIdKey).orEmpty()
                logInfo.createTime = System.currentTimeMillis()
                var fileType = inputData.keyValueMap[fileTypeKey]
                fileType = if (fileType is Int) fileType else 1
                logInfo.fileType = fileType
                // Records the upload with the current time; doWork runs off the main thread, so
                // the blocking insert happens here.
                LogInfoDatabase.companion.getInstance(context.applicationContext).logInfoDao()
                    .insert(logInfo)
                return Result.success()
            }
        } catch (e: Exception) {
            // The worker is not on the main thread, so the toast is launched through MainScope to
            // show there.
            MainScope().launch {
                val tipMsg = context.getText(R.string.bugreport_upload_fail_for_network)
                Toast.makeText(context, tipMsg, Toast.LENGTH_LONG).show()
            }
            e.printStackTrace()
        }finally {
            // Runs on every path after the zip is built, so the archive is removed whether or not
            // the upload succeeded.
            sourceFile.delete()

            dataInputStream?.close()
            outputStream?.close()

            httpURLConnection?.disconnect()
        }
        return Result.failure()
    }

    companion object {
        const val appVersionKey = "appver"
        const val uuidKey = "uuid"
        const val logIdKey = "logid"
        const val appIdKey = "appId"
        const val hwModelKey = "hwmodel"
        const val timeKey = "time"
        const val loginTimeKey = "logintime"
        const val logServerUrlKey = "logServerUrl"
        const val logFilePathKey = "logFilePath"
        const val fileTypeKey = "fileType"

        /**
         * Each part delimiter is the dashes plus the boundary, while the Content-Type header names
         * the boundary without the leading dashes.
         */
        const val dashesKey = "--"
        const val boundaryKey = "------WebKitFormBoundaryATJp9y6FGSNtJKNW"
        const val multipartType = "multipart/form-data"
        const val lineBreakKey = "\r\n"

        /**
         * Emits one form-data part per entry except the server URL, file path and file type. For
         * example, uuid with value u1 becomes CRLF, --boundary, CRLF, its Content-Disposition
         * header, two CRLFs, then u1. Values are appended as text, so null becomes "null".
         */
        fun buildFormBody(keyValueMap: Map<*, *>) =
            StringBuilder().apply {
                for (key in keyValueMap) {
                    if(key.key == logServerUrlKey || key.key == logFilePathKey || key.key == fileTypeKey)
                        continue
                    append(lineBreakKey)
                    append(dashesKey)
                    append(boundaryKey)
                    append(lineBreakKey)
                    append("Content-Disposition: form-data; name=\"" + key.key + "\"")
                    append(lineBreakKey)
                    append(lineBreakKey)
                    append(key.value)
                }
            }.toString()
    }
}
