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

        // For these four actions, data is logged in its string form. Other actions
        // log nothing.
        when (action) {

            "info" -> AppLogger.logInfo("H5Log", data.toString())
            "warn" -> AppLogger.logWarning("H5Log", data.toString())
            "debug" -> AppLogger.logDebug("H5Log", data.toString())
            "error" -> AppLogger.logError("H5Log", data.toString())

        }
        // Reports the call as handled for every action.
        return true

    }
}
