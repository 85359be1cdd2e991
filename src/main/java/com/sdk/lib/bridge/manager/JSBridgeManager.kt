/*
 * Lazily created singleton that holds the bridge's shared state: handlers and callbacks keyed by
 * name, registered web views, a token, a URL and an AppConfig. buildQuery joins AppConfig.param
 * pieces built from that config, so config must be assigned first. Static engine lists sit beside
 * the instance.
 */
package com.sdk.lib.bridge.manager

import bridge.AppConfig
import app.h5.bridge.H5LogBridgeFunction
import app.h5.bridge.NoOpBridgeHandler
import bridge.JsBridgeHandler
import com.sdk.lib.bridge.webview.BridgeWebView
import java.lang.reflect.Method

import kotlin.LazyThreadSafetyMode

/**
 * @describe JS桥
 */
class JSBridgeManager private constructor() {
    fun buildQuery(): String? {
        // Without a config the method returns no pieces at all, rather than a partial string.
        val c = config ?: return null

        // If statusBarPadding is null, each side is sent as the text "null", because toString on a
        // null Int? gives that.
        return (AppConfig.param("platf", "Android")
                + AppConfig.param("aVer", c.appVersion)
                + AppConfig.param("appId", c.appId)
                + AppConfig.param("aName", c.appName)
                + AppConfig.param("aUI", c.productCode)
                + AppConfig.param("aLang", c.language)
                + AppConfig.param("aType", c.platform)
                + AppConfig.param("bridgeType", c.channel)
                + AppConfig.param("top", c.statusBarPadding?.top.toString())
                + AppConfig.param("right", c.statusBarPadding?.right.toString())
                + AppConfig.param("left", c.statusBarPadding?.left.toString())
                + AppConfig.param("bottom", c.statusBarPadding?.bottom.toString())
                + AppConfig.param("flavorId", c.flavor))
    }


    val handlers = HashMap<String?, JsBridgeHandler>()

    val callbacks = HashMap<String?, Any>()

    val dispatcher = NoOpBridgeHandler()

    val listeners = ArrayList<BridgeWebView>()

    var token: String = ""

    var h5Url: String = ""

    var config: AppConfig? = null

    val helper = H5LogBridgeFunction()
    /**
     * Registering a name that is already present replaces its handler, and a null name is allowed
     * as a key.
     */
    fun registerHandler(name: String?, handler: JsBridgeHandler) {
        handlers.put(name, handler)
    }

    companion object {
        /**
         * The manager is built on first access, under a lock.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            JSBridgeManager()
        }

        // The bridge engines RemoteWebActivity looks up: package names, classes and start methods,
        // index-aligned.
        @JvmStatic
        var enginePaths: ArrayList<String>? = null
        /**
         * JvmStatic exposes these as static members to Java callers, and all three start null.
         */
        @JvmStatic
        var engines: ArrayList<Class<*>>? = null
        @JvmStatic
        var startMs: ArrayList<Method>? = null
    }
}
