/*
 * Flutter plugin that serves five bug-report calls over BasicMessageChannels, each registered in
 * onAttachedToEngine. The analysis-mode flag is stored under "logAnalysisEnable" in the
 * "logAnalysis" shared preferences, through BugreportManager.context. When that context is null,
 * reads return false and writes are skipped. Report records come from LogInfoDatabase, and log
 * paths come from listing the AppLogger disk cache directory.
 */
package com.zalvolio.wys_bug_report

import android.content.Context
import com.sdk.bugreport.BugreportManager
import com.sdk.bugreport.db.LogInfoDatabase
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import logging2.AppLogger
import unnamed.BugReportApiHolder
import unnamed.TextUtils2
import unnamed.WysBugReportMessageHandler

/** WysBugReportPlugin */
class WysBugReportPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, BugReportApiHolder {

    override fun isAnalysisModeEnable(): Boolean {
        var mAnalysisMode = false
        BugreportManager.context?.run {
            val sp = getSharedPreferences("logAnalysis", Context.MODE_PRIVATE)
            mAnalysisMode = sp.getBoolean("logAnalysisEnable", false)
            AppLogger.logInfo("BugreportManager", "getAnalysisModeState...mContext:${BugreportManager.context}, AnalysisMode:$mAnalysisMode")
        }
        return mAnalysisMode
    }

    /**
     * Invokes the callback once, synchronously and always with success, mapping each entry to
     * recordID and uploadTime. uploadTime is createTime divided by 1000, so 5000 gives 5. A null
     * context yields an empty list.
     */
    override fun requestReportRecords(callback: (Result<List<Map<String, Any?>>>) -> Unit) {
        AppLogger.logInfo("BugreportManager", "getLogList...mContext:${BugreportManager.context}")
        // Null when no context is set; the callback then gets an empty list.
        val logInfoList = BugreportManager.context?.run {
            val db = LogInfoDatabase.companion.getInstance(this)
            return@run db.logInfoDao().getAll()
        }

        AppLogger.logInfo("BugreportManager", "end getLogList...")
        (logInfoList ?: emptyList()).run {
            val result= mutableListOf<HashMap<String,Any?>>()
            (0 until this.size).forEach {
                result.add(hashMapOf(
                    "recordID" to this[it].logId,
                    "uploadTime" to this[it].createTime/1000
                ))
            }
            callback.invoke(Result.success(result))
        }
    }

    /**
     * sendLog reports its outcome as a Boolean, which is passed together with the Pigeon callback
     * to TextUtils2.resumeWithBoolean. The cast lets the callback stand where a nullable-Boolean
     * callback is expected.
     */
    override fun sendNewReport(callback: (Result<Boolean>) -> Unit) {
        BugreportManager.sendLog { success: Boolean ->
            @Suppress("UNCHECKED_CAST")
            TextUtils2.resumeWithBoolean(success, callback as (Result<Boolean?>) -> Any?)
        }
    }

    /**
     * apply() commits the preference in memory at once and writes it to disk in the background.
     * The fixed code 200 is then passed to UpdateAnalysisModeCallback, whether or not a context
     * existed.
     */
    override fun updateAnalysisMode(isEnable: Boolean) {
        AppLogger.logInfo("BugreportManager", "setAnalysisModeState...mContext:${BugreportManager.context},state:$isEnable")
        BugreportManager.context?.run {
            val sp = getSharedPreferences("logAnalysis", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("logAnalysisEnable", isEnable)
            editor.apply()
        }
        UpdateAnalysisModeCallback.invoke(200)
    }

    /**
     * Returns "dir/name" for each entry of the cache directory whose name contains "logs", matched
     * case-sensitively. For example, dir /c with entries app_logs and tmp gives ["/c/app_logs"]. A
     * null or empty directory string, or a directory that cannot be listed, gives an empty list.
     */
    override fun getLogFilePaths(): List<String?> {
        val logPaths = mutableListOf<String?>()
        AppLogger.getDiskCacheDir().takeIf { !it.isNullOrEmpty() }?.run {
            val dirStrings = File(AppLogger.getDiskCacheDir()).listFiles()
            dirStrings?.forEach{
                if (it.name.contains("logs", false)) {
                    AppLogger.getDiskCacheDir()?.run { logPaths.add("$this/${it.name}") }
                }
            }
        }
        return logPaths
    }

    /**
     * Channel names must match the Dart-side names exactly for messages to be routed. Each handler
     * receives this instance and its own index, from 0 to 4.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.getBinaryMessenger()
        val codec = BugReportApiHolder.codec
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface.sendNewReport", codec)
            .setMessageHandler(WysBugReportMessageHandler(this, 0))
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface.requestReportRecords", codec)
            .setMessageHandler(WysBugReportMessageHandler(this, 1))
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface.isAnalysisModeEnable", codec)
            .setMessageHandler(WysBugReportMessageHandler(this, 2))
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface.updateAnalysisMode", codec)
            .setMessageHandler(WysBugReportMessageHandler(this, 3))
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface.getLogFilePaths", codec)
            .setMessageHandler(WysBugReportMessageHandler(this, 4))
        flutterPluginBinding.getApplicationContext()
    }

    /**
     * Replies "Android " plus the OS release string for getPlatformVersion, and notImplemented for
     * any other method name.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

}
