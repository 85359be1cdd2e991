package cache

import java.util.concurrent.ConcurrentHashMap

/**
 * The devices whose doorbell rang while the app was in the background, kept for this process.
 */
object DeviceCallCache {
    val store = Store()

    class Store {
        private val flags = ConcurrentHashMap<String, Boolean>()

        fun putBoolean(key: String, value: Boolean) {
            flags[key] = value
        }
    }
}
