package app.dialog2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a dialog of [DialogFragment] was left. It travels in the result bundle under
 * "baseDialogAction", so listeners compare it with the objects below.
 */
sealed class NavAction : Parcelable

/** The positive button. */
@Parcelize
data object OkAction : NavAction()

/** The negative button. */
@Parcelize
data object EditAction : NavAction()

/** The neutral button. */
@Parcelize
data object ShareAction : NavAction()

/** A tap on a row of the dialog's item list; [index] is the row's position. */
@Parcelize
data class ParameterizedAction(val index: Int) : NavAction()
