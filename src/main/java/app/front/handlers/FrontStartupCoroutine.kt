/*
 * Shows the front tutorial and, if that returns a failed Result, displays a localized start error
 * instead of rethrowing. The exception is only checked for presence; its content is never shown.
 */
package app.front.handlers

import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorMessage
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.front.FrontFragment

internal suspend fun frontStartup(fragment: FrontFragment) {
    val error = FrontFragment.showFrontTutorial(fragment).exceptionOrNull()
    if (error != null) {
        val errorMessage = getStringFromFragment(R.string.handler_start_error, fragment)
        fragment.showErrorMessage(errorMessage)
    }
}
