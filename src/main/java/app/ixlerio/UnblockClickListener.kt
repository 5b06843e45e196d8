/*
 * Handles a click on one of the blocking screen's buttons. It first logs a click event named for
 * kind, then runs the matching action.
 */
package app.ixlerio

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melralor.gps.location.R
import kotlinx.coroutines.launch

/**
 * Click listener for the buttons of [IxleRioFragment]: [kind] 0 opens the consent form,
 * 1 runs the premium action and any other value the contact action.
 */
class UnblockClickListener(
    private val fragment: IxleRioFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> app.session.AnalyticsProvider.get().logEvent("UnblockConsentClick", emptyMap())
            1 -> app.session.AnalyticsProvider.get().logEvent("UnblockPremiumClick", emptyMap())
            else -> app.session.AnalyticsProvider.get().logEvent("UnblockContactClick", emptyMap())
        }

        when (kind) {
            0 -> {
                // When the fragment is detached, the function returns here with the event already
                // logged. The consent form runs in the activity's lifecycleScope; if it fails, an
                // error fragment shows the consent settings caption and the exception.
                val activity = fragment.activity ?: return
                activity.lifecycleScope.launch {
                    app.consent.ConsentManager.showConsentForm(activity)
                        .onFailure { e ->
                            app.maps.binder.ViewUtils.showErrorFragment(
                                fragment,
                                app.maps.binder.ViewUtils.getStringFromFragment(R.string.caption_consent_settings, fragment),
                                e,
                            )
                        }
                }
            }
            1 -> {
                val settings = app.ads2.AdsManager.requireConfig().settings
                val action = settings.premiumAction
                // If the config has a premium action, it is called with the host activity, and
                // skipped when the fragment is detached. Otherwise an info message with the
                // setup-complete caption is shown.
                if (action != null) {
                    fragment.activity?.let { action(it) }
                } else {
                    app.maps.binder.ViewUtils.showInfoMessage(
                        fragment,
                        app.maps.binder.ViewUtils.getStringFromFragment(R.string.caption_ok_setup_complete, fragment),
                    )
                }
            }
            else -> {
                app.maps.binder.ViewUtils.showMessage(fragment)
            }
        }
    }

}
