package bridge

import android.graphics.Rect

/**
 * What the app tells its H5 pages about itself (JsBridgeTask fills it); JSBridgeManager.buildQuery
 * turns it into the query that the web views append to their user agent.
 */
class AppConfig {
    var appId: String? = null
    var appName: String? = null
    var appVersion: String? = null
    var productCode: String? = null
    var language: String? = null
    var platform: String? = null
    var channel: String? = null
    var statusBarPadding: Rect? = null
    var flavor: String? = null

    companion object {
        /** One "key=value&" pair of the query. */
        @JvmStatic
        fun param(key: String, value: String?): String = "$key=$value&"
    }
}
