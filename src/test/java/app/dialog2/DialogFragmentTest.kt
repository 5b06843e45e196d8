/*
 * Checks how the base DialogFragment maps a DialogConfig onto an AlertDialog, through two
 * subclasses defined here: one with named buttons and one with a list of items. setUp starts a
 * plain AppCompatActivity with a Material theme and listens for fragment results under "Dialog".
 * show attaches a dialog under that same string, runs the looper and pending transactions until
 * the AlertDialog exists, and returns it. action reads back the NavAction the dialog returns in
 * the result bundle.
 */
package app.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Has only button1 and button2. The test expects button2 on the positive side and button1 on the
 * negative side.
 */
class ButtonsDialog : DialogFragment() {
    override fun createDialogConfig() = DialogConfig(
        title = "Radius",
        message = "Notify near this place",
        button1 = "Dismiss",
        button2 = "Apply",
    )
}

/**
 * A cancel text plus three items. The items become the dialog's list rows, and the tapped row's
 * index is handed back.
 */
class PickerDialog : DialogFragment() {
    override fun createDialogConfig() = DialogConfig(
        title = "Export",
        cancelText = "Cancel",
        items = listOf("GPX", "KML", "CSV"),
    )
}

@RunWith(RobolectricTestRunner::class)
class DialogFragmentTest {

    private lateinit var activity: AppCompatActivity
    /**
     * Set by the result listener. It stays null until a dialog delivers a result.
     */
    private var result: Bundle? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set after setup so the dialogs built later use Material components styling.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        // Listens under the same string that show passes to the dialog, so its results arrive
        // here.
        activity.supportFragmentManager.setFragmentResultListener("Dialog", activity) { _, bundle ->
            result = bundle
        }
    }

    private fun show(dialog: DialogFragment): AlertDialog {
        // Given an empty Bundle, since all of this dialog's content comes from createDialogConfig.
        dialog.arguments = Bundle()
        dialog.show(activity.supportFragmentManager, activity, "Dialog")
        // Idling and then executing pending transactions makes the fragment create its dialog
        // before the cast below.
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.executePendingTransactions()
        return dialog.dialog as AlertDialog
    }

    /**
     * Reads the parcelable under "baseDialogAction". It is null while no result has arrived.
     */
    private fun action(): NavAction? = result?.getParcelable("baseDialogAction")

    @Test
    fun inTheNumberedFormButton2ConfirmsAndButton1Dismisses() {
        val alert = show(ButtonsDialog())
        assertEquals("Apply", alert.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("Dismiss", alert.getButton(DialogInterface.BUTTON_NEGATIVE).text)

        // Clicking only posts the result. Idling delivers it to the listener before action() reads
        // it.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The positive button ends with OkAction.
        assertEquals(OkAction, action())
    }

    @Test
    fun aTappedItemEndsWithItsRow() {
        val alert = show(PickerDialog())

        // Index 2 is the third item, "CSV". The result carries only the index, as
        // ParameterizedAction(2).
        alert.listView.performItemClick(alert.listView, 2, 2L)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ParameterizedAction(2), action())
    }
}
