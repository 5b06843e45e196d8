/*
 * Builds an AppConfig from the default shared preferences, a data store over them and a
 * LocationFormatter. It then checks two texts: the SMS body that SosMessage writes into an
 * Intent's "sms_body" extra, and the ACTION_SEND text that createIntent wraps in a chooser.
 * Settings are changed by committing to the same preferences the config reads, so a message built
 * afterward reflects them.
 */
package app.export

import android.app.Application
import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.datastore.SharedPreferencesDataStore
import app.location.LocationAddress
import app.location.NewLocationData
import app.location.format.LocationFormatter
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.time.ReadDate
import com.melralor.gps.location.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The texts the home screen sends: the SOS SMS and the shared current location. */
@RunWith(RobolectricTestRunner::class)
class SosMessageTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val config = AppConfig(app, SharedPreferencesDataStore(prefs, "test"), LocationFormatter(app))
    /**
     * A fixed position with an epoch-zero read time, accuracy 5.0 and the Gps source.
     */
    private val coordinate = MCoordinate(MLatLng(40.6892, -74.0445), ReadDate.fromEpochMilliseconds(0), 5.0, Gps)

    /**
     * SosMessage is called as a function on a blank Intent and fills it in; the !! fails if the
     * extra is missing.
     */
    private fun sosBody() = Intent().also { SosMessage(config, coordinate)(it) }.getStringExtra("sms_body")!!

    @Test
    fun sosTextHoldsThePlaceInDefaultFormatAndEndsWithTheSettingsMessage() {
        val plain = sosBody()
        // The default format pads to six decimals: 40.6892 becomes "40.689200" and -74.0445
        // becomes "-74.044500".
        assertTrue(plain, plain.contains("40.689200") && plain.contains("-74.044500"))
        assertTrue(plain, plain.contains("https://www.google.com/maps/search/?api=1&query=40.6892,-74.0445"))
        // With no SOS message set, the body still ends with the blank-line separator; a stored
        // message is appended after it.
        assertTrue(plain, plain.endsWith("\n\n"))

        // commit() writes synchronously, so the next sosBody call already sees the message.
        prefs.edit().putString(app.getString(R.string.prefKeySOSMessage), "Fell on the trail").commit()
        assertTrue(sosBody().endsWith("\n\nFell on the trail"))
    }

    @Test
    fun sharedLocationFollowsTheCoordinateFormatSetting() {
        // "1" is DMS in the coordinate-format setting.
        prefs.edit().putString(app.getString(R.string.prefKeyCoordinateFormat), "1").commit()
        val location = NewLocationData(coordinate, null, null, LocationAddress(null, null, null, null), null)

        val chooser = config.createIntent(location)
        // The chooser carries the actual share intent in EXTRA_INTENT.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

        assertEquals(Intent.ACTION_SEND, shared.action)
        val text = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        // DMS trace: 0.6892 × 60 = 41.352 minutes gives 41', and 0.352 × 60 = 21.12 seconds, so
        // the text reads N 40°41'21.12".
        assertTrue(text, text.contains("N 40°41'21.12\""))
        // The map query keeps plain decimals whatever the display format is.
        assertTrue(text, text.contains("query=40.6892,-74.0445"))
    }
}
