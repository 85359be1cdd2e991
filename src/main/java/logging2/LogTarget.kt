package logging2

import com.sdk.evvanix.TLogLevel

/**
 * Where an adapter hands a message once its level passes: formats it and passes it on to a
 * log strategy.
 */
interface LogTarget {
    fun log(tLogLevel: TLogLevel, logDirName: String?, msg: String)
}
