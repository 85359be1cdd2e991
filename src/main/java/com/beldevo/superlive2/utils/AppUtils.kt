/*
 * Stateless helpers for version parsing and comparison, package and device identifiers, locale and
 * process checks, unit conversion, and restarting the app. formatDeviceSoftVersion uses
 * compareVersion to clamp its result, getVersionNameWithCode joins getVersionName and
 * getVersionCode, and getPushAppId builds on getApplicationId and getStringFormat.
 */
package com.beldevo.superlive2.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.beldevo.superlive2.MainActivity
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.system.exitProcess
import logging.logError
import logging.logException

object AppUtils {

    @JvmStatic
    fun exitApp() {
        AppLifecycleUtils.exitApp()
    }

    /**
     * px转dp
     */
    @JvmStatic
    fun pxToDp(pxValue : Int): Int {
        // Uses the system display density, not the context's, and truncates toward zero: 25 px at
        // density 3.0 gives 8 dp.
        val scale = Resources.getSystem().displayMetrics.density
        return (pxValue / scale).toInt()
    }

    /**
     * 从设备软件版本中提取版本号，并以 "_" 连接各段
     */
    @JvmStatic
    fun formatDeviceSoftVersion(softVersion: String) : String {
        var result = "1.0.0.0"
        var pattern: Pattern
        // Expects four dot-separated numbers, a 'b', further segments and a parenthesized part;
        // group 1 keeps the four-number prefix.
        pattern = Pattern.compile("^((?:\\d+\\.){3}\\d+)b(?:[^.]+\\.){2}(\\w+)(?:\\(\\d+([a-z]).+\\)).*$", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(softVersion)
        if (matcher.matches()) {
            result = matcher.group(1).toString()
        } else {
            pattern = Pattern.compile("^((?:\\d+\\.){3}\\d+)r\\d+\\.b(?:[^.]+\\.){3}(\\w+)(?:\\(\\d+([a-z]).+\\)).*$", Pattern.CASE_INSENSITIVE)
            val matcher: Matcher = pattern.matcher(softVersion)
            if (matcher.matches()) {
                result = matcher.group(1).toString()
            }
        }
        val firstIndex = result.indexOf(".", result.indexOf(".", result.indexOf(".") + 1) + 1)
        if(firstIndex != -1 ) {
            result = result.substring(0, firstIndex)
        }
        // Raises anything below 1.0.0 to 1.0.0, so 0.9.5 becomes 1.0.0.
        result = if(1 == compareVersion("1.0.0", result, "\\.")) {
            "1.0.0"
        } else {
            result
        }
        // Joins the parts with underscores: 10.1.2 becomes 10_1_2.
        return result.replace("\\.".toRegex(), "_")
    }

    /**
     * 比较版本号：version1 较大返回 1，较小返回 -1，相同返回 0
     */
    @JvmStatic
    fun compareVersion(version1: String, version2: String, split : String): Int {
        if (version1 == version2) {
            return 0
        }
        // split is a regex, so callers pass an escaped dot; trailing empty pieces are dropped.
        val v1 = version1.split(split.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val v2 = version2.split(split.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var diff = 0
        val minLen = Math.min(v1.size, v2.size)
        var i = 0
        // Compares numerically, segment by segment, and stops at the first difference; a
        // non-numeric segment makes parseInt throw NumberFormatException.
        while (i < minLen && 0 == run { diff = Integer.parseInt(v1[i]) - Integer.parseInt(v2[i])
                diff }) {
            i++
        }

        return if (diff != 0) {
            if (diff > 0) 1 else -1
        } else {
            // With an equal common prefix, the longer version wins only if a remaining segment is
            // above zero: 1.0.1 vs 1.0 gives 1, and 1.0.0 vs 1.0 gives 0.
            for (j in i until v1.size) {
                if (Integer.parseInt(v1[j]) > 0) {
                    return 1
                }
            }

            for (j in i until v2.size) {
                if (Integer.parseInt(v2[j]) > 0) {
                    return -1
                }
            }
            0
        }
    }

    /**
     * 获取android id
     */
    @JvmStatic
    fun getAndroidId(context: Context): String {
        val androidId = Settings.System.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
        return androidId
    }

    /**
     * 获取application id
     */
    @JvmStatic
    fun getApplicationId(context: Context): String {
        return context.applicationContext.packageName
    }

    /**
     * 获取VersionCode
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long {
        val pm = context.packageManager
        try {
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            // Below API 31 the int versionCode is read, and from then on longVersionCode; any
            // exception is logged and 0 is returned.
            return if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                packageInfo.versionCode.toLong()
            } else {
                packageInfo.longVersionCode
            }
        } catch (e: Exception) {
            logException(e)
        }
        return 0
    }

    /**
     * 获取VersionName
     */
    @JvmStatic
    fun getVersionName(context: Context): String {
        val pm = context.packageManager
        val pi: PackageInfo
        var versionName = ""
        try {
            pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            logException(e)
        }
        return versionName
    }

    /**
     * 获取带有VersionCode的VersionName
     * 格式：1.0.0.10
     */
    @JvmStatic
    fun getVersionNameWithCode(context: Context): String {
        return getVersionName(context) + "." + getVersionCode(context)
    }

    /**
     * 获取推送的应用编号
     * @param context 上下文
     * @param appType 应用类型：0 手机应用，1 pad应用，2 tv应用
     */
    @JvmStatic
    fun getPushAppId(context: Context,appType : Int = 0): String {
        // Type 1 maps to PD, 2 to TV, and every other value, including the default 0, to PH.
        val preCode = when(appType){
            1-> {"PD"}
            2-> {"TV"}
            else-> {"PH"}
        }
        // Strips spaces from the package name; the phone app com.example.app gives
        // AND_M_PH_com.example.app.
        return "AND_M_%s_%s".getStringFormat(preCode,getApplicationId(context).replace(" ".toRegex(), ""))
    }

    /**
     * 获取语言
     * @return zh-CN,en-US...
     */
    @JvmStatic
    fun getLanguage(): String {
        val locale = Locale.getDefault()
        val language = locale.language
        val country = locale.country
        // Gives a form such as en-US; an empty country leaves a trailing dash.
        return "$language-$country"
    }

    @JvmStatic
    fun getProcessName(cxt: Context): String? {
        val pid = Process.myPid()
        val mActivityManager = cxt.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns null when the process list is null or no entry has this pid.
        for (appProcess in mActivityManager.runningAppProcesses ?: return null) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

    /**
     * 判断主进程
     */
    @JvmStatic
    fun isMainProcess(context: Context?): Boolean {
        // A null context counts as the main process; an exception while resolving the name counts
        // as not main.
        if (context != null) {
            return try {
                context.packageName == getProcessName(context)
            } catch (e : Exception) {
                false
            }
        }
        return true
    }

    /**
     * format the string
     */
    fun String?.getStringFormat(vararg args: Any?): String {
        // Formats with Locale.US; a null receiver throws through !!.
        return String.format(Locale.US,this!!,*args)
    }

    fun restartApp(context: Context, from: String) {
        logError("APP","restartApp from $from")
        // Starts MainActivity as the root of a fresh task, clearing the old one; the extra marks
        // the launch as a restart before exitProcess ends this process.
        val intent = Intent.makeRestartActivityTask(Intent(context, MainActivity::class.java).component)
        intent.putExtra("RESTART_KEY","RESTART")
        context.startActivity(intent)
        exitProcess(0)
    }

}
