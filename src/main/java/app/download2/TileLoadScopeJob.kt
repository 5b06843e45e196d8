/*
 * Loads one tile for an ElevationRepository2 in two stages: a local-only fetch, then, on failure
 * and only over Wi-Fi, a remote fetch. The inner job is kept in tileLoadJob while it runs and
 * cleared after it joins. loadPending stops a second remote fetch from starting while one is
 * running, and currentTile is set only while isFresh() returns false.
 */
package app.download2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import androidx.lifecycle.lifecycleScope
import t4.AppLifecycleManager
import kotlinx.coroutines.launch
import app.location.model.MLatLngTile
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.loadTileScope(loader: ElevationRepository2, latLngTile: MLatLngTile) = launch { with(loader) {
  launch {
    dispatcher.getTile(latLngTile, false).also {
      if (it.isSuccess && !isFresh()) currentTile = it.getOrThrow()
    }.onFailure {
      // No remote retry when isFresh() is true or a remote fetch is already pending.
      if (isFresh() || loadPending) return@launch

      // Only retry with a remote fetch while connected over Wi-Fi
      val onWifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork: Network? = connectivityManager.activeNetwork
        val networkCapabilities: NetworkCapabilities? =
          if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
        networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
      } else {
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        activeNetworkInfo != null &&
          activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI &&
          activeNetworkInfo.isConnected
      }
      if (!onWifi) return@launch
      // Set before launching, so a later call sees the pending fetch.
      loadPending = true

      // The fetch runs in the app lifecycle scope, so cancelling tileLoadJob does not stop it, and
      // join does not wait for it.
      requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope.launch {
        dispatcher.getTile(latLngTile, true).onSuccess {
          if (!isFresh()) currentTile = it
        }

        // Cleared after either outcome, since getTile reports failure through its Result.
        loadPending = false
      }
    }
  }.also { tileLoadJob = it }.join()

  tileLoadJob = null
} }
