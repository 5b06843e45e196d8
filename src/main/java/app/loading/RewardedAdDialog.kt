package app.loading

import androidx.fragment.app.DialogFragment

/**
 * The ads library's rewarded-ad dialog, shown under the tag "RewardedAdDialog"; the feedback
 * launcher dismisses it with the other ad dialogs.
 */
class RewardedAdDialog : DialogFragment()
