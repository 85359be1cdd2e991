package logstrategy

import android.util.Log
import com.sdk.evvanix.TLogLevel
import logging2.LogSink

/**
 * The console strategy: prints each line to logcat at the level's priority.
 */
class DefaultLogStrategy(@JvmField val kind: Int) : LogSink {
    override fun log(logLevel: TLogLevel, tag: String?, msg: String?) {
        Log.println(logLevel.priority, tag, msg ?: "")
    }
}
