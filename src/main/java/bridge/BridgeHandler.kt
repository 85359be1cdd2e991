package bridge

import com.sdk.lib.bridge.BridgeActionListener

/**
 * A bridge handler with nothing of its own to do: every call it gets is left unhandled.
 */
interface BridgeHandler : JsBridgeHandler {
    override fun dispatch(funcName: String?, params: Any?, callBack: JsCallback?, listener: BridgeActionListener?): Boolean? = false
}
