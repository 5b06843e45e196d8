package com.melralor.gps.location.ui.saved

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.dialogs.EditNameTagsDialog
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import locationdata.LocationDataFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The saved tab of the started app, over the app's own database. */
@RunWith(RobolectricTestRunner::class)
class SavedFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun startAndSave(name: String): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        val activity = launched.get()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247; longitude = -74.044502; accuracy = 4f; time = System.currentTimeMillis()
            })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return activity
    }

    private fun list(activity: MainActivity): RecyclerView {
        val page = screens(activity.supportFragmentManager).filterIsInstance<LocationDataFragment>()
            .first { it.isResumed }
        return (page.requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
    }

    private fun textRows(activity: MainActivity): List<String> = list(activity).let { list ->
        List(list.childCount) { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
    }

    /** Opens the saved tab and picks [item] from the first row's menu; gives the dialog it opens. */
    private fun openTabAndPick(activity: MainActivity, item: Int, tag: String): AlertDialog {
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        list(activity).getChildAt(0).findViewById<View>(R.id.saved_menu_button)!!.performClick()
        idle()
        // The row's menu is appcompat's popup: its items are the list of the latest popup window.
        val items = shadowOf(app).latestPopupWindow.contentView.let {
            (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView
        }
        val position = (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == item }
        items.performItemClick(null, position, 0)
        idle()
        return (screens(activity.supportFragmentManager).single { it.tag == tag } as DialogFragment).dialog as AlertDialog
    }

    @Test
    fun theSavedTabListsALocationSavedOnTheHomeScreen() {
        val activity = startAndSave("Liberty")
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        assertEquals(listOf("Liberty\n40.689247, -74.044502"), textRows(activity))
    }

    @Test
    fun aRowsMenuDeletesTheLocationAfterTheConfirmation() {
        val activity = startAndSave("Liberty")
        openTabAndPick(activity, R.id.saved_delete_location, "DeleteConfirmDialog")
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<String>(), textRows(activity))
    }

    @Test
    fun aRowsMenuRenamesTheLocation() {
        val activity = startAndSave("Liberty")
        val dialog = openTabAndPick(activity, R.id.saved_rename_location, "NameTagsDialog")
        dialog.findViewById<EditText>(R.id.name)!!.setText("Ellis")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("Ellis\n40.689247, -74.044502"), textRows(activity))
    }
}
