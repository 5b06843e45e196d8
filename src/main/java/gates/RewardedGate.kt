package gates

/** The ads library's gate of a rewarded ad: its loader reports the reward to it. */
interface RewardedGate
