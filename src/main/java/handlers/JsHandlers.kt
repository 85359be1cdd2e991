/*
 * Creates one instance of each of the seven handler modules when the object is first accessed.
 * They are kept for the life of the process, so every reader of a property gets the same handler.
 */
package handlers

import com.beldevo.superlive2.jsbridge.handler.JsBridgeAppHandler
import com.beldevo.superlive2.jsbridge.handler.JsBridgeCacheHandler
import com.beldevo.superlive2.jsbridge.handler.JsBridgeCloudHandler
import com.beldevo.superlive2.jsbridge.handler.JsBridgeCloudStorageHandler
import com.beldevo.superlive2.jsbridge.handler.JsBridgeCommonHandler
import com.beldevo.superlive2.jsbridge.handler.JsBridgeDeviceHandler
import com.beldevo.superlive2.jsbridge.handler.JsBridgeSystemHandler

/**
 * The app's JS-bridge modules, one instance each; JsBridgeTask registers them by module name.
 */
object JsHandlers {
    val cloud = JsBridgeCloudHandler()
    val device = JsBridgeDeviceHandler()
    val app = JsBridgeAppHandler()
    val common = JsBridgeCommonHandler()
    val cache = JsBridgeCacheHandler()
    val storage = JsBridgeCloudStorageHandler()
    val system = JsBridgeSystemHandler()
}
