package app.wear

import app.R
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment
import app.maps.binder.ViewUtils.Companion.getStringFromFragment

/**
 * Asks whether to open the app on the watch it was sent to; the result hands back the arguments,
 * with the watch's "nodeId".
 */
class ConfirmOpenOnWatchDialog : DialogFragment() {
    override fun createDialogConfig() = DialogConfig(
        title = getStringFromFragment(R.string.open_on_watch_title, this),
        positiveText = getStringFromFragment(R.string.open_on_watch_button, this),
        negativeText = getStringFromFragment(R.string.cancel, this),
    )
}
