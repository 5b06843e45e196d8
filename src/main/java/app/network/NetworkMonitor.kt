package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.core.content.ContextCompat
import app.dialog.ConnectivityViewModel
import java.lang.ref.WeakReference

/**
 * Watches the network while registered: when a network becomes available, the location-problem
 * check ([listener], held weakly) re-checks a shown "no internet" problem.
 */
internal class NetworkMonitor(private val context: Context) {
    var listener: WeakReference<ConnectivityViewModel?> = WeakReference(null)

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            listener.get()?.retryIfNoInternet()
        }
    }

    fun register() {
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.registerDefaultNetworkCallback(callback)
    }

    fun unregister() {
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.unregisterNetworkCallback(callback)
    }
}
