// STAND-IN for the map renderer (the Maps SDK's CreatorImpl, which Google Play services' maps module
// supplies and these machines lack). MapRendererInitializer hands it to the served play-services-maps
// as its creator at start, so MapView, GoogleMap, Marker and CameraUpdateFactory run as served over
// it. It draws nothing: it keeps the markers, camera, map type and listeners that the app's code sets,
// and calls the app's callbacks (map ready at once; the others through their binders as Play services
// does: a click or long click on the map view at the camera's target; [clickMarker] for a marker tap,
// [clickInfoWindow] for its info window, [infoWindow] for what the info window adapter shows).
package com.google.android.gms.maps.internal

import android.content.Context
import android.location.Location
import android.os.Binder
import android.os.IInterface
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import androidx.startup.Initializer
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/** Wraps [value] (null too) as the SDK's object wrapper. */
internal fun wrap(value: Any?): IObjectWrapper =
    ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, value) as IObjectWrapper

object CreatorImpl {
    /** The last map handed out (what a test reads and taps). */
    @JvmStatic
    var lastMap: RendererMap? = null

    private fun default(method: Method): Any? = when (method.returnType) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Float.TYPE -> 0f
        java.lang.Long.TYPE -> 0L
        else -> null
    }

    /** A delegate of interface [type] whose calls go to [handler] by name; others do nothing. */
    @Suppress("UNCHECKED_CAST")
    fun <T> delegate(type: Class<T>, handler: (String, Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            val values = args ?: emptyArray()
            when {
                method.name == "equals" && values.size == 1 -> proxy === values[0]
                method.name == "hashCode" && values.isEmpty() -> System.identityHashCode(proxy)
                method.name == "toString" && values.isEmpty() -> type.simpleName
                method.name == "asBinder" -> handler(method.name, method, values)
                else -> handler(method.name, method, values) ?: default(method)
            }
        } as T

    /** The camera update factory: an update is the position or bounds it moves to. */
    val cameraUpdates: ICameraUpdateFactoryDelegate = delegate(ICameraUpdateFactoryDelegate::class.java) { name, _, args ->
        when (name) {
            "newCameraPosition" -> wrap(args[0])
            "newLatLng" -> wrap(CameraPosition(args[0] as LatLng, -1f, 0f, 0f))
            "newLatLngZoom" -> wrap(CameraPosition(args[0] as LatLng, args[1] as Float, 0f, 0f))
            "newLatLngBounds", "newLatLngBoundsWithSize" -> wrap(args[0])
            "zoomTo" -> wrap(args[0])
            else -> wrap(Unit)
        }
    }

    /** The bitmap descriptor factory: a descriptor is what it was made from (a marker's hue). */
    val bitmaps: com.google.android.gms.internal.maps.zze =
        delegate(com.google.android.gms.internal.maps.zze::class.java) { _, _, args -> wrap(args.firstOrNull()) }

    /** The creator the SDK asks for its map views and factories. */
    val creator: zze = delegate(zze::class.java) { name, method, args ->
        when {
            name == "zze" -> cameraUpdates
            name == "zzf" -> bitmaps
            method.returnType == IMapViewDelegate::class.java -> mapView(ObjectWrapper.unwrap(args[0] as com.google.android.gms.dynamic.IObjectWrapper) as Context)
            method.returnType == IMapFragmentDelegate::class.java -> mapFragment(ObjectWrapper.unwrap(args[0] as com.google.android.gms.dynamic.IObjectWrapper) as Context)
            else -> null
        }
    }

    private fun mapView(context: Context): IMapViewDelegate {
        val map = RendererMap()
        val view = FrameLayout(context)
        view.setOnClickListener { map.click(false) }
        view.setOnLongClickListener { map.click(true); true }
        return delegate(IMapViewDelegate::class.java) { name, _, args ->
            when (name) {
                "getView" -> wrap(view)
                "getMap" -> map.delegate
                "getMapAsync" -> {
                    lastMap = map
                    (args[0] as zzap).zza(map.delegate)
                    null
                }
                else -> null
            }
        }
    }

    /** A map fragment's renderer (SupportMapFragment, as the settings' zoom dialog shows): a map view's. */
    private fun mapFragment(context: Context): IMapFragmentDelegate {
        val mapView = mapView(context)
        return delegate(IMapFragmentDelegate::class.java) { name, _, args ->
            when (name) {
                "onCreateView" -> mapView.view
                "getMap" -> mapView.map
                "getMapAsync" -> mapView.getMapAsync(args[0] as zzap)
                else -> null
            }
        }
    }

    /** Installs this renderer as the SDK's creator (as Play services' module would be found). */
    fun install() {
        zzbz::class.java.getDeclaredField("zzcl").apply { isAccessible = true }.set(null, creator)
    }
}

/** The state of one stand-in map: what the app's code set on it. */
class RendererMap {
    var mapType = 1
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    var myLocationEnabled = false
    val markers = ArrayList<RendererMarker>()
    private val listeners = HashMap<String, Any>()
    private var nextId = 0

