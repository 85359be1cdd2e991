package jsbridge

import bridge.JsCallback

/**
 * The handlers' way to answer the page, through JsResponseSender.
 */
object BridgeResponder {
    @JvmField
    val sender = JsResponseSender

    /** Answers with code 200 and model as the body. */
    @JvmStatic
    fun respond(callback: JsCallback?, model: Any?) = sender.sendSuccess(callback, model)
}
