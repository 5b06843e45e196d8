package app.front.handlers

import app.maps.binder.ViewUtils
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.front.FrontFragment

/**
 * Only a failed tutorial Result is surfaced, through the error fragment. Success does nothing
 * further.
 */
internal suspend fun frontStartup(fragment: FrontFragment) {
    val error = FrontFragment.showFrontTutorial(fragment).exceptionOrNull()
    if (error != null) {
        val errorMessage = ViewUtils.getString(R.string.handler_start_error, fragment)
        ViewUtils.showErrorFragment(fragment, errorMessage, error)
    }
}
