/*
 * Sets up app-wide diagnostics as a startup task. onInit installs a filter that rewrites sensitive
 * key/value text, then builds a console adapter and a disk adapter that share the T_LOG tag and
 * registers both on AppLogger.mLogger. It then creates a crash directory, puts one CrashStrategy
 * behind both the JVM default uncaught-exception handler and a native crash monitor, initialises
 * UrlConfigManager and starts an ANR watchdog that reports through AppLogger.logError. onUnInit
 * reads the disk strategy and crash strategy that onInit assigned, so it must run after onInit.
 */
package com.beldevo.superlive2.sartuptask

import android.app.Application
import android.content.Context
import app.core.AppFileUtils
import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import logformat.LogFormatSettings
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.sdk.crashsdk.NativeCrashMonitor
import crash.CrashExceptionHandler
import crash.CrashStrategy
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import logformat.LogFormatStrategy
import logging2.AppLogger
import logging2.FilteredLogWriter
import logging2.FilteredLogger
import logging2.HandlerFileLogger
import logging2.LogFilter
import logstrategy.DefaultLogStrategy

object LogTask : BaseStartupTask() {
    /**
     * Created eagerly so onUnInit always has an instance to interrupt; startAnrWatchDog replaces
     * it with a fresh one before starting it.
     */
    private var anrWatchDog = ANRWatchDog()
    override fun onInit(context: Context) {

        // The cast throws ClassCastException if applicationContext is not an Application.
        AppLogger.context = context.applicationContext as Application
        // Masks credentials and personal data before a message is logged
        AppLogger.logFilter = object : LogFilter {
            // Returns "" for null or empty input. Otherwise each pattern runs in turn on the
            // running result, so later patterns only see text that earlier ones have already
            // rewritten. Each match replaces the key as well as the value. The lazy .*? stops at
            // the first closing quote, so only the one value is masked.
            override fun getFilterMsg(message: String?): String {
                var filterKey = "\"password\":\".*?\""
                var filterValue = "\"aa1\":\"\""
                if (message.isNullOrEmpty()) return ""
                var msg = StartupUtils.replaceByRegex(filterKey, message, filterValue)
                filterKey = "\"md5Password\":\".*?\""
                filterValue = "\"aa2\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"userPassword\":\".*?\""
                filterValue = "\"aa3\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"loginName\":\".*?\""
                filterValue = "\"aa4\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"mobile\":\".*?\""
                filterValue = "\"aa5\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"email\":\".*?\""
                filterValue = "\"aa6\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"name\":\".*?\""
                filterValue = "\"aa7\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"nickName\":\".*?\""
                filterValue = "\"aa8\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"address\":\".*?\""
                filterValue = "\"aa9\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"token\":\".*?\""
                filterValue = "\"aa10\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "<userName>.*?</userName>"
                filterValue = "<aa11>******</aa11>"
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "<token>.*?</token>"
                filterValue = "<aa12>******</aa12>"
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "password=\".*?\""
                filterValue = "aa13=******"
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"newMobile\":\".*?\""
                filterValue = "\"aa14\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"userName\":\".*?\""
                filterValue = "\"aa15\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"datoken\":\".*?\""
                filterValue = "\"aa16\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "<AppUserToken>.*?</AppUserToken>"
                filterValue = "<aa17>******</aa17>"
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"newPassword\":\".*?\""
                filterValue = "\"aa18\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"dynamicCode\":\".*?\""
                filterValue = "\"aa19\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"account\":\".*?\""
                filterValue = "\"aa20\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"acceptUserName\":\".*?\""
                filterValue = "\"aa21\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"acceptUserEmail\":\".*?\""
                filterValue = "\"aa22\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"acceptUserMobile\":\".*?\""
                filterValue = "\"aa23\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"phone\":\".*?\""
                filterValue = "\"aa24\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                // Matches only a one-element string array: ["a"] is masked, but ["a","b"] is left
                // unchanged because [^"]* cannot cross the inner quote.
                filterKey = "\"value\":\\[\"[^\"]*\"]"
                filterValue = "\"aa25\": [\"******\"]"
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                // \d+ accepts any number of digits, so "_cns_index_3" and "_cns_index_42" are both
                // masked.
                filterKey = "\"_cns_index_\\d+\":\".*?\""
                filterValue = "\"aa26\": \"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "\"targetValue\":\".*?\""
                filterValue = "\"aa27\":\"******\""
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)
                filterKey = "<password>.*?</password>"
                filterValue = "<aa28>******</aa28>"
                msg = StartupUtils.replaceByRegex(filterKey, msg, filterValue)

                // The terminator group is consumed, so the delimiter is lost. For example, "phone=
                // 123, x" matches "phone= 123," and becomes "bb1= ******  x".
                msg = Regex("phone=\\s*(.*?)(?:\\s+|,|;|\\?|$)").replace(msg) {
                    "bb1= ****** "
                }
                msg = Regex("account:\\s*(.*?)(?:\\s+|,|;|\\?|$)").replace(msg) {
                    "bb2: ****** "
                }
                msg = Regex("loginName:\\s*(.*?)(?:\\s+|,|;|\\?|$)").replace(msg) {
                    "bb3: ****** "
                }
                // Matching is case-sensitive, so "userName:" or "UserName:" does not match here.
                msg = Regex("username:\\s*(.*?)(?:\\s+|,|;|\\?|$)").replace(msg) {
                    "bb4: ****** "
                }
                // The JSON "token" and "datoken" forms were already rewritten above. Here, (.*?)
                // runs up to the first colon, so "tokenId: abc;" is masked as a whole.
                msg = Regex("token\\s*(.*?):\\s*(.*?)(?:\\s+|,|;|\\?|$)").replace(msg) {
                    "bb5: ****** "
                }
                msg = Regex("password:\\s*(.*?)(?:\\s+|,|;|\\?|$)").replace(msg) {
                    "bb6= ****** "
                }
                msg = Regex("OnSaveInfo key\\s*(.*?):\\s*(.*?)(?:\\s+|,|;|\\?|$)").replace(msg) {
                    "bb7= ****** "
                }
                // Requires at least one character inside the brackets, so "ips:[]" is left
                // unchanged.
                msg = Regex("ips:\\[([^]]+)]").replace(msg) {
                    "bb8= ****** "
                }
                // \S+ takes only the first run after exactly one space. "managerUserName: a b"
                // keeps " b".
                msg = Regex("managerUserName: \\S+").replace(msg) {
                    "bb9: ****** "
                }
                msg = Regex("tel: \\S+").replace(msg) {
                    "bb10: ****** "
                }
                return msg
            }
        }
        // Produces <cacheDir>/tLog, the directory the disk strategy writes into.
        val dir = StartupUtils.startBuilder(
            AppLogger.context.cacheDir.absolutePath
        )
            .append(File.separatorChar)
            .append("tLog").toString()

