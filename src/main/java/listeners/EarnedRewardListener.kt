package listeners

/** The reward listener a rewarded ad is shown with; [kind] 1: rewarded interstitial, 5: rewarded. */
class EarnedRewardListener(val kind: Int, val loader: Any)