    val delegate: IGoogleMapDelegate = CreatorImpl.delegate(IGoogleMapDelegate::class.java) { name, _, args ->
        when {
            name == "addMarker" -> RendererMarker("m${nextId++}", args[0] as MarkerOptions).also { markers.add(it) }.delegate
            name == "clear" -> { markers.clear(); null }
            name == "getMapType" -> mapType
            name == "setMapType" -> { mapType = args[0] as Int; null }
            name == "isMyLocationEnabled" -> myLocationEnabled
            name == "setMyLocationEnabled" -> { myLocationEnabled = args[0] as Boolean; activateLocationSource(); null }
            name == "getCameraPosition" -> camera
            name == "moveCamera" || name.startsWith("animateCamera") -> {
                moveTo(ObjectWrapper.unwrap(args[0] as com.google.android.gms.dynamic.IObjectWrapper)); null
            }
            name == "getUiSettings" -> CreatorImpl.delegate(IUiSettingsDelegate::class.java) { _, _, _ -> null }
            name.startsWith("setOn") || name == "setInfoWindowAdapter" -> { args[0]?.let { listeners[name] = it }; null }
            name == "setLocationSource" -> { args[0]?.let { listeners[name] = it }; activateLocationSource(); null }
            else -> null
        }
    }

    /** The location the my-location layer shows: the last one the app's location source gave it. */
    var myLocation: Location? = null

    private val myLocationListener = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface(LOCATION_LISTENER)
            myLocation = data.readParcelable(Location::class.java.classLoader)
            return true
        }
    }.apply { attachInterface(null, LOCATION_LISTENER) }

    /** With the layer on, activates the app's location source with the layer's listener, as Play services does. */
    private fun activateLocationSource() {
        if (myLocationEnabled) call("setLocationSource", 1) { it.writeStrongBinder(myLocationListener) }?.recycle()
    }

    private fun moveTo(update: Any?) {
        camera = when (update) {
            is CameraPosition -> if (update.zoom < 0) CameraPosition(update.target, camera.zoom, 0f, 0f) else update
            is LatLngBounds -> CameraPosition(update.center, camera.zoom, 0f, 0f)
            is Float -> CameraPosition(camera.target, update, 0f, 0f)
            else -> camera
        }
    }

    /**
     * Calls the listener set by [name] as Play services does, through its binder: [code] with the
     * arguments [write] puts; the reply, or null with no listener.
     */
    private fun call(name: String, code: Int, write: (Parcel) -> Unit): Parcel? {
        val binder = (listeners[name] as IInterface?)?.asBinder() ?: return null
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        data.writeInterfaceToken(binder.interfaceDescriptor!!)
        write(data)
        binder.transact(code, data, reply, 0)
        data.recycle()
        reply.setDataPosition(0)
        reply.readException()
        return reply
    }

    /** A click (or long click) on the map, at the camera's target. */
    fun click(long: Boolean) {
        call(if (long) "setOnMapLongClickListener" else "setOnMapClickListener", 1) { data ->
            data.writeInt(1)
            camera.target.writeToParcel(data, 0)
        }?.recycle()
    }

    /** A tap on [marker]: the marker click listener, then its info window unless consumed. */
    fun clickMarker(marker: RendererMarker) {
        val consumed = call("setOnMarkerClickListener", 1) { it.writeStrongBinder(marker.binder) }
            ?.let { reply -> (reply.readInt() != 0).also { reply.recycle() } } ?: false
        if (!consumed) marker.infoWindowShown = true
    }

    /** A tap on [marker]'s info window. */
    fun clickInfoWindow(marker: RendererMarker) {
        call("setOnInfoWindowClickListener", 1) { it.writeStrongBinder(marker.binder) }?.recycle()
    }

    /** The view the info window adapter gives for [marker]'s window, else for its contents. */
    fun infoWindow(marker: RendererMarker): View? = (1..2).firstNotNullOfOrNull { code ->
        call("setInfoWindowAdapter", code) { it.writeStrongBinder(marker.binder) }?.let { reply ->
            IObjectWrapper.Stub.asInterface(reply.readStrongBinder())?.let { ObjectWrapper.unwrap(it) as View? }
                .also { reply.recycle() }
        }
    }
}

/** A marker of the stand-in map: its options, tag and info window state. */
class RendererMarker(val id: String, val options: MarkerOptions) {
    var tag: Any? = null
    var infoWindowShown = false

    /** The marker's delegate as Play services' binder: the calls that come to it by code. */
    val binder: Binder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            reply?.writeNoException()
            when (code) {
                2 -> reply?.writeString(id)
                6 -> reply?.writeString(options.title)
                11 -> infoWindowShown = true
                12 -> infoWindowShown = false
                13 -> reply?.writeInt(if (infoWindowShown) 1 else 0)
                30 -> reply?.writeStrongBinder(wrap(tag).asBinder())
            }
            return true
        }
    }

    val delegate: zzt = CreatorImpl.delegate(zzt::class.java) { name, method, args ->
        when (name) {
            "asBinder" -> binder
            "getId" -> id
            "getPosition" -> options.position
            "getTitle" -> options.title
            "getSnippet" -> options.snippet
            "showInfoWindow" -> { infoWindowShown = true; null }
            "hideInfoWindow" -> { infoWindowShown = false; null }
            "isInfoWindowShown" -> infoWindowShown
            "zze" -> { tag = ObjectWrapper.unwrap(args[0] as com.google.android.gms.dynamic.IObjectWrapper); null }
            "zzk" -> wrap(tag)
            "zzj" -> if (method.parameterTypes.isEmpty()) id.hashCode() else args[0] === this.delegate
            else -> null
        }
    }
}

/** Hands the stand-in renderer to the Maps SDK at the app's start (androidx.startup). */
class MapRendererInitializer : Initializer<Unit> {
    override fun create(context: Context) = CreatorImpl.install()

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

private const val LOCATION_LISTENER = "com.google.android.gms.maps.internal.IOnLocationChangeListener"
