// The ads library's load callback of a rewarded slot: what runs on the reward, with the slot it
// loads in.
package app.callbacks

class AdLoadCallback(val onRewarded: Function1<Any?, Any?>, val kind: Int, val adSlot: Any?)
