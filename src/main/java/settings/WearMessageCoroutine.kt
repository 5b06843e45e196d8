/*
 * Resolves where a wear dispatch should go and reports the outcome to the user. Error, idle and
 * success outcomes each show one message. A request outcome fetches a value by its id and then
 * reports start or failure. An intent outcome launches that intent instead of showing a message.
 */
package settings

import app.dispatch2.DispatchError
import app.dispatch2.DispatchIdle
import app.dispatch2.DispatchIntent
import app.dispatch2.DispatchRequest
import app.dispatch2.DispatchSuccess
import app.maps.binder.ViewUtils.Companion.getStringFromFragment as textOf
import app.maps.binder.ViewUtils.Companion.showErrorFragment
import com.quanoria.android.apps.base.ui.lib.android.util.sendIntent as launchIntent
import com.quanoria.android.apps.base.ui.lib.android.util.showInfoMessage
import com.quanoria.android.apps.base.ui.lib.android.util.showSuccessMessage
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.settings.SettingsFragment

internal suspend fun SettingsFragment.showWearMessage() {
    when (val action = navigator.source.resolveTarget()) {
        is DispatchError ->
            showErrorFragment(this, textOf(R.string.error_sending_to_wear, this), action.error)
        DispatchIdle -> showInfoMessage(textOf(R.string.ensure_wear_is_synced, this))
        is DispatchRequest -> {
            // The fetch suspends until it completes, so the message follows its outcome.
            val result = navigator.fetchValue(action.id)
            // The success message and the error branch read the same result separately. Each one
            // fires only for its own outcome.
            if (result.isSuccess)
                showInfoMessage(textOf(R.string.start_on_wear, this))
            result.exceptionOrNull()?.let { error ->
                showErrorFragment(this, textOf(R.string.failed_to_start_on_wear, this), error)
            }
        }
        is DispatchSuccess -> showSuccessMessage(textOf(R.string.successfully_sent_to_wear, this))
        is DispatchIntent -> launchIntent(action.intent)
    }
}
