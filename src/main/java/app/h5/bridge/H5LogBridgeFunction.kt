package app.h5.bridge

import bridge.JsBridgeHandler
import bridge.JsCallback
import com.sdk.lib.bridge.BridgeActionListener
import logging2.AppLogger

class H5LogBridgeFunction : JsBridgeHandler {
    override fun dispatch(
        action: String?,
        data: Any?,
        callback: JsCallback?,
        listener: BridgeActionListener?
    ): Boolean {

        // For these four actions, data must be a non-null String or the cast throws. Other actions
        // log nothing.
        when (action) {

            "info" -> AppLogger.logInfo("H5Log", data as String)
            "warn" -> AppLogger.logWarning("H5Log", data as String)
            "debug" -> AppLogger.logDebug("H5Log", data as String)
            "error" -> AppLogger.logError("H5Log", data as String)

        }
        // Reports the call as handled for every action.
        return true

    }
}
