/*
 * Runnable that checks connectivity only while listeners exist, then passes the result to
 * updateNetworkState.
 */
package unnamed

class NetworkStateRunnable(val manager: NetworkStateManager) : Runnable {
    override fun run() {
        if (manager.listeners.isNotEmpty()) {
            val networkState = manager.isNetworkAvailable()
            NetworkStateManager.updateNetworkState(manager, networkState)
        }
    }
}
