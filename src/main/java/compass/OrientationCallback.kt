package compass

import app.layout.Coordinator
import com.google.android.gms.location.DeviceOrientation
import com.google.android.gms.location.DeviceOrientationListener
import java.lang.ref.WeakReference

/**
 * The listener the orientation client ([Coordinator]) registers for fused orientation updates:
 * each orientation goes to the listener the client's weak target holds; once that reference is
 * cleared (DeferredProvider 2/3), updates go nowhere. The client of type 2 builds kind 1, the
 * others kind 0.
 */
class OrientationCallback(private val kind: Int, private val owner: Coordinator) : DeviceOrientationListener {

    override fun onDeviceOrientationChanged(orientation: DeviceOrientation) {
        val listener = (owner.target as? WeakReference<*>)?.get() as? DeviceOrientationListener ?: return
        listener.onDeviceOrientationChanged(orientation)
    }
}
