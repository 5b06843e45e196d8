// The ads library's rewarded-ad slot: the ad loader (app.ads.AdLoader) that fills it.
package app.rewards

import app.ads.AdLoader

class RewardedAdSlot(val loader: AdLoader)
