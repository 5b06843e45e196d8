/*
 * Checks TextInputDialog, which is configured entirely through its argument bundle: title,
 * starting text, input type, hint, and an additionalArgs bundle handed back to the caller. Each
 * test shows the dialog, replaces the text in R.id.editText, presses one button and reads the
 * result bundle delivered under "TextDialog". The tests expect trimmed text, null for blank input,
 * the caller's extra arguments intact, and OkAction or EditAction depending on the button.
 */
package app.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TextInputDialogTest {

    private lateinit var activity: AppCompatActivity
    /**
     * Set by the listener. It stays null until the dialog delivers a result.
     */
    private var result: Bundle? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        // Listens under the same string that show passes to the dialog.
        activity.supportFragmentManager.setFragmentResultListener("TextDialog", activity) { _, bundle ->
            result = bundle
        }
    }

    private fun show(dialog: DialogFragment, args: Bundle): AlertDialog {
        // Arguments are set before show, so the dialog builds from them.
        dialog.arguments = args
        dialog.show(activity.supportFragmentManager, activity, "TextDialog")
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.executePendingTransactions()
        return dialog.dialog as AlertDialog
    }

    /**
     * additionalArgs carries an id of 7L that the OK test expects back unchanged. "text" is
     * replaced before any button is pressed, so "old" never reaches a result.
     */
    private fun textArgs() = bundleOf(
        "title" to "Name",
        "text" to "old",
        "inputType" to InputType.TYPE_CLASS_TEXT,
        "hint" to "Name",
        "additionalArgs" to bundleOf("id" to 7L),
    )

    /**
     * Shows a fresh dialog on each call, types the text and presses the given button.
     * requireNotNull fails the test if no result arrived.
     */
    private fun enterAndClick(text: String, button: Int): Bundle {
        val alert = show(TextInputDialog(), textArgs())
        // setText replaces the starting text rather than appending to it.
        alert.findViewById<EditText>(R.id.editText)!!.setText(text)
        alert.getButton(button).performClick()
        // Idling delivers the result to the listener before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return requireNotNull(result)
    }

    @Test
    fun okHandsBackTrimmedTextWithTheCallersArguments() {
        // Leading and trailing spaces are stripped: "  Home  " comes back as "Home".
        val bundle = enterAndClick("  Home  ", DialogInterface.BUTTON_POSITIVE)

        assertEquals(OkAction, bundle.getParcelable<NavAction>("baseDialogAction"))
        assertEquals("Home", bundle.getString("text"))
        assertEquals(7L, bundle.getBundle("additionalArgs")!!.getLong("id"))
    }

    @Test
    fun blankTextComesBackAsNull() {
        // Whitespace-only input trims to nothing and comes back as null rather than an empty
        // string.
        val bundle = enterAndClick("   ", DialogInterface.BUTTON_POSITIVE)

        assertNull(bundle.getString("text"))
    }

    @Test
    fun cancelEndsWithTheNegativeAction() {
        // The negative button ends with EditAction and still delivers a result bundle.
        val bundle = enterAndClick("Home", DialogInterface.BUTTON_NEGATIVE)

        assertEquals(EditAction, bundle.getParcelable<NavAction>("baseDialogAction"))
    }
}
