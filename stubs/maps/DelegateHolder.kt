// STAND-IN for the Maps SDK's BitmapDescriptorFactory delegate slot (renamed maps.DelegateHolder).
package maps

object DelegateHolder {
    @JvmField
    var delegate: Any? = null
}
