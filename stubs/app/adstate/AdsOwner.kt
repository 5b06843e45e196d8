// STAND-IN for the ads library's owner of a rewarded ad (ad network): the reward's controller.
package app.adstate

import app.rewards.RemoteTileSource

class AdsOwner(val rewardController: RemoteTileSource)
