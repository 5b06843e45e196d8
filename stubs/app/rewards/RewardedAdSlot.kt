// STAND-IN for the ads library's rewarded-ad slot (ad network): its loader.
package app.rewards

import app.adloading.AdLoader

class RewardedAdSlot(val loader: AdLoader)
