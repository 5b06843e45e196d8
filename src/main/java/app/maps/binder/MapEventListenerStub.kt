/*
 * Forwards map click events to a MapController. The kind picks both the descriptor and the branch
 * in T0: 0 for marker clicks, 1 for long clicks and 2 for info window clicks. Each branch reads
 * its argument from the parcel and does nothing further unless the host has a map. Marker branches
 * ask the marker proxy for its key with code 2 and look that key up in markerMap. A found marker
 * or a clicked point then goes to the map fragment's view model, or to the fragment itself.
 */
package app.maps.binder

import Ia.u_2
import android.os.Parcel
import android.os.RemoteException
import app.firebase.analytics.AnalyticsHost
import app.location.model.LatLng2
import app.map.MapController
import com.google.android.gms.maps.model.LatLng

class MapEventListenerStub(val host: MapController, val kind: Int) :
    N6.g_2(
        when (kind) {
            1 -> "com.google.android.gms.maps.internal.IOnMapLongClickListener"
            2 -> "com.google.android.gms.maps.internal.IOnInfoWindowClickListener"
            else -> "com.google.android.gms.maps.internal.IOnMarkerClickListener"
        },
        4,
    ) {
    override fun T0(code: Int, parcel: Parcel, parcel1: Parcel): Boolean =
        when (kind) {
            // Marker click replies with an int: 0 when a known marker was handled, and 1 when
            // there is no map or the key is null or missing from markerMap.
            0 -> {
                if (code == 1) {
                    val markerDelegate = T6.b_2.V0(parcel.readStrongBinder())
                    T6.g_2.b(parcel)
                    x6.n_2.j(markerDelegate)
                    val res =
                        if (!host.hasGoogleMap()) 1
                        else {
                            val markerMap = host.markerMap
                            // Key of the clicked marker in markerMap
                            try {
                                val proxy = markerDelegate as T6.a_2
                                val reply = proxy.S0(proxy.U0(), 2)
                                val key = reply.readString()
                                reply.recycle()
                                key
                            } catch (e: RemoteException) {
                                throw u_2(e)
                            }.let { key ->
                                val marker = markerMap[key ?: return@let 1] ?: return@let 1
                                // Clicking the marker that is already selected logs nothing and
                                // sets nothing, but still replies 0.
                                if (host.selectedMarker != marker) {
                                    // requireNotNull throws IllegalArgumentException when
                                    // mapFragment is null, and that exception leaves T0 without a
                                    // reply being written.
                                    val fragment = requireNotNull(host.mapFragment)
                                    val locationData = marker
                                    locationData.let {
                                        AnalyticsHost.instance.logEvent("LocationOnMapSelected", mapOf())
                                        fragment.viewModel.setLocation(it)
                                    }
                                }
                                0
                            }
                        }
                    parcel1.apply {
                        writeNoException()
                        writeInt(res)
                    }
                    true
                } else {
                    false
                }
            }
            1 -> {
                if (code == 1) {
                    // The long-clicked point is copied into a LatLng2 with the same latitude and
                    // longitude before it reaches the view model.
                    val latLng = T6.g_2.a(parcel, LatLng.CREATOR) as LatLng
                    T6.g_2.b(parcel)
                    if (host.hasGoogleMap()) {
                        val fragment = requireNotNull(host.mapFragment)
                        latLng.let {
                            val latLng2 = LatLng2(it.latitude, it.longitude)
                            AnalyticsHost.instance.logEvent("MapClick", mapOf())
                            fragment.viewModel.setLatLng(latLng2)
                        }
                    }
                    // The no-exception reply is written even when there is no map and the click is
                    // dropped.
                    parcel1.writeNoException()
                    true
                } else {
                    false
                }
            }
            else -> {
                if (code == 1) {
                    val markerDelegate = T6.b_2.V0(parcel.readStrongBinder())
                    T6.g_2.b(parcel)
                    x6.n_2.j(markerDelegate)
                    // An info window click on a marker whose key is null or absent from markerMap
                    // does nothing, but still gets an empty reply.
                    if (host.hasGoogleMap()) {
                        val markerMap = host.markerMap
                        try {
                            val proxy = markerDelegate as T6.a_2
                            val reply = proxy.S0(proxy.U0(), 2)
                            val key = reply.readString()
                            reply.recycle()
                            key
                        } catch (e: RemoteException) {
                            throw u_2(e)
                        }.let {
                            markerMap[it ?: return@let]?.let {
                                val fragment = requireNotNull(host.mapFragment)
                                fragment.onPhotoLocationSelected(it)
                            }
                        }
                    }
                    parcel1.writeNoException()
                    true
                } else {
                    false
                }
            }
        }
}
