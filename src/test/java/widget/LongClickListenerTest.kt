/*
 * Builds an activity with an attached fragment and two TextViews, installs long-click listeners
 * with setLongClickListeners, performs a long click and reads the first clipboard item back.
 */
package widget

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.maps.binder.ViewUtils.Companion.setLongClickListeners
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Long-click copy of the home screen's texts; the one-click copy setting copies both coordinates. */
@RunWith(RobolectricTestRunner::class)
class LongClickListenerTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * commitNow attaches the fragment at once, before setLongClickListeners receives it.
     */
    private val fragment = Fragment().also {
        activity.supportFragmentManager.beginTransaction().add(it, "f").commitNow()
    }
    private val latitude = TextView(activity).apply { text = "40.689200" }
    private val longitude = TextView(activity).apply { text = "-74.044500" }

    private fun copied(): String {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The !! fails the test if nothing has been copied to the clipboard.
        return clipboard.primaryClip!!.getItemAt(0).text.toString()
    }

    @Test
    fun copiesTheClickedTextOrTheWholeGroup() {
        setLongClickListeners(fragment, listOf(latitude, longitude), false)
        longitude.performLongClick()
        assertEquals("-74.044500", copied())

        // With true, the same long click on longitude copies both texts in list order, joined by a
        // comma and a space: "40.689200, -74.044500".
        setLongClickListeners(fragment, listOf(latitude, longitude), true)
        longitude.performLongClick()
        assertEquals("40.689200, -74.044500", copied())
    }
}
