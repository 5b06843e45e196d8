/*
 * Tracks whether the default network reaches the internet and whether it uses Wi-Fi, as a
 * StateFlow. The connectivity service's default-network callbacks feed a callbackFlow, which is
 * shared eagerly in the caller's scope and starts from a state read right away. Each callback
 * reads the whole state again from the active network. If the connectivity service is missing, the
 * flow holds a disconnected state that no callback updates.
 */
package app.lifecycle

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import t4.AppLifecycleManager

/**
 * The device's default network: [isConnected] when it reaches the internet, [isWifi] when that is
 * over Wi-Fi (the elevation tiles download only then).
 */
data class ConnectionState(val isConnected: Boolean, val isWifi: Boolean)

/**
 * The two flags are read on their own, so a Wi-Fi network without the internet capability gives
 * isWifi true and isConnected false.
 */
private fun ConnectivityManager.currentState(): ConnectionState {
    val capabilities = activeNetwork?.let { getNetworkCapabilities(it) }
        ?: return ConnectionState(isConnected = false, isWifi = false)
    return ConnectionState(
        isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
        isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    )
}

/**
 * The default network's [ConnectionState], followed through the connectivity service's callback;
 * disconnected when the service is missing.
 */
fun AppLifecycleManager.connectionState(scope: CoroutineScope): StateFlow<ConnectionState> {
    val connectivity = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        ?: return kotlinx.coroutines.flow.MutableStateFlow(ConnectionState(isConnected = false, isWifi = false))
    return callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // This reads the active network rather than using the network passed in.
                trySend(connectivity.currentState())
            }

            override fun onLost(network: Network) {
                trySend(connectivity.currentState())
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                trySend(connectivity.currentState())
            }
        }
        connectivity.registerDefaultNetworkCallback(callback)
        // This keeps the flow open. The callback is unregistered only when the sharing coroutine
        // is cancelled with the scope.
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }.stateIn(scope, SharingStarted.Eagerly, connectivity.currentState())
}
