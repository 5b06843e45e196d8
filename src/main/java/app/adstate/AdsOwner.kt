// The ads library's owner of a rewarded ad: the reward's controller, which LambdaDispatcher 21
// starts or finishes.
package app.adstate

import app.lifecycle.observers.RemoteTileSource

class AdsOwner(val rewardController: RemoteTileSource)
