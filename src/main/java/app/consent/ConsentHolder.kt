package app.consent

import android.content.Context
import app.draw.Data
import app.location.LocationData
import app.overlay.ImageSource
import app.storage.DataStore

/**
 * One holder serving several callers; [variant] picks the role. Variant 1 is the router's photo
 * texts: the settings store ([secondary]) and the text rows drawn onto a photo of a location.
 */
class ConsentHolder(@JvmField val variant: Int) {

    private var context: Context? = null

    /** The settings store the router reads the photo capture mode from. */
    var secondary: DataStore? = null
        private set

    constructor(context: Context, secondary: DataStore) : this(1) {
        this.context = context
        this.secondary = secondary
    }

    /** The rows drawn onto a photo of [location], in the settings' units and coordinate format. */
    fun buildLocationRows(location: LocationData): List<Data> =
        ImageSource(requireNotNull(context), requireNotNull(secondary)).buildLocationRows(location)
}
