/*
 * Switches on map features and plugs the app's binders into the map as its listeners. The listener
 * setters read the map's delegate from the private field "zzg" by reflection. Each binder is then
 * wrapped in a dynamic proxy of the listener interface that delegate method takes. The proxy
 * answers asBinder with the binder and throws UnsupportedOperationException for any other method,
 * so only the binder is ever passed on. The short extensions set the map's own switches directly.
 */
package app.map

import android.os.IBinder
import app.maps.binder.MapCallbackStub
import app.maps.binder.MapEventListenerStub
import app.maps.binder.MapWrapper
import app.sync.LocationCallback
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.ILocationSourceDelegate
import com.google.android.gms.maps.internal.zzab
import com.google.android.gms.maps.internal.zzan
import com.google.android.gms.maps.internal.zzar
import com.google.android.gms.maps.internal.zzh
import java.lang.reflect.Proxy

/*
 * The map calls that MapInitializer makes, on Google Maps' GoogleMap (MapWrapper). The map's
 * handlers are the app's own binders (MapEventListenerStub, MapCallbackStub), handed to the map's
 * delegate as the SDK's own listener wrappers are.
 */

private val MapWrapper.delegate: IGoogleMapDelegate
    get() = MapWrapper::class.java.getDeclaredField("zzg").apply { isAccessible = true }.get(this) as IGoogleMapDelegate

/** [binder] as the map's listener interface [type]. */
@Suppress("UNCHECKED_CAST")
private fun <T> listenerOf(type: Class<T>, binder: IBinder): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        if (method.name == "asBinder") binder else throw UnsupportedOperationException(method.name)
    } as T

internal fun MapWrapper.enableMyLocation() {
    isMyLocationEnabled = true
}

internal fun MapWrapper.enableUi() {
    uiSettings.isCompassEnabled = true
}

/**
 * False hides the zoom controls; gestures are left as they are.
 */
internal fun UiSettings.setControlsEnabled(enabled: Boolean) {
    isZoomControlsEnabled = enabled
}

internal fun UiSettings.applyDefaultButtons() {
    isMyLocationButtonEnabled = true
}

/**
 * Turns on every gesture at once, zoom and scroll included.
 */
internal fun UiSettings.applyDefaultGestures() {
    setAllGesturesEnabled(true)
}

/**
 * The adapter reaches the delegate only as a MapCallbackStub binder, behind a proxy of zzh.
 */
internal fun MapWrapper.setInfoWindowAdapter(adapter: MapDependencies) =
    delegate.setInfoWindowAdapter(listenerOf(zzh::class.java, MapCallbackStub(adapter)))

/**
 * The map's location source is the binder of a MapCallbackStub around [source].
 */
internal fun MapWrapper.setLocationCallback(source: LocationCallback) =
    delegate.setLocationSource(listenerOf(ILocationSourceDelegate::class.java, MapCallbackStub(source)))

/**
 * All three click setters share this pattern: the same stub can be passed to each, wrapped in a
 * proxy of a different interface.
 */
internal fun MapWrapper.setOnMarkerClickListener(listener: MapEventListenerStub) =
    delegate.setOnMarkerClickListener(listenerOf(zzar::class.java, listener))

internal fun MapWrapper.setOnInfoWindowClickListener(listener: MapEventListenerStub) =
    delegate.setOnInfoWindowClickListener(listenerOf(zzab::class.java, listener))

internal fun MapWrapper.setOnMapLongClickListener(listener: MapEventListenerStub) =
    delegate.setOnMapLongClickListener(listenerOf(zzan::class.java, listener))
