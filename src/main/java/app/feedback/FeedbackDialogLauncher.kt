package app.feedback

import androidx.fragment.app.FragmentActivity
import app.firebase.analytics.AnalyticsTracker
import app.loading.LoadingFragment
import app.loading.RewardedAdDialog
import dialog.ClosableUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Either shows the feedback bottom sheet or dismisses the ad dialogs of the activity, depending
 * on the constructor used.
 */
class FeedbackDialogLauncher private constructor(
  private val action: Int,
  private val fragmentManager: FragmentActivity,
) : () -> Unit {

  /** Shows the feedback bottom sheet when invoked. */
  constructor(coroutineScope: CoroutineScope, fragmentManager: FragmentActivity) : this(0, fragmentManager)

  /** Dismisses the ad dialogs when invoked. */
  constructor(fragmentManager: FragmentActivity) : this(1, fragmentManager)

  /**
   * Action 0 shows the sheet; every other value dismisses the ad dialogs.
   */
  override fun invoke() {
    when (action) {
      0 -> {
        AnalyticsTracker.logEvent("ShowFeedbackSheet")

        // Any exception from showing the sheet is swallowed, so a failed show never reaches the
        // caller.
        runCatching {
          FeedbackSheet().show(fragmentManager.supportFragmentManager, null)
        }
      }
      else -> {
        (fragmentManager.supportFragmentManager.findFragmentByTag("RewardedAdDialog") as RewardedAdDialog?)?.dismiss()

        // Each tag is dismissed independently, so one absent dialog does not stop the rest from
        // closing.
        ClosableUtils.dismissDialogByTag(fragmentManager, "FeatureRewardedSuccessDialog")

        ClosableUtils.dismissDialogByTag(fragmentManager, "RewardedInterstitialAdSuccessDialog")

        ClosableUtils.dismissDialogByTag(fragmentManager, "RemoveAdsRewardedSuccessDialog")

        (fragmentManager.supportFragmentManager.findFragmentByTag("AdCountdownDialog") as LoadingFragment?)?.dismiss()
      }
    }
  }
}
