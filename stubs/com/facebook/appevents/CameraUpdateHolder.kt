// STAND-IN for the Maps SDK's CameraUpdateFactory delegate slot (misfiled under
// com.facebook.appevents as CameraUpdateHolder).
package com.facebook.appevents

object CameraUpdateHolder {
    @JvmField
    var delegate: Any? = null
}
