/*
 * Takes a coordinate in one of several entry formats and returns it as "latLng" in the result
 * bundle. The format index, coordinateMode, is read from the injected data store on every access
 * and defaults to 4. createContentView fills the format picker and the letter pickers, then shows
 * the panel for that index. buildResult reads the current index again and builds the value from
 * that panel's fields through readText and readChar. dataStore must be injected before either
 * method runs.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.coordinates.CoordinateLetters
import app.datastore.SharedPreferencesDataStore
import app.storage.DataStore
import app.R
import app.dialog2.DialogConfig
import app.dialog2.NavAction
import app.export.ActionDispatchFunction
import app.location.model.LatLngString
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.maps.binder.showSuggestions
import app.ui.ItemClickListener
import app.util.formatDegreesMinutes
import app.util.formatDegreesMinutesSeconds
import app.util.formatZonePair
import com.facebook.appevents.g_2
import javax.inject.Inject

@Suppress("UNUSED")
class LatLngInputDialog : BaseFragmentD() {

    @Inject
    lateinit var dataStore: DataStore

    companion object {
        /**
         * Preference key that coordinateMode looks up in the data store.
         */
        @JvmField
        val coordinateIndexKey = g_2.O("currentCoordinateIndex")

        /**
         * Hides all seven panels, then shows the one at position mode; for example, mode 4 shows
         * coordinatePanel. An index outside 0..6 leaves every panel hidden. The list order alone
         * decides which panel belongs to each mode.
         */
        @JvmStatic
        fun showSelectedPanel(dialog: View, mode: Int) {
            val panels = listOf(
                dialog.findViewById<View>(R.id.dmsPanel)!!,
                dialog.findViewById<View>(R.id.decimalMSPanel)!!,
                dialog.findViewById<View>(R.id.msPanel)!!,
                dialog.findViewById<View>(R.id.decimalPanel)!!,
                dialog.findViewById<View>(R.id.coordinatePanel)!!,
                dialog.findViewById<View>(R.id.pecsPanel)!!,
                dialog.findViewById<View>(R.id.mgrsPanel)!!
            )
            panels.forEach { it.visibility = View.GONE }
            panels.getOrNull(mode)?.visibility = View.VISIBLE
        }
    }

    override fun createDialogConfig() = DialogConfig(
        title = getStringFromFragment(R.string.latlng, this),
        okButtonText = getStringFromFragment(R.string.ok, this),
        cancelText = getStringFromFragment(R.string.cancel, this),
        contentLayoutId = R.layout.edit_lat_lng_picker2
    )

    override fun createContentView(activity: FragmentActivity): View? = super.createContentView(activity)?.apply {
        val latitudeAutoCompleteTextView = findViewById<AutoCompleteTextView>(R.id.latitudeInput2)!!
        // Seven format labels, with the stored mode passed as the second argument; the letter
        // pickers below pass 0 there instead.
        latitudeAutoCompleteTextView.showSuggestions(
            listOf(
                getStringFromFragment(R.string.current_value, this@LatLngInputDialog),
                getStringFromFragment(R.string.decimal_degree_m_s, this@LatLngInputDialog),
                getStringFromFragment(R.string.deg_decimal_minutes, this@LatLngInputDialog),
                getStringFromFragment(R.string.deg_min_sec, this@LatLngInputDialog),
                getStringFromFragment(R.string.decimal_degree, this@LatLngInputDialog),
                getStringFromFragment(R.string.utm, this@LatLngInputDialog),
                getStringFromFragment(R.string.pecs, this@LatLngInputDialog)
            ), coordinateMode
        )
        // Stores the picked index, which coordinateMode reads, and shows its panel.
        val onFormatSelected: (Int) -> Unit = { position ->
            ActionDispatchFunction(this@LatLngInputDialog, 6, this)(position)
        }
        latitudeAutoCompleteTextView.setOnItemClickListener(
            ItemClickListener(onFormatSelected, latitudeAutoCompleteTextView)
        )
        // The 24 letters come from CoordinateLetters at indices 0 to 23. The same list serves the
        // UTM zone letter and all three MGRS letter pickers.
        val zoneLetters = List(24) { CoordinateLetters[it].toString() }
        val northSouthItems = charArrayOf('N', 'S').map(Char::toString)
        val eastWestItems = charArrayOf('E', 'W').map(Char::toString)
        findViewById<AutoCompleteTextView>(R.id.decimalDegreesMSNorthSouth2)!!.showSuggestions(northSouthItems, 0)
        findViewById<AutoCompleteTextView>(R.id.decimalDegreesMSEastWest2)!!.showSuggestions(eastWestItems, 0)
        findViewById<AutoCompleteTextView>(R.id.degreesMSNorthSouth2)!!.showSuggestions(northSouthItems, 0)
        findViewById<AutoCompleteTextView>(R.id.degreesMSEastWest2)!!.showSuggestions(eastWestItems, 0)
        findViewById<AutoCompleteTextView>(R.id.degreesMNorthSouth2)!!.showSuggestions(northSouthItems, 0)
        findViewById<AutoCompleteTextView>(R.id.degreesMEastWest2)!!.showSuggestions(eastWestItems, 0)
        findViewById<AutoCompleteTextView>(R.id.coordinateZoneLetter2)!!.showSuggestions(zoneLetters, 0)
        findViewById<AutoCompleteTextView>(R.id.mgrsZoneLetter)!!.showSuggestions(zoneLetters, 0)
        findViewById<AutoCompleteTextView>(R.id.mgrsSquareColumn)!!.showSuggestions(zoneLetters, 0)
        findViewById<AutoCompleteTextView>(R.id.mgrsSquareRow)!!.showSuggestions(zoneLetters, 0)
        // Runs last, so the panel shown on opening matches the stored mode.
        showSelectedPanel(this, coordinateMode)
    }

    /**
     * A missing key gives 4. A stored value that is not an Int throws ClassCastException. The cast
     * also throws if the injected store is not a SharedPreferencesDataStore.
     */
    val coordinateMode: Int
        get() = (dataStore as SharedPreferencesDataStore).asReader().get(coordinateIndexKey) as Int? ?: 4

    /**
     * If the dialog or the view is missing, the text is null and toString turns it into the string
     * "null".
     */
    fun readText(id: Int): String = dialog?.findViewById<EditText>(id)?.text.toString()

    /**
     * Returns the first typed or picked character. An empty field or a missing view gives
     * Char.MIN_VALUE, so callers always get a Char.
     */
    fun readChar(id: Int): Char =
        dialog?.findViewById<AutoCompleteTextView>(id)?.text?.toString()?.firstOrNull() ?: Char.MIN_VALUE

    /**
     * The branch is chosen by the stored mode, not by which panel is visible. Mode 0 and any
     * unlisted value fall through to latitude3 and longitude3. The bundle is built for every
     * action, including cancel.
     */
    override fun buildResult(action: NavAction): Bundle = bundleOf(
        "latLng" to when (coordinateMode) {
            // Mode 1 passes the two raw field texts as latitude and longitude.
            1 -> LatLngString(
                readText(R.id.decimalDegrees2),
                readText(R.id.decimalMinutes2)
            )

            2 -> formatDegreesMinutesSeconds(
                readChar(R.id.degreesMNorthSouth2),
                readText(R.id.degreesM2),
                readText(R.id.degreesM3),
                readText(R.id.degreesM4),
                readChar(R.id.degreesMEastWest2),
                readText(R.id.degreesM5),
                readText(R.id.degreesM6),
                readText(R.id.degreesM7)
            )

            3 -> formatDegreesMinutes(
                readChar(R.id.degreesMSNorthSouth2),
                readText(R.id.degreesMS2),
                readText(R.id.degreesMS3),
                readChar(R.id.degreesMSEastWest2),
                readText(R.id.degreesMS4),
                readText(R.id.degreesMS5)
            )

            // Joins each hemisphere letter to its value. For example, N, 48.85, E and 2.35 give
            // latitude "N 48.85°" and longitude "E 2.35°".
            4 -> {
                val northSouth = readChar(R.id.decimalDegreesMSNorthSouth2)
                val decimalDegrees = readText(R.id.decimalDegreesMSDegrees2)
                val eastWest = readChar(R.id.decimalDegreesMSEastWest2)
                val decimalMinutes = readText(R.id.decimalDegreesMSMinutes2)
                LatLngString(
                    latitude = "$northSouth $decimalDegrees°",
                    longitude = "$eastWest $decimalMinutes°"
                )
            }

            // Both strings carry the zone. For example, zone 33, letter U, easting 500000 and
            // northing 5400000 give "33U 500000" and "33U 5400000".
            5 -> {
                val zoneLetter = readChar(R.id.coordinateZoneLetter2)
                val zoneNumber = readText(R.id.coordinateZoneNumber2)
                val easting = readText(R.id.easting2)
                val northing = readText(R.id.northing2)
                LatLngString(
                    latitude = "$zoneNumber$zoneLetter $easting",
                    longitude = "$zoneNumber$zoneLetter $northing"
                )
            }

            6 -> formatZonePair(
                readChar(R.id.mgrsZoneLetter),
                readText(R.id.mgrsZoneNumber),
                readChar(R.id.mgrsSquareColumn),
                readChar(R.id.mgrsSquareRow),
                readText(R.id.mgrsEasting),
                readText(R.id.mgrsNorthing)
            )

            else -> LatLngString(
                readText(R.id.latitude3),
                readText(R.id.longitude3)
            )
        }
    )
}
