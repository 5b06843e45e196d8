/*
 * Shows a dialog whose message states a duration in hours and whose progress bar fills over
 * startDelay. When the bar is full, it marks the dialog completed and dismisses it.
 */
package app.loading

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.R
import app.ads2.AdsManager
import app.common.CommonUtils.Companion.parseIsoDuration
import app.dialog2.DialogConfig
import app.dialog2.DialogFragment
import app.dialog2.DialogResult
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.fragment.F_2
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingFragment : DialogFragment() {
    val startDelay = 5.seconds
    val tickDelay = 10.milliseconds
    override fun createDialogConfig(): DialogConfig {
        // The "duration" argument is required and whole hours are shown, so 90 minutes shows as 1.
        return DialogConfig(
            title = getStringFromFragment(R.string.ads_title, this),
            message = AdsManager.appContext.getString(
                R.string.ads_message,
                parseIsoDuration(
                    requireArguments().getString("duration") as? String
                        ?: throw IllegalArgumentException("Bundle.getValue(duration) returned null")
                ).toLong(DurationUnit.HOURS).toInt()
            ),
            button1 = getStringFromFragment(R.string.cancel_button, this),
            layoutId = R.layout.ads_dialog_layout
        )
    }

    override fun createContentView(activity: F_2): View? {
        return (super.createContentView(activity))?.apply {
            val progressIndicator = findViewById<LinearProgressIndicator>(R.id.progressBarLoading)!!
            // Runs in the fragment's lifecycleScope, so destroying the fragment cancels the loop
            // before dismiss is reached.
            this@LoadingFragment.lifecycleScope.launch {
                // With 5 seconds and 10 ms ticks, the bar's max is 5000 and it advances 10, 20, …
                // 5000 over 500 ticks.
                progressIndicator.max = startDelay.inWholeMilliseconds.toInt()
                var currentTime = Duration.ZERO
                while(currentTime < startDelay) {
                    // Progress counts ticks rather than wall time, so scheduling delays can
                    // stretch the real wait past five seconds.
                    delay(tickDelay)
                    currentTime = currentTime + tickDelay
                    progressIndicator.setProgressCompat(currentTime.inWholeMilliseconds.toInt(), true)
                }
                // result is set before dismiss(), so it is already in place while the dismissal
                // runs.
                result = DialogResult.Completed
                dismiss()
            }
        }
    }
}
