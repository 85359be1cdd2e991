package logging2

import android.annotation.SuppressLint
import android.app.Application
import com.sdk.evvanix.TLogLevel
import logcore.LogDispatcher

/**
 * All lateinit properties must be assigned before setLogLevel or getDiskCacheDir runs, otherwise
 * reading one throws UninitializedPropertyAccessException.
 */
object AppLogger {

    /**
     * Keeping the Application in a static field is acceptable because it lives as long as the
     * process, unlike an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Application
    lateinit var printLogAdapter: FilteredLogger
    lateinit var diskLogAdapter: FilteredLogWriter
    lateinit var diskStrategy: HandlerFileLogger

    //日志文件最大5MB
    const val MAX_LOG_SIZE = 1024 * 1024 * 5
    var logFilter: LogFilter? = null
    val mLogger = LogDispatcher(4)

    /**
     * 使用指定标签记录调试消息。
     *
     * @param tag 日志条目的标签。
     * @param message 要记录的消息。 *
     * @param arguments 使用参数替换消息中的占位符（如果有）。
     */
    @JvmStatic fun logDebug(tag: String, message: String, vararg arguments: Any?) {
        var mMsg = message
        // With no filter set, or when the filter returns null, the original message is logged
        // unchanged.
        logFilter?.getFilterMsg(mMsg)?.let {
            mMsg = it
        }
        mLogger.log(TLogLevel.D, tag, mMsg, *arguments)
    }

    /**
     * 使用指定标签记录一条详细消息。
     *
     * @param tag 日志条目的标签。
     * @param message 要记录的消息。
     * @param arguments 使用参数替换消息中的占位符（如果有）。
     */
    @JvmStatic fun logVerbose(tag: String?, message: String, vararg arguments: Any?) {
        var mMsg = message
        logFilter?.getFilterMsg(mMsg)?.let {
            mMsg = it
        }
        mLogger.log(TLogLevel.V, tag, mMsg, *arguments)
    }

    /**
     * 使用指定的标记记录错误消息。
     *
     * @param tag 日志条目的标签。
     * @param message 要记录的消息。
     * @param arguments 使用参数替换消息中的占位符（如果有）。
     */
    @JvmStatic fun logError(tag: String, message: String, vararg arguments: Any?) {
        var mMsg = message
        logFilter?.getFilterMsg(mMsg)?.let {
            mMsg = it
        }
        mLogger.log(TLogLevel.E, tag, mMsg, *arguments)
    }

    /**
     * 使用指定标签记录一条信息消息。
     *
     * @param tag 日志条目的标签。
     * @param message 要记录的消息。
     * @param arguments 使用参数替换消息中的占位符（如果有）。
     */
    @JvmStatic fun logInfo(tag: String, message: String, vararg arguments: Any?) {
        var mMsg = message
        logFilter?.getFilterMsg(mMsg)?.let {
            mMsg = it
        }
        mLogger.log(TLogLevel.I, tag, mMsg, *arguments)
    }

    /**
     * 使用指定标签记录错误消息。
     * 只记录消息，异常本身不会写入日志。
     *
     * @param tag 日志条目的标签
     * @param throwable 相关的异常
     * @param message 要记录的消息。
     * @param arguments 使用参数替换消息中的占位符（如果有）。
     */
    @JvmStatic fun logThrowable(tag: String?, throwable: Throwable, message: String, vararg arguments: Any?) {
        var mMsg = message
        logFilter?.getFilterMsg(mMsg)?.let {
            mMsg = it
        }
        mLogger.log(TLogLevel.E, tag, mMsg, *arguments)
    }

    /**
     * 使用指定的标签记录警告消息。
     *
     * @param tag 日志条目的标签。
     * @param message 要记录的消息。
     * @param arguments 使用参数替换消息中的占位符（如果有）。
     */
    @JvmStatic fun logWarning(tag: String, message: String, vararg arguments: Any?) {
        var msg = message
        logFilter?.getFilterMsg(msg)?.let {
            msg = it
        }
        mLogger.log(TLogLevel.W, tag, msg, *arguments)
    }

    /**
     * 以 "exception" 为标签记录一条空的错误消息。
     *
     * @param exception 相关的异常。
     */
    @JvmStatic fun logException(exception: Throwable) {
        logThrowable("exception", exception, "")
    }

    /**
     * Both adapters receive the same threshold, so both must already be assigned.
     */
    fun setLogLevel(level: TLogLevel) {
        printLogAdapter.minLevel = level
        diskLogAdapter.minLevel = level
    }

    fun getDiskCacheDir(): String {
        return diskStrategy.handler.logDir
    }
}
