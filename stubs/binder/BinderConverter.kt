// STAND-IN for Google Play services' remote creator step (the dynamic ads/measurement modules), which
// these machines lack: a service binder is turned into the interface it serves.
package binder

import android.os.IBinder

interface BinderConverter {
    /** The interface [iBinder] serves; null for a null binder. */
    fun fromBinder(iBinder: IBinder?): Any?
}