        // maxFileSize on this logger's handler is later set directly to 4 * 1024 * 1024 =
        // 4,194,304 bytes, after the adapters are registered.
        AppLogger.diskStrategy = HandlerFileLogger(dir, AppLogger.MAX_LOG_SIZE)

        // console adapter, falls back to the default strategy
        val printBuilder = LogFormatSettings(19, false)
        printBuilder.tag = "T_LOG"
        // Keeps any strategy the settings already carry, and supplies DefaultLogStrategy only when
        // none is set.
        if (printBuilder.logStrategy == null) {
            printBuilder.logStrategy = DefaultLogStrategy(17)
        }
        AppLogger.printLogAdapter = FilteredLogger(LogFormatStrategy(printBuilder))

        // disk adapter, writes through the disk strategy
        val diskBuilder = LogFormatSettings(19, false)
        diskBuilder.tag = "T_LOG"
        // Shares the same HandlerFileLogger held in diskStrategy. Disk output and onUnInit's
        // quitSafely therefore act on one logger thread.
        diskBuilder.logStrategy = AppLogger.diskStrategy
        AppLogger.diskLogAdapter = FilteredLogWriter(LogFormatStrategy(diskBuilder))

        // The adapters list is guarded by mLogger's monitor, the same lock onUnInit uses to clear
        // it. The console adapter is added before the disk adapter, so the list holds them in that
        // order.
        synchronized(AppLogger.mLogger) {
            AppLogger.mLogger.adapters.add(AppLogger.printLogAdapter)
        }
        synchronized(AppLogger.mLogger) {
            AppLogger.mLogger.adapters.add(AppLogger.diskLogAdapter)
        }

        // Set on the shared handler after registration, so the limit applies to the logger the
        // disk adapter already uses.
        AppLogger.diskStrategy.handler.maxFileCount = 3

        // Applied once both adapters are registered.
        AppLogger.setLogLevel(
            APPConfig.LOG_LEVEL
        )
        AppLogger.diskStrategy.handler.maxFileSize = 1024 * 1024 * 4

        //init crash-handler
        AppFileUtils.mContext = context.applicationContext
        // The crash directory is <filesDir>/crash. mkdirs runs only when the directory is missing,
        // and its result is not checked.
        AppFileUtils.crashFile = File(AppFileUtils.mContext.filesDir, "crash")
        if (!AppFileUtils.crashFile.exists()) {
            AppFileUtils.crashFile.mkdirs()
        }

        // This single instance is shared by the Java handler, the native monitor and onUnInit,
        // which quits its thread.
        AppFileUtils.mCrashStrategy = CrashStrategy(AppFileUtils.crashFile)
        val crashHandler = CrashExceptionHandler()
        crashHandler.mCrashStrategy = AppFileUtils.mCrashStrategy
        // Read before the replacement on the next line. Reading it afterwards would return
        // crashHandler itself and lose the previous handler.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)

        //native crash handler
        NativeCrashMonitor().register(AppFileUtils.mCrashStrategy)

        UrlConfigManager.init(context)
        // Started last, after logging is ready, because ANR reports go through AppLogger.
        startAnrWatchDog()
    }

    override fun onUnInit(context: Context) {
        // Interrupting the watchdog thread ends its monitoring loop.
        anrWatchDog.interrupt()
        // quitSafely lets messages already queued up to this moment run before the looper stops,
        // so pending log writes are handled first.
        AppLogger.diskStrategy.thread.quitSafely()
        synchronized(AppLogger.mLogger) {
            AppLogger.mLogger.adapters.clear()
        }

        // Quit last, after the adapters are cleared, so crash capture stays active through the
        // rest of the teardown.
        AppFileUtils.mCrashStrategy.thread.quitSafely()

    }


    private fun startAnrWatchDog() {
        // A new instance is created on every start because a Thread can be started only once.
        anrWatchDog = ANRWatchDog()
        anrWatchDog.setANRListener { e -> logAnr(e) }
        anrWatchDog.start()
    }

    /**
     * Null errors are ignored. Otherwise the full stack trace is rendered into a string, flushed
     * before it is read, and logged under the tag "anr".
     */
    private fun logAnr(e: ANRError?) {
        if (e != null) {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            e.printStackTrace(printWriter)
            printWriter.flush()
            AppLogger.logError("anr", stringWriter.toString())
        }
    }
}
