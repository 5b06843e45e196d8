package network

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network now. */
class ConnectivityMonitor(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
