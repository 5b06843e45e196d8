/*
 * Answers binder calls for four map callback interfaces: the info window adapter, map loaded,
 * snapshot ready and location source. Each secondary constructor pairs one target type with one
 * kind, and the private primary constructor keeps other pairings from being built. T0 branches on
 * kind, then on the transaction code. It reads arguments from the incoming parcel, acts on the
 * target, writes a no-exception reply and returns true; for codes it does not know it returns
 * false and writes nothing. T0 casts the target to the type its kind expects without checking, so
 * the constructor pairing must stay in step with the branches in T0.
 */
package app.maps.binder

import Ia.u_2
import android.graphics.Bitmap
import android.os.Parcel
import android.os.RemoteException
import app.camera.compat.CompatHolder
import app.databinding.InfoWindowImageBinding
import app.databinding.InfoWindowTextBinding
import app.dispatch.TaskDispatcher
import app.elevation.ElevationDataState
import model.LocalImage as LocalPhoto
import app.location.PhotoPath
import model.RemoteImage as RemotePhoto
import app.map.MapDependencies
import app.map.camera.MapCameraController
import app.map.camera.SnapshotCallback
import app.dispatch2.LambdaDispatcher as MarkerAction
import app.sync.LocationCallback
import app.sync.LocationReaderController
import kotlin.coroutines.resume

/**
 * The kind picks the descriptor string handed to the superclass together with 4; any kind other
 * than 0, 1 or 2 gets the location source descriptor.
 */
