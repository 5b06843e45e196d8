// STAND-IN for CameraX's DeviceQuirks (the camera library is not among this build's libraries):
// the device's camera quirks; the host has none.
package app.bridge

object QuirkRegistry {
    val quirks = Quirks()

    class Quirks {
        /** The quirk of [type] the device has, or null. */
        fun <T> get(type: Class<T>): T? = null
    }
}
