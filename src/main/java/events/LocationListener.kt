package events

/**
 * Hears that a source the settings screen shows changed: the elevation tile cache, the purchases.
 */
interface LocationListener {
    fun onSettingsChanged()
}
