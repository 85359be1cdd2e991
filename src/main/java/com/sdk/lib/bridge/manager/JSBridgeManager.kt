package com.sdk.lib.bridge.manager

import bridgeconfig.BridgeConfig
import app.h5.bridge.H5LogBridgeFunction
import app.h5.bridge.NoOpBridgeHandler
import jsbridge.JsBridgeHandler

import kotlin.LazyThreadSafetyMode

/**
 * @describe JS桥
 */
class JSBridgeManager private constructor() {
    /**
     * Returns null until config is set, otherwise the parameters joined in a fixed order.
     */
    fun buildQuery(): String? {
        val c = config ?: return null

        // With bounds null, each edge becomes the text "null", since toString() on a null gives
        // "null".
        return (BridgeConfig.param("platf", "Android")
                + BridgeConfig.param("aVer", c.appVersion)
                + BridgeConfig.param("appId", c.appId)
                + BridgeConfig.param("aName", c.appName)
                + BridgeConfig.param("aUI", c.appUi)
                + BridgeConfig.param("aLang", c.appLang)
                + BridgeConfig.param("aType", c.appType)
                + BridgeConfig.param("bridgeType", c.bridgeType)
                + BridgeConfig.param("top", c.bounds?.top.toString())
                + BridgeConfig.param("right", c.bounds?.right.toString())
                + BridgeConfig.param("left", c.bounds?.left.toString())
                + BridgeConfig.param("bottom", c.bounds?.bottom.toString())
                + BridgeConfig.param("flavorId", c.flavorId))
    }


    val handlers = HashMap<String?, JsBridgeHandler>()

    val callbacks = HashMap<String?, Any>()

    val dispatcher = NoOpBridgeHandler()

    val listeners = ArrayList<Any>()

    var token: String = ""

    var config: BridgeConfig? = null

    val helper = H5LogBridgeFunction()
    /**
     * The name may be null; registering an existing name replaces the earlier handler.
     */
    fun registerHandler(name: String?, handler: JsBridgeHandler) {
        handlers.put(name, handler)
    }

    companion object {
        /**
         * Built on first access; the lock stops concurrent first calls from creating two
         * instances.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            JSBridgeManager()
        }
    }
}
