package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * The system network callback of a NetworkStateManager: each change re-checks the networks on the
 * manager's main-thread handler and tells the listeners when availability changed.
 */
class NetworkStateCallback(private val manager: NetworkStateManager, mode: Int) :
    ConnectivityManager.NetworkCallback() {

    private fun recheck() {
        manager.handler.post {
            NetworkStateManager.updateNetworkState(manager, manager.isNetworkAvailable())
        }
    }

    override fun onAvailable(network: Network) = recheck()

    override fun onLost(network: Network) = recheck()

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = recheck()
}
