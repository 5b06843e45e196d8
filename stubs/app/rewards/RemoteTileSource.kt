// STAND-IN for the ads library's rewarded-ad action (ad network), which LambdaDispatcher names
// RemoteTileSource: the slot its ad loads in, the rewarded feature and its timestamp tracker, and
// finish, run when the reward flow ends.
package app.rewards

class RemoteTileSource(val adSlot: Any?, val feature: Any?, val tracker: Any?, private val onFinish: () -> Unit) {
    fun finish() = onFinish()
}
