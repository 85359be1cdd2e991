/*
 * Exposes the shared JSBridgeManager instance through a single accessor.
 */
package app.bridge

import com.sdk.lib.bridge.manager.JSBridgeManager

object BridgeHolder {
    fun getBridgeManager():JSBridgeManager = JSBridgeManager.instance;
}
