/*
 * Shows ListPickerDialog inside the app's real start-up activity and checks the value handed back
 * when a row is tapped. Fine location is granted first so start-up finds it held. The dialog
 * receives its title and items through arguments. The tapped item's text arrives in the result
 * bundle under "selectedValue" for the "Picker" key.
 */
package app.dialogs

import android.Manifest
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A picker opened in the app's activity gets its component from it and hands back the tapped value. */
@RunWith(RobolectricTestRunner::class)
class ListPickerDialogTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theTappedItemComesBackAsSelectedValue() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // requireNotNull fails the test if the package has no launch intent.
        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var result: Bundle? = null
        // The listener is registered before the dialog is shown, so no result can be missed.
        activity.supportFragmentManager.setFragmentResultListener("Picker", activity) { _, bundle -> result = bundle }

        val dialog = ListPickerDialog()
        dialog.arguments = bundleOf("title" to "Format", "items" to arrayListOf("DD", "DMS", "UTM"))
        dialog.show(activity.supportFragmentManager, activity, "Picker")
        // Idling plus executePendingTransactions makes sure the dialog exists before it is cast.
        ShadowLooper.idleMainLooper()
        activity.supportFragmentManager.executePendingTransactions()

        val alert = dialog.dialog as AlertDialog
        // Position 1 of DD, DMS, UTM is "DMS". The result carries the item's text, not its index.
        alert.listView.performItemClick(alert.listView, 1, 1L)
        ShadowLooper.idleMainLooper()

        assertEquals("DMS", result?.getString("selectedValue"))
    }
}