class MapCallbackStub private constructor(val kind: Int, val target: Any) :
    N6.g_2(
        when (kind) {
            0 -> "com.google.android.gms.maps.internal.IInfoWindowAdapter"
            1 -> "com.google.android.gms.maps.internal.IOnMapLoadedCallback"
            2 -> "com.google.android.gms.maps.internal.ISnapshotReadyCallback"
            else -> "com.google.android.gms.maps.internal.ILocationSourceDelegate"
        },
        4,
    ) {
    // The map loaded callback uses kind 1, location source kind 3, info window adapter kind 0 and
    // snapshot ready kind 2.
    constructor(taskDispatcher: TaskDispatcher) : this(1, taskDispatcher)

    constructor(locationCallback: LocationCallback) : this(3, locationCallback)

    constructor(dependencies: MapDependencies) : this(0, dependencies)

    constructor(snapshotCallback: SnapshotCallback) : this(2, snapshotCallback)

    // parcel holds the call's arguments and parcel1 receives the reply; true means the code was
    // handled.
    override fun T0(
        code: Int,
        parcel: Parcel,
        parcel1: Parcel,
    ): Boolean {
        return when (kind) {
            0 -> {
                val dependencies = target as MapDependencies
                // Code 1 answers with a wrapper around null, so no custom frame is supplied.
                if (code == 1) {
                    val markerDelegate = T6.b_2.V0(parcel.readStrongBinder())
                    T6.g_2.b(parcel)
                    x6.n_2.j(markerDelegate)
                    // No custom frame: the default info window is kept.
                    val d = F6.d_2(null)
                    parcel1.apply {
                        writeNoException()
                        T6.g_2.d(
                            this,
                            d,
                        )
                    }
                    true
                } else if (code == 2) {
                    // Code 2 builds the info window contents for the marker being shown.
                    val markerDelegate = T6.b_2.V0(parcel.readStrongBinder())
                    T6.g_2.b(parcel)
                    val marker = Y6.h_2(markerDelegate)
                    val location = marker.a
                    // Any failure while building the contents leaves them empty.
                    val contents =
                        runCatching {
                            val photoResolver = requireNotNull(dependencies.config)
                            // Object attached to the marker
                            val tag =
                                try {
                                    val proxy = location as T6.a_2
                                    // The string or binder is read before recycle, since a
                                    // recycled reply parcel must not be read.
                                    val reply = proxy.S0(proxy.U0(), 30)
                                    val wrapper = F6.d_2.V0(reply.readStrongBinder())
                                    reply.recycle()
                                    F6.d_2.W0(wrapper)
                                } catch (e: RemoteException) {
                                    throw u_2(e)
                                }
                            // The as? cast turns a tag that is not a PhotoPath into null before
                            // resolveImage sees it.
                            val photo = photoResolver.resolveImage(tag as? PhotoPath)
                            val fragment = dependencies.fragment
                            // Any other result, null included, gets the text layout whose title is
                            // read from the marker proxy with code 6.
                            if (photo !is LocalPhoto && photo !is RemotePhoto) {
                                val binding = InfoWindowTextBinding.inflate(fragment.layoutInflater)
                                binding.title.text =
                                    try {
                                        val proxy = location as T6.a_2
                                        val reply = proxy.S0(proxy.U0(), 6)
                                        val title = reply.readString()
                                        reply.recycle()
                                        title
                                    } catch (e: RemoteException) {
                                        throw u_2(e)
                                    }
                                binding.root
                            } else {
                                val binding = InfoWindowImageBinding.inflate(fragment.layoutInflater)
                                // The image layout hands the loader the resolved photo and the
                                // marker wrapped in a MarkerAction of kind 2.
                                MarkerImageLoader.load(binding.image, photo, MarkerAction(2, marker))
                                binding.root
                            }
                        }.getOrNull()
                    parcel1.apply {
                        writeNoException()
                        T6.g_2.d(this, F6.d_2(contents))
                    }
                    true
                } else {
                    false
                }
            }
            1 -> {
                if (code == 1) {
                    // The dispatcher's target and argument are cast without checks, so they must
                    // hold a MapCameraController and an ElevationDataState.
                    val dispatcher = target as TaskDispatcher
                    val controller = dispatcher.target as MapCameraController
                    val state = dispatcher.argument as ElevationDataState
                    controller.applyState(state)
                    parcel1.writeNoException()
                    true
                } else {
                    false
                }
            }
            2 -> {
                val snapshotCallback = target as SnapshotCallback
                val cont = snapshotCallback.continuation
                // Code 1 carries the bitmap as a parcelable and code 2 carries it inside an object
                // wrapper; both resume the same continuation, with null when no bitmap arrives.
                when (code) {
                    1 -> {
                        val bitmap = T6.g_2.a(parcel, Bitmap.CREATOR) as Bitmap?
                        T6.g_2.b(parcel)
                        cont.resume(bitmap)
                    }
                    2 -> {
                        val wrapper = F6.d_2.V0(parcel.readStrongBinder())
                        T6.g_2.b(parcel)
                        cont.resume(F6.d_2.W0(wrapper) as Bitmap?)
                    }
                    else -> return false
                }
                parcel1.writeNoException()
                true
            }
            else -> {
                val locationCallback = target as LocationCallback
                if (code != 1) {
                    if (code != 2) {
                        false
                    } else {
                        // Deactivation clears the stored callback before removing the listener
                        // from the controller.
                        locationCallback.latestCallback = null
                        (locationCallback.holder as LocationReaderController).removeListener(locationCallback)
                        parcel1.writeNoException()
                        true
                    }
                } else {
                    // A null binder yields a null listener proxy, which is still wrapped in the
                    // holder below.
                    val binderStrongBinder = parcel.readStrongBinder()
                    val listenerProxy: Any? =
                        if (binderStrongBinder == null) {
                            null
                        } else {
                            val iInterfaceQueryLocalInterface =
                                binderStrongBinder.queryLocalInterface(
                                    "com.google.android.gms.maps.internal.IOnLocationChangeListener",
                                )
                            // queryLocalInterface returns the local object when the listener lives
                            // in this process; otherwise a new proxy is built around the binder.
                            if (iInterfaceQueryLocalInterface is X6.a_2) {
                                iInterfaceQueryLocalInterface
                            } else {
                                X6.a_2(
                                    binderStrongBinder,
                                    "com.google.android.gms.maps.internal.IOnLocationChangeListener",
                                    5,
                                )
                            }
                        }
                    T6.g_2.b(parcel)
                    val holder = CompatHolder(29, listenerProxy)
                    val tracker = locationCallback.holder as LocationReaderController
                    // The callback is registered before the last known location is pushed, so the
                    // new listener gets that location first and then any later updates.
                    tracker.addListener(locationCallback)
                    // Hand the last known location to the new listener right away.
                    tracker.locationSource.lastLocation?.legacyLocation?.let(holder::writeLocation)
                    // The holder is kept on the callback until code 2 sets it back to null.
                    locationCallback.latestCallback = holder
                    parcel1.writeNoException()
                    true
                }
            }
        }
    }
}
